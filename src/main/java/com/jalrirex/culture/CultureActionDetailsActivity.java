/*
 * Shows the detail page of one culture activity, picked by the cat_id and conn_id extras. onCreate
 * builds the views, then initData starts a pull-to-refresh whose handler calls requestDetails. A
 * successful response is stored in details and written into the views by bindDetails. Several rows
 * appear only once the activity's begin time has passed, and an optional picture and inline video
 * are shown when the record has them. When onConfigurationChanged reports landscape, the page
 * becomes a fullscreen video view; returning to portrait restores the layout and the saved scroll
 * offset.
 */
package com.jalrirex.culture;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.ShowPicActivity;
import com.jalrirex.activity.WebInnerOpenActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.culture.api.CultureApi;
import com.jalrirex.culture.model.ActionDetailsBean;
import com.jalrirex.model.PicStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.customVideoView.CustomOrientationListener;
import com.jalrirex.view.customVideoView.CustomVideoView;
import com.jalrirex.view.customVideoView.VideoInforBean;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;

import okhttp3.Call;

public class CultureActionDetailsActivity extends BaseActivity implements DetailBottomView3.DetailBottomClike, LoadingView.OnClickReloadListener{
    private RelativeLayout headerLayout;
    private TextView titleText, questionnaireText;
    private DetailBottomView3 bottomView;
    private PtrClassicFrameLayout ptrLayout;
    private MyScrollView scrollView;
    private CustomVideoView videoView;
    private LinearLayout beforeVideoLayout, afterVideoLayout;
    //上次滚动位置
    private int scrollY;

    private LinearLayout reportingLayout, holdUnitLayout, keywordsLayout, reportTimeLayout, reportUnitLayout,
                         addressLayout, numberLayout, specLayout, labelLayout, beginTimeLayout, endTimeLayout;
    private RelativeLayout pictureLayout;
    private TextView reportingText, holdUnitText, keywordsText, reportTimeText, reportUnitText, addressText,
                        numberText, specText, labelText, beginTimeText, endTimeText, contextText;
    private ImageView picturesImg;

    //自定义屏幕朝向传感器监听事件
    private CustomOrientationListener orientationListener;
    /**
     * portraitParams is the video view's own sized params object from initVideoView;
     * landscapeParams fills the parent for fullscreen playback.
     */
    private LinearLayout.LayoutParams portraitParams, landscapeParams;
    /**
     * Last record fetched successfully; it stays null until the first request succeeds and is read
     * by onClick, bindDetails and setupVideo.
     */
    private ActionDetailsBean details;
    /**
     * Request keys read from the starting intent in onCreate and passed unchanged to every fetch.
     */
    private String catId = "", connId = "";
    /**
     * 未开始
     */
    private boolean notStarted = false;

    //视频类型
    private int videoType = CustomVideoView.VIDEO_TYPE_VOD;
    //清晰度
    private int definitionType = 1;

    /**
     * 加载视图
     */
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_action_details);
        // getExtras() is used without a null check, so the starting intent must carry an extras
        // bundle.
        catId = getIntent().getExtras().getString("cat_id");
        connId = getIntent().getExtras().getString("conn_id");
        // Created here but enabled only once a video is prepared; it is disabled on playback
        // completion and in onDestroy.
        orientationListener = new CustomOrientationListener(this);
        // initView must run before initData, because initData uses loadingView and ptrLayout,
        // which are looked up there.
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(ObjTool.isNotNull(videoView)){
            // Stops playback whenever the page leaves the foreground.
            videoView.stop();
        }
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void initView() {
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        titleText = (TextView) findViewById(R.id.action_details_title_txt);
        questionnaireText = (TextView) findViewById(R.id.action_details_questionnaire_txt);
        // The activity is the click listener for both the questionnaire link and the picture;
        // onClick tells them apart by view id.
        questionnaireText.setOnClickListener(this);
        bottomView = (DetailBottomView3) findViewById(R.id.bottom_view);
        // Sharing is turned off in the bottom bar, which matches the empty doShear.
        bottomView.setShareEnable(false);
        bottomView.setClickListener(this);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        // Only pull-down refresh is used. Every refresh, whether pulled by the user or started
        // through autoRefresh, refetches the whole record and stops any playing video.
        ptrLayout.setLoadMoreEnable(false);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                requestDetails();
                videoView.stop();
            }
        });

        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        scrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Offsets are recorded only in portrait. In landscape the header and the layouts
                // around the video are gone, so those scroll values would not fit the portrait
                // page.
                if(Configuration.ORIENTATION_PORTRAIT == getOrientation()){
                    scrollY = y;
                }
                LogUtils.e("scroll Y : "+ scrollY);
            }
        });

        beforeVideoLayout = (LinearLayout) findViewById(R.id.before_video_layout);
        afterVideoLayout = (LinearLayout) findViewById(R.id.after_video_layout);

        /**
         * 上报人
         */
        reportingLayout = (LinearLayout) findViewById(R.id.action_reporting_layout);
        reportingText = (TextView) findViewById(R.id.action_reporting_txt);
        /**
         * 组织单位
         */
        holdUnitLayout = (LinearLayout) findViewById(R.id.action_hold_unit_layout);
        holdUnitText = (TextView) findViewById(R.id.action_hold_unit_txt);
        /**
         * 关键词
         */
        keywordsLayout = (LinearLayout) findViewById(R.id.action_keywords_layout);
        keywordsText = (TextView) findViewById(R.id.action_keywords_txt);
        /**
         *上报时间
         */
        reportTimeLayout = (LinearLayout) findViewById(R.id.action_report_time_layout);
        reportTimeText = (TextView) findViewById(R.id.action_report_time_txt);
        /**
         * 报送单位
         */
        reportUnitLayout = (LinearLayout) findViewById(R.id.action_report_unit_layout);
        reportUnitText = (TextView) findViewById(R.id.action_report_unit_txt);
        /**
         *活动地址
         */
        addressLayout = (LinearLayout) findViewById(R.id.action_address_layout);
        addressText = (TextView) findViewById(R.id.action_address_txt);
        /**
         *活动参与人数
         */
        numberLayout = (LinearLayout) findViewById(R.id.action_number_layout);
        numberText = (TextView) findViewById(R.id.action_number_txt);
        /**
         *活动内容
         */
        specLayout = (LinearLayout) findViewById(R.id.action_spec_layout);
        specText = (TextView) findViewById(R.id.action_spec_txt);
        /**
         *标签
         */
        labelLayout = (LinearLayout) findViewById(R.id.action_label_layout);
        labelText = (TextView) findViewById(R.id.action_label_txt);
        /**
         *活动开始时间
         */
        beginTimeLayout = (LinearLayout) findViewById(R.id.action_begin_time_layout);
        beginTimeText = (TextView) findViewById(R.id.action_begin_time_txt);
        /**
         *活动结束时间
         */
        endTimeLayout = (LinearLayout) findViewById(R.id.action_end_time_layout);
        endTimeText = (TextView) findViewById(R.id.action_end_time_txt);
        /**
         *活动内容
         */
        contextText = (TextView) findViewById(R.id.action_context_txt);
        //活动图片
        pictureLayout = (RelativeLayout) findViewById(R.id.picture_layout);
        picturesImg = (ImageView) findViewById(R.id.pictures_img);
        picturesImg.setOnClickListener(this);
        // Sizes the picture box to the screen width minus 40dp, with a 4:3 ratio. At 1080 px wide
        // and density 3, the dimension is 120 px, giving 960 x 720.
        int width = PhoneUtil.getDMWidth(mContext);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pictureLayout.getLayoutParams();
        params.width = (int) (width - getResources().getDimension(R.dimen.dp40));
        params.height = params.width * 3 / 4;
        pictureLayout.setLayoutParams(params);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        initVideoView();
    }

    /**
     * Gives the video view the same 4:3 size as the picture box and keeps that params object as
     * portraitParams, so rotating back reapplies exactly this size.
     */
    private void initVideoView() {
        videoView = (CustomVideoView) findViewById(R.id.video_view);
        int width = PhoneUtil.getDMWidth(mContext);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        params.width = (int) (width - getResources().getDimension(R.dimen.dp40));
        params.height = params.width * 3 / 4;
        videoView.setLayoutParams(params);

        portraitParams = params;
        landscapeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initData() {
        // Shows the loading state, then starts a refresh that runs requestDetails; the response
        // later stops loadingView or switches it to its error state.
        loadingView.start();
        ptrLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the survey page in the in-app browser with its share button hidden; the link
            // is shown only after a loaded record has a survey URL.
            case R.id.action_details_questionnaire_txt:{
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", details.getSurvey_url());
                bundle.putBoolean("hide_share_btn", true);
                TranTool.toAct(mContext, WebInnerOpenActivity.class, bundle);
            }break;
            // Passes every picture URL to the viewer and opens it on the first, which is the one
            // shown in picturesImg.
            case R.id.pictures_img:{
                ArrayList<String> urls = new ArrayList<>();
                int length = details.getPictureurls().size();
                for (PicStruct url : details.getPictureurls()){
                    urls.add(url.getUrl());
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("imageUrls", urls);
                bundle.putInt("index", 0);
                TranTool.toAct(mContext, ShowPicActivity.class, bundle);
            }break;
        }
    }

    /**
     * Copies the current details into the views. Times arrive as Unix seconds in strings, and
     * appending "000" turns them into milliseconds: "1500000000" becomes 1500000000000.
     */
    public void bindDetails(){
        // notStarted ends up true when the begin time is missing or not yet reached, and false
        // only when the current time is past it.
        if(ObjTool.isNotNull(details.getAct_begin_time()) &&
                System.currentTimeMillis() > Long.parseLong(details.getAct_begin_time()+"000")){
            notStarted = false;
        }else{
            notStarted = true;
        }

        /**
         * 组织单位
         */
        holdUnitText.setText(details.getHold_unit());
        /**
         * 关键词
         */
        keywordsText.setText(details.getTitle());
        /**
         * 活动地址
         */
        addressText.setText(details.getAddress());
        /**
         * 活动内容
         */
        specText.setText(details.getNature());
        /**
         *活动开始时间
         */
        if(ObjTool.isNotNull(details.getAct_begin_time()) && details.getAct_begin_time().length() >= 10){
            // Reached only for a value of at least ten characters; shorter or missing values leave
            // the field as empty text. The same rule applies to the report and end times below.
            String time = TimeUtil.formatTime(Long.parseLong(details.getAct_begin_time() + "000"), "yyyy-MM-dd HH:mm:ss");
            beginTimeText.setText(time);
        }else {
            beginTimeText.setText("");
        }
        /**
         * 详情内容
         */
        String htmlText = TextUtils.htmlEncode(details.getContent());
        // The content is HTML-encoded before Html.fromHtml, so any markup in it shows as literal
        // characters: "<b>" becomes "&lt;b&gt;" and is rendered back as the visible text "<b>".
        contextText.setText(Html.fromHtml(htmlText));
        /**
         * 详情是否显示等
         */
        if(!notStarted){
            /**
             * 上报人
             */
            reportingLayout.setVisibility(View.VISIBLE);
            // These rows become visible and are filled only when the begin time has passed.
            reportingText.setText(details.getReport_user());
            /**
             *上报时间
             */
            reportTimeLayout.setVisibility(View.VISIBLE);
            if(ObjTool.isNotNull(details.getReport_time()) && details.getReport_time().length() >= 10){
                String time = TimeUtil.formatTime(Long.parseLong(details.getReport_time() + "000"), "yyyy-MM-dd HH:mm:ss");
                reportTimeText.setText(time);
            }else {
                reportTimeText.setText("");
            }
            /**
             * 报送单位
             */
            reportUnitLayout.setVisibility(View.VISIBLE);
            reportUnitText.setText(details.getUnit_sub());
            /**
             *活动参与人数
             */
            numberLayout.setVisibility(View.VISIBLE);
            // The count is turned into a string by concatenation, so setText receives text rather
            // than an int, which it would treat as a resource id.
            numberText.setText(""+details.getNumber());
            /**
             *标签
             */
            labelLayout.setVisibility(View.VISIBLE);
            labelText.setText(details.getKeywords_str());
            /**
             *活动结束时间
             */
            endTimeLayout.setVisibility(View.VISIBLE);
            if(ObjTool.isNotNull(details.getAct_end_time()) && details.getAct_end_time().length() >= 10){
                String endTime = TimeUtil.formatTime(Long.parseLong(details.getAct_end_time() + "000"), "yyyy-MM-dd HH:mm:ss");
                endTimeText.setText(endTime);
            }else {
                endTimeText.setText("");
            }
        }else{
            // The hidden rows keep any text from an earlier bind, because only their visibility
            // changes here.
            reportingLayout.setVisibility(View.GONE);
            reportTimeLayout.setVisibility(View.GONE);
            reportUnitLayout.setVisibility(View.GONE);
            numberLayout.setVisibility(View.GONE);
            labelLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
        }

        // Only the first picture is loaded into the box, with a default banner drawable handed to
        // the loader.
        if(ObjTool.isNotNull(details.getPictureurls())) {
            pictureLayout.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(mContext, picturesImg, details.getPictureurls().get(0).getUrl(), R.drawable.def_img_gov_banner);
        }else {
            pictureLayout.setVisibility(View.GONE);
        }

        // setupVideo runs on every bind that has a video URL, so each refresh sets up the player
        // again.
        if(ObjTool.isNotNull(details.getVideourl())) {
            videoView.setVisibility(View.VISIBLE);
            setupVideo();
        }else{
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds player input that fills only the standard-definition slot, using the record's video
     * URL, with the thumbnail as cover and zeroed start, end and resume positions. Autoplay is
     * off, so playback waits for the user.
     */
    private void setupVideo() {
        VideoInforBean mVideoInforBean = new VideoInforBean();
        mVideoInforBean.setTitle("");
        mVideoInforBean.setThumbUrl(details.getThumb());
        mVideoInforBean.setDefinitionType(definitionType);
        mVideoInforBean.setVideoType(videoType);
        mVideoInforBean.setStartTime(0L);
        mVideoInforBean.setEndTime(0L);
        mVideoInforBean.setCurrentPostion(0L);
        mVideoInforBean.setUdUrl("");
        mVideoInforBean.setHdUrl("");
        mVideoInforBean.setSdUrl(details.getVideourl());
        mVideoInforBean.setLdUrl("");

        videoView.isAutoPlay(false);
        videoView.isTxtImg(true);

        // Orientation sensing is turned on when the player is prepared and off again when playback
        // completes.
        videoView.setOrientationListener(orientationListener);
        videoView.loadVideo(mVideoInforBean);
        videoView.setStatusListener(new CustomVideoView.StatusListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                /**
                 * 打开手机自动旋转
                 */
                orientationListener.enable();
            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning false from the info and error callbacks leaves those events unhandled
                // here.
                return false;
            }

            @Override
            public void onCompletion(MediaPlayer mp) {

                videoView.playCompletion();
                //关闭手机旋转感应
                orientationListener.disable();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    /**
     * 获取文化体育详情后置
     */
    private void requestDetails() {

        // Both outcomes end the refresh animation first, so the pull-to-refresh header is closed
        // whether the request succeeds or fails.
        CultureApi.getInstance().fetchActionDetails(catId, connId, new JsonObjectCallback(){
            @Override
            public void onResponse(Object o) {
                // The callback hands back an untyped object, which is cast to the detail result
                // wrapper for this request.
                handleResult((SingleResult<ActionDetailsBean>) o);
            }

            @Override
            public void onError(Call call, Exception error) {
                ptrLayout.refreshComplete();
                loadingView.error();
            }


            public void handleResult(SingleResult<ActionDetailsBean> result){
                ptrLayout.refreshComplete();
                // Success needs a non-null result with code 0 and non-null data. Any other case
                // shows the loading view's error state, from which onClickReload retries.
                if (ObjTool.isNotNull(result) && 0 == result.getCode()) {
                    if(ObjTool.isNotNull(result.getData())){
                        loadingView.stop();
                        details = result.getData();
                        // The questionnaire link is made visible when the record has a survey URL;
                        // nothing in this class hides it again.
                        if(ObjTool.isNotNull(details.getSurvey_url())){
                            questionnaireText.setVisibility(View.VISIBLE);
                        }
                        bindDetails();

                    }else{
                        loadingView.error();
                    }

                }else{
                    loadingView.error();
                }
            }
        });
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void doShear() {

    }

    @Override
    public void doRefresh() {
        // Scrolls back to the top, then refetches the same way as a pull.
        scrollView.scrollTo(0, 0);
        ptrLayout.autoRefresh();
    }

    @Override
    public void doClose() {

    }

    /**
     * 重新加载
     */
    @Override
    public void onClickReload() {
        // A retry from the error state goes through the same refresh path as a pull.
        ptrLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the enable in onPrepared, so the sensor listener does not stay on after the
        // page is destroyed.
        orientationListener.disable();
    }

    /**
     * 屏幕改变回调事件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape shows only the video. It fills the parent, the header, bottom bar and
            // layouts around it are hidden, and pull-to-refresh is disabled so a swipe cannot
            // start a refetch.
            videoView.setLayoutParams(landscapeParams);
            headerLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            beforeVideoLayout.setVisibility(View.GONE);
            afterVideoLayout.setVisibility(View.GONE);
            ptrLayout.setEnabled(false);
            //隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //竖屏
            videoView.setLayoutParams(portraitParams);
            // Portrait reapplies the saved 4:3 params and brings back every part hidden for
            // landscape.
            headerLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            beforeVideoLayout.setVisibility(View.VISIBLE);
            afterVideoLayout.setVisibility(View.VISIBLE);
            ptrLayout.setEnabled(true);
            // The scroll restore waits 200 ms so the views made visible again can be laid out
            // before the page scrolls to the offset saved in portrait.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollY);
                }
            }, 200);
            //显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Any share popup is dismissed on every configuration change, in either orientation.
        ShareHelper.dismissPopup();
    }

    /**
     * Reads the current orientation from resources; the scroll listener compares it with
     * ORIENTATION_PORTRAIT.
     */
    public int getOrientation() {
        return this.getResources().getConfiguration().orientation;
    }

}
