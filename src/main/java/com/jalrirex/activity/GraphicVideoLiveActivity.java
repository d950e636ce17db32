/*
 * Hosts a screen that plays one live broadcast as a video or slides, with a side audio player, a
 * description header and two tabs below: a more-content list on the left and comments on the
 * right. onCreate builds the views, adds both tab fragments and requests the live detail;
 * loadCallback then fills the header, slide strip, comment state and fragments, and hands the left
 * fragment refreshListener to push later status updates. Every user-started playback goes through
 * playUrl, which can block it behind a no-network or non-Wi-Fi dialog. Completion and close
 * callbacks from the video view step through slides or replay the stream. Timing logs are sent
 * from onPause and onStop.
 */
package com.jalrirex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.api.CommentApi;
import com.jalrirex.api.LiveApi;
import com.jalrirex.activity.base.BaseFragmentActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.adapter.SlideGridAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.fragment.GraphicLiveLeftMoreFragment;
import com.jalrirex.fragment.GraphicLiveRightCommentFragment;
import com.jalrirex.model.GraphicLiveDetailSlide;
import com.jalrirex.model.GraphicLiveRefresh;
import com.jalrirex.model.GraphicVideoLive;
import com.jalrirex.model.MoreLiveListItem;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.LiveCast;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.BlurUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.MediaDownloader;
import com.jalrirex.util.OrientationManager;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.TextUtil;
import com.jalrirex.util.jump.ThreadPool;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.graphiclive.GraphicAudioPlayerView;
import com.jalrirex.view.graphiclive.GraphicVideoPlayView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description 图文直播
 */
public class GraphicVideoLiveActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, GraphicLiveLeftMoreFragment.ItemListener, LoadingView.OnClickReloadListener,
        GraphicAudioPlayerView.OnAudioCompletionListener, GraphicVideoPlayView.OnVideoStatusListener {
    /**
     * Static so GraphicVideoLiveActivity.getSharedHelper can reach it. It is assigned in onCreate
     * after initData2, so it is only usable once onCreate has finished; the comment popup disables
     * it while open and decides on dismiss whether to enable it again.
     */
    public static OrientationManager sharedHelper;
    private View topLayout, contentLayout;
    private LoadingView loadingView;
    private TextView statusText, titleText, contentText, middleLine;
    private LinearLayout detailContainer;
    private ImageView iconView;
    private RadioGroup radioGroup;
    private RadioButton rightRadioButton;
    private GraphicLiveLeftMoreFragment leftFragment;
    private GraphicLiveRightCommentFragment rightFragment;
    private CommentListAdapter voiceAdapter; // 播放器的评论语音的适配器
    private FragmentTransaction fragmentTransaction;
    private android.support.v4.app.Fragment currentFragment;
    private DetailBottomView bottomView;
    private GraphicAudioPlayerView audioPlayerView; // 音频播放器
    private GraphicVideoPlayView videoPlayView; // 视频开始页面布局
    private SlideGridAdapter slideAdapter; // 幻灯片
    protected RecyclerView recyclerView;
    private PopupWindowCommentNew commentPopup;
    private PopupWindowCommentNew graphicCommentPopup; // 图文视频评论弹窗
    private RelativeLayout mainLayout,coverLayout;
    private GraphicVideoLive liveInfo;
    /**
     * catId starts from the "catID" intent extra, is used for the first request, and is then
     * replaced by the id returned in the live detail; cateId comes only from that detail. Both are
     * sent with every comment request.
     */
    private String cateId = "", catId = "";
    private String currentSlideUrl = "";
    /**
     * Set from slides_status == 1 on each refresh; onVideoCompletion reads it to restart the
     * slides from the first one instead of moving on to the next.
     */
    private boolean slidesPlayable = false; // 幻灯片是否播放状态
    private List<GraphicLiveDetailSlide> slideList = new ArrayList<>();
    private String startTime = "", endTime = "";
    /**
     * Guards both dialogs in playUrl and showWifiDialog. While it is true, any new playUrl call is
     * dropped without playing, so two prompts never stack.
     */
    private boolean dialogShowing = false;
    private String channelTitle;
    /**
     * Cleared when the user answers no to either network dialog. After that, every playUrl and
     * showWifiDialog call does nothing until onItemClick2 sets it back to true.
     */
    private boolean allowNetworkPlay = true; // 是否允许网络播放
    private String sourceType = "webapplive";
    /**
     * Tab switch handler. It logs the clicked tab label, then shows the matching fragment. A
     * fragment is created only if it is missing, although initData normally creates both first.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_button_left:
                    onClickInfo.setLabel(getResources().getString(R.string.left_label));
                    MATool.getInstance().sendActionLog(context, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));

                    // For an existing left fragment the item listener is set again, so list clicks
                    // keep reaching onItemClick2 and onItemAction.
                    if (leftFragment == null)
                        leftFragment = new GraphicLiveLeftMoreFragment(CustomApplication.getInstance(), GraphicVideoLiveActivity.this);
                    else leftFragment.setItemListener(GraphicVideoLiveActivity.this);
                    switchFragment(leftFragment);
                    break;

                case R.id.radio_button_right:
                    onClickInfo.setLabel(getResources().getString(R.string.right_label));
                    MATool.getInstance().sendActionLog(context, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                    if (rightFragment == null)
                        rightFragment = new GraphicLiveRightCommentFragment(CustomApplication.getInstance(), GraphicVideoLiveActivity.this);
                    switchFragment(rightFragment);
                    break;
            }
        }
    };
    /**
     * Handles the bottom bar buttons. Praise and like are left empty here, and initView turns
     * collect off before this listener is attached.
     */
    DetailBottomView.DetailBottomClike bottomClickListener = new DetailBottomView.DetailBottomClike() {

        @Override
        public void jumpComment() {
            // Checking the right tab goes through checkedChangeListener, so the first tap only
            // switches to the comments, and a second tap while they show scrolls them to the top.
            int id = radioGroup.getCheckedRadioButtonId();
            switch (id) {
                case R.id.radio_button_left:
                    radioGroup.check(R.id.radio_button_right);
                    break;

                case R.id.radio_button_right:
                    rightFragment.scrollToTop();
                    break;
            }
        }

        @Override
        public void back() {
            GraphicVideoLiveActivity.this.finish();
        }

        @Override
        public void doShear() {
            // Sharing waits for the live detail; before it loads, liveInfo is null and the tap is
            // ignored.
            if (ObjTool.isNotNull(liveInfo))
                ShareHelper.showSimplePopupShare(context, liveInfo.getRedirect(), liveInfo.getShare_img(), liveInfo.getTitle(), TextUtil.formatText(liveInfo.getContent()), pageName, "content_live", null);
        }

        @Override
        public void doPraise(boolean isPraise) {

        }

        @Override
        public void doLike(boolean isLike) {

        }

        @Override
        public void doComment() {
            showCommentPopup();
        }
    };
    /**
     * Set once the user accepts the non-Wi-Fi dialog. Later plays on mobile data then skip the
     * prompt until the negative button clears it again.
     */
    private boolean wifiConfirmed = false; // 是否点击wifi警告框的确定
    /**
     * Receives the live detail requested by loadLiveData, both on first load and on each reload
     * from the loading view.
     */
    JsonObjectCallback<SingleResult<GraphicVideoLive>> loadCallback = new JsonObjectCallback<SingleResult<GraphicVideoLive>>() {

        @Override
        public void onResponse(SingleResult<GraphicVideoLive> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception error) {
            loadingView.error();
            AppTool.tsMsg(context, "网络连接异常");
        }

        // Any failure path shows a message and finishes the activity: a null response, a non-zero
        // code, or a zero code with no data. Only a network error keeps the screen open, showing
        // the reload state.
        public void handleResponse(SingleResult<GraphicVideoLive> response) {
            if (response == null) {
                AppTool.tsMsg(context, getResources().getString(R.string.url_error));
                finish();
                return;
            }
            // The order below matters. liveInfo, catId and cateId must be set before
            // loadCommentCount and the fragment setup read them, and the slide list must be filled
            // before refreshView and playback start.
            if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData())) {
                    liveInfo = response.getData();
                    catId = liveInfo.getId();
                    cateId = liveInfo.getCate();
                    // Fetches only the comment total for the bottom bar; the comment list itself
                    // is loaded by the right fragment.
                    loadCommentCount();
                    // The last argument is true only when the first slide has a URL. updateStatus
                    // treats that the same as having a video when choosing the live-state colors.
                    updateStatus(liveInfo.getImage(), liveInfo.getStatus(), liveInfo.getVideo(), ObjTool.isNotNull(liveInfo.getSlides()) && ObjTool.isNotNull(liveInfo.getSlides().get(0)) && ObjTool.isNotNull(liveInfo.getSlides().get(0).getUrl()));
                    // Status 0 shows the not-started text, and toggleContent flips the
                    // description's current visibility for that case.
                    if (liveInfo.getStatus() == 0) {
                        toggleContent();
                    }
                    // 加载封面
                    ImageLoader2.getInstance().display(context, liveInfo.getImage(), coverLayout);

                    // A single slide is still stored in slideList so completion and close
                    // callbacks can find it; only the thumbnail strip is hidden, because there is
                    // nothing to choose between.
                    if (ObjTool.isNotNull(liveInfo.getSlides())) {
                        if (liveInfo.getSlides().size() > 1) {
                            slideList.clear();
                            slideList.addAll(liveInfo.getSlides());
                            recyclerView.setVisibility(View.VISIBLE);
                            slideAdapter.notifyDataSetChanged();
                        } else {
                            slideList.clear();
                            slideList.addAll(liveInfo.getSlides());
                            recyclerView.setVisibility(View.GONE);
                        }
                        // A video is played by refreshView below; without one the first slide plays.
                        if (!ObjTool.isNotNull(liveInfo.getVideo()) && ObjTool.isNotNull(liveInfo.getSlides()) && ObjTool.isNotNull(liveInfo.getSlides().get(0)) && ObjTool.isNotNull(liveInfo.getSlides().get(0).getUrl())) {
                            // Highlighting the first thumbnail only matters when the strip is
                            // visible. For example, with three slides the first is marked
                            // selected, so onVideoCompletion continues from index 0 to 1.
                            if (liveInfo.getSlides().size() > 1)
                                slideAdapter.setSelectedPosition(0);
                            currentSlideUrl = liveInfo.getSlides().get(0).getUrl();
                            playUrl(2, liveInfo.getSlides().get(0).getUrl());
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);

                    }// 是否关闭评论(2:关闭评论)
                    // Comment status 2 hides both the comment button and the comment tab. Any
                    // other value shows them.
                    if (liveInfo.getComment_status() == 2) {
                        bottomView.setCommentEnable(false);
                        rightRadioButton.setVisibility(View.GONE);
                    } else {
                        bottomView.setCommentEnable(true);
                        rightRadioButton.setVisibility(View.VISIBLE);
                    }
                    // refreshView starts the stream only when status is 1 and a video URL exists,
                    // then fills the title and description and removes the loading view.
                    refreshView();
                    leftFragment.setLiveInfo(refreshListener, mainLayout, liveInfo, catId, "图文视频直播播放页面", liveInfo.getStatus(), liveInfo.getTimeing(), liveInfo.getTime());
                    // An empty allow-audio value from the server falls back to "1" before it is
                    // passed to the comment fragment; showCommentPopup applies the same default.
                    String allowAudioComment = TextUtils.isEmpty(liveInfo.getAllow_audio_comment()) ? "1" : liveInfo.getAllow_audio_comment();
                    rightFragment.setCommentParams(cateId, catId, channelTitle, "图文视频直播播放页面", allowAudioComment);
                    // Connects voice comment playback to the main players. The adapter asks
                    // whether media is playing and, through onPauseResume, has togglePlayback
                    // pause or resume the video or audio around a voice clip.
                    rightFragment.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {

                        @Override
                        public void onRequestAudio() {

                        }

                        @Override
                        public boolean playStatus() {
                            return isMediaPlaying();
                        }

                        @Override
                        public void onPauseResume() {
                            togglePlayback();
                        }
                    });
                    // After a comment is saved in the list, both the total in the bottom bar and
                    // the list itself are reloaded.
                    rightFragment.getAdapter().setCommentCallback(new CommentListAdapter.CommentCallback() {

                        @Override
                        public void onCommentSaved() {
                            loadCommentCount();
                            rightFragment.refreshComments();
                        }
                    });
                    // The same adapter instance is shared with the video view, so voice playback
                    // state is seen in both places.
                    voiceAdapter = rightFragment.getAdapter();
                    videoPlayView.setVoiceAdapter(voiceAdapter);
                   
                } else {
                    AppTool.tsMsg(context, response.getMessage());
                    finish();
                }

            } else {
                AppTool.tsMsg(context, response.getMessage());
                finish();
            }
        }
    };
    /**
     * Called by the left fragment with fresh live state. Unlike the first load, it can switch
     * between video and slides, tear playback down, or clear the slides.
     */
    GraphicLiveLeftMoreFragment.RefreshListener refreshListener = new GraphicLiveLeftMoreFragment.RefreshListener() {

        @Override
        public void onRefreshInfo(GraphicLiveRefresh data) {
            // A null refresh is ignored and the current playback and layout stay as they are.
            if (ObjTool.isNotNull(data)) {
                updateStatus("", data.getStatus(), data.getVideo(), ObjTool.isNotNull(data.getSlides()) && ObjTool.isNotNull(data.getSlides().get(0)) && ObjTool.isNotNull(data.getSlides().get(0).getUrl()));
                if (data.getComment_status() == 2) {
                    bottomView.setCommentEnable(false);
                    rightRadioButton.setVisibility(View.GONE);
                } else {
                    bottomView.setCommentEnable(true);
                    rightRadioButton.setVisibility(View.VISIBLE);
                    bottomView.setCommentCount(data.getCom_count());
                }
                // Recorded before the branches so a later onVideoCompletion knows whether this
                // refresh carried a new slide set.
                slidesPlayable = data.getSlides_status() == 1;
                /**
                 * 只要status不为-1，就需要根据video或slides来进行判断
                 */
                if (data.getStatus() == -1) { // -1是直播结束
                    // Status -1 stops the video view only if it is showing, and hides the slide
                    // strip.
                    if (videoPlayView.getVisibility() == View.VISIBLE) {
                        videoPlayView.onDestroy();
                    }
                    if (recyclerView.getVisibility() == View.VISIBLE) recyclerView.setVisibility(View.GONE);
                } else { // -1之外的其他情况都要判断video或slides
                    // A video URL is loaded only when live_status is 1. Otherwise the current
                    // playback is left as it is, even though a video exists.
                    if (ObjTool.isNotNull(data.getVideo())) {
                        // This loads straight into the video view, without the network and Wi-Fi
                        // prompts that playUrl shows.
                        if (data.getLive_status() == 1) {
                            liveInfo.setVideo(data.getVideo());
                            videoPlayView.loadVideo(1, data.getVideo(), liveInfo.getTitle());
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // Clearing the stored video makes onVideoCompletion and onVideoClose
                        // follow the slide branch from now on.
                        liveInfo.setVideo("");
                        if (ObjTool.isNotNull(data.getSlides())) {
                            // Slides are replaced and replayed from the first one only when
                            // slides_status is 1; other values keep the current list and position.
                            if (data.getSlides_status() == 1) { // 幻灯片版本是否更新
                                if (data.getSlides().size() > 1) {
                                    slideList.clear();
                                    slideList.addAll(data.getSlides());
                                    slideAdapter.setSelectedPosition(0);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    slideAdapter.notifyDataSetChanged();
                                } else {
                                    slideList.clear();
                                    slideList.addAll(data.getSlides());
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // 播放第一张幻灯片
                                currentSlideUrl = data.getSlides().get(0).getUrl();
                                // Mode 2 is the same value playUrl receives for slide URLs
                                // elsewhere in this class.
                                videoPlayView.loadVideo(2, currentSlideUrl, liveInfo.getTitle());
                            }
                        } else { // 當下播無可播放信息时
                            // With neither a video nor slides, the current slide URL is cleared,
                            // so a later onVideoClose destroys the player instead of replaying.
                            currentSlideUrl = "";
                            // The player flag decides the cleanup. A non-zero flag destroys the
                            // visible player; a zero flag empties the slide list and the adapter.
                            if (videoPlayView.mFlag != 0) { // 直接销毁，并置不可見状态
                                if (videoPlayView.getVisibility() == View.VISIBLE) videoPlayView.onDestroy();
                                if (recyclerView.getVisibility() == View.VISIBLE) recyclerView.setVisibility(View.GONE);
                            } else { // 清空幻灯片列表
                                slideList.clear();
                                slideAdapter.notifyDataSetChanged();
                                if (recyclerView.getVisibility() == View.VISIBLE) recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Flags set by togglePlayback when it pauses a player for a voice comment. When nothing is
     * playing, the flagged player is resumed and its flag cleared.
     */
    boolean videoAutoPaused = false;
    boolean audioAutoPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic_video_live);
        StatusBarUtil.setStatusBarColor(this, R.color.color_default_navy_blue);
        // initData2 runs the view setup and the first data request. startTime is recorded first,
        // so it is in place before any log is sent.
        initData2();
        // Assigned after the views and the request have been set up. Code that uses sharedHelper
        // during initData2 would find it null on the first launch.
        sharedHelper = OrientationManager.getInstance(getApplicationContext());
    }

    public static OrientationManager getSharedHelper() {
        return sharedHelper;
    }

    // 开始
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("------------------onStart");
    }

    // 停止
    @Override
    protected void onStop() {
        super.onStop();
        // onPause also sends this log, so a normal exit reports twice, each time with a new end
        // time and the same start time.
        sendLiveLog();
        LogUtils.e("------------------onStop");
    }

    public void initData2() {
        // Kept as a string because sendLiveLog formats both times through
        // ServerTimeCache.toTenDigits.
        startTime = ServerTimeCache.currentServerTime() + "";
        pageName = "图文视频直播页面";
        initView();
        initData();
    }

    /**
     * Looks up every view and attaches listeners. It must run before initData, which uses
     * recyclerView and the fragments' container.
     */
    @Override
    public void initView() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);// 内层布局
        topLayout = findViewById(R.id.top_layout);
        contentLayout = findViewById(R.id.content_layout);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        statusText = (TextView) findViewById(R.id.status);
        titleText = (TextView) findViewById(R.id.title_text_view);
        contentText = (TextView) findViewById(R.id.content_tv);
        middleLine = (TextView) findViewById(R.id.middle_line);// 内容区上一条线
        detailContainer = (LinearLayout) findViewById(R.id.det_container);
        detailContainer.setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.icon_value);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        rightRadioButton = (RadioButton) findViewById(R.id.radio_button_right);
        audioPlayerView = (GraphicAudioPlayerView) findViewById(R.id.audio_layout);
        audioPlayerView.setOnAudioCompletionListener(this);
        // When either player starts, any voice comment in the list is stopped and its player
        // released, so two sounds never play at once.
        audioPlayerView.setOnPlayingListener(new GraphicAudioPlayerView.OnPlayingListener() {

            @Override
            public void onPlaying() {
                if (rightFragment != null) {
                    rightFragment.getAdapter().stopVoiceAnimation();
                    rightFragment.getAdapter().releasePlayer();
                }
            }
        });
        videoPlayView = (GraphicVideoPlayView) findViewById(R.id.video_layout); // 视频界面
        videoPlayView.setOnVideoStatusListener(this);
        videoPlayView.setOnPlayingListener(new GraphicVideoPlayView.OnPlayingListener() {

            @Override
            public void onPlaying() {
                if (rightFragment != null) {
                    rightFragment.getAdapter().stopVoiceAnimation();
                    rightFragment.getAdapter().releasePlayer();
                }
            }
        });
        bottomView = (DetailBottomView) findViewById(R.id.detail_bottom_view);
        bottomView.setCollectEnable(false);
        bottomView.setClickListener(bottomClickListener);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // A horizontal layout turns the slide thumbnails into one scrollable row under the player.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        coverLayout=(RelativeLayout) findViewById(R.id._layout);//封面背景图
    }

    /**
     * Does nothing when the target is already current. Otherwise it hides the current fragment and
     * shows the target, adding it to bottom_frame_layout the first time.
     */
    public void switchFragment(android.support.v4.app.Fragment to) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // currentFragment must not be null here, because hide receives it directly; initData sets
        // it to the left fragment before any tab switch.
        if (currentFragment != to) {
            if (!to.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.bottom_frame_layout, to).commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    /**
     * The adapter must exist before handleResponse fills slideList and calls notifyDataSetChanged
     * on it.
     */
    @Override
    public void initData() {
        createAdapter();
        recyclerView.setAdapter(slideAdapter);
        slideAdapter.setClickListener(new SlideGridAdapter.SlideClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                GraphicLiveDetailSlide data = slideAdapter.getSlide(position);
                if (ObjTool.isNotNull(data.getUrl())) {
                    slideAdapter.setSelectedPosition(position);
                    currentSlideUrl = data.getUrl();
                    playUrl(2, data.getUrl());
                }
            }
        });
        // channelTitle is reused as the channel name in comment parameters and in the page name of
        // the timing log.
        channelTitle = getResources().getString(R.string.graphic_live_title);
        // Without extras, catId keeps its empty default, and the first request is sent with an
        // empty id.
        if (getIntent().getExtras() != null) {
            catId = getIntent().getExtras().getString("catID");
        }
        // Both fragments are added in one transaction and currentFragment points to the left one,
        // matching what switchFragment expects when it hides the current fragment.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        leftFragment = new GraphicLiveLeftMoreFragment(CustomApplication.getInstance(), this);
        leftFragment.setItemListener(this);
        rightFragment = new GraphicLiveRightCommentFragment(CustomApplication.getInstance(), this);
        fragmentTransaction.add(R.id.bottom_frame_layout, rightFragment);
        fragmentTransaction.add(R.id.bottom_frame_layout, leftFragment);
        currentFragment = leftFragment;
        fragmentTransaction.commit();
        // The content layout stays hidden behind the loading view until refreshView calls
        // hideLoading after a successful load.
        showLoading();
        loadLiveData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomView.setUserImage();
        videoPlayView.onResume();
        LogUtils.e("------------------onStart");
    }

    // 适配器
    private void createAdapter() {
        // Fits about 2.9 thumbnails across the screen at a 0.56 height ratio. For example, a width
        // of 1080 px gives 1080 / 2.9 = 372.4, so 372 px wide and 372 × 0.56 = 208.3, so 208 px
        // high.
        int dmWidth = ScreenUtil2.getScreenWidth(context);
        int itemWidth = (int) (dmWidth / 2.9);
        int itemHeight = (int) (itemWidth * 0.56);
        slideAdapter = new SlideGridAdapter(context, slideList, itemWidth, itemHeight);
    }

    // 获取主数据
    void loadLiveData() {
        // The response comes back through loadCallback, using the current catId, the session token
        // and the device id.
        LiveApi.getInstance().getGraphicVideoLive(UserSession.getAuthToken(), PhoneUtil.getDeviceId(context), catId, loadCallback);
    }

    /**
     * 播放提示
     *
     * @param isLive
     *            播放类型
     * @param url
     */
    public void playUrl(int isLive, String url) {
        // The first argument is the play mode passed on to the video view: 1 for the stream, 2 for
        // slides, and 0 for items from the left list. A call made while a dialog is open, or after
        // the user refused network play, is dropped.
        if (allowNetworkPlay && !dialogShowing) {
            // With no network, the video is paused and a prompt is shown. Yes opens the system
            // settings and marks the loading view as failed; no stops all further playback
            // requests.
            if (!PhoneUtil.isNetAvaiable(context)) {
                videoPlayView.onPause();
                CustomDialog.Builder dialog = new CustomDialog.Builder(context);
                dialog.setTitle(getResources().getString(R.string.notice_title));
                dialog.setMessage(getResources().getString(R.string.no_net_dialog_message));
                dialog.setPositiveButton(getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogShowing = false;
                        // The settings screen is opened with the action string, not a Settings
                        // constant.
                        Intent intent = new Intent("android.settings.SETTINGS");
                        startActivity(intent);
                        loadingView.error();
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.no), new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogShowing = false;
                        allowNetworkPlay = false;
                    }
                });
                // Set before show, so any playUrl call while the dialog is open returns early; the
                // dismiss listener clears it however the dialog closes.
                dialogShowing = true;
                CustomDialog customDialog = dialog.create(false);
                customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                    }
                });
                customDialog.show();
            } else {
                // On mobile data without earlier consent, the user is asked first. On Wi-Fi, or
                // after consent, playback starts at once.
                if (!PhoneUtil.isWifi(context) && !wifiConfirmed) {
                    videoPlayView.onPause();
                    showWifiDialog(isLive, url);
                } else {
                    // The audio player is paused so it does not play over the video that is about
                    // to load.
                    if (audioPlayerView.getVisibility() == View.VISIBLE) {
                        audioPlayerView.pause();
                    }
                    videoPlayView.loadVideo(isLive, url, liveInfo.getTitle());
                }
            }
        }
    }

    /**
     * wifi提示
     * 
     * @param isLive
     * @param url
     */
    public void showWifiDialog(final int isLive, final String url) {
        // Only one dialog is built and then reused. On each call the requested mode and URL are
        // saved into the pending fields, so the yes button plays the most recent request, not the
        // first one.
        if (allowNetworkPlay && !dialogShowing) {
            pendingIsLive = isLive;
            pendingUrl = url;
            if (wifiDialog == null) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle(getResources().getString(R.string.notice_title));
                builder.setMessage(getResources().getString(R.string.not_wifi_dialog_message));
                builder.setPositiveButton(getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        wifiConfirmed = true;
                        if (audioPlayerView.getVisibility() == View.VISIBLE) {
                            audioPlayerView.pause();
                        }
                        videoPlayView.loadVideo(pendingIsLive, pendingUrl, liveInfo.getTitle());
                        dialog.dismiss();
                        dialogShowing = false;
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no), new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        wifiConfirmed = false;
                        dialog.dismiss();
                        dialogShowing = false;
                        allowNetworkPlay = false;
                    }
                });
                wifiDialog = builder.create(false);
                wifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                    }
                });
                dialogShowing = true;
                wifiDialog.show();
            } else {
                // Reshowing the cached dialog only when it is hidden avoids calling show twice on
                // a dialog that is already open.
                if (!wifiDialog.isShowing()) {
                    wifiDialog.show();
                    dialogShowing = true;
                }
            }
        }
    }

    /**
     * Lazily built Wi-Fi prompt kept for the activity's lifetime. pendingIsLive and pendingUrl
     * hold the play request its yes button acts on.
     */
    private CustomDialog wifiDialog;
    private int pendingIsLive;
    private String pendingUrl;

    // 更新直播状态
    private void updateStatus(String imageUrl, int status, String video, boolean haveRecommend) {
        // Makes the status label visible first, so that only an unknown status code, in the last
        // branch, hides it again.
        statusText.setVisibility(View.VISIBLE);
        // Status 1 is live, -1 ended and 0 not started. A live broadcast with something to play
        // gets one color scheme and icon; a live broadcast with nothing to play gets another.
        if (status == 1) {
            statusText.setText(getResources().getString(R.string.living));
            // 根据当前播放状态更改界面
            if (ObjTool.isNotNull(video) || haveRecommend) {
                iconView.setImageResource(R.drawable.video_up_down_image_gray);
                topLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                middleLine.setBackgroundColor(Color.parseColor("#FFFFFF"));
                contentText.setTextColor(Color.parseColor("#878787"));
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.twzb_def_ld_normal);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusText.setCompoundDrawables(drawable, null, null, null);
                statusText.setTextColor(Color.parseColor("#00CA80"));
            } else {
                iconView.setImageResource(R.drawable.video_up_down_image_blue);
                topLayout.setBackgroundColor(Color.parseColor("#F83D5070"));
                middleLine.setBackgroundColor(Color.parseColor("#5E6E87"));
                contentText.setTextColor(Color.parseColor("#FFFFFF"));
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.twzb_def_hd_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusText.setCompoundDrawables(drawable, null, null, null);
                statusText.setTextColor(Color.parseColor("#FFF000"));
            }
        } else if (status == -1) {
            statusText.setText(getResources().getString(R.string.over));
            topLayout.setBackgroundColor(Color.parseColor("#F83D5070"));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.twzb_def_huid_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            statusText.setCompoundDrawables(drawable, null, null, null);
            statusText.setTextColor(Color.parseColor("#CFCFCF"));
            contentText.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (status == 0) {
            statusText.setText(getResources().getString(R.string.not_start));
            topLayout.setBackgroundColor(Color.parseColor("#F83D5070"));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.twzb_def_huid_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            statusText.setCompoundDrawables(drawable, null, null, null);
            statusText.setTextColor(Color.parseColor("#CFCFCF"));
            contentText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            statusText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Downloads the image on a worker thread, then passes the bitmap to applyBlurBackground on the
     * UI thread. An empty URL or a failed download leaves the background unchanged.
     */
    private void loadBlurBackground(final String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ThreadPool.execute2(new Runnable() {

                @Override
                public void run() {
                    final Bitmap bitmap = MediaDownloader.loadBitmap(context, imageUrl);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (bitmap != null) {
                                applyBlurBackground(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The image is halved in each dimension before blurring with radius 8, which makes the work
     * smaller. For example, an 800×600 image is blurred at 400×300 and then set as the header
     * background.
     */
    private void applyBlurBackground(final Bitmap originBitmap) {
        if (originBitmap != null) {
            int scaleRatio = 2;
            int blurRadius = 8;
            final Bitmap blurBitmap = BlurUtil.blur(Bitmap.createScaledBitmap(originBitmap, originBitmap.getWidth() / scaleRatio, originBitmap.getHeight() / scaleRatio, false), blurRadius, true);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    topLayout.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                }
            });
        }
    }

    // 更新显示的界面
    public void refreshView() {
        // Only a live status with a video starts playback here; slides are started by
        // handleResponse, and any other status just shows the text.
        if (liveInfo.getStatus() == 1) {
            if (ObjTool.isNotNull(liveInfo.getVideo())) playUrl(1, liveInfo.getVideo());
        }
        titleText.setText(liveInfo.getTitle());
        contentText.setText(liveInfo.getContent());
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.det_container:
                toggleContent();
                break;
        }
    }

    private void toggleContent() {
        LogUtils.e("b : " + topLayout.getHeight());
        // The description and its divider show and hide together, and the icon's selected state
        // follows them so the arrow matches. Both branches run the fade animation.
        if (contentText.getVisibility() == View.GONE) {
            contentText.setVisibility(View.VISIBLE);
            middleLine.setVisibility(View.VISIBLE);
            iconView.setSelected(true);
        } else {
            contentText.setVisibility(View.GONE);
            middleLine.setVisibility(View.GONE);
            iconView.setSelected(false);
        }
        LogUtils.e("a : " + topLayout.getHeight());
        contentText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.animalpha));
    }

    /**
     * Hides the whole content area while a request is in flight, so partial data is never shown.
     */
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    public void hideLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A reload from the error view requests the live detail again; the result goes through
     * loadCallback as on the first load.
     */
    @Override
    public void onClickReload() {
        showLoading();
        loadLiveData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bottom bar; the video view gets 1000 for landscape and 1001 for
        // portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomView.setVisibility(View.GONE);
            videoPlayView.screenChangeOrientation(1000);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            videoPlayView.screenChangeOrientation(1001);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled here; every other event, including the back
        // key's ACTION_UP, goes to the default dispatch.
        boolean consumed = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // From landscape or any non-portrait request, the first back press only rotates to
            // portrait, and a second press finishes the activity.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { // 若先不是竖屏,则设置为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        } else consumed = super.dispatchKeyEvent(event);
        return consumed;
    }

    /*
     * 弹窗评论
     */
    private void showCommentPopup() {
        // Rotation is turned off while the popup is open, so typing a comment cannot flip the
        // screen.
        sharedHelper.disable();
        // The popup is built once, so its type and audio or video settings come from liveInfo as
        // it was at the first open. Later refreshes do not change them.
        if (commentPopup == null) {
            CommentListAdapter voiceAdapter = rightFragment.getAdapter();
            String allowAudioComment = TextUtils.isEmpty(liveInfo.getAllow_audio_comment()) ? "1" : liveInfo.getAllow_audio_comment();
            String allowVideoComment = TextUtils.isEmpty(liveInfo.getAllow_video_comment()) ? "1" : liveInfo.getAllow_video_comment();
            commentPopup = new PopupWindowCommentNew(this, cateId, catId, sourceType, "", allowAudioComment, allowVideoComment, voiceAdapter);
        }
        // The argument is false on every open from this class; the popup is reset before each
        // show.
        commentPopup.preInit(false);
        commentPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
        // New listeners are attached on every open. Each replaces the previous one, so only one
        // success handler and one dismiss handler are active.
        commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
            public void onSuccess() {
                rightFragment.refreshComments();
                loadCommentCount();
            }
        });
        // On dismiss, rotation is enabled again only if the video view is visible and its replay
        // layout is not showing, and the window is undimmed.
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (ObjTool.isNotNull(videoPlayView) && videoPlayView.getVisibility() != View.GONE && !videoPlayView.isShowReplayLayout()) {
                    sharedHelper.enable(GraphicVideoLiveActivity.this);
                } else {
                    sharedHelper.disable();
                }
                // Sets the alpha back to full and clears the dim flag on the activity window.
                android.view.WindowManager.LayoutParams lp = GraphicVideoLiveActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                GraphicVideoLiveActivity.this.getWindow().setAttributes(lp);
                GraphicVideoLiveActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

    }

    /**
     * Returns true if either the video view or the audio player reports playing. A null view
     * counts as not playing.
     */
    public boolean isMediaPlaying() {
        boolean videoPlaying = false, audioPlaying = false;
        if (ObjTool.isNotNull(videoPlayView)) {
            videoPlaying = videoPlayView.isPlaying();
        }
        if (ObjTool.isNotNull(audioPlayerView)) {
            audioPlaying = audioPlayerView.isPlay();
        }
        return audioPlaying || videoPlaying;
    }

    /*
     * 音视频播放。并判断是否是自动操作的
     */
    private void togglePlayback() {
        // If something is playing, the visible video is paused first, or else the audio player,
        // and a flag records which one was paused automatically.
        if (isMediaPlaying()) {
            // doPortPauseResume is used for both pausing and resuming, so the videoAutoPaused flag
            // is what tells the two cases apart.
            if (videoPlayView.getVisibility() == View.VISIBLE && videoPlayView.isPlaying()) {
                videoAutoPaused = true;
                videoPlayView.doPortPauseResume();
            } else if (audioPlayerView.getVisibility() == View.VISIBLE && audioPlayerView.isPlay()) {
                audioAutoPaused = true;
                audioPlayerView.pause();
            }
        } else {
            // If nothing is playing, only the player that this method paused earlier is resumed,
            // so media the user stopped on purpose is not restarted.
            if (videoAutoPaused) { // 重新播放
                videoAutoPaused = false;
                videoPlayView.doPortPauseResume();
            } else if (audioAutoPaused) { // 重新播放
                audioAutoPaused = false;
                audioPlayerView.pause();
            }
            // Stops the voice animation and releases the voice player, in the same way the
            // onPlaying listeners do.
            if (rightFragment != null) { // 如果fragment不为空，停止动画且释放player
                rightFragment.getAdapter().stopVoiceAnimation();
                rightFragment.getAdapter().releasePlayer();
            }
        }
    }
    
    
    /**
     * Requests the first page of 15 comments only to read the total from its page bar. Errors and
     * totals of zero or less show 0.
     */
    public void loadCommentCount() { //获取评论数
        CommentApi.getInstance().getCommentPage(ApiConfig.cachedUrl, sourceType,  cateId, catId, 1, 15, new JsonObjectCallback<SingleResult<VideoCommentListStruct>>() {

            @Override
            public void onResponse(SingleResult<VideoCommentListStruct> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Call call, Exception error) {
                bottomView.setCommentCount(0);
            }

            public void handleResponse(SingleResult<VideoCommentListStruct> response) {
               
                // The response and its data are checked for null; the page bar's count is then
                // read directly, and a positive count is required before it is shown.
                if (ObjTool.isNotNull(response) && ObjTool.isNotNull(response.getData()) && response.getData().getPagebar().getCount() > 0) {
                    bottomView.setCommentCount(response.getData().getPagebar().getCount());
                } else {
                    bottomView.setCommentCount(0);
                }    
                
            }

        });
    }

    @Override
    public void onItemClick2(MoreLiveListItem item) {
        // An item with no video shows the URL error toast and plays nothing.
        if (!ObjTool.isNotNull(item.getVideo())) {
            Toast.makeText(context, getResources().getString(R.string.url_error), Toast.LENGTH_SHORT).show();
        } else {
            // Picking an item resets allowNetworkPlay, so a list tap can prompt for the network
            // again even after the user refused before.
            allowNetworkPlay = true;
            playUrl(0, item.getVideo());
        }
    }

    @Override
    public void onItemAction(MoreLiveListItem item) {
        // An item with no audio shows the URL error toast. Otherwise the visible video is paused
        // before the audio player loads, with the live title and the app name.
        if (!ObjTool.isNotNull(item.getAudio())) {
            Toast.makeText(context, getResources().getString(R.string.url_error), Toast.LENGTH_SHORT).show();
        } else {
            if (videoPlayView.getVisibility() == View.VISIBLE) {
                videoPlayView.onPause();
            }
            audioPlayerView.loadAudio(item.getAudio(), liveInfo.getTitle(), getString(com.qbw.log.R.string.app_name));
        }
    }

    @Override
    protected void onPause() {
        // Logs and pauses the video before the superclass pause; onStop logs a second time.
        sendLiveLog();
        videoPlayView.onPause();
        LogUtils.e("------------------onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases both players and turns off rotation tracking before the activity is torn down.
        audioPlayerView.onDestroy();
        videoPlayView.onDestroy();
        sharedHelper.disable();
        LogUtils.e("------------------onDestroy");
        super.onDestroy();

    }

    @Override
    public void onAudioCompletion(MediaPlayer mp) {
        // When the audio finishes, the video view is paused if it is showing.
        if (videoPlayView.getVisibility() == View.VISIBLE) {
            videoPlayView.pausePlayback();
        }
    }

    @Override
    public void onVideoCompletion(MediaPlayer mp) {
        // A broadcast with a video URL is reloaded after finishing, with the replay layout hidden,
        // which in effect restarts the stream.
        if (ObjTool.isNotNull(liveInfo.getVideo())) {
            videoPlayView.showReplayLayout(false);
            playUrl(1, liveInfo.getVideo());
        } else { // 播放完幻灯片，播放完成后
            // Slide handling applies only when the player flag is 2, the same value used to play
            // slides. Any other flag shows the replay layout.
            if (videoPlayView.mFlag == 2 && ObjTool.isNotNull(slideAdapter) && ObjTool.isNotNull(slideList)) {
                videoPlayView.showReplayLayout(false);
                // A new slide set restarts from slide 0; otherwise playback moves on to the next
                // slide in the list.
                if (slidesPlayable) { // 幻灯片有更新时，从头开始播放
                    slideAdapter.setSelectedPosition(0);
                    currentSlideUrl = slideList.get(0).getUrl();
                    playUrl(2, slideList.get(0).getUrl());
                } else { // 从当前position播放下一条，不再切换
                    // For example, with four slides and slide 2 selected, slide 3 plays next. With
                    // slide 3 selected, position 4 is not less than 4, so nothing plays and the
                    // replay layout stays hidden.
                    int position = slideAdapter.getSelectedPosition() + 1;
                    if (position < slideList.size()) { //playNext
                        slideAdapter.setSelectedPosition(position);
                        currentSlideUrl = slideList.get(position).getUrl();
                        playUrl(2, slideList.get(position).getUrl());
                    } 
                }
            } else {
                videoPlayView.showReplayLayout(true);
            }
        }
    }

    @Override
    public void onVideoClose() {
        // Closing the player replays the stream when there is one. With slides, it restarts the
        // slide whose URL matches currentSlideUrl.
        if (ObjTool.isNotNull(liveInfo.getVideo())) {
            playUrl(1, liveInfo.getVideo());
        } else {
            if (ObjTool.isNotNull(currentSlideUrl)) {
                // The list is searched by URL to find its index again, so the highlight is correct
                // even after the list has changed. If no slide matches, nothing plays.
                for (int i = 0; i < slideList.size(); i++) {
                    GraphicLiveDetailSlide data = slideList.get(i);
                    if (currentSlideUrl.equals(data.getUrl())) {
                        slideAdapter.setSelectedPosition(i);
                        playUrl(2, currentSlideUrl);
                        break;
                    }
                }
            } else {
                // With no stream and no current slide, there is nothing to return to, so the
                // player is torn down.
                videoPlayView.onDestroy();
            }
        }
    }

    @Override
    public void onVideoVisibility(int visibility) {
        // When the video view becomes visible, a visible audio player is stopped. Other visibility
        // changes are ignored.
        if (visibility == View.VISIBLE) {
            if (audioPlayerView.getVisibility() == View.VISIBLE) {
                audioPlayerView.stop();
            }
        }
    }

    /*
     * 点击直播流上发生的行为
     */
    private void sendLiveLog() {
        // endTime is set on each call, but the log is sent only when startTime is non-empty;
        // initData2 fills startTime at creation.
        endTime = ServerTimeCache.currentServerTime() + "";
        // The video and loading lengths read here are the totals that videoPlayView has collected,
        // so each log repeats them from the start.
        if (ObjTool.isNotNull(startTime)) {
            LiveCast liveCast = new LiveCast();
            liveCast.setCast_channel(channelTitle);
            liveCast.setCast_channel_id(catId);
            liveCast.setCast_type("microlive");
            liveCast.setEnd_time(ServerTimeCache.toTenDigits(endTime));
            liveCast.setStart_time(ServerTimeCache.toTenDigits(startTime));
            liveCast.setVideo_length(videoPlayView.video_length);
            liveCast.setLoading_length(videoPlayView.loading_length);
            // 精确到10位时间戳发送数据
            MATool.getInstance().sendActionLog(context, pageName + "_" + channelTitle, "content_live", JSONHelper.toJSON(liveCast));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Works the same way as the slide adapter's click listener. It reads the slide from
        // whichever adapter backs the clicked view and ignores slides without a URL.
        GraphicLiveDetailSlide data = (GraphicLiveDetailSlide) parent.getAdapter().getItem(position);
        if (ObjTool.isNotNull(data.getUrl())) {
            slideAdapter.setSelectedPosition(position);
            currentSlideUrl = data.getUrl();
            playUrl(2, data.getUrl());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For request code 19, the Wi-Fi/video comment popup
        // submits its comment if it is currently showing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 发表评论
                case 19:
                    // graphicCommentPopup is checked for null first, so a result for code 19 does
                    // nothing when that popup was never assigned.
                    if (ObjTool.isNotNull(graphicCommentPopup)) {
                        if (graphicCommentPopup.isShowing()) {
                            graphicCommentPopup.submitComment();
                        }
                    }
                    break;
            }
        }
    }
}
