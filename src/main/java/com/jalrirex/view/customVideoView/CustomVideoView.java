/*
 * Wraps a Vitamio VideoView in a FrameLayout that inflates its own controller overlay and plays
 * live, on-demand (VOD), replay and time-shift streams. A caller passes a VideoInforBean to
 * loadVideo, which picks a definition from the network state and the saved preference. initVideo
 * then checks connectivity and picks the URL for that definition; loadUrl asks ContentApi2 for a
 * play URL, and addUrl hands the result to the player and starts a ten-second load timer. Player
 * callbacks, touch gestures, seek bars and button clicks all read and change shared flags such as
 * isPause, isPlayComplation, isChangeDefinitiion and isControllerBarLocked, and those flags decide
 * which bars and overlays are visible. A Handler drives a progress refresh every 200 ms, delayed
 * bar hiding and the slow-load hint that suggests a lower definition.
 */
package com.jalrirex.view.customVideoView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.api.ContentApi2;
import com.jalrirex.app.R;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.NewPlayUrl;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ScreenUtil;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.NetSpeedUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.PermissionHelper;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 自定义的VideoView
 * 折叠态 - 播放进度条
 * 展开态（横屏） - 顶部控制栏 + 播放控制栏 + 锁屏按钮
 * 锁屏状态 - 锁屏按钮
 */
public class CustomVideoView extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Handler message codes: UPDATE_PROGRESS refreshes the time labels and seek bars,
     * HIDE_PROGRESS_BAR hides the controller bars, HIDE_OPEARTION hides the gesture overlay and
     * TIMER_END reports that the load timer ran out.
     */
    private static final int UPDATE_PROGRESS = 990;
    private static final int HIDE_PROGRESS_BAR = 991;
    /**
     * Milliseconds the controller bars stay up after showBar, but only while the video is playing;
     * when it is paused no auto-hide is scheduled.
     */
    private static final int BAR_SHOW_TIME = 3000;
    private static final String TAG = "CustomVideo Tag";
    private static final int HIDE_OPEARTION = 992;
    private static final int TIMER_END = 993;
    /**
     * 定义不同的手势状态
     */
    private static final int TOUCH_FLAG_VOLUME = 1;
    /**
     * Values for touchFlag, chosen on the first scroll event of a gesture; 0 means no mode was
     * chosen, and the rest of that gesture then does nothing.
     */
    private static final int TOUCH_FLAG_BRIGHTNESS = 2;
    private static final int TOUCH_FLAG_TIME = 3;
    /**
     * 时移的最大时长（秒）
     */
    private final int MAX_TIME = 2 * 60 * 60;
    private final int MAX_LOAD_TIME = 10 * 1000;

    private Context mContext;
    private CustomOrientationListener mOrientationListener;
    /**
     * True when the no-Wi-Fi layout asks whether to play on cellular data, false when it reports a
     * dead connection; the continue button's click branches on this.
     */
    private boolean isNoWifiNotice = true;

    /**
     * 调节音量变量
     */
    private int maxVolume = 0;
    /**
     * Stream volume captured at the start of a volume swipe; -1 means no swipe is under way, and
     * endGesture puts it back so the next swipe re-reads the system volume.
     */
    private int mVolume = -1;
    /**
     * Same sentinel scheme for window brightness, which lies between 0.01 and 1.0 once captured.
     */
    private float mBrightness = -1f;
    /**
     * Seek steps in seconds accumulated during one horizontal swipe: 2 per scroll event normally,
     * 60 per event for time shift; reset in onDown.
     */
    private int mSpeed = 0;
    /**
     * Count of scroll events in the current gesture; the first event only classifies the gesture
     * into touchFlag, and later events act on it.
     */
    private int number = 0;
    private int touchFlag = 0;
    /**
     * 所有控件
     */
    private View mRootView;
    private RelativeLayout mMainLayout;
    private RelativeLayout mTopControllerLayout;
    private RelativeLayout mBottomControllerLayout;
    private RelativeLayout mProgressLayout;
    private LinearLayout mVideoLoadingLayout;
    private LinearLayout mReplayLayout;
    private LinearLayout mNoWifiLayout;
    private TextView mContinuePlayBtnTxt;
    private TextView mNoWifiNoticeTxt;
    private TextView mSystemTimeTxt;
    private TextView mTopTitileTxt;
    private TextView mCurrentTimeTxt;
    private TextView mDurationTimeTxt;
    private TextView mBottomTitleTxt;
    private TextView mNetWorkSpeedTxt;
    private TextView mDefinitionTxt;
    private ImageView mBackBtnImg;
    private ImageView mPlayPauseBtnImg;
    private ImageView mZoomBtnImg;
    private ImageView mLockBtnImg;
    private ImageView mVideoThumbImg;
    private ImageView mPlayVideoBtnImg;
    private LinearLayout mReplayBtnLayout;
    private VideoView mVideoView;
    private SeekBar mControllerSeekBar;
    private SeekBar mBottomSeekBar;

    private GestureDetector mGestureDetector;
    private NetSpeedUtil mNetWorkSpeedUtils;

    private AudioManager mAudioManager;
    private VideoInforBean mVideoInforBean;
    /**
     * 全局变量
     */
    private String mTitle;
    private int mVideoType;
    /**
     * Stream start and end in seconds since the epoch; buildVideoUrl multiplies them by 1000 to
     * form millisecond stream times.
     */
    private long mStartTime;
    /**
     * Seconds into the two-hour time-shift window, where 0 is the oldest point and MAX_TIME is
     * now; also used directly as seek bar progress.
     */
    private long mTimeShiftPos;
    private long mEndTime;
    private String mVideoUrl;
    private String mVideoThumbUrl;
    /**
     * Millisecond position that onPrepared seeks to. It comes from the bean, is captured again
     * before a definition change and is zeroed on completion.
     */
    private long mCurrentPostion;
    /**
     * Duration in milliseconds, used for labels and progress math; for VOD it is read from the
     * player in onPrepared, for other types it is set only through setDurationTime.
     */
    private long mDurationTime;

    /**
     * isControllerBarShow flips on each tap; isControllerBarLocked reduces the overlay to the lock
     * button and turns gestures off; isDragging tells onProgressChanged that a user drag is under
     * way.
     */
    private boolean isControllerBarShow = false;
    private boolean isControllerBarLocked = false;
    private boolean isDragging = false;
    /**
     * Set by playCompletion and cleared by replay. While it is true, initVideo returns early and
     * buffering end goes back into playCompletion.
     */
    private boolean isPlayComplation = false;
    /**
     * Set by changeDefinition and cleared when buffering ends after the switch; while set, the
     * loading spinner shows and seek bar drags are allowed even though nothing is playing.
     */
    private boolean isChangeDefinitiion = false;
    /**
     * When false, loadVideo shows only the thumbnail (plus the play button if isTxtImg is set) and
     * waits for a click.
     */
    private boolean isAutoPlay = true;
    /**
     * Set once the user taps continue on the cellular prompt, so later initVideo calls skip the
     * prompt.
     */
    private boolean isPlayNoWifi = false;
    private boolean isTxtImg = false;
    private boolean isGVLive = false;
    /**
     * Target position chosen by a swipe or seek bar drag: milliseconds for VOD and replay, seconds
     * for time shift.
     */
    private long mVideo_start_length = 0;
    /**
     * Replay offset in milliseconds; the replay URL starts the stream here, so the displayed time
     * and progress add it to the player's own position.
     */
    private long mStartPosition = 0;
    private boolean isPause = false;
    private ViewGroup.LayoutParams volumeLp;
    private ViewGroup.LayoutParams brightnessLp;
    /**
     * Layout params sized in onPrepared for portrait and landscape; they are null until the first
     * prepare, so onConfigurationChanged checks them before use.
     */
    private RelativeLayout.LayoutParams mPortLp = null;
    private RelativeLayout.LayoutParams mLanLp = null;


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view; the load timer and all UI refreshes go through it.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    updateProgress();
                    // Self-rescheduling loop: each refresh posts the next one 200 ms later only
                    // while the player is playing, so a pause or stop ends it. Callers remove any
                    // pending UPDATE_PROGRESS before sending a new one so that two loops do not
                    // run at once.
                    if (mVideoView.isPlaying()) {
                        Message message = obtainMessage(UPDATE_PROGRESS);
                        mHandler.sendMessageDelayed(message, 200);
                    }
                    break;
                case HIDE_PROGRESS_BAR:
                    hideBar();
                    break;
                case HIDE_OPEARTION:
                    mVolumeBrightnessLayout.setVisibility(View.GONE);
                    break;
                case TIMER_END:
                    // Handles the end of the ten-second load timer. The definition hint appears
                    // only if playback still has not started, the user did not pause, and the
                    // current level is not LOW, which has nothing lower to offer.
                    if (!mVideoView.isPlaying() && !isPause && mDefinitionType != VIDEO_DEFINITION_LOW) {
                        showChangeDefinitionNotice();
                    }
                    break;

            }

        }
    };
    /**
     * Number of empty definition URLs in the current bean, from 0 to 4. A value of 4 stops
     * loading; values under 3, which mean two or more URLs, let the bars show the definition
     * button.
     */
    private int index = 0;
    /**
     * Set true in play and cleared on error or completion.
     */
    private boolean canPlay = false;
    /**
     * Set when a swipe seek ends, so that if the user had paused, buffering end resumes playback
     * once instead of staying paused.
     */
    private boolean isDrag = false;
    /**
     * Set when audio focus is lost, so the play/pause button still responds while isPlaying is
     * false.
     */
    private boolean isPauseByLossAudioFocus = false;
    private View operation_layout;
    private int mDefinitionType;
    private LinearLayout mDefinitionLayout;
    private TextView mDefinitionNoticeTxt;
    private TextView mDefinitionNoticeStartTxt;
    private TextView mDefinitionNoticeEndTxt;
    private RelativeLayout mDefinitionNoticeLayout;
    private ImageView mDefinitionNoticeCloseBtnImg;
    private TextView mLdBtnTxt;
    private TextView mSdBtnTxt;
    private TextView mHdBtnTxt;
    private TextView mUdBtnTxt;
    private LinearLayout mDefinitionBtnLayout;
    /**
     * Definition offered by the slow-load notice; tapping the notice text copies it into
     * mDefinitionType.
     */
    private int mSuggestDefinitionType;
    /**
     * Replay or time-shift URL with the stream-time parameters appended by buildVideoUrl.
     */
    private String mRePlayUrl;
    private View mScrollView;
    private OnBackToLiveListener mOnBackToLiveListener;
    private StatusListener mStatusListener;
    /**
     * Definition levels ordered from highest (0) to lowest (3); the fallback order in initVideo
     * and the suggestions in showChangeDefinitionNotice follow this order.
     */
    public final static int VIDEO_DEFINITION_ULTRA = 0;
    public final static int VIDEO_DEFINITION_HIGH = 1;
    public final static int VIDEO_DEFINITION_STANDARD = 2;
    public final static int VIDEO_DEFINITION_LOW = 3;

    /**
     * Live has no progress, VOD seeks in place, and replay and time shift reload with a new stream
     * time. ACTION_LIVE matches none of the type switches in this class.
     */
    public final static int VIDEO_TYPE_LIVE = 0;
    public final static int VIDEO_TYPE_VOD = 1;
    public final static int VIDEO_TYPE_REPLAY = 2;
    public final static int VIDEO_TYPE_TIME_SHIFT = 3;
    public final static int VIDEO_TYPE_ACTION_LIVE = 4;

    /**
     * Seek step per scroll event: 60 seconds for time shift, 2 seconds for the other seekable
     * types.
     */
    private static final int UNIT_TIME_TIME_SHIFT = 60;
    private static final int UNIT_TIME = 2;

    /**
     * isTimerStart tracks whether the load timer is scheduled. isPauseByAudio is set from outside
     * through pauseByAudio; combined with isTxtImg, it keeps buffering end from resuming playback.
     */
    private boolean isTimerStart = false;
    private boolean isPauseByAudio = false;
    private View notice_progress;

    /**
     * The listener is enabled and disabled by the lock, replay, play and completion handling to
     * allow or stop automatic rotation.
     */
    public void setOrientationListener(CustomOrientationListener mOrientationListener) {
        this.mOrientationListener = mOrientationListener;
    }

    public CustomVideoView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CustomVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Order matters: initView finds mVideoView, which initVideoView then wires up, and initData
     * needs the inflated speed label.
     */
    private void init() {
        initView();
        initVideoView();
        initData();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout inside the FrameLayout, so mRootView
        // is this view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_custom_video, this);
        mMainLayout = (RelativeLayout) mRootView.findViewById(R.id.main_layout);
        mMainLayout.setOnTouchListener(this);
        mVideoView = (VideoView) mRootView.findViewById(R.id.main_video_view);
        mTopControllerLayout = (RelativeLayout) mRootView.findViewById(R.id.video_view_controller_top_layout);
        mBackBtnImg = (ImageView) mRootView.findViewById(R.id.back_btn_img);
        mTopTitileTxt = (TextView) mRootView.findViewById(R.id.top_title_txt);
        mSystemTimeTxt = (TextView) mRootView.findViewById(R.id.system_time_txt);
        mBottomControllerLayout = (RelativeLayout) mRootView.findViewById(R.id.video_view_controller_bottom_layout);
        mPlayPauseBtnImg = (ImageView) mRootView.findViewById(R.id.play_pause_btn_img);
        mZoomBtnImg = (ImageView) mRootView.findViewById(R.id.zoom_btn_img);
        mProgressLayout = (RelativeLayout) mRootView.findViewById(R.id.progress_layout);
        mCurrentTimeTxt = (TextView) mRootView.findViewById(R.id.current_time_txt);
        mDurationTimeTxt = (TextView) mRootView.findViewById(R.id.duration_time_txt);
        mControllerSeekBar = (SeekBar) mRootView.findViewById(R.id.controller_seek_bar);
        //未播放、未暂停且未切换清晰度时拦截进度条的拖拽
        mControllerSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.controller_seek_bar) {
                    // Returning true consumes the touch before the SeekBar sees it, which blocks
                    // drags while nothing plays, is paused or is switching definition; returning
                    // false lets the SeekBar handle the touch normally.
                    return !isPlaying() && !isPause && !isChangeDefinitiion;
                }
                return false;
            }
        });
        mBottomTitleTxt = (TextView) mRootView.findViewById(R.id.bottom_title_txt);
        mBottomSeekBar = (SeekBar) mRootView.findViewById(R.id.bottom_seek_bar);
        mLockBtnImg = (ImageView) mRootView.findViewById(R.id.lock_img_btn);
        mVideoLoadingLayout = (LinearLayout) mRootView.findViewById(R.id.video_loading_layout);
        mNetWorkSpeedTxt = (TextView) mRootView.findViewById(R.id.net_work_speed_txt);
        mReplayLayout = (LinearLayout) mRootView.findViewById(R.id.replay_layout);
        mReplayBtnLayout = (LinearLayout) mRootView.findViewById(R.id.replay_layout_btn);
        mVideoThumbImg = (ImageView) mRootView.findViewById(R.id.video_thumb_img);
        mPlayVideoBtnImg = (ImageView) mRootView.findViewById(R.id.play_video_btn_img);
        mNoWifiLayout = (LinearLayout) mRootView.findViewById(R.id.no_wifi_layout);
        mContinuePlayBtnTxt = (TextView) mRootView.findViewById(R.id.continue_play_btn_txt);
        mNoWifiNoticeTxt = (TextView) mRootView.findViewById(R.id.no_wifi_notice_txt);
        mBackBtnImg.setOnClickListener(this);
        mPlayPauseBtnImg.setOnClickListener(this);
        mZoomBtnImg.setOnClickListener(this);
        mControllerSeekBar.setOnSeekBarChangeListener(this);
        mLockBtnImg.setOnClickListener(this);
        mReplayBtnLayout.setOnClickListener(this);
        mPlayVideoBtnImg.setOnClickListener(this);
        mContinuePlayBtnTxt.setOnClickListener(this);
        initOperationView();
        initDefinitionLayout();
    }

    /**
     * Binds the definition picker, its four level buttons and the notice strip; all their clicks
     * go to onClick, which dispatches by view id.
     */
    private void initDefinitionLayout() {
        mDefinitionBtnLayout = (LinearLayout) mRootView.findViewById(R.id.definition_btn_layout);
        mDefinitionTxt = (TextView) mRootView.findViewById(R.id.definition_txt);
        mDefinitionLayout = (LinearLayout) mRootView.findViewById(R.id.definition_layout);
        mUdBtnTxt = (TextView) mRootView.findViewById(R.id.ud_btn_txt);
        mHdBtnTxt = (TextView) mRootView.findViewById(R.id.hd_btn_txt);
        mSdBtnTxt = (TextView) mRootView.findViewById(R.id.sd_btn_txt);
        mLdBtnTxt = (TextView) mRootView.findViewById(R.id.ld_btn_txt);
        mDefinitionNoticeLayout = (RelativeLayout) mRootView.findViewById(R.id.definition_notice_layout);
        mDefinitionNoticeTxt = (TextView) mRootView.findViewById(R.id.definition_notice_txt);
        mDefinitionNoticeStartTxt = (TextView) mRootView.findViewById(R.id.definition_notice_start_txt);
        mDefinitionNoticeEndTxt = (TextView) mRootView.findViewById(R.id.definition_notice_end_txt);
        mDefinitionNoticeCloseBtnImg = (ImageView) mRootView.findViewById(R.id.close_notice_btn_img);
        mDefinitionBtnLayout.setOnClickListener(this);
        mUdBtnTxt.setOnClickListener(this);
        mHdBtnTxt.setOnClickListener(this);
        mSdBtnTxt.setOnClickListener(this);
        mLdBtnTxt.setOnClickListener(this);
        mDefinitionNoticeTxt.setOnClickListener(this);
        mDefinitionNoticeCloseBtnImg.setOnClickListener(this);
    }

    private void initOperationView() {
        mVolumeBrightnessLayout = mRootView.findViewById(R.id.operation_volume_brightness);
        operation_name = (TextView) mRootView.findViewById(R.id.operation_name);
        mOperationBg = (ImageView) mRootView.findViewById(R.id.operation_bg);
        notice_progress = mRootView.findViewById(R.id.notice_progress);//音频调节控件布局
        mOperationPercent = (ImageView) mRootView.findViewById(R.id.operation_percent);
        // Both fields take the same operation_percent LayoutParams object, so the volume and
        // brightness slides each overwrite its width and reapply it.
        volumeLp = mOperationPercent.getLayoutParams();
        brightnessLp = mOperationPercent.getLayoutParams();

        operation_layout = mRootView.findViewById(R.id.operation_layout);//视频调节控件布局
        operation_current_time = (TextView) mRootView.findViewById(R.id.operation_current_time);
        operation_total_time = (TextView) mRootView.findViewById(R.id.operation_total_time);

    }

    /**
     * Builds the gesture detector, reads the music stream's maximum volume once for slide scaling,
     * and starts the network speed sampler, whose handler writes text into the speed label.
     */
    private void initData() {
        mGestureDetector = new GestureDetector(mContext, new GestureListener());
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mNetWorkSpeedUtils = new NetSpeedUtil(mContext, new Handler() {
            public void handleMessage(Message msg) {
                if (ObjTool.isNotNull(msg) ) {
                    switch (msg.what) {
                        // Messages with what 100 carry the text for the speed label in obj; all
                        // other messages are ignored.
                        case 100:
                            mNetWorkSpeedTxt.setText(msg.obj.toString());
                            break;
                    }
                }
            }
        });
        mNetWorkSpeedUtils.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view put back in a window measures the speed again; leaving its window stops it.
        mNetWorkSpeedUtils.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mNetWorkSpeedUtils.stop();
        super.onDetachedFromWindow();
    }

    /**
     * Registers this view for every player callback. setKeepScreenOn keeps the display awake while
     * the video is shown, and setZOrderMediaOverlay places the video surface above other surface
     * views but behind the window's own views, so the overlay controls stay visible.
     */
    private void initVideoView() {
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
        mVideoView.setBufferSize(3);
        mVideoView.setKeepScreenOn(true);
        mVideoView.setZOrderMediaOverlay(true);
    }

    /**
     * Marks the bars as shown, builds the layout for the current type, and schedules the auto-hide
     * only while playing. For example, a playing VOD shows the bars and hides them 3000 ms later,
     * while a paused VOD keeps them until the next tap. The ACTION_LIVE type builds nothing here
     * but still sets the flag.
     */
    private void showBar() {
        isControllerBarShow = true;
        switch (mVideoType) {
            case VIDEO_TYPE_LIVE:
                showLiveBar();
                break;
            case VIDEO_TYPE_VOD:
            case VIDEO_TYPE_REPLAY:
                showVodBar();
                break;
            case VIDEO_TYPE_TIME_SHIFT:
                showTimeShiftBar();
                break;
        }
        if (isPlaying()) {
            mHandler.removeMessages(HIDE_PROGRESS_BAR);
            mHandler.sendEmptyMessageDelayed(HIDE_PROGRESS_BAR, BAR_SHOW_TIME);
        }
    }

    /**
     * Locked: only the lock button and the thin bottom seek bar remain. Unlocked portrait: the
     * bottom controller, plus a top bar without back button and clock when isGVLive is set.
     * Landscape adds the full top bar, the lock button and, when at least two definition URLs
     * exist (index < 3), the definition button.
     */
    private void showVodBar() {
        mTopTitileTxt.setText(mTitle);
        mProgressLayout.setVisibility(View.VISIBLE);
        mBottomTitleTxt.setVisibility(View.GONE);
        if (isControllerBarLocked) {
            mLockBtnImg.setVisibility(View.VISIBLE);
            mBottomSeekBar.setVisibility(View.VISIBLE);
            mBottomControllerLayout.setVisibility(View.GONE);
            mTopControllerLayout.setVisibility(View.GONE);
        } else {
            mSystemTimeTxt.setText(TimeUtil.getCurrentTime("HH:mm"));
            mBottomSeekBar.setVisibility(View.GONE);
            mBottomControllerLayout.setVisibility(View.VISIBLE);
            if (getOriention() == Configuration.ORIENTATION_PORTRAIT) {
                if (isGVLive) {
                    mTopControllerLayout.setVisibility(View.VISIBLE);
                    mBackBtnImg.setVisibility(GONE);
                    mSystemTimeTxt.setVisibility(GONE);
                } else {
                    mTopControllerLayout.setVisibility(View.GONE);
                }
                mLockBtnImg.setVisibility(View.GONE);
                mDefinitionBtnLayout.setVisibility(GONE);
                mZoomBtnImg.setImageResource(R.drawable.icon_zoom_out);
            } else {
                mTopControllerLayout.setVisibility(View.VISIBLE);
                mBackBtnImg.setVisibility(VISIBLE);
                mSystemTimeTxt.setVisibility(VISIBLE);
                mLockBtnImg.setVisibility(View.VISIBLE);
                if (index < 3) {
                    mDefinitionBtnLayout.setVisibility(VISIBLE);
                }
                mZoomBtnImg.setImageResource(R.drawable.icon_zoom_in);
            }
        }
        // Refreshes the duration label, then restarts the progress loop if playing; removing
        // pending messages first keeps a single loop.
        setDurationTime(mDurationTime);
        if (mVideoView != null && mVideoView.isPlaying()) {
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    /**
     * Live streams have no progress, so the time layout is hidden. The bottom title shows the
     * title, or a fixed live label when isGVLive is set, in which case the title moves to the top
     * bar.
     */
    private void showLiveBar() {
        if (isGVLive) {
            mTopTitileTxt.setText(mTitle);
            mBottomTitleTxt.setText("正在直播");
        } else {
            mBottomTitleTxt.setText(mTitle);
        }
        mProgressLayout.setVisibility(View.GONE);
        mBottomTitleTxt.setVisibility(View.VISIBLE);
        mBottomSeekBar.setVisibility(View.GONE);
        if (isControllerBarLocked) {
            mLockBtnImg.setVisibility(View.VISIBLE);
            mBottomControllerLayout.setVisibility(View.GONE);
            mTopControllerLayout.setVisibility(View.GONE);
        } else {
            mSystemTimeTxt.setText(TimeUtil.getCurrentTime("HH:mm"));
            mBottomControllerLayout.setVisibility(View.VISIBLE);
            if (getOriention() == Configuration.ORIENTATION_PORTRAIT) {
                if (isGVLive) {
                    mTopControllerLayout.setVisibility(View.VISIBLE);
                    mBackBtnImg.setVisibility(GONE);
                    mSystemTimeTxt.setVisibility(GONE);
                } else {
                    mTopControllerLayout.setVisibility(View.GONE);
                }
                mLockBtnImg.setVisibility(View.GONE);
                mDefinitionBtnLayout.setVisibility(GONE);
                mZoomBtnImg.setImageResource(R.drawable.icon_zoom_out);
            } else {
                mTopControllerLayout.setVisibility(View.VISIBLE);
                mBackBtnImg.setVisibility(VISIBLE);
                mSystemTimeTxt.setVisibility(VISIBLE);
                mLockBtnImg.setVisibility(View.VISIBLE);
                if (index < 3) {
                    mDefinitionBtnLayout.setVisibility(VISIBLE);
                }
                mZoomBtnImg.setImageResource(R.drawable.icon_zoom_in);
            }
        }
    }

    /**
     * Reads the applied resource configuration, so it reports the current orientation rather than
     * one just requested.
     */
    public int getOriention() {
        return this.getResources().getConfiguration().orientation;
    }

    /**
     * The right-hand label shows the current wall-clock time instead of a duration, because the
     * window always ends at now. UPDATE_PROGRESS is sent without removing pending ones, and the
     * handler reschedules only while playing.
     */
    private void showTimeShiftBar() {
        mTopTitileTxt.setText(mTitle);
        mProgressLayout.setVisibility(View.VISIBLE);
        mBottomTitleTxt.setVisibility(View.GONE);
        if (isControllerBarLocked) {
            mLockBtnImg.setVisibility(View.VISIBLE);
            mBottomSeekBar.setVisibility(View.VISIBLE);
            mBottomControllerLayout.setVisibility(View.GONE);
            mTopControllerLayout.setVisibility(View.GONE);
        } else {
            mSystemTimeTxt.setText(TimeUtil.getCurrentTime("HH:mm"));
            mBottomSeekBar.setVisibility(View.GONE);
            mBottomControllerLayout.setVisibility(View.VISIBLE);
            if (getOriention() == Configuration.ORIENTATION_PORTRAIT) {
                mTopControllerLayout.setVisibility(View.GONE);
                mLockBtnImg.setVisibility(View.GONE);
                mDefinitionBtnLayout.setVisibility(GONE);
                mZoomBtnImg.setImageResource(R.drawable.icon_zoom_out);
            } else {
                mTopControllerLayout.setVisibility(View.VISIBLE);
                mLockBtnImg.setVisibility(View.VISIBLE);
                if (index < 3) {
                    mDefinitionBtnLayout.setVisibility(VISIBLE);
                }
                mZoomBtnImg.setImageResource(R.drawable.icon_zoom_in);
            }
        }
        mDurationTimeTxt.setText(TimeUtil.getCurrentTime("HH:mm"));
        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    /**
     * Live hides the thin bottom bar because it has no progress; the other types leave that bar
     * visible as a minimal indicator while the controllers are hidden.
     */
    private void hideBar() {
        isControllerBarShow = false;
        switch (mVideoType) {
            case VIDEO_TYPE_LIVE:
                mBottomSeekBar.setVisibility(View.GONE);
                break;
            case VIDEO_TYPE_VOD:
            case VIDEO_TYPE_REPLAY:
            case VIDEO_TYPE_TIME_SHIFT:
                mBottomSeekBar.setVisibility(View.VISIBLE);
                break;
        }
        mBottomControllerLayout.setVisibility(View.GONE);
        mTopControllerLayout.setVisibility(View.GONE);
        mLockBtnImg.setVisibility(View.GONE);
    }

    /**
     * 加载视频
     *
     * @param videoInfor VideoInfor
     */
    public void loadVideo(VideoInforBean videoInfor) {
        LogUtils.e("isTopActivity : " + ScreenUtil.isAppInForeground(mContext, mContext.getPackageName()));
        // Loads only while the app is in the foreground; otherwise the call is ignored and the
        // previous bean stays in place.
        if (ScreenUtil.isAppInForeground(mContext, mContext.getPackageName())) {
            isPause = false;
            index = 0;
            mVideoInforBean = videoInfor;
            mTitle = mVideoInforBean.getTitle();
            mVideoType = mVideoInforBean.getVideoType();
            mStartTime = mVideoInforBean.getStartTime();
            mEndTime = mVideoInforBean.getEndTime();
            mCurrentPostion = mVideoInforBean.getCurrentPostion();
            mVideoThumbUrl = mVideoInforBean.getThumbUrl();
            // First match wins. On cellular data (connected, not Wi-Fi, not LAN), LOW is used when
            // the notice mode is every_time, when it is one_time and not yet acknowledged, or when
            // it is one_time, acknowledged and no definition is saved (-1). Otherwise a saved
            // definition is used; with none saved, Wi-Fi or LAN gets ULTRA. If nothing matches,
            // the previous mDefinitionType is kept.
            if (NetUtils.isConnected(mContext) && !NetUtils.isWifi(mContext) && !NetUtils.isLan(mContext) && "every_time".equals(SpNoWifiNoticeUtil.get())) {
                mDefinitionType = VIDEO_DEFINITION_LOW;
            } else if (NetUtils.isConnected(mContext) && !NetUtils.isWifi(mContext) && !NetUtils.isLan(mContext) && "one_time".equals(SpNoWifiNoticeUtil.get()) && !SpNoWifiNoticeUtil.isNotice()) {
                mDefinitionType = VIDEO_DEFINITION_LOW;
            } else if (NetUtils.isConnected(mContext) && !NetUtils.isWifi(mContext) && !NetUtils.isLan(mContext) && "one_time".equals(SpNoWifiNoticeUtil.get()) && SpNoWifiNoticeUtil.isNotice() && -1 == SpVideoDefinitionUtil.getVideoDefinition()) {
                mDefinitionType = VIDEO_DEFINITION_LOW;
            } else if (-1 != SpVideoDefinitionUtil.getVideoDefinition()) {
                mDefinitionType = SpVideoDefinitionUtil.getVideoDefinition();
            } else if (-1 == SpVideoDefinitionUtil.getVideoDefinition() && NetUtils.isConnected(mContext) && (NetUtils.isWifi(mContext) || NetUtils.isLan(mContext))) {
                mDefinitionType = VIDEO_DEFINITION_ULTRA;
            }
            // Counts the empty URLs; for example, a bean with only SD and LD gives index 2, so the
            // definition button can appear.
            if (TextUtils.isEmpty(mVideoInforBean.getUdUrl())) {
                index++;
            }
            if (TextUtils.isEmpty(mVideoInforBean.getHdUrl())) {
                index++;
            }
            if (TextUtils.isEmpty(mVideoInforBean.getSdUrl())) {
                index++;
            }
            if (TextUtils.isEmpty(mVideoInforBean.getLdUrl())) {
                index++;
            }

            // All four URLs are empty: the user is told and loading stops without touching the
            // player.
            if (index == 4) {
                AppTool.tsMsg(mContext, "影片地址为空");
                return;
            }
            // Time-shift seek bars run in seconds across the two-hour window. Example: an
            // mStartTime 600 s ago gives mTimeShiftPos = 7200 - 600 = 6600, ten minutes before
            // now.
            if (mVideoType == VIDEO_TYPE_TIME_SHIFT) {
                mControllerSeekBar.setMax(MAX_TIME);
                mBottomSeekBar.setMax(MAX_TIME);
                mTimeShiftPos = (int) (MAX_TIME - (System.currentTimeMillis() / 1000 - mStartTime));
            }
            loadVideo();
        }
    }



    /**
     * 加载视频
     */
    private void loadVideo() {
        // In portrait the lock is cleared and its button hidden, because the bars offer the lock
        // button only in landscape.
        if (mContext.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            isControllerBarLocked = false;
            mLockBtnImg.setImageResource(R.drawable.icon_unlock);
            mLockBtnImg.setVisibility(GONE);
        }
        mReplayLayout.setVisibility(View.GONE);
        // The thumbnail stays up until play hides it; a missing thumbnail URL falls back to the
        // default image.
        mVideoThumbImg.setVisibility(View.VISIBLE);
        if (ObjTool.isNotNull(mVideoThumbUrl)) {
            ImageLoader2.getInstance().displayImage(mContext, mVideoThumbImg, mVideoThumbUrl, R.drawable.defaut_img_320_320);
        } else {
            mVideoThumbImg.setImageResource(R.drawable.defaut_img_320_320);
        }
        // Autoplay starts loading at once; otherwise only a text-and-image host (isTxtImg) gets
        // the play button, whose click runs initVideo.
        if (isAutoPlay) {
            initVideo();
            mPlayVideoBtnImg.setVisibility(GONE);
        } else if (isTxtImg) {
            mPlayVideoBtnImg.setVisibility(View.VISIBLE);
        }
    }

    private void initVideo() {
        // Network gate. On cellular data without prior consent, every_time always prompts and
        // one_time prompts until acknowledged; both return before any URL loads. An acknowledged
        // one_time only shows a toast and continues. With no connection, the layout switches to
        // retry text and the settings dialog opens.
        if (NetUtils.isConnected(mContext) && !NetUtils.isWifi(mContext) && !NetUtils.isLan(mContext) && !isPlayNoWifi) {
            if ("every_time".equals(SpNoWifiNoticeUtil.get())) {
                mNoWifiLayout.setVisibility(View.VISIBLE);
                mNoWifiNoticeTxt.setText("当前未连接WIFI，是否继续播放");
                mContinuePlayBtnTxt.setText("继续播放");
                isNoWifiNotice = true;
                return;
            } else if ("one_time".equals(SpNoWifiNoticeUtil.get()) && !SpNoWifiNoticeUtil.isNotice()) {
                mNoWifiLayout.setVisibility(View.VISIBLE);
                mNoWifiNoticeTxt.setText("当前未连接WIFI，是否继续播放");
                mContinuePlayBtnTxt.setText("继续播放");
                isNoWifiNotice = true;
                return;
            } else {
                AppTool.tsMsg(mContext.getApplicationContext(), "正在使用流量播放视频");
            }
        } else if (!NetUtils.isConnected(mContext)) {
            mNoWifiLayout.setVisibility(View.VISIBLE);
            mNoWifiNoticeTxt.setText("网络异常，视频加载失败");
            mContinuePlayBtnTxt.setText("点击重试");
            isNoWifiNotice = false;
            showNoWifiDialog();
            return;
        }
        // A finished video stays on the replay layout until replay clears the flag.
        if (isPlayComplation()) {
            return;
        }

        // Picks the URL for the requested level, falling back when it is empty and updating
        // mDefinitionType to the level actually chosen. Orders: ULTRA→HD→SD→LD; HIGH→SD→LD→UD;
        // STANDARD→LD→HD→UD; LOW→LD→HD→SD→UD. Example: LOW requested with only HD and UD present
        // picks HD and sets HIGH.
        switch (mDefinitionType) {
            case VIDEO_DEFINITION_ULTRA:
                if (!TextUtils.isEmpty(mVideoInforBean.getUdUrl())) {
                    mVideoUrl = mVideoInforBean.getUdUrl();
                } else if (!TextUtils.isEmpty(mVideoInforBean.getHdUrl())) {
                    mVideoUrl = mVideoInforBean.getHdUrl();
                    mDefinitionType = VIDEO_DEFINITION_HIGH;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getSdUrl())) {
                    mVideoUrl = mVideoInforBean.getSdUrl();
                    mDefinitionType = VIDEO_DEFINITION_STANDARD;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getLdUrl())) {
                    mVideoUrl = mVideoInforBean.getLdUrl();
                    mDefinitionType = VIDEO_DEFINITION_LOW;
                }
                break;
            case VIDEO_DEFINITION_HIGH:
                if (!TextUtils.isEmpty(mVideoInforBean.getHdUrl())) {
                    mVideoUrl = mVideoInforBean.getHdUrl();
                } else if (!TextUtils.isEmpty(mVideoInforBean.getSdUrl())) {
                    mVideoUrl = mVideoInforBean.getSdUrl();
                    mDefinitionType = VIDEO_DEFINITION_STANDARD;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getLdUrl())) {
                    mVideoUrl = mVideoInforBean.getLdUrl();
                    mDefinitionType = VIDEO_DEFINITION_LOW;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getUdUrl())) {
                    mVideoUrl = mVideoInforBean.getUdUrl();
                    mDefinitionType = VIDEO_DEFINITION_ULTRA;
                }
                break;
            case VIDEO_DEFINITION_STANDARD:
                if (!TextUtils.isEmpty(mVideoInforBean.getSdUrl())) {
                    mVideoUrl = mVideoInforBean.getSdUrl();
                } else if (!TextUtils.isEmpty(mVideoInforBean.getLdUrl())) {
                    mVideoUrl = mVideoInforBean.getLdUrl();
                    mDefinitionType = VIDEO_DEFINITION_LOW;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getHdUrl())) {
                    mVideoUrl = mVideoInforBean.getHdUrl();
                    mDefinitionType = VIDEO_DEFINITION_HIGH;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getUdUrl())) {
                    mVideoUrl = mVideoInforBean.getUdUrl();
                    mDefinitionType = VIDEO_DEFINITION_ULTRA;
                }
                break;
            case VIDEO_DEFINITION_LOW:
                if (!TextUtils.isEmpty(mVideoInforBean.getLdUrl())) {
                    mVideoUrl = mVideoInforBean.getLdUrl();
                } else if (!TextUtils.isEmpty(mVideoInforBean.getHdUrl())) {
                    mVideoUrl = mVideoInforBean.getHdUrl();
                    mDefinitionType = VIDEO_DEFINITION_HIGH;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getSdUrl())) {
                    mDefinitionType = VIDEO_DEFINITION_STANDARD;
                    mVideoUrl = mVideoInforBean.getSdUrl();
                } else if (!TextUtils.isEmpty(mVideoInforBean.getUdUrl())) {
                    mVideoUrl = mVideoInforBean.getUdUrl();
                    mDefinitionType = VIDEO_DEFINITION_ULTRA;
                }
                break;
        }

        // Hides the buttons for empty URLs and highlights the chosen level.
        changeDefinitionLayout();
        // The three negations group first, so the spinner shows for a fresh start, and also
        // whenever a definition switch is under way, even when paused.
        if (!isPlayComplation && !isPause && !isPauseByAudio || isChangeDefinitiion) {
            mVideoLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            mVideoLoadingLayout.setVisibility(View.GONE);
        }
        // An mTimeShiftPos equal to MAX_TIME means the target is now, so the host is told to
        // return to live and the position resets to 0.
        if (mTimeShiftPos == MAX_TIME && ObjTool.isNotNull(mOnBackToLiveListener)) {
            mTimeShiftPos = 0;
            mOnBackToLiveListener.backToLive();
        }
        mPlayVideoBtnImg.setVisibility(View.GONE);
        loadUrl(mVideoUrl);
    }

    /**
     * Routes by type to the matching ContentApi2 request; a type without a case, such as
     * ACTION_LIVE, sends nothing.
     */
    private void loadUrl(String url) {
        switch (mVideoType) {
            case VIDEO_TYPE_LIVE:
                getZBUrl(url);
                break;
            case VIDEO_TYPE_VOD:
                getDBUrl(url);
                break;
            case VIDEO_TYPE_REPLAY:
            case VIDEO_TYPE_TIME_SHIFT:
                getHFUrl(url);
                break;
        }
    }


    /**
     * Stops any current playback before setting the new source. Paths containing the local-storage
     * markers go through setVideoPath, remote ones through a parsed URI, and replay and time shift
     * append their stream-time window first. The load timer restarts after every source change.
     */
    private void addUrl() {
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        switch (mVideoType) {
            case VIDEO_TYPE_LIVE:
            case VIDEO_TYPE_VOD:
                if (mVideoUrl.contains("Camera/cando/") || mVideoUrl.contains("/storage/emulated/")) {
                    mVideoView.setVideoPath(mVideoUrl);
                } else {
                    mVideoView.setVideoURI(Uri.parse(mVideoUrl));
                }
                break;
            case VIDEO_TYPE_REPLAY:
            case VIDEO_TYPE_TIME_SHIFT:
                buildVideoUrl();
                mVideoView.setVideoURI(Uri.parse(mRePlayUrl));
                break;
        }
        startPlayerTimer();
    }

    /**
     * Appends absolute stream times. Replay: start = mStartTime*1000 + mVideo_start_length ms, end
     * = mEndTime*1000. Time shift: now - 7 200 000 ms + mTimeShiftPos*1000; with mTimeShiftPos
     * 6600 that is now minus 600 000 ms, ten minutes ago. TimeUtil.formatStreamTime turns the
     * milliseconds into the parameter text.
     */
    private void buildVideoUrl() {
        switch (mVideoType) {
            case VIDEO_TYPE_REPLAY:
                mRePlayUrl = mVideoUrl +
                        "&wsStreamTimeABS=" + TimeUtil.formatStreamTime(mStartTime * 1000 + mVideo_start_length) +
                        "&wsStreamTimeABSEnd=" + TimeUtil.formatStreamTime(mEndTime * 1000);
                break;
            case VIDEO_TYPE_TIME_SHIFT:
                mRePlayUrl = mVideoUrl +
                        "&wsStreamTimeABS=" + TimeUtil.formatStreamTime(System.currentTimeMillis() - 1000 * MAX_TIME + mTimeShiftPos * 1000);
                break;
        }
        Log.e(TAG, mRePlayUrl);
    }

    /**
     * Stores the duration in milliseconds and shows it through length2time.
     */
    public void setDurationTime(long durationTime) {
        mDurationTime = durationTime;
        mDurationTimeTxt.setText(length2time(durationTime));
    }


    /**
     * Run by the UPDATE_PROGRESS loop every 200 ms while playing.
     */
    public void updateProgress() {
        setCurrentTime();
        setProgress();
    }

    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public long getDuration() {
        return mVideoView.getDuration();
    }

    /**
     * VOD shows the player position. Replay adds mStartPosition because the stream restarts at
     * that offset, so an offset of 60 000 plus a player position of 5 000 shows 01:05. Time shift
     * shows the wall-clock time of the position, now - 2 h + mTimeShiftPos s. Live shows nothing.
     */
    public void setCurrentTime() {
        long durationTime;
        switch (mVideoType) {
            case VIDEO_TYPE_LIVE:
                break;
            case VIDEO_TYPE_VOD:
                durationTime = mVideoView.getCurrentPosition();
                mCurrentTimeTxt.setText(length2time(durationTime));
                break;
            case VIDEO_TYPE_REPLAY:
                durationTime = mStartPosition + mVideoView.getCurrentPosition();
                mCurrentTimeTxt.setText(length2time(durationTime));
                break;
            case VIDEO_TYPE_TIME_SHIFT:
                mCurrentTimeTxt.setText(TimeUtil.format(System.currentTimeMillis() - 1000 * MAX_TIME + mTimeShiftPos * 1000, "HH:mm"));
                break;
        }
    }


    /**
     * Progress is in thousandths of the duration for VOD and replay: 30 000 of 120 000 ms gives
     * 250. Time shift uses seconds directly. A zero duration returns early to avoid dividing by
     * zero, except for time shift, which needs no duration. Live sets both bars to 0.
     */
    public void setProgress() {
        if (mDurationTime == 0 && mVideoType != VIDEO_TYPE_TIME_SHIFT) {
            return;
        }
        long pos = 0;
        switch (mVideoType) {
            case VIDEO_TYPE_LIVE:
                break;
            case VIDEO_TYPE_VOD:
                pos = 1000 * mVideoView.getCurrentPosition() / mDurationTime;
                break;
            case VIDEO_TYPE_REPLAY:
                pos = 1000 * (mStartPosition + mVideoView.getCurrentPosition()) / mDurationTime;
                break;
            case VIDEO_TYPE_TIME_SHIFT:
                pos = mTimeShiftPos;
                break;
        }
        mControllerSeekBar.setProgress((int) pos);
        mBottomSeekBar.setProgress((int) pos);
    }

    /**
     * Cancels the load timer because playback has started, takes audio focus before starting,
     * clears the pause flags and hides the loading, thumbnail and no-Wi-Fi overlays. It does not
     * restart the progress loop; callers send UPDATE_PROGRESS themselves.
     */
    public void play() {
        stopPlayerTimer();
        if (mVideoView != null) {
            requestAidioFocus();

            mVideoView.start();
            isPause = false;
            isPauseByAudio = false;
            canPlay = true;
            isPauseByLossAudioFocus = false;
            mPlayPauseBtnImg.setImageResource(R.drawable.icon_video_pause);
            mVideoLoadingLayout.setVisibility(View.GONE);
            mVideoThumbImg.setVisibility(View.GONE);
            mNoWifiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback and the progress loop without touching isPause or the overlays;
     * changeDefinition calls it before reloading.
     */
    public void stop() {
        stopPlayerTimer();
        if (ObjTool.isNotNull(mVideoView)) {
            mVideoView.stopPlayback();
            mPlayPauseBtnImg.setImageResource(R.drawable.icon_video_play);
            mHandler.removeMessages(UPDATE_PROGRESS);
        }
    }

    /**
     * Pauses and keeps the bars up: showBar may schedule a hide, which is removed right after. It
     * does not set isPause; the play/pause click sets that itself.
     */
    public void pause() {
        stopPlayerTimer();
        if (mVideoView != null) {
            mVideoView.pause();
            mPlayPauseBtnImg.setImageResource(R.drawable.icon_video_play);
            mHandler.removeMessages(UPDATE_PROGRESS);
            showBar();
            mHandler.removeMessages(HIDE_PROGRESS_BAR);
        }
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Sets whether loadVideo runs initVideo at once or waits for the play button.
     */
    public void isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public void setScrollView(View view) {
        mScrollView = view;
    }

    public boolean isPlayComplation() {
        return isPlayComplation;
    }


    /**
     * Called from onError, from buffering end and focus gain once isPlayComplation is set, and
     * from VOD onPrepared when the saved position is at or past the end. It cancels the timer,
     * stops auto-rotation and forces portrait (mContext must be an Activity), unlocks, resets the
     * time and bars, hides the bars and spinner, shows the replay layout and stops the player.
     */
    public void playCompletion() {
        stopPlayerTimer();
        if (ObjTool.isNotNull(mOrientationListener)) {
            mOrientationListener.disable();
        }
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isPlayComplation = true;
        isControllerBarLocked = false;
        mLockBtnImg.setImageResource(R.drawable.icon_unlock);
        mPlayPauseBtnImg.setImageResource(R.drawable.icon_video_play);
        mCurrentTimeTxt.setText("00:00");
        mControllerSeekBar.setProgress(0);
        mBottomSeekBar.setProgress(0);
        hideBar();
        mBottomSeekBar.setVisibility(View.GONE);
        mReplayLayout.setVisibility(View.VISIBLE);
        mVideoLoadingLayout.setVisibility(View.GONE);
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.removeMessages(HIDE_PROGRESS_BAR);
        mVideoView.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mStatusListener != null) {
            mStatusListener.onPrepared(mp);
        }
        Log.e(TAG, "onPrepared");
        if (!isPlayComplation && !isPause && !isPauseByAudio) {
            requestAidioFocus();
        }
        // Sizes the video to keep its aspect ratio. Portrait fills the screen's short side in
        // width; landscape fills the long side unless that makes the video taller than the short
        // side. On a 1080x1920 screen, a 1280x720 video (0.5625) gets 1080x607 in portrait and
        // 1920x1080 in landscape; a 640x480 video (0.75) would be 1440 tall, so it becomes
        // 1440x1080. Taller-than-wide videos use the full short side as height.
        float videoPortion = (float) mp.getVideoHeight() / (float) mp.getVideoWidth();
        int shortSide = Math.min(PhoneUtil.getDMWidth(mContext), PhoneUtil.getDMHeight(mContext));
        int longSide = Math.max(PhoneUtil.getDMWidth(mContext), PhoneUtil.getDMHeight(mContext));
        mPortLp = new RelativeLayout.LayoutParams(shortSide, (int) ((float) shortSide * videoPortion));
        mPortLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (videoPortion < 1) {
            int lanWidth = longSide;
            int lanHeight = (int) ((float) lanWidth * videoPortion);
            if (lanHeight > shortSide) {
                lanHeight = shortSide;
                lanWidth = (int) ((float) lanHeight / videoPortion);
            }
            mLanLp = new RelativeLayout.LayoutParams(lanWidth, lanHeight);
        } else if (videoPortion == 1) {
            mLanLp = new RelativeLayout.LayoutParams(shortSide, shortSide);
        } else if (videoPortion > 1) {
            mLanLp = new RelativeLayout.LayoutParams((int) ((float) shortSide / videoPortion), shortSide);
        }
        mLanLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A value of 1 is Configuration.ORIENTATION_PORTRAIT; in landscape nothing is applied
        // here, and the landscape params wait for onConfigurationChanged.
        if (getOriention() == 1) {
            mVideoView.setLayoutParams(mPortLp);
        }

        // A saved VOD position at or past the end counts as finished; otherwise playback seeks to
        // the saved position, which is 0 for a fresh start.
        if (mVideoType == VIDEO_TYPE_VOD && mp.getDuration() <= mCurrentPostion) {
            playCompletion();
        } else {
            mVideoView.seekTo(mCurrentPostion);
            if (mVideoType == VIDEO_TYPE_VOD) {
                mDurationTime = mVideoView.getDuration();
            }
            if (!isPlayComplation && !isPause) {
                showBar();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        canPlay = false;
        hideOnChangeDefinitionNotice(false);
        mNoWifiLayout.setVisibility(GONE);
        if (mStatusListener != null) {
            mStatusListener.onError(mp, what, extra);
        }
        Log.e(TAG, "onError");
        Toast.makeText(mContext, "播放失败，请稍后重试", Toast.LENGTH_SHORT).show();
        playCompletion();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        canPlay = false;
        mCurrentPostion = 0;
        if (mStatusListener != null) {
            mStatusListener.onCompletion(mp);
        }
        Log.e(TAG, "onCompletion");
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // Buffering start pauses the player and shows the spinner unless the user paused or
            // the video finished. The load timer starts if none is running, so a ten-second stall
            // can trigger the definition hint.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.e(TAG, "onInfo MEDIA_INFO_BUFFERING_START");
                mVideoView.pause();
                mPlayPauseBtnImg.setImageResource(R.drawable.icon_video_play);
                if (!isPlayComplation && !isPause && !isPauseByAudio) {
                    mVideoLoadingLayout.setVisibility(View.VISIBLE);
                } else {
                    mVideoLoadingLayout.setVisibility(View.GONE);
                }
                if (!isTimerStart){
                    startPlayerTimer();
                }
                break;
            // Buffering end restarts progress, hides the bars and confirms a pending definition
            // switch, then settles the state. A completed video stays completed. A user pause
            // stays paused unless a swipe seek just ended (isDrag), which resumes playback once.
            // isTxtImg with isPauseByAudio stays paused, and anything else plays.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.e(TAG, "onInfo MEDIA_INFO_BUFFERING_END");
                mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                mHandler.sendEmptyMessage(HIDE_PROGRESS_BAR);
                hideOnChangeDefinitionNotice(true);
                if (isPlayComplation()) {
                    playCompletion();
                } else if (isPause) {
                    if (isDrag) {
                        play();
                        isDrag = false;
                    } else {
                        pause();
                    }
                } else if (isTxtImg && isPauseByAudio){
                    pause();
                } else {
                    play();
                }
                mVideoLoadingLayout.setVisibility(View.GONE);
                break;
        }
        if (mStatusListener != null) {
            mStatusListener.onInfo(mp, what, extra);
        }
        return true;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }


    /**
     * Runs on ACTION_UP of every touch: it resets the volume and brightness sentinels and hides
     * the overlay. A horizontal swipe then commits its target: VOD seeks in place, replay reloads
     * from the new millisecond offset, and time shift reloads at the new second position. isDrag
     * makes buffering end resume playback.
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;
        mHandler.sendEmptyMessage(HIDE_OPEARTION);
        //横向滑动结束后跳转
        if (touchFlag == TOUCH_FLAG_TIME) {
            isDrag = true;
            switch (mVideoType) {
                case VIDEO_TYPE_LIVE:
                    break;
                case VIDEO_TYPE_VOD:
                    mVideoView.seekTo((int) mVideo_start_length);
                    break;
                case VIDEO_TYPE_REPLAY:
                    mStartPosition = mVideo_start_length;
                    initVideo();
                    break;
                case VIDEO_TYPE_TIME_SHIFT:
                    mTimeShiftPos = mVideo_start_length;
                    initVideo();
                    break;
            }
        }
    }

    /**
     * 手势快进调节
     *
     * @param distanceX 横向滑动距离
     */

    private void onVideoSpeed(float distanceX) {
        // Runs only for seekable types while playing, paused or switching. The current position
        // comes from the player for VOD, from the seek bar's thousandths for replay, and from the
        // seek bar's seconds for time shift. GestureDetector reports distanceX as previous minus
        // current x, so a positive value means the finger moved left, which rewinds.
        if ((isPlaying() || isPause || isChangeDefinitiion) && mVideoType != VIDEO_TYPE_LIVE) {
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
            operation_layout.setVisibility(View.VISIBLE);
            notice_progress.setVisibility(View.GONE);
            long mVideo_total_length = mDurationTime;
            String total_length = length2time(mVideo_total_length);
            long mVideo_current_length = 0;
            if (mVideoType == VIDEO_TYPE_VOD) {
                mVideo_current_length = mVideoView.getCurrentPosition();
            } else if (mVideoType == VIDEO_TYPE_REPLAY) {
                mVideo_current_length = mDurationTime * mControllerSeekBar.getProgress() / 1000;
            } else if (mVideoType == VIDEO_TYPE_TIME_SHIFT) {
                mVideo_current_length = mControllerSeekBar.getProgress();
            }
            // Each scroll event moves 60 s, and the target is clamped to 0..7200 s. Example:
            // progress 6600 and three forward events give 6780, shown as the wall-clock time seven
            // minutes before now.
            if (mVideoType == VIDEO_TYPE_TIME_SHIFT) {
                if (distanceX > 0) {
                    mOperationBg.setImageResource(R.drawable.icon_reteat);
                    operation_name.setText("快退");
                    mSpeed -= UNIT_TIME_TIME_SHIFT;
                } else if (distanceX < 0) {
                    mOperationBg.setImageResource(R.drawable.icon_go);
                    operation_name.setText("快进");
                    mSpeed += UNIT_TIME_TIME_SHIFT;
                }
                mVideo_start_length = mSpeed + mVideo_current_length;
                if (mVideo_start_length >= 2 * 60 * 60) {
                    mVideo_start_length = 2 * 60 * 60;
                } else if (mVideo_start_length <= 0) {
                    mVideo_start_length = 0;
                }

                operation_current_time.setText(TimeUtil.format(System.currentTimeMillis() - 1000 * MAX_TIME + mVideo_start_length * 1000, "HH:mm"));
                operation_total_time.setText(TimeUtil.format(System.currentTimeMillis(), "HH:mm"));
            } else {
                // Each scroll event moves 2 s, and the target in milliseconds is clamped to
                // 0..duration. Example: at 30 000 ms, five forward events give mSpeed 10 and a
                // target of 40 000, shown as 00:40.
                if (distanceX > 0) {
                    mOperationBg.setImageResource(R.drawable.icon_reteat);
                    operation_name.setText("快退");
                    mSpeed -= UNIT_TIME;
                } else if (distanceX < 0) {
                    mOperationBg.setImageResource(R.drawable.icon_go);
                    operation_name.setText("快进");
                    mSpeed += UNIT_TIME;
                }
                mVideo_start_length = (mVideo_current_length + mSpeed * 1000);
                if (mVideo_start_length >= mVideo_total_length) {
                    mVideo_start_length = mVideo_total_length;
                } else if (mVideo_start_length <= 0) {
                    mVideo_start_length = 0;
                }
                String start_length = length2time(mVideo_start_length);
                operation_current_time.setText(start_length);
                operation_total_time.setText(total_length);
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss, or as HH:mm:ss once an hour is reached. Example: 3 725 000 ms
     * gives k 3725, minute 62, hour 1, second 5, then minute 2, so 01:02:05; 65 000 ms gives
     * 01:05.
     */
    @SuppressLint("DefaultLocale")
    private String length2time(long length) {
        long k = length / 1000;
        long minute = k / 60;
        long hour = minute / 60;
        long second = k % 60;
        minute = minute % 60;
        return hour <= 0 ? String.format("%02d:%02d", minute, second) : String.format("%02d:%02d:%02d", hour, minute, second);
    }


    private ImageView mOperationBg;
    private TextView operation_name;
    private ImageView mOperationPercent;
    private View mVolumeBrightnessLayout;
    private TextView operation_current_time;
    private TextView operation_total_time;


    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // The first call of a swipe captures the current volume and shows the volume overlay;
        // later calls use that baseline, so the change follows the total finger travel rather than
        // per-event deltas.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            mOperationBg.setImageResource(R.drawable.icon_volume);
            operation_name.setText("声音");
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
            notice_progress.setVisibility(View.VISIBLE);
            operation_layout.setVisibility(View.GONE);
        }

        // percent is the upward travel as a fraction of screen height; this local index hides the
        // field of the same name. Example: maxVolume 15, baseline 5 and a swipe up a quarter of
        // the screen give (int)(0.25*15) = 3, so index is 8, clamped to 0..15, and the bar width
        // becomes full width * 8 / 15.
        int index = (int) (percent * maxVolume) + mVolume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        volumeLp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / maxVolume;
        mOperationPercent.setLayoutParams(volumeLp);
    }


    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        // A negative screenBrightness means the window follows the system setting, so the baseline
        // falls back to 0.5, and the result is clamped to 0.01..1.0. Example: baseline 0.5 and a
        // swipe up 30% of the screen give 0.8 and a bar at 80% of full width.
        if (mBrightness < 0) {
            mBrightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;
            // 显示
            mOperationBg.setImageResource(R.drawable.icon_luminance);
            operation_name.setText("亮度");
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
            notice_progress.setVisibility(View.VISIBLE);
            operation_layout.setVisibility(View.GONE);

        }
        WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        ((Activity) mContext).getWindow().setAttributes(lpa);
        brightnessLp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        mOperationPercent.setLayoutParams(brightnessLp);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Stops the parent, such as a scrolling container, from intercepting, so swipes reach the
        // gesture detector.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        LogUtils.e("AAA  +  onTouch");
        // While the big play button is visible, touches pass through and the bars do not toggle.
        if (mPlayVideoBtnImg.getVisibility() == View.VISIBLE) {
            return false;
        }
        // With the bars locked, the gesture detector is skipped, so only tap toggling remains.
        if (!isControllerBarLocked) {
            if (mGestureDetector.onTouchEvent(motionEvent))
                return true;
        }
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            // Every down toggles the bars and closes the definition picker.
            case MotionEvent.ACTION_DOWN:
                if (isControllerBarShow) {
                    hideBar();
                } else {
                    showBar();
                }
                if (mDefinitionLayout.getVisibility() == VISIBLE) {
                    mDefinitionLayout.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Starts a load that was waiting for the user; in a text-and-image host, rotation is
            // turned back on.
            case R.id.play_video_btn_img:
                if (isTxtImg && ObjTool.isNotNull(mOrientationListener)) {
                    mOrientationListener.enable();
                }
                isAutoPlay = true;
                isPause = false;
                initVideo();
                break;
            // Toggles the lock and stops or restores auto-rotation to match; showBar then redraws
            // the overlay for the new lock state.
            case R.id.lock_img_btn:
                if (isControllerBarLocked) {
                    isControllerBarLocked = false;
                    mLockBtnImg.setImageResource(R.drawable.icon_unlock);
                } else {
                    isControllerBarLocked = true;
                    mLockBtnImg.setImageResource(R.drawable.icon_lock);
                }
                if (mOrientationListener != null && isControllerBarLocked) {
                    mOrientationListener.disable();
                } else if (mOrientationListener != null && !isControllerBarLocked) {
                    mOrientationListener.enable();
                }
                showBar();
                break;
            // Replay from the start: the offsets and the completion flag are cleared first, since
            // initVideo would otherwise stop at isPlayComplation.
            case R.id.replay_layout_btn:
                isAutoPlay = true;
                if (ObjTool.isNotNull(mOrientationListener)) {
                    mOrientationListener.enable();
                }
                mReplayLayout.setVisibility(View.GONE);
                mStartPosition = 0;
                mVideo_start_length = 0;
                isPlayComplation = false;
                loadVideo();
                break;
            // Back in landscape returns to portrait; the bars are redrawn in
            // onConfigurationChanged.
            case R.id.back_btn_img:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mZoomBtnImg.setImageResource(R.drawable.icon_zoom_out);
                break;
            // Accepts the lower definition suggested by the slow-load notice.
            case R.id.definition_notice_txt:
                mDefinitionType = mSuggestDefinitionType;
                changeDefinition();
                break;

            case R.id.play_pause_btn_img:
                // Acts only when there is a state to toggle: playing, user-paused, switching
                // definition or paused by focus loss. Pausing here sets isPause and keeps the bars
                // up; resuming restarts the progress loop.
                if (isPlaying() || isPause || isChangeDefinitiion || isPauseByLossAudioFocus) {
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        if (isTxtImg && ObjTool.isNotNull(mOrientationListener)) {
                            mOrientationListener.disable();
                        }
                        mVideoView.pause();
                        isPause = true;
                        mPlayPauseBtnImg.setImageResource(R.drawable.icon_video_play);
                        showBar();
                        mHandler.removeMessages(HIDE_PROGRESS_BAR);
                        mPlayVideoBtnImg.setVisibility(GONE);
                    } else if (mVideoView != null && !mVideoView.isPlaying()) {
                        if (isTxtImg && ObjTool.isNotNull(mOrientationListener)) {
                            mOrientationListener.enable();
                        }
                        play();
                        mHandler.removeMessages(UPDATE_PROGRESS);
                        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                        mPlayPauseBtnImg.setImageResource(R.drawable.icon_video_pause);
                        mPlayVideoBtnImg.setVisibility(GONE);
                        showBar();
                    }
                }
                break;
            // Opens the definition picker and hides the bars; the next tap or key closes it.
            case R.id.definition_btn_layout:
                hideBar();
                mDefinitionLayout.setVisibility(VISIBLE);
                break;
            // Toggles by the requested orientation, not the current configuration.
            case R.id.zoom_btn_img:
                if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // Each level button sets the target and reloads through changeDefinition.
            case R.id.ud_btn_txt:
                mDefinitionType = VIDEO_DEFINITION_ULTRA;
                changeDefinition();
                break;
            case R.id.hd_btn_txt:
                mDefinitionType = VIDEO_DEFINITION_HIGH;
                changeDefinition();
                break;
            case R.id.sd_btn_txt:
                mDefinitionType = VIDEO_DEFINITION_STANDARD;
                changeDefinition();
                break;
            case R.id.ld_btn_txt:
                mDefinitionType = VIDEO_DEFINITION_LOW;
                changeDefinition();
                break;
            // isNoWifiNotice decides the action. On the cellular prompt, continuing records
            // consent both for this view (isPlayNoWifi) and in the stored one_time flag, then
            // retries; on the network error layout, it acts as a full replay from the start.
            case R.id.continue_play_btn_txt:
                mNoWifiLayout.setVisibility(GONE);
                if (isNoWifiNotice) {
                    isPlayNoWifi = true;
                    SpNoWifiNoticeUtil.isNotice(true);
                    initVideo();
                } else {
                    isAutoPlay = true;
                    if (ObjTool.isNotNull(mOrientationListener)) {
                        mOrientationListener.enable();
                    }
                    mReplayLayout.setVisibility(View.GONE);
                    mStartPosition = 0;
                    mVideo_start_length = 0;
                    isPlayComplation = false;
                    loadVideo();
                }
                break;
        }
    }

    /**
     * For non-live types, keeps the player position so onPrepared seeks back to it. It saves the
     * choice as the preferred definition, stops the player and reloads with autoplay; the
     * switching notice stays until buffering ends or an error occurs.
     */
    private void changeDefinition() {
        if (mVideoType != VIDEO_TYPE_LIVE) {
            mCurrentPostion = mVideoView.getCurrentPosition();
        }
        SpVideoDefinitionUtil.saveVideoDefinition(mDefinitionType);
        isChangeDefinitiion = true;
        stop();
        isAutoPlay = true;
        isPause = false;
        loadVideo();
        mDefinitionLayout.setVisibility(GONE);
        mVideoThumbImg.setVisibility(GONE);
        showBar();
        showOnChangeDefinitionNotice();
    }

    /**
     * Suggests the next lower level that has a URL: ULTRA offers HD, SD or LD; HIGH offers SD or
     * LD; STANDARD offers LD; LOW gets nothing. Only this notice makes the text clickable.
     */
    private void showChangeDefinitionNotice() {
        String msg = "";
        switch (mDefinitionType) {
            case VIDEO_DEFINITION_ULTRA:
                if (!TextUtils.isEmpty(mVideoInforBean.getHdUrl())) {
                    msg = "高清";
                    mSuggestDefinitionType = VIDEO_DEFINITION_HIGH;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getSdUrl())) {
                    msg = "标清";
                    mSuggestDefinitionType = VIDEO_DEFINITION_STANDARD;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getLdUrl())) {
                    msg = "流畅";
                    mSuggestDefinitionType = VIDEO_DEFINITION_LOW;
                }
                break;
            case VIDEO_DEFINITION_HIGH:
                if (!TextUtils.isEmpty(mVideoInforBean.getSdUrl())) {
                    msg = "标清";
                    mSuggestDefinitionType = VIDEO_DEFINITION_STANDARD;
                } else if (!TextUtils.isEmpty(mVideoInforBean.getLdUrl())) {
                    msg = "流畅";
                    mSuggestDefinitionType = VIDEO_DEFINITION_LOW;
                }
                break;
            case VIDEO_DEFINITION_STANDARD:
                if (!TextUtils.isEmpty(mVideoInforBean.getLdUrl())) {
                    msg = "流畅";
                    mSuggestDefinitionType = VIDEO_DEFINITION_LOW;
                }
                break;
        }
        if (ObjTool.isNotNull(msg)) {
            mDefinitionNoticeLayout.setVisibility(View.VISIBLE);
            mDefinitionNoticeTxt.setClickable(true);
            mDefinitionNoticeStartTxt.setText("网络不理想，点击切换至");
            mDefinitionNoticeTxt.setText(msg);
            mDefinitionNoticeEndTxt.setText("试一试");
        }
    }

    /**
     * Shows a non-clickable switching notice that names the target level.
     */
    private void showOnChangeDefinitionNotice() {
        mDefinitionNoticeLayout.setVisibility(View.VISIBLE);
        mDefinitionNoticeTxt.setClickable(false);
        String msg = "";
        switch (mDefinitionType) {
            case VIDEO_DEFINITION_ULTRA:
                msg = "超清";
                break;
            case VIDEO_DEFINITION_HIGH:
                msg = "高清";
                break;
            case VIDEO_DEFINITION_STANDARD:
                msg = "标清";
                break;
            case VIDEO_DEFINITION_LOW:
                msg = "流畅";
                break;
        }
        mDefinitionNoticeStartTxt.setText("");
        mDefinitionNoticeTxt.setText(msg);
        mDefinitionNoticeEndTxt.setText("正在切换，请稍等...");
    }

    /**
     * After a successful switch, shows a confirmation and hides the strip 3000 ms later. On error,
     * or when no switch was pending, it hides the strip at once. isChangeDefinitiion is cleared
     * only on success.
     */
    private void hideOnChangeDefinitionNotice(boolean isSuccess) {
        if (isSuccess && isChangeDefinitiion) {
            isChangeDefinitiion = false;
            String msg = "";
            switch (mDefinitionType) {
                case VIDEO_DEFINITION_ULTRA:
                    msg = "超清";
                    break;
                case VIDEO_DEFINITION_HIGH:
                    msg = "高清";
                    break;
                case VIDEO_DEFINITION_STANDARD:
                    msg = "标清";
                    break;
                case VIDEO_DEFINITION_LOW:
                    msg = "流畅";
                    break;
            }
            mDefinitionNoticeStartTxt.setText("");
            mDefinitionNoticeTxt.setText(msg);
            mDefinitionNoticeEndTxt.setText("切换成功");
            mDefinitionNoticeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDefinitionNoticeTxt.setText("");
                    mDefinitionNoticeEndTxt.setText("");
                    mDefinitionNoticeLayout.setVisibility(GONE);
                }
            }, 3000);
        } else {
            mDefinitionNoticeTxt.setText("");
            mDefinitionNoticeEndTxt.setText("");
            mDefinitionNoticeLayout.setVisibility(GONE);
        }
    }

    /**
     * Hides the buttons whose URL is empty, then sets the label and gives the current level's
     * button the highlight colour and the others white.
     */
    private void changeDefinitionLayout() {
        if (TextUtils.isEmpty(mVideoInforBean.getUdUrl())) {
            mUdBtnTxt.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(mVideoInforBean.getHdUrl())) {
            mHdBtnTxt.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(mVideoInforBean.getSdUrl())) {
            mSdBtnTxt.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(mVideoInforBean.getLdUrl())) {
            mLdBtnTxt.setVisibility(GONE);
        }
        switch (mDefinitionType) {
            case VIDEO_DEFINITION_ULTRA:
                mDefinitionTxt.setText("超清");
                mUdBtnTxt.setTextColor(Color.parseColor("#EF2F2A"));
                mHdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mSdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mLdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case VIDEO_DEFINITION_HIGH:
                mDefinitionTxt.setText("高清");
                mUdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mHdBtnTxt.setTextColor(Color.parseColor("#EF2F2A"));
                mSdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mLdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case VIDEO_DEFINITION_STANDARD:
                mDefinitionTxt.setText("标清");
                mUdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mHdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mSdBtnTxt.setTextColor(Color.parseColor("#EF2F2A"));
                mLdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case VIDEO_DEFINITION_LOW:
                mDefinitionTxt.setText("流畅");
                mUdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mHdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mSdBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                mLdBtnTxt.setTextColor(Color.parseColor("#EF2F2A"));
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtils.e("AAA  +  onProgressChanged");
        if (isDragging) {
            switch (mVideoType) {
                case VIDEO_TYPE_LIVE:
                    break;
                case VIDEO_TYPE_VOD:
                case VIDEO_TYPE_REPLAY:
                    long duration = mDurationTime;
                    long newposition = (progress * duration / 1000L);
                    mCurrentTimeTxt.setText(length2time(newposition));
                    mBottomSeekBar.setProgress(progress);
                    break;
                case VIDEO_TYPE_TIME_SHIFT:
                    mCurrentTimeTxt.setText(TimeUtil.format(System.currentTimeMillis() - 1000 * MAX_TIME + progress * 1000, "HH:mm"));
                    mBottomSeekBar.setProgress(progress);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDragging = true;
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.removeMessages(HIDE_PROGRESS_BAR);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isDragging = false;
        long duration = mDurationTime;
        long newposition = (seekBar.getProgress() * duration / 1000L);
        mBottomSeekBar.setProgress(seekBar.getProgress());
        switch (mVideoType) {
            case VIDEO_TYPE_LIVE:
                break;
            case VIDEO_TYPE_VOD:
                mVideoView.seekTo((int) newposition);

                break;
            case VIDEO_TYPE_REPLAY:
                mVideo_start_length = newposition;
                mStartPosition = mVideo_start_length;
                initVideo();

                break;
            case VIDEO_TYPE_TIME_SHIFT:
                mTimeShiftPos = seekBar.getProgress();
                initVideo();

                break;
        }
        //拖动完成后输出跳转结果日志
        mVideoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                Log.e(TAG, "" + mediaPlayer.getCurrentPosition());
                Log.e(TAG, length2time(mediaPlayer.getCurrentPosition()));
                Log.e(TAG, "onSeekComplete");
            }
        });
    }

    /**
     * 横竖屏切换
     */

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        // Landscape goes fullscreen and applies the landscape params; the holder is fixed to the
        // screen size and then set back to follow the layout. Portrait leaves fullscreen, restores
        // the portrait params, closes the picker and always unlocks. The bars are redrawn unless
        // the video has finished.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mLanLp != null) {
                mVideoView.setLayoutParams(mLanLp);
            }
            mVideoView.getHolder().setFixedSize(ScreenUtil2.getScreenWidth(mContext), ScreenUtil2.getScreenHeight(mContext));
            mVideoView.getHolder().setSizeFromLayout();
        } else {
            ((Activity) mContext).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mPortLp != null) {
                mVideoView.setLayoutParams(mPortLp);
            }
            if (mDefinitionLayout.getVisibility() == VISIBLE) {
                mDefinitionLayout.setVisibility(GONE);
            }
            if (isControllerBarLocked) {
                isControllerBarLocked = false;
            }
            mLockBtnImg.setImageResource(R.drawable.icon_unlock);
            mLockBtnImg.setVisibility(View.GONE);
        }
        if (!isPlayComplation) {
            showBar();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An open definition picker consumes any key and closes itself first.
        if (mDefinitionLayout.getVisibility() == VISIBLE) {
            mDefinitionLayout.setVisibility(GONE);
            return true;
        }
        // HOME in landscape returns to portrait and unlocks, but the event still goes on to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getOriention() != Configuration.ORIENTATION_PORTRAIT) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (isControllerBarLocked) {
                    isControllerBarLocked = false;
                }
                mLockBtnImg.setImageResource(R.drawable.icon_unlock);
                mLockBtnImg.setVisibility(GONE);
                if (mDefinitionLayout.getVisibility() == VISIBLE) {
                    mDefinitionLayout.setVisibility(GONE);
                }
            }
        }
        // BACK in landscape is consumed after returning to portrait; in portrait it goes on to the
        // host.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getOriention() != Configuration.ORIENTATION_PORTRAIT) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (isControllerBarLocked) {
                    isControllerBarLocked = false;
                    mLockBtnImg.setImageResource(R.drawable.icon_unlock);
                    mLockBtnImg.setVisibility(GONE);
                }
                if (mDefinitionLayout.getVisibility() == VISIBLE) {
                    mDefinitionLayout.setVisibility(GONE);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setStatusListener(StatusListener statusListener) {
        mStatusListener = statusListener;
    }

    /**
     * Classifies each swipe once and then feeds it to one adjuster; ACTION_UP in onTouch ends the
     * swipe through endGesture.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // A fresh gesture clears the scroll counter, the chosen mode and the seek steps.
            number = 0;
            touchFlag = 0;
            mSpeed = 0;
            return super.onDown(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float mOldX = e1.getX();
            float mOldY = e1.getRawY();
            int y = (int) e2.getRawY();
            Log.e(TAG, y + "");
            Display disp = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();

            // The first scroll event only classifies. A vertical start in the right two fifths
            // adjusts volume and one in the left two fifths adjusts brightness; a horizontal start
            // seeks. On a 1920-wide display, volume starts beyond x 1152 and brightness below 768.
            // A vertical start in the middle fifth leaves touchFlag at 0, so the rest of the swipe
            // does nothing.
            if (number != 0) {
                if (touchFlag == TOUCH_FLAG_VOLUME) {

                    // The distance is measured from the touch-down point, not per event, to match
                    // the baseline captured on the first slide call.
                    onVolumeSlide((mOldY - y) / windowHeight);

                } else if (touchFlag == TOUCH_FLAG_BRIGHTNESS) {

                    onBrightnessSlide((mOldY - y) / windowHeight);

                } else if (touchFlag == TOUCH_FLAG_TIME) {

                    onVideoSpeed(distanceX);

                }

            } else if (mOldX > windowWidth * 3.0 / 5.0 && Math.abs(distanceY) > Math.abs(distanceX)) {

                //右侧调节音量
                touchFlag = TOUCH_FLAG_VOLUME;

            } else if (mOldX < windowWidth * 2.0 / 5.0 && Math.abs(distanceY) > Math.abs(distanceX)) {

                //左侧调节亮度

                touchFlag = TOUCH_FLAG_BRIGHTNESS;

            } else if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > Math.abs(distanceY)) {

                //调节速率

                touchFlag = TOUCH_FLAG_TIME;

            }

            number++;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * Consuming the double tap keeps its second tap from toggling the bars in onTouch.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;

        }

    }


    /**
     * <点播>：获取播放地址，本地视频直接播放
     */
    private void getDBUrl(String url) {
        // Local paths skip the request and play directly. Otherwise, a response with code 0 and
        // data replaces mVideoUrl and starts playback; any other response leaves the loading state
        // as it is, and a network error swaps loading for the replay layout.
        if (url.contains("Camera/cando/") || mVideoUrl.contains("/storage/emulated/")) {
            addUrl();
        } else {
            ContentApi2.getInstance().getVideoPlayUrl(new JsonObjectCallback() {
                @Override
                public void onResponse(Object data) {
                    SingleResult<NewPlayUrl> newUrl = (SingleResult<NewPlayUrl>) data;
                    if (ObjTool.isNotNull(newUrl) && newUrl.getCode() == 0 && ObjTool.isNotNull(newUrl.getData())) {
                        mVideoUrl = newUrl.getData().getUrl();
                        addUrl();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    mVideoLoadingLayout.setVisibility(View.GONE);
                    mReplayLayout.setVisibility(View.VISIBLE);
                }
            }, url);
        }


    }


    /**
     * <直播>：获取播放地址
     */
    private void getZBUrl(String url) {
        // Live uses the same success and error handling; addUrl plays the returned URL as it is.
        ContentApi2.getInstance().getLivePlayUrl(new JsonObjectCallback() {
            @Override
            public void onResponse(Object data) {
                SingleResult<LiveHPUrl> liveHPUrl = (SingleResult<LiveHPUrl>) data;
                if (ObjTool.isNotNull(liveHPUrl) && liveHPUrl.getCode() == 0 && ObjTool.isNotNull(liveHPUrl.getData())) {
                    mVideoUrl = liveHPUrl.getData().getUrl();
                    addUrl();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mVideoLoadingLayout.setVisibility(View.GONE);
                mReplayLayout.setVisibility(View.VISIBLE);
            }
        }, url);
    }


    /**
     * <回放和时移>：获取播放地址
     */
    private void getHFUrl(String url) {
        // For replay and time shift, the returned URL is the base that buildVideoUrl extends with
        // stream times.
        ContentApi2.getInstance().getHfPlayUrl(new JsonObjectCallback() {
            @Override
            public void onResponse(Object data) {
                SingleResult<LiveHPUrl> liveHPUrl = (SingleResult<LiveHPUrl>) data;
                if (ObjTool.isNotNull(liveHPUrl) && liveHPUrl.getCode() == 0 && ObjTool.isNotNull(liveHPUrl.getData())) {
                    mVideoUrl = liveHPUrl.getData().getUrl();
                    addUrl();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mVideoLoadingLayout.setVisibility(View.GONE);
                mReplayLayout.setVisibility(View.VISIBLE);
            }
        }, url, 0);
    }

    public void setOnBackToLiveListener(OnBackToLiveListener onBackToLiveListener) {
        mOnBackToLiveListener = onBackToLiveListener;
    }


    /**
     * Created once and reused; a later call only shows it again if it is hidden. The positive
     * button opens settings through PermissionHelper.
     */
    public void showNoWifiDialog() {
        if (mNoWifiDialog == null) {
            CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(mContext);
            builder.setMessage(mContext.getResources().getString(R.string.no_net_dialog_message));
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionHelper.openSettings(mContext);
                }
            });
            builder.setNegativeButton("取消", getResources().getColorStateList(R.color.dialog_cancel_color), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mNoWifiDialog = builder.create(true);
            mNoWifiDialog.show();
        } else if (!mNoWifiDialog.isShowing()) {
            mNoWifiDialog.show();
        }
    }

    private CustomDialogNoTitle mNoWifiDialog;

    /**
     * 获取视频指定时间的缩略图
     */
    private Bitmap createVideoThumbnail(String filePath, long timeUs) throws IOException {
        // Returns null without a path or a connection. Only http URLs (either case of the H) and
        // local camera paths get a data source. Any exception is logged and yields null, and the
        // retriever is released in every case. OPTION_NEXT_SYNC takes the sync frame at or after
        // timeUs microseconds.
        Bitmap bitmap = null;
        if (ObjTool.isNotNull(filePath) && NetUtils.isConnected(mContext)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (filePath.contains("Http://") || filePath.contains("http://")) {
                    retriever.setDataSource(filePath, new HashMap());
                } else if (filePath.contains("Camera/cando/")) {
                    retriever.setDataSource(filePath);
                }
                bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_NEXT_SYNC);
            } catch (Exception ex) {
                LogUtils.e(ex.toString());
                LogUtils.d("获取视频缩略图失败");
            } finally {
                try {
                    retriever.release();
                } catch (RuntimeException ex) {
                    LogUtils.e(ex.toString());
                    LogUtils.d("释放MediaMetadataRetriever资源失败");
                }
            }
        }
        return bitmap;
    }

    /**
     * Invoked from initVideo when a time-shift target reaches the live edge.
     */
    public interface OnBackToLiveListener {
        void backToLive();
    }

    public void isPlayComplation(boolean isPlayComplation) {
        this.isPlayComplation = isPlayComplation;
    }

    private PlayerTimer playTimer;
    private Timer m_musictask;

    /**
     * Synchronized with stopPlayerTimer because the timer task calls stop from the Timer's own
     * thread. Any earlier timer is cancelled first, so at most one ten-second countdown runs, and
     * a new java.util.Timer is created because a cancelled one cannot schedule again.
     */
    protected synchronized void startPlayerTimer() {
        stopPlayerTimer();
        if (playTimer == null) {
            playTimer = new PlayerTimer();
            m_musictask = new Timer();
            //10秒播放不出来，认为缓冲时间过长
            m_musictask.schedule(playTimer, 10 * 1000);
            isTimerStart = true;
        }
    }

    /**
     * Cancels both the Timer and the task and drops any TIMER_END already posted, so a countdown
     * stopped by play cannot still show the hint.
     */
    protected synchronized void stopPlayerTimer() {
        try {
            if (m_musictask != null) {
                m_musictask.cancel();
                m_musictask = null;
            }
            if (playTimer != null) {
                playTimer.cancel();
                playTimer = null;
                isTimerStart  = false;
                mHandler.removeMessages(TIMER_END);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer thread after ten seconds; it only posts TIMER_END and leaves the view work
     * to the handler's thread.
     */
    public class PlayerTimer extends TimerTask {

        @Override
        public void run() {
            stopPlayerTimer();
            mHandler.removeMessages(TIMER_END);
            mHandler.sendEmptyMessage(TIMER_END);
        }
    }

    public void pauseByAudio(boolean isPauseByAudio) {
        this.isPauseByAudio = isPauseByAudio;
        //尽量不让他旋转
        mOrientationListener.disable();
    }

    /**
     * Forwarded from the matching player callbacks: onPrepared before this view's own handling,
     * onInfo after it. Their return values are ignored.
     */
    public interface StatusListener {
        void onPrepared(MediaPlayer mp);

        boolean onError(MediaPlayer mp, int what, int extra);

        void onCompletion(MediaPlayer mp);

        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    /**
     * GAIN restores the state given by the flags: completed, user-paused, or playing with a fresh
     * progress loop. LOSS abandons focus and pauses; LOSS_TRANSIENT pauses but keeps the
     * registration so GAIN can arrive. Both kinds of loss keep the bars up.
     */
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (isPlayComplation()) {
                        playCompletion();
                    } else if (isPause) {
                        pause();
                    } else {
                        play();
                        mHandler.removeMessages(UPDATE_PROGRESS);
                        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    releaseAudioFocus();
                    mVideoView.pause();
                    mPlayPauseBtnImg.setImageResource(R.drawable.icon_video_play);
                    isPauseByLossAudioFocus = true;
                    showBar();
                    mHandler.removeMessages(HIDE_PROGRESS_BAR);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mVideoView.pause();
                    mPlayPauseBtnImg.setImageResource(R.drawable.icon_video_play);
                    isPauseByLossAudioFocus = true;
                    showBar();
                    mHandler.removeMessages(HIDE_PROGRESS_BAR);
                    break;
            }
        }
    };

    /**
     * Requests permanent focus on the music stream for mAudioFocusListener; play and onPrepared
     * call it.
     */
    public void requestAidioFocus() {
        mAudioManager.requestAudioFocus(mAudioFocusListener,
                (AudioManager.STREAM_MUSIC), AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Abandons focus for the same listener; the permanent-loss branch calls it.
     */
    public void releaseAudioFocus() {
        if (mAudioManager != null && mAudioFocusListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    public void isTxtImg(boolean isTxtImg) {
        this.isTxtImg = isTxtImg;
    }

    /**
     * Reads the player directly; isPause covers only pauses made by the user.
     */
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void isGVLive(boolean isGVLive) {
        this.isGVLive = isGVLive;
    }

    public int getVideoDefinition() {
        return mDefinitionType;
    }
}
