/*
 * Plays a live audio broadcast and shows its cover, description and comment controls on one
 * screen. The live item comes either as an intent extra or from a content-detail request, and
 * either way ends in showLiveItem, which fills the single pager page and starts playback. Playback
 * runs in AudioPlayService, driven by startService commands: flag 1 plays and flag 2 pauses. Two
 * broadcast receivers, registered during setup and unregistered in onDestroy, keep isPlaying, the
 * play button's selected state and the rotating avatar animation in step with the service and
 * widget. Comment visibility and the comment count depend on the item's allow_comment flag and are
 * refreshed after each posted comment.
 */
package com.jalrirex.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.api.CommentApi;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.receiver.AlarmReceiver;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.evnoto.util.AppTool;
import com.evnoto.util.BitmapUtil;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 播出直播——音频直播
 * */
public class AudioLivingBroadcastActivity extends BaseActivity implements LoadingView.OnClickReloadListener{
    private ImageView headIcon = null;
    private ViewPager viewPager = null;
    private List<View> pageViews = null;
    private PageViewAdapter pagerAdapter = null;
    private RelativeLayout avatarLayout = null;
    private ImageView playButton = null;

    /**
     * Starts true because showLiveItem sends a play command as soon as the item is shown.
     * togglePlay and WidgetStateReceiver change it; AudioStateReceiver does not.
     */
    private boolean isPlaying = true;
    private String categoryId;//栏目ID
    private String contentId;//内容ID
    private String title;//栏目标题

    /**
     * Passed unchanged to the comment list request, the comment detail screen and the bottom
     * comment popup.
     */
    private String commentType = "content";// 评论类型

    private FrameLayout commentLayout;//点击进入评论列表
    private RelativeLayout commentBar;//评论面板
    protected TextView commentCountView;//评论数量
    protected PopupWindowCommentNew commentPopup;//底部弹出评论
    private ImageView userImage;//小头像
    private ImageView layoutBgImage;
    private ImageView loginBgImage;

    /**
     * Null until it arrives as an intent extra or from liveCallback. Click handlers skip comment
     * and share actions while it is null, and sendPlayCommand reads it without a check.
     */
    private LiveItemStruct liveItem;
    private Drawable topDocBlueDrawable;
    private Drawable topDocDrawable;
    private TextView playingText;
    private TextView detailText;
    private TextView titleText;
    private WidgetStateReceiver widgetReceiver;
    private AudioStateReceiver audioStateReceiver;
    private ObjectAnimator animator;//播放图标旋转动画执行者
    /**
     * Tween fallback for the avatar, used only below SDK 14, where the property animator path is
     * skipped.
     */
    private Animation tipAnimation;
    private View loadingTop;
    private LoadingView loadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setup, because setup looks up views in it.
        setContentView(R.layout.act_audio_living_broadcast);
        setup();
    }

    private void setup() {
        mContext = this;
        pageName = "电台直播";

        // Listens for start, pause and stop status broadcasts from the widget. It stays registered
        // until onDestroy.
        widgetReceiver = new WidgetStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START");
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP");
        filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE");
        registerReceiver(widgetReceiver, filter);
        // initView has to run before initData, because initData may call showLiveItem and
        // loadingView.stop at once, and both need views that initView looks up.
        initView();
        bindViews();
        initData();
    }

    /**
     * Hides the divider, like and follow controls that this screen does not use, and routes back,
     * share and both comment controls to onClick.
     */
    private void bindViews() {
        userImage = (ImageView) findViewById(R.id.user_image);//头像
        layoutBgImage = (ImageView) findViewById(R.id.image_loutbg);
        loginBgImage = (ImageView) findViewById(R.id.image_loginbg);

        findViewById(R.id.divier).setVisibility(View.INVISIBLE);
        findViewById(R.id.fl_zan).setVisibility(View.GONE);
        findViewById(R.id.iv_follow).setVisibility(View.GONE);

        findViewById(R.id.back_btn).setOnClickListener(this);
        ImageView ivShare = (ImageView) findViewById(R.id.iv_share);
        commentLayout = (FrameLayout) findViewById(R.id.fl_comment);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        commentBar = (RelativeLayout) findViewById(R.id.rl_comment);

        ivShare.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        commentBar.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered here to balance the registerReceiver calls in setup and
        // initData.
        if (widgetReceiver != null) {
            unregisterReceiver(widgetReceiver);
        }
        if (audioStateReceiver != null) {
            unregisterReceiver(audioStateReceiver);
        }
        if (animator != null) {
            // The rotation repeats forever, so it is cancelled here to stop it once the screen is
            // gone.
            animator.cancel();
        }
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.vpViewPager);
        if (topDocBlueDrawable == null) {
            topDocBlueDrawable = BitmapUtil.getDrawable(mContext, R.drawable.news_topdoc_blue_h);
        }
        if (topDocDrawable == null) {
            topDocDrawable = BitmapUtil.getDrawable(mContext, R.drawable.news_topdoc);
        }
        pageViews = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_audio_living_broadcast_image, null);
        pageViews.add(view);
        playingText = (TextView) view.findViewById(R.id.current_play);//正在播放
        headIcon = (ImageView) view.findViewById(R.id.head_icon);//头像
        detailText = (TextView) view.findViewById(R.id.detial);//文字
        titleText = (TextView) view.findViewById(R.id.title);//标题
        avatarLayout = (RelativeLayout) view.findViewById(R.id.touxiang);//播放图标布局，用来设置动画
        loadingTop = view.findViewById(R.id.loading_top);//加载中布局
        playButton = (ImageView) view.findViewById(R.id.play);//播放按钮

        tipAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
        tipAnimation.setInterpolator(new LinearInterpolator());

        //播放图标旋转动画
        animator = ObjectAnimator.ofFloat(avatarLayout, "rotation", 0, 360);
        animator.setDuration(16000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        // Unlike the page views, the loading view belongs to the activity layout. This activity
        // handles its reload clicks through onClickReload.
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
    }

    @Override
    public void initData() {
        // The audio state receiver is registered before any play command is sent below, so state
        // broadcasts caused by that command can reach this screen.
        audioStateReceiver = new AudioStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.candu.audio.STATE");
        registerReceiver(audioStateReceiver, intentFilter);

        categoryId = getIntent().getStringExtra("catID");
        contentId = getIntent().getStringExtra("conID");
        title = getIntent().getStringExtra("title");
        liveItem = (LiveItemStruct) getIntent().getSerializableExtra("liStruct");

        // A passed-in item is shown at once with no request. Otherwise the loading view runs until
        // liveCallback answers.
        if(ObjTool.isNotNull(liveItem)){
            loadingView.stop();
            showLiveItem(liveItem);
        }else {
            loadLiveData();
        }
    }

    /**
     * Called from initData with an intent item, or from liveCallback after a network load. It
     * fills the page, starts playback with flag 1, marks the button as playing and attaches the
     * pager adapter.
     */
    public void showLiveItem(LiveItemStruct liveItemStruct) {
        // Both the playing label and the heading use the title intent extra, not the item's own
        // title.
        playingText.setText("正在播放：" + title);
        LogUtils.e("+++++++++:"+liveItemStruct.getDescription());
        detailText.setText(liveItemStruct.getDescription());
        // Loads the mobile thumbnail into the page's head icon, with video_hc_bg as the
        // placeholder.
        ImageLoader2.getInstance().display(mContext, headIcon, liveItemStruct.getThumb_mob(), R.drawable.video_hc_bg);
        titleText.setText(title);
        playButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        //默认播放
        sendPlayCommand(1);
        playButton.setSelected(true);
        // On the first call this creates and sets the adapter. On later calls it only notifies the
        // existing adapter.
        refreshPager();
    }

    public void loadLiveData() {
        // Shows the loading state before the request. liveCallback either stops it or turns it
        // into the error state that offers a reload.
        loadingView.start();
        ContentApi2.getInstance().getContentDetail("",categoryId,contentId, liveCallback);
    }

    private void refreshPager() {
        // pageViews is the same list on every call, so notifyDataSetChanged is enough once the
        // adapter exists.
        if (pagerAdapter == null) {
            pagerAdapter = new PageViewAdapter(pageViews); // 创建适配器
            viewPager.setAdapter(pagerAdapter); // 给ViewPager设置适配器
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                togglePlay();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_comment:
                // The comment and share actions all need liveItem fields, so they do nothing until
                // the item has loaded.
                if (liveItem == null) break;
                showCommentPopup();
                break;
            case R.id.fl_comment:
                // 跳评论详情
                if (liveItem == null) break;
                // Opens the full comment screen with the ids, comment type, audio comment
                // permission and title. It passes false as the last argument.
                JumpRouter.toVideoCommentWithTitle(mContext, categoryId, contentId,
                        commentType,
                        liveItem.getAllow_audio_comment(),
                        title, false);
                break;
            case R.id.iv_share:
                if (liveItem == null) break;
                // Shares the item's url, thumbnail, title and description, tagged with pageName
                // and "video_play_share".
                ShareHelper.showPopupShare(mContext, liveItem.getUrl(),
                        liveItem.getThumb(), liveItem.getTitle(),
                        liveItem.getDescription(), pageName, "video_play_share",null);
                break;
            default:
                break;
        }
    }

    /**
     * Pausing sends flag 2 and updates the state at once. The property animator is paused later,
     * when AudioStateReceiver gets STATE_STOPPED. Playing sends flag 1 and swaps the button for
     * the loading indicator, which stays until STATE_PLAYING arrives.
     */
    private void togglePlay() {
        if (isPlaying) {
            sendPlayCommand(2);
            isPlaying = false;
            playButton.setSelected(false);
            avatarLayout.clearAnimation();
        } else {
            loadingTop.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            sendPlayCommand(1);
            isPlaying = true;
            playButton.setSelected(true);
        }
    }

    /**
     * Created only in showCommentWindow. onActivityResult calls submitComment on it for request
     * code 19.
     */
    private PopupWindowComment commentWindow;

    /**
     * Builds a new comment input window on each call and anchors it at the bottom centre of
     * R.id.main. The input and resize modes let the soft keyboard push the window up instead of
     * covering it. A sent comment shows a toast and refreshes the count.
     */
    private void showCommentWindow(CommentStruct cs) {
        commentWindow = new PopupWindowComment((Activity) mContext, categoryId, contentId, title, pageName, cs, new PopupWindowComment.CommentListener() {
            @Override
            public void sentComment(String commentId, String connect) {
                AppTool.tsMsg(mContext, "评论成功");
                loadCommentCount();
            }
        });
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showCommentPopup() {
        // The popup is built once, with an empty comment adapter and the item's audio and video
        // comment permissions, and reused on later opens. Each show calls preInit(true) and sets
        // the success listener again.
        if (commentPopup == null) {
            CommentListAdapter mVideo5Adapter = new CommentListAdapter((Activity) mContext, new ArrayList<>(), false);
            commentPopup = new PopupWindowCommentNew(this,
                    categoryId,
                    contentId,
                    commentType,
                    "",
                    liveItem.getAllow_audio_comment(),
                    liveItem.getAllow_video_comment(),
                    mVideo5Adapter);
        }
        commentPopup.preInit(true);
        commentPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
            @Override
            public void onSuccess() {
                loadCommentCount();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //头像
        if (UserSession.isLoggedIn()) {
            layoutBgImage.setVisibility(View.GONE);
            loginBgImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayAvatar(mContext, userImage, UserSession.currentUser.getAvatar(), R.drawable.def_user);
        } else {
            layoutBgImage.setVisibility(View.VISIBLE);
            loginBgImage.setVisibility(View.GONE);
        }
        // Skipped when the item is still loading; handleLiveResult applies the same visibility
        // rule once data arrives.
        if (ObjTool.isNotNull(liveItem)) {
            // Only the exact string "1" shows the comment controls. Any other value, including
            // null, hides them.
            if ("1".equals(liveItem.getAllow_comment())) {
                commentLayout.setVisibility(View.VISIBLE);
                commentBar.setVisibility(View.VISIBLE);
                loadCommentCount();
            } else {
                commentLayout.setVisibility(View.GONE);
                commentBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests page 1 of this content's comments only to read the total from the page bar. It
     * shows a toast instead when categoryId is missing. Network errors are ignored, so the last
     * shown count stays.
     */
    private void loadCommentCount() {
        if (ObjTool.isNotNull(categoryId)) {
            CommentApi.getInstance().getCommentList(commentType, 1, categoryId, contentId, new JsonObjectCallback() {
                @Override
                public void onResponse(Object o) {
                    handleCommentCountResult((SingleResult<VideoCommentListStruct>) o);
                }

                @Override
                public void onError(Call call, Exception e) {

                }

                public void handleCommentCountResult(SingleResult<VideoCommentListStruct> response) {
                    if (response == null) {
                        LogUtils.e("--------->response==null");
                    } else if (response.getCode() == 0) {
                        // Assumes data and its page bar are present whenever the code is 0. For
                        // example, a count of 12 shows "12", while a negative count leaves the
                        // view as it was.
                        int count = response.getData().getPagebar().getCount();
                        if (count >= 0) {
                            commentCountView.setVisibility(View.VISIBLE);
                            commentCountView.setText(String.valueOf(count));
                        }
                    } else {
                        AppTool.tsMsg(mContext, response.getMessage());
                    }
                }
            });
        } else {
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    /**
     * Each call sends one explicit command intent to AudioPlayService. It carries the android_url
     * stream, the last position from PlayerUtil, the flag (1 to play, 2 to pause), isLiving set to
     * 1, and the item title as both title and content. liveItem must already be set.
     */
    public void sendPlayCommand(int flag) {
        LogUtils.e("flag==" + flag);
        Intent myIntent = new Intent(
                getApplicationContext(), AudioPlayService.class);
        myIntent.putExtra("url", liveItem.getAndroid_url());
        myIntent.putExtra("position", PlayerUtil.lastTimestamp);
        myIntent.putExtra("flag", flag);
        myIntent.putExtra("isLiving", 1);
        myIntent.putExtra("title", liveItem.getTitle());
        myIntent.putExtra("content", liveItem.getTitle());
        startService(myIntent);
    }

    /**
     * The alarm fires AlarmReceiver's "Action.Alarm" broadcast time seconds from now and wakes the
     * device; for example, time 30 fires 30000 ms later. Because time times 1000 is int
     * arithmetic, time must stay below 2147484. Request code 0 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent, so a later call replaces the earlier alarm.
     */
    private void scheduleAlarm(int time) {
        //得到AlarmManager实例
        AlarmManager mAlarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        //得到PendingIntent
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("Action.Alarm");
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //设置时间
        mAlarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000, pi);
    }

    /**
     * Acts only on widget broadcasts whose url extra matches the current item's android_url, so
     * broadcasts for other streams, or any that arrive before the item loads, are ignored. Start
     * marks the button playing; pause and stop both mark it stopped. It does not touch the
     * rotation animation.
     */
    private class WidgetStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String url = intent.getStringExtra("url");
            if (url == null || liveItem == null || !url.equals(liveItem.getAndroid_url()))
                return;

            String action = intent.getAction();
            if (action == null) return;
            if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START".equals(action)) {
                if (playButton != null) {
                    playButton.setSelected(true);
                    isPlaying = true;
                }
            } else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE".equals(action)) {
                if (playButton != null) {
                    playButton.setSelected(false);
                }
                isPlaying = false;
            } else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)) {
                if (playButton != null) {
                    playButton.setSelected(false);
                }
                isPlaying = false;
            }
        }

        /**
         * Searches the running services for an exact fully qualified class name. It returns false
         * when the list is empty or nothing matches.
         */
        public boolean isServiceRunning(Context context, String severName) {
            boolean isRunning = false;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> severList = am.getRunningServices(Integer.MAX_VALUE);
            if (severList.size() > 0) {
                for (ActivityManager.RunningServiceInfo runningServiceInfo : severList) {
                    if (runningServiceInfo.service.getClassName().equals(severName)) {
                        isRunning = true;
                        break;
                    }
                }
            }
            return isRunning;
        }

    }


    //获取直播内容
    JsonObjectCallback<SingleResult<ContentStruct>> liveCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object o) {
            handleLiveResult((SingleResult<ContentStruct>) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            loadingView.error();
            AppTool.tsMsg(mContext, "获取数据失败");
        }

        public void handleLiveResult(SingleResult<ContentStruct> response) {
            // The loading view stops first. A null response or a non-zero code then ends here with
            // nothing shown and no toast.
            loadingView.stop();
            if (response == null) {
                LogUtils.e("--------->responcom_lvse==null");
            } else {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData())) {
                        ContentStruct struct = response.getData();
                        // Builds a fresh item from the content detail. Only these seven fields are
                        // copied into it.
                        liveItem = new LiveItemStruct();
                        liveItem.setUrl(struct.getUrl());
                        liveItem.setThumb(struct.getThumb());
                        liveItem.setTitle(struct.getTitle());
                        liveItem.setDescription(struct.getDescription());
                        liveItem.setAllow_comment(struct.getAllow_comment());
                        liveItem.setAllow_audio_comment(struct.getAllow_audio_comment());
                        liveItem.setAndroid_url(struct.getAndroid_url());

                        // Applies the same comment visibility as onResume, because onResume has
                        // usually already run with a null item before this response arrives.
                        if ("1".equals(liveItem.getAllow_comment())) {
                            commentLayout.setVisibility(View.VISIBLE);
                            commentBar.setVisibility(View.VISIBLE);
                            loadCommentCount();
                        } else {
                            commentLayout.setVisibility(View.GONE);
                            commentBar.setVisibility(View.GONE);
                        }
                        showLiveItem(liveItem);
                    }
                }
            }
        }
    };

    //获取评论数量
    JsonObjectCallback<SingleResult<ReviewDetails>> commentCountCallback = new JsonObjectCallback() {
        @Override
        public void onResponse(Object o) {
            handleReviewResult((SingleResult<ReviewDetails>) o);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        public void handleReviewResult(SingleResult<ReviewDetails> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                int count = response.getData().getPagebar().getCount();
                if (count >= 0) {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText(String.valueOf(count));
                }
            } else {
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }
    };

    //音频播放状态接收
    public class AudioStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int data = intent.getIntExtra("data", AudioPlayService.STATE_STOPPED);
            switch (data) {
                case AudioPlayService.STATE_PLAYING:
                    //加载动画结束
                    loadingTop.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);

                    //属性动画
                    if (Build.VERSION.SDK_INT >= 14) {
                        if (animator != null) {
                            // isStarted stays true while the animator is paused, so a later play
                            // resumes it from its current angle instead of restarting at 0. Pause
                            // and resume need SDK 19.
                            if (animator.isStarted()) {
                                // 让动画继续播放
                                if (Build.VERSION.SDK_INT >= 19) {
                                    animator.resume();
                                }
                            } else {
                                animator.start();
                            }
                        }
                    } else {//补间动画
                        if (tipAnimation != null) {
                            avatarLayout.startAnimation(tipAnimation);
                        }
                    }
                    break;
                case AudioPlayService.STATE_STOPPED:
                    // At SDK 19 or above the rotation is paused so it can resume. Below that, the
                    // tween animation is cleared.
                    if (Build.VERSION.SDK_INT >= 19) {
                        animator.pause();
                    } else {
                        avatarLayout.clearAnimation();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClickReload() {
        loadLiveData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 19 submits the pending comment from commentWindow
        // and then refreshes the count. commentWindow must already have been built by
        // showCommentWindow.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 19:
                    commentWindow.submitComment();
                    loadCommentCount();
                    break;
                default:
                    break;
            }
        }
    }
}
