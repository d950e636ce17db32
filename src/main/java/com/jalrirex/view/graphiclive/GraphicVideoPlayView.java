/*
 * Embeds a Vitamio VideoView in a layout that switches between a portrait 16:9 box and full
 * screen. It adds control bars, a lock button, a replay layer and swipe gestures for volume,
 * brightness and seeking. Construction inflates the layout and wires the listeners; loadVideo and
 * then start pick the mode (live, recommend or demand) and begin playback; onPrepared installs the
 * touch handler, restores a saved position for non-live video and shows the bars. A Handler drives
 * the once-per-second progress refresh and the timed hiding of the bars and the gesture overlay.
 * While the replay layer is visible, most start and toggle paths do nothing, and the status
 * listener must be set before loading because several paths call it without a null check.
 */
package com.jalrirex.view.graphiclive;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cditv.airclient.AirClientManager;
import com.cditv.airclient.AirPlayDevicePopup;
import com.cditv.airclient.AirPlayListener;
import com.jalrirex.activity.GraphicVideoLiveActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.view.VideoLoadingView;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.jmdns.ServiceInfo;

/**
 * 图文视频直播页面播放器
 * 
 */
public class GraphicVideoPlayView extends RelativeLayout implements View.OnClickListener, AirPlayListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
	/**
	 * Orientation codes accepted by screenChangeOrientation; any other value only shows the bars.
	 */
	public final int LAND_SCREEN_FLAG = 1000;
	public final int PORT_SCREEN_FLAG = 1001;
	
	/* models */
	private Activity mContext;
	private View mView;
	private View mTopVideoLayout;
	
	private VideoView mVideoView;
	
	/* widgets */
	private ImageButton mCloseBtn;
	private VideoLoadingView mLoadingView;
	//竖屏控件holder
	private PortBottomHolder portBtmHolder;
	private LandTopHolder lanTopHolder;
	private TextView mTitlePortTextView;
	private ImageView mLockImgBtn;
	private LinearLayout mRepalyLayout,mRepalyLayoutBtn;
	private SeekBar landSeekBar;
	/**
	 * True while the control bars are shown; a touch down on the video area flips between showBar
	 * and hideBar based on this flag.
	 */
	private boolean mShowing = false;
	/**
	 * Set while the user drags the portrait seek bar, so the progress loop stops and setProgress
	 * does not move the thumb under the finger.
	 */
	private boolean mDragging;
	// 音频焦点管理  
    private AudioManager mAudioManager;
    private int currentVolume ;//音量
    
    /**
     * Handler message codes: progress refresh, hiding the bars, and hiding the
     * volume/brightness/seek overlay.
     */
    private final int SHOW_PROGRESS = 990;
    
    private final int HIDE_PROGRESS_P = 991;
    
    /**
     * Modes stored in mFlag by start: LIVE hides the seek bar and times, RECOMMEND and DEMAND show
     * them, and only DEMAND shows the close button.
     */
    public final int LIVE_FLAG = 1;
    
    public final int RECOMMEND_FLAG = 2;
    
    public final int DEMAND_FLAG = 0;
    public int mFlag = LIVE_FLAG;  //0:点播 1:图文视频直播 2:图文视频推荐
	
	/**
	 * Air投屏功能
	 */
	private String airVideoUrl = "";//AirPlay播放的URL
	/**
	 * Server time taken when start sets the URL; onPrepared subtracts it to get loading_length.
	 */
	private long setUrlTime;
	/**
	 * Both lengths are whole seconds with an "s" suffix, e.g. a 3500 ms load becomes "3s" through
	 * integer division.
	 */
	public String loading_length = "0s";
	public String video_length = "0s";

	/**
	 * Cleared by start and by the replay button, set on completion.
	 */
	private boolean isOver = true;
	private boolean mCanRun = true;
	/**
	 * Playback position in ms saved by onPause for non-live video and sought to in onPrepared;
	 * loadVideo and onCompletion reset it to 0.
	 */
	private long mRecord = 0;
	
	/**
	 * portLp is rebuilt on every switch to portrait; lanLp makes the video area fill its parent.
	 */
	private RelativeLayout.LayoutParams portLp = null;
	private	RelativeLayout.LayoutParams lanLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);//全屏
	private int maxVolume = 0;
	/**
	 * -1 means no volume gesture is in progress, so the first slide step reads the current volume
	 * as the baseline; endGesture resets it.
	 */
	private int mVolume = -1;
	/**
	 * Same scheme for brightness: any negative value makes the next slide step read the window's
	 * brightness afresh.
	 */
	private float mBrightness = -1f;
	private GestureDetector mGestureDetector;
	private OnVideoStatusListener mOnVideoStatusListener; 
	private String pageName;
	private CommentListAdapter mVoiceAdapter;
	
	/**
	 * Both are fetched from mOperationPercent, so the volume and brightness gestures resize the
	 * same percentage bar.
	 */
	private ViewGroup.LayoutParams volumeLp;
	private ViewGroup.LayoutParams brightnessLp;
	private OnPlayingListener onPlayingListener;
	private final int HIDE_OPEARTION_VOLUME = 992;
	private View mVolumeBrightnessLayout;
	private ImageView mOperationBg;
	private ImageView mOperationPercent;
	private View operation_layout;
	private TextView operation_name;
	private TextView operation_current_time;
	private TextView operation_total_time;
	private View notice_progress;
	/**
	 * True only in LIVE mode; it turns off the horizontal seek gesture, keeps the landscape seek
	 * bar hidden and skips restoring mRecord.
	 */
	private boolean isPlayLive = true;
	/**
	 * Landscape lock: while set, touches bypass the gesture detector and showBar shows only the
	 * lock button and, for non-live video, the thin seek bar.
	 */
	private boolean isLocked = false;
	public GraphicVideoPlayView(Context context) {
		super(context);
		init(context);
	}
	
	public GraphicVideoPlayView(Context context, AttributeSet attrs,  int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GraphicVideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * SHOW_PROGRESS updates the bars and posts itself again after 1 s, but only while playing and
	 * not dragging, so the loop ends on pause and must be restarted by whoever resumes playback.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				setProgress();
				if (!mDragging && mVideoView.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					handler.sendMessageDelayed(msg, 1000);
					}
				break;
			case HIDE_PROGRESS_P:
				hideBar();
				break;
			case HIDE_OPEARTION_VOLUME:
				mVolumeBrightnessLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Gesture state set by onDown: number counts scroll events, touchFlag is 0 undecided, 1
	 * volume, 2 brightness, 3 seek; mSpeed is the seek offset in seconds and mVideo_start_length
	 * the target in ms.
	 */
	int mSpeed = 0;
	int number = 0;
	int touchFlag = 0;
	long mVideo_start_length = 0;

	/**
	 * The context must be an Activity, since the cast fails otherwise; every view is looked up
	 * before initData, which configures them.
	 */
	public void init(Context context) {
		this.mContext = (Activity) context;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		mView = mInflater.inflate(R.layout.view_graphic_video_play, this);
		mTopVideoLayout = mView.findViewById(R.id.top_video_layout);
		mVideoView = (VideoView) mView.findViewById(R.id.video_view);
		mCloseBtn = (ImageButton) mView.findViewById(R.id.close_button);
		mCloseBtn.setOnClickListener(this);
		mLoadingView = (VideoLoadingView) mView.findViewById(R.id.video_loading_view);
		
		//竖屏holder
		portBtmHolder = new PortBottomHolder();
		portBtmHolder.container = (RelativeLayout) mView.findViewById(R.id.z_p_b_container);
		portBtmHolder.playPauseBtn = (ImageView) mView.findViewById(R.id.p_play_pause_iv);
		portBtmHolder.totalTimeView = (TextView) mView.findViewById(R.id.p_total_time);
		portBtmHolder.liveNowView = (TextView) mView.findViewById(R.id.live_now);
		portBtmHolder.currentTimeView = (TextView) mView.findViewById(R.id.p_current_time);
		portBtmHolder.zoomInBtn = (ImageView) mView.findViewById(R.id.p_zoomin_iv);
		portBtmHolder.seekBar = (SeekBar) mView.findViewById(R.id.p_seekbar);
		portBtmHolder.airplayBtn = (ImageView) mView.findViewById(R.id.z_p_airplay_iv);
		
		
		//横屏holder
		lanTopHolder = new LandTopHolder();
		lanTopHolder.container = (RelativeLayout) mView.findViewById(R.id.z_l_t_container);
		lanTopHolder.titleView = (TextView) mView.findViewById(R.id.title_horizontal);
		lanTopHolder.sysTimeView = (TextView) mView.findViewById(R.id.z_l_sys_time_tv);
		lanTopHolder.backView = (ImageView) mView.findViewById(R.id.l_back_tv);
		lanTopHolder.backView.setOnClickListener(this);
		mTitlePortTextView = (TextView)findViewById(R.id.title_port);
		mLockImgBtn = (ImageView)mView.findViewById(R.id.lock_img_btn);
		mLockImgBtn.setOnClickListener(this);
		mRepalyLayout = (LinearLayout) mView.findViewById(R.id.replay_layout);
		mRepalyLayoutBtn = (LinearLayout) mView.findViewById(R.id.replay_layout_btn);
		mRepalyLayoutBtn.setOnClickListener(this);
		landSeekBar = (SeekBar) findViewById(R.id.l_btm_video_seekbar);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
		volumeLp = mOperationPercent.getLayoutParams();
		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
		operation_name = (TextView) findViewById(R.id.operation_name);
		operation_layout = findViewById(R.id.operation_layout);
		operation_current_time = (TextView) findViewById(R.id.operation_current_time);
		operation_total_time = (TextView) findViewById(R.id.operation_total_time);
		notice_progress = findViewById(R.id.notice_progress);
		brightnessLp = mOperationPercent.getLayoutParams();
		mGestureDetector = new GestureDetector(mContext,new GestureHandler());
		AirClientManager.getInstance().init(null, mContext);
		initData();
	}
	/**
	 * Runs on touch up: resets both baselines so the next gesture starts fresh, hides the overlay,
	 * and, after a horizontal seek gesture on non-live video, commits the previewed seek, shows
	 * the spinner and stops voice-comment playback.
	 */
	private void endGesture() {
		mVolume = -1;
		mBrightness = -1f;
		handler.sendEmptyMessage(HIDE_OPEARTION_VOLUME);
		if (touchFlag == 3 && !isPlayLive) {
			portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_zt_an);
			mVideoView.seekTo((int) mVideo_start_length);
			mLoadingView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(HIDE_PROGRESS_P, 1000);
			if (mVoiceAdapter != null) {
				mVoiceAdapter.stopVoiceAnimation();
				mVoiceAdapter.releasePlayer();
			}
		}
	}
	/**
	 * Feeds onScroll-based adjustments; returning false from onDown and onScroll lets the touch
	 * listener in onPrepared still handle the down event.
	 */
	private class GestureHandler extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Consuming the double tap keeps it from toggling the bars.
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			number = 0;
			touchFlag = 0;
			mSpeed = 0;
			// The superclass returns false here, so the touch listener sees the down event as
			// unhandled and toggles the bars.
			return super.onDown(e);
		}

		// 滑动的时候，调节音量、进度、亮度
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
			// Coordinates of the first down event, so every step measures the total movement since
			// the finger went down.
			float mOldX = e1.getX(), mOldY = e1.getY();
			int y = (int) e2.getRawY();
			Display disp = mContext.getWindowManager().getDefaultDisplay();
			int windowWidth = disp.getWidth();
			int windowHeight = disp.getHeight();

			// The first scroll event only decides the gesture type; later ones apply it. A
			// vertical swipe starting in the middle fifth leaves touchFlag at 0, so the rest of
			// that gesture does nothing.
			if (number != 0) {
				if (touchFlag == 1) {
					// Upward movement gives a positive fraction of the screen height, e.g. 480 px
					// up on a 1920 px display gives 0.25.
					onVolumeSlide((mOldY - y) / windowHeight);
				} else if (touchFlag == 2) {
					onBrightnessSlide((mOldY - y) / windowHeight);
				} else if (touchFlag == 3 && !isPlayLive) {
					onVideoSpeed(distanceX);
				}
			} else {
				// With a 1080 px wide display, vertical swipes starting right of 648 px control
				// volume and those left of 432 px control brightness.
				if (mOldX > windowWidth * 3.0 / 5
						&& Math.abs(distanceY) > Math.abs(distanceX)) {
					touchFlag = 1;
				} else if (mOldX < windowWidth * 2.0 / 5
						&& Math.abs(distanceY) > Math.abs(distanceX)) {
					touchFlag = 2;
				} else if (Math.abs(distanceX) > Math.abs(distanceY)
						&& Math.abs(distanceX) > Math.abs(distanceY)) {
					touchFlag = 3;
				}
			}
			number++;
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}
	/**
	 * Only previews a seek: each scroll step moves the offset by 2 s (positive distanceX, finger
	 * moving left, rewinds), adds it to the current position and clamps to [0, duration];
	 * endGesture performs the seek. Example: five rewind steps give -10 s, so 60000 ms previews
	 * 50000 ms, "00:50".
	 */
	private void onVideoSpeed(float distanceX) {
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		operation_layout.setVisibility(View.VISIBLE);
		notice_progress.setVisibility(View.GONE);
		long mVideo_total_length = mVideoView.getDuration();
		String total_length = length2time(mVideo_total_length);
		long mVideo_current_length = mVideoView.getCurrentPosition();
		if (distanceX > 0) {
			mOperationBg.setImageResource(R.drawable.icon_reteat);
			operation_name.setText("快退");
			mSpeed -= 2;
		} else if (distanceX < 0) {
			mOperationBg.setImageResource(R.drawable.icon_go);
			operation_name.setText("快进");
			mSpeed += 2;
		}
		long i = mSpeed * 1000;
		mVideo_start_length = mVideo_current_length + i;
		if (mVideo_start_length >= mVideo_total_length) {
			mVideo_start_length = mVideo_total_length;
		} else if (mVideo_start_length <= 0) {
			mVideo_start_length = 0;
		}
		String start_length = length2time(mVideo_start_length);
		operation_current_time.setText(start_length);
		operation_total_time.setText("/" + total_length);
	}
	/**
	 * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up; e.g. 3725000 ms is 3725 s,
	 * giving "01:02:05", and 59000 ms gives "00:59".
	 */
	private String length2time(long length){
		long l = length / 1000;
		long minute = l / 60;
		long hour = minute / 60;
		l = l % 60;
		minute %= 60;
		if (hour <= 0 ) {
			return String.format("%02d:%02d", minute, l);
		} else {
			return String.format("%02d:%02d:%02d", hour, minute, l);
		}
	}
	/**
	 * 滑动改变声音大小
	 * 
	 * @param percent
	 */
	private void onVolumeSlide(float percent) {
		// Baseline read once per gesture; since percent is the total movement, each step sets
		// volume relative to the start, not to the previous step.
		if (mVolume == -1) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;

			// 显示
			mOperationBg.setImageResource(R.drawable.icon_volume);
			operation_name.setText("声音");
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
			operation_layout.setVisibility(View.GONE);
			notice_progress.setVisibility(View.VISIBLE);
		}
		// Example: max 15, baseline 5, percent 0.25 gives (int)3.75 + 5 = 8, clamped to [0, max].
		int index = (int) (percent * maxVolume) + mVolume;
		if (index > maxVolume)
			index = maxVolume;
		else if (index < 0)
			index = 0;

		// 变更声音
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

		// 变更进度条
		volumeLp.width = findViewById(R.id.operation_full).getLayoutParams().width
				* index / maxVolume;
		mOperationPercent.setLayoutParams(volumeLp);

	}

	/**
	 * 滑动改变亮度
	 * 
	 * @param percent
	 */
	private void onBrightnessSlide(float percent) {
		// A negative window brightness means no override, so the baseline falls back to 0.5; the
		// floor of 0.01 keeps the screen from going fully dark.
		if (mBrightness < 0) {
			mBrightness = mContext.getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;

			// 显示
			mOperationBg.setImageResource(R.drawable.icon_luminance);
			operation_name.setText("亮度");
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
			operation_layout.setVisibility(View.GONE);
			notice_progress.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = mContext.getWindow().getAttributes();
		// Sets an absolute window brightness from the baseline, e.g. 0.5 + 0.25 = 0.75, clamped to
		// [0.01, 1], and sizes the bar to the same fraction.
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		mContext.getWindow().setAttributes(lpa);
		brightnessLp.width = (int) (findViewById(R.id.operation_full)
				.getLayoutParams().width * lpa.screenBrightness);
		mOperationPercent.setLayoutParams(brightnessLp);
	}
	
	/**
	 * 初始化
	 */
	private void initData() {
		pageName = "直播播放页面";
		//设置视频播放器布局
		RelativeLayout.LayoutParams defaultLy  = new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(mContext),ScreenUtil2.getScreenWidth(mContext)*9/16);
		// -1 is RelativeLayout.TRUE, so the box is pinned to the parent's top.
		defaultLy.addRule(RelativeLayout.ALIGN_PARENT_TOP , -1);
		defaultLy.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTopVideoLayout.setLayoutParams(defaultLy);
		mVideoView.setOnPreparedListener(this);
		mVideoView.requestFocus();
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setBufferSize(10240);//设置缓冲区大小，根据需要调大调小
		// The info listener, which only logs buffering start and end, is registered only on API 14
		// and above.
		if (Build.VERSION.SDK_INT >= 14) {
			mVideoView.setOnInfoListener(this);//缓冲开始和缓冲完成监听
		}
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		portBtmHolder.airplayBtn.setOnClickListener(this);
		portBtmHolder.playPauseBtn.setOnClickListener(this);
		portBtmHolder.zoomInBtn.setOnClickListener(this);
		portBtmHolder.seekBar.setMax(1000);
		portBtmHolder.seekBar.setOnSeekBarChangeListener(pSeekVideoListener);
		// Consuming every touch on the bottom bar keeps taps there from reaching the video area's
		// gesture and bar-toggle handler.
		portBtmHolder.container.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//屏蔽穿透到父layout
				return true;
			}
		});
		freshVoiceSeekBar();
		lanTopHolder.backView.setOnClickListener(this);
		landSeekBar.setMax(1000);		
	}
	/**
	 * 加载视频信息
	 * 
	 * @param videoUrl
	 */
	public void loadVideo(int islive,final String videoUrl, String title) {
		mRepalyLayout.setVisibility(View.GONE);
		mRecord = 0;
		if (!ObjTool.isNotNull(videoUrl)) {
			AppTool.tsMsg(mContext, "视频地址为空");
			return;
		}
		setVisibility(View.VISIBLE);//显示播放器
		if(mRepalyLayout.getVisibility() != VISIBLE){
			GraphicVideoLiveActivity.getSharedHelper().enable(mContext);
		}
		LogUtils.e("调用了+++++++++++++++++++++++++++++++++ GraphicVideoLiveActivity.getSharedHelper().disable();");
		mOnVideoStatusListener.onVideoVisibility(View.VISIBLE);
		if (ObjTool.isNotNull(title)) {
			mTitlePortTextView.setText(title);
			lanTopHolder.titleView.setText(title);
		}else{
			mTitlePortTextView.setVisibility(View.GONE);
			lanTopHolder.titleView.setVisibility(View.GONE);
		}
		mLoadingView.setVisibility(View.VISIBLE);
		if(islive ==1){
			mTitlePortTextView.setVisibility(View.VISIBLE);
			lanTopHolder.titleView.setVisibility(View.VISIBLE);
		}
		else if(islive ==2){
			mTitlePortTextView.setVisibility(View.VISIBLE);
			lanTopHolder.titleView.setVisibility(View.VISIBLE);
		}
		else{
			mTitlePortTextView.setVisibility(View.GONE);
			lanTopHolder.titleView.setVisibility(View.GONE);
		}
		GraphicVideoPlayView.this.start(islive,videoUrl);
	}
	
	/**
	 * 启动视频播放
	 * 
	 * @param url
	 */
	public void start(int flag, String url) {
		LogUtils.e("--VideoPlayer--url-->" + url);
		mFlag = flag;
		airVideoUrl = url;
		isOver = false;
		mCanRun = true;
		if(mFlag == LIVE_FLAG){  //图文视频直播
			mCloseBtn.setVisibility(View.GONE);
			isPlayLive = true;
			portBtmHolder.liveNowView.setVisibility(View.VISIBLE);
			portBtmHolder.playPauseBtn.setVisibility(View.VISIBLE);
			portBtmHolder.seekBar.setVisibility(View.GONE);
			portBtmHolder.totalTimeView.setVisibility(View.GONE);
			portBtmHolder.currentTimeView.setVisibility(View.GONE);
		}else if(mFlag == RECOMMEND_FLAG){   //图文视频推荐
			mCloseBtn.setVisibility(View.GONE);
			isPlayLive = false;
			portBtmHolder.liveNowView.setVisibility(View.GONE);
			portBtmHolder.playPauseBtn.setVisibility(View.VISIBLE);
			portBtmHolder.seekBar.setVisibility(View.VISIBLE);
			portBtmHolder.totalTimeView.setVisibility(View.VISIBLE);
			portBtmHolder.currentTimeView.setVisibility(View.VISIBLE);
		}else{         //普通点播
			mCloseBtn.setVisibility(View.VISIBLE);
			isPlayLive = false;
			portBtmHolder.liveNowView.setVisibility(View.GONE);
			portBtmHolder.playPauseBtn.setVisibility(View.VISIBLE);
			portBtmHolder.seekBar.setVisibility(View.VISIBLE);
			portBtmHolder.totalTimeView.setVisibility(View.VISIBLE);
			portBtmHolder.currentTimeView.setVisibility(View.VISIBLE);
		}
		
		setUrlTime = ServerTimeCache.currentServerTime();
		if (ObjTool.isNotNull(mVideoView) && mRepalyLayout.getVisibility() != VISIBLE) {
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.start();
		}
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			LogUtils.e("setOnInfoListener----缓存开始");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			LogUtils.e("setOnInfoListener----缓存完成");
			break;
		}
		
		return true;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			AppTool.tsMsg(mContext, String.format(getResources().getString(R.string.video_error), what, extra));
			break;
		default:
			AppTool.tsMsg(mContext, String.format(getResources().getString(R.string.video_error), what, extra));
			break;
		}
		return true;
	}
	
	/**
	 * Reports false when there is no video view.
	 */
	public boolean isPlaying(){
		return mVideoView != null && mVideoView.isPlaying();
	}
	
	/**
	 * Pauses only a playing video; used when audio focus is lost for good.
	 */
	private void stopPlayer() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	private void startPlayer() {
		if (mVideoView != null && mRepalyLayout.getVisibility() != VISIBLE) {
			mVideoView.start();
			portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_zt_an);
			mOnVideoStatusListener.onVideoVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hides the loading spinner; setProgress calls it on every refresh, so the spinner clears
	 * within a second of the loop running.
	 */
	private void startPalyShow(){
		mLoadingView.setVisibility(View.GONE);
	}
	private void freshVoiceSeekBar(){
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
	}
	/**
	 * Layout depends on the requested orientation. Portrait shows the bottom bar, the title for
	 * live or recommend, and the close button for demand. Locked landscape shows only the lock
	 * button; unlocked landscape adds the top bar with an HH:mm clock and the bottom bar. Ends by
	 * starting the progress loop and rescheduling the auto-hide.
	 */
	private void showBar(){
		mShowing = true;
		freshVoiceSeekBar();
		landSeekBar.setVisibility(View.GONE);
		if(mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			portBtmHolder.container.setVisibility(View.VISIBLE);
			mLockImgBtn.setVisibility(View.GONE);
			if (mFlag == LIVE_FLAG || mFlag == RECOMMEND_FLAG) {
				mTitlePortTextView.setVisibility(View.VISIBLE);
			}
			if(mFlag != LIVE_FLAG && mFlag != RECOMMEND_FLAG)//非图文视频直播显示关闭按钮
				mCloseBtn.setVisibility(View.VISIBLE);//显示关闭按钮
		}else{
			if(isLocked){
				lanTopHolder.container.setVisibility(View.GONE);
				portBtmHolder.container.setVisibility(View.GONE);
				mLockImgBtn.setVisibility(View.VISIBLE);
				mCloseBtn.setVisibility(View.GONE);
				if (isPlayLive) {
					landSeekBar.setVisibility(View.GONE);
				} else {
					landSeekBar.setVisibility(View.VISIBLE);
				}	
			}else{
				lanTopHolder.container.setVisibility(View.VISIBLE);
				lanTopHolder.sysTimeView.setText(TimeUtil.formatCurrentTime("HH:mm"));
				portBtmHolder.container.setVisibility(View.VISIBLE);
				mLockImgBtn.setVisibility(View.VISIBLE);
				mCloseBtn.setVisibility(View.GONE);
			}
		}
		handler.sendEmptyMessage(SHOW_PROGRESS);
		// Removing the pending hide first makes each show restart the 3 s countdown instead of
		// hiding early.
		handler.removeMessages(HIDE_PROGRESS_P);
		handler.sendEmptyMessageDelayed(HIDE_PROGRESS_P, 3000);
	}
	
	private void hideBar(){
		mShowing = false;
		lanTopHolder.container.setVisibility(View.GONE);
		portBtmHolder.container.setVisibility(View.GONE);
		mTitlePortTextView.setVisibility(View.GONE);
		mLockImgBtn.setVisibility(View.GONE);
		// For non-live video the thin landscape seek bar stays visible after the bars hide.
		if (isPlayLive) {
			landSeekBar.setVisibility(View.GONE);
		} else {
			landSeekBar.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Returns the position in ms, or 0 while dragging. Progress is per mille of duration, e.g.
	 * 30000 of 120000 ms gives 250; a zero duration or position leaves the thumb alone. Buffer
	 * percent is scaled by 10 to the same range, so 40 % gives 400.
	 */
	private long setProgress(){
		
		if (mVideoView == null || mDragging) {
			return 0;
		}
		final long position = mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();
		final int bufferPercentage = mVideoView.getBufferPercentage();
		if (portBtmHolder.seekBar != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				if(pos>0){
					portBtmHolder.seekBar.setProgress((int) pos);
					landSeekBar.setProgress((int) pos);
				}
			}
			if (bufferPercentage > 0) {
				portBtmHolder.seekBar.setSecondaryProgress(bufferPercentage * 10);
				landSeekBar.setSecondaryProgress(bufferPercentage * 10);
			}
		}
		//update current-total time
		LogUtils.e("-----shu"+StringTool.stringForTime(duration)+":"+StringTool.stringForTime(position));
		if(portBtmHolder.totalTimeView != null){
			portBtmHolder.totalTimeView.setText(StringTool.stringForTime(duration));
		}
		if(portBtmHolder.currentTimeView != null){
			portBtmHolder.currentTimeView.setText(StringTool.stringForTime(position));
		}
		startPalyShow();
		return position;
	}
	/**
	 * Dragging stops the refresh loop and auto-hide, previews the time under the thumb, and on
	 * release seeks to duration*progress/1000, e.g. 120000*250/1000 = 30000 ms, then restarts the
	 * loop after 1 s and the hide after 3 s.
	 */
	private SeekBar.OnSeekBarChangeListener pSeekVideoListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			handler.removeMessages(SHOW_PROGRESS);
			handler.removeMessages(HIDE_PROGRESS_P);
		}
		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			long duration = mVideoView.getDuration();
			long newposition = (duration * progress) / 1000L;
			if (portBtmHolder.currentTimeView != null)
				portBtmHolder.currentTimeView.setText(StringTool.stringForTime(newposition));
		}
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mLoadingView.setVisibility(VISIBLE);
			long duration = mVideoView.getDuration();
			long newposition = (duration * bar.getProgress()) / 1000L;
			mVideoView.seekTo((int) newposition);
			mDragging = false;
			portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_zt_an);
			if (mVoiceAdapter != null) {
				mVoiceAdapter.stopVoiceAnimation();
				mVoiceAdapter.releasePlayer();
			}
			handler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
			handler.sendEmptyMessageDelayed(HIDE_PROGRESS_P, 3000);
		}
	};
	
	/**
	 * Shows the bars before changing layout; going portrait also clears the lock and re-enables
	 * the activity's shared helper unless the replay layer is up.
	 */
	public void screenChangeOrientation(int orientation){
		showBar();//显示操作条
		if (orientation == LAND_SCREEN_FLAG) {
			portBtmHolder.zoomInBtn.setImageResource(R.drawable.video_quanpin_bak);
			showLandscapeView();
		} else if (orientation == PORT_SCREEN_FLAG) {
			isLocked = false;
			portBtmHolder.zoomInBtn.setImageResource(R.drawable.lb_zoom_out);
			showPortaitView();
			if (mRepalyLayout.getVisibility() != VISIBLE) {
				GraphicVideoLiveActivity.getSharedHelper().enable(mContext);
			} else {
				GraphicVideoLiveActivity.getSharedHelper().disable();
				
			}
		}
		
	}
	
	
	void showLandscapeView() {
		setLanVideoLayout();
		lanTopHolder.container.setVisibility(View.VISIBLE);
		mLockImgBtn.setVisibility(VISIBLE);
		mTitlePortTextView.setVisibility(View.GONE);
		mCloseBtn.setVisibility(View.GONE);//隐藏关闭按钮
		
	}
	/**
	 * Adds the fullscreen window flag and makes the video area fill the parent before fixing the
	 * surface to the screen size.
	 */
	void setLanVideoLayout(){
		mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		mTopVideoLayout.setLayoutParams(lanLp);
		mVideoView.setVideoLayout(1,0);
		mVideoView.getHolder().setFixedSize(ScreenUtil2.getScreenWidth(mContext), ScreenUtil2.getScreenHeight(mContext));
		mVideoView.getHolder().setSizeFromLayout();
	}

	void showPortaitView() {
		setPortVideoLayout();
		mLockImgBtn.setImageResource(R.drawable.icon_unlock);
		mLockImgBtn.setVisibility(View.GONE);
		lanTopHolder.container.setVisibility(View.GONE);
		mTitlePortTextView.setVisibility(View.GONE);
		if(mFlag != LIVE_FLAG && mFlag != RECOMMEND_FLAG)//非图文视频直播显示关闭按钮
			mCloseBtn.setVisibility(View.VISIBLE);//显示关闭按钮
	}
	
	/**
	 * Clears the fullscreen flag and rebuilds the 16:9 portrait params from the current screen
	 * width.
	 */
	void setPortVideoLayout(){
		mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏标记
		mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN,0);
		portLp = new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(mContext),ScreenUtil2.getScreenWidth(mContext)*9/16);
		portLp.addRule(RelativeLayout.ALIGN_PARENT_TOP , -1);
		portLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTopVideoLayout.setLayoutParams(portLp);
		mVideoView.setVideoLayout(1,0);
	}

	/**
	 * Skipped entirely while the replay layer is visible. Requests audio focus, records the
	 * lengths, applies the layout for the actual configuration and installs the touch handler, so
	 * gestures work only after the first prepare. Non-live video then seeks back to mRecord.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mRepalyLayout.getVisibility() != VISIBLE) {
			requestAidioFocus();
			PlayerUtil.sendPauseBroadcast(getContext());
			video_length = mVideoView.getDuration() / 1000 + "s";
			loading_length = (ServerTimeCache.currentServerTime() - setUrlTime) / 1000 + "s";
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setLanVideoLayout();
			} else {
				setPortVideoLayout();
			}
			if (!isLocked && mRepalyLayout.getVisibility() != VISIBLE) {//需要判断重播页面是否显示
				GraphicVideoLiveActivity.getSharedHelper().enable(mContext);
			}
			mTopVideoLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Locked or replay-visible touches skip the detector through short-circuiting;
					// otherwise down and up reach the switch only when the detector does not
					// consume them. Returning true keeps the rest of the touch stream coming.
					if (isLocked || mRepalyLayout.getVisibility() == VISIBLE
							|| !mGestureDetector.onTouchEvent(event)) {
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_DOWN:
								// The helper is disabled for the length of the touch; while
								// locked, touch up does not re-enable it, so it stays off.
								GraphicVideoLiveActivity.getSharedHelper().disable();
								if(mRepalyLayout.getVisibility() != VISIBLE){
									if(mShowing){
										hideBar();
									}else{
										showBar();
									}
									
								}
								break;

							case MotionEvent.ACTION_UP:
								if (!isLocked && mRepalyLayout.getVisibility() != VISIBLE) {
									GraphicVideoLiveActivity.getSharedHelper().enable(mContext);
									endGesture();
								}
								break;
						}	
					}
					return true;
				}
			});
			if (!isPlayLive) {
				mp.seekTo(mRecord);
			}
			showBar();
			startPalyShow();
		}
	}

	/**
	 * Regaining focus calls the pause/resume toggle, so the player flips whichever state it is in.
	 * A transient loss toggles only a playing video. A permanent loss abandons focus and pauses.
	 */
	public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					LogUtils.e("AudioFocus: received AUDIOFOCUS_GAIN");
					if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						doPortPauseResume();
					} else {
						doLanPauseResume();
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
					if (!isPlaying()) break;
					if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						doPortPauseResume();
					} else {
						doLanPauseResume();
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS");
					releaseAudioFocus();
					stopPlayer();
					break;
				default:
					LogUtils.e("Unknown audio focus change code");
			}
		}
	};
	
	/**
	 * Requests lasting focus on the music stream; the returned result is not checked.
	 */
	private void requestAidioFocus() {
		mAudioManager.requestAudioFocus(mAudioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		
	}

	private void releaseAudioFocus() {
		if(mAudioManager != null && mAudioFocusListener != null)
			mAudioManager.abandonAudioFocus(mAudioFocusListener);
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		GraphicVideoLiveActivity.getSharedHelper().disable();//停止重力传感器
		isOver = true;
		if (mVideoView != null) {
			portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_play_an);
			mVideoView.seekTo(0);
			mRecord = 0;
			mVideoView.pause();
			landSeekBar.setProgress(0);
			portBtmHolder.seekBar.setProgress(0);
		}
		if (null != mOnVideoStatusListener) {
			mOnVideoStatusListener.onVideoCompletion(mp);
		}
		hideBar();
	}
	public void showReplayLayout(boolean needShow) {
		if(needShow){
			mRepalyLayout.setVisibility(View.VISIBLE);
		}else{
			mRepalyLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * True only when the replay layer exists and is visible.
	 */
	public boolean isShowReplayLayout(){
		if(ObjTool.isNotNull(mRepalyLayout) && mRepalyLayout.getVisibility() == VISIBLE)
			return true;
		else
			return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.l_back_tv: //横屏返回键处理
				// Only requests portrait; the layout itself changes when screenChangeOrientation
				// is called.
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
	
			case R.id.l_btm_playpause_iv:
				doLanPauseResume();
				break;

			case R.id.l_btm_zoomout_iv:
				if(mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else{
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
	
			case R.id.p_play_pause_iv:
				// Once the user accepts mobile data in showDialog, taps toggle directly; until
				// then every tap checks the network first.
				if(isPlayOn4G){//选择了4G播放
					doPortPauseResume();
				}else{
					checkWifi();//检查网络后再播放
				}
				break;
	
			case R.id.p_zoomin_iv:
				if(mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else{
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
	
			case R.id.z_p_airplay_iv:// set airplay
				// Lists the devices currently known to the cast client; a choice arrives in
				// onServiceSelected.
				AirPlayDevicePopup connectPopWindow = new AirPlayDevicePopup(mContext, this,AirClientManager.getInstance().getServiceMap().values());
				connectPopWindow.show(mContext.getWindow().getDecorView());
				break;
			case R.id.lock_img_btn:
				// Locking disables the shared helper and unlocking re-enables it; the icon follows
				// the state.
				if(isLocked){
					isLocked = false;
					mLockImgBtn.setImageResource(R.drawable.icon_unlock);
					GraphicVideoLiveActivity.getSharedHelper().enable(mContext);
				}else{
					isLocked = true;
					mLockImgBtn.setImageResource(R.drawable.icon_lock);
					GraphicVideoLiveActivity.getSharedHelper().disable();
				}
				break;
			// Hides the replay layer before toggling, because the toggle does nothing while it is
			// visible; since completion paused the video, the toggle starts it from 0.
			case R.id.replay_layout_btn://重播按钮
				isOver = false;
				mRepalyLayout.setVisibility(View.GONE);
				GraphicVideoLiveActivity.getSharedHelper().enable(mContext);
				showBar();
				doPortPauseResume();
				break;
			case R.id.close_button:
				// Stops playback, tells the listener the player was closed and resets the thin
				// seek bar.
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				if (mVideoView != null) {
					mVideoView.stopPlayback();
				}
				if (mOnVideoStatusListener != null) {
					mOnVideoStatusListener.onVideoClose();
				}
				landSeekBar.setProgress(0);
				landSeekBar.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * Toggles play and pause and does nothing while the replay layer is visible; resuming restarts
	 * the progress loop after 2 s, since the loop stops when playback pauses.
	 */
	private void doLanPauseResume() {
		if(mRepalyLayout.getVisibility() != VISIBLE){
			if (mVideoView.isPlaying()) {
				portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_play_an);
				mVideoView.pause();
			} else {
				mOnVideoStatusListener.onVideoVisibility(View.VISIBLE);
				portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_zt_an);
				if (mRepalyLayout.getVisibility() != VISIBLE) mVideoView.start();
				handler.sendEmptyMessageDelayed(SHOW_PROGRESS, 2000);
			}
		}
	}
	
	/**
	 * Same toggle as doLanPauseResume, and it also notifies onPlayingListener on resume.
	 */
	public void doPortPauseResume() {
		if(mRepalyLayout.getVisibility() != VISIBLE){
			if (mVideoView.isPlaying()) {
				portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_play_an);
				mVideoView.pause();
			} else {
				mOnVideoStatusListener.onVideoVisibility(View.VISIBLE);
				portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_zt_an);
				if (mRepalyLayout.getVisibility() != VISIBLE) mVideoView.start();
				if(ObjTool.isNotNull(onPlayingListener)) onPlayingListener.onPlaying();
				handler.sendEmptyMessageDelayed(SHOW_PROGRESS, 2000);
			}
		}
	}
	
	@Override
	public void onFolderSelected(File folder) {
		
	}

	/**
	 * Casts airVideoUrl to the chosen device. Any failure, including a malformed URL, is printed
	 * and shown to the user as a message.
	 */
	@Override
	public void onServiceSelected(ServiceInfo serviceInfo) {
		if(serviceInfo != null){
			Toast.makeText(mContext, "选中"+serviceInfo.getName(), Toast.LENGTH_LONG).show();
			try {
				AirClientManager.getInstance().getPlayController().playVideo(new URL(airVideoUrl),serviceInfo);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				AppTool.tsMsg(mContext, "视频地址无效");
			} catch (Exception e) {
				e.printStackTrace();
				AppTool.tsMsg(mContext, "投屏播放失败");
			}
		}
	}

	
	/**
	 * Must be called before loadVideo, startPlayer or the toggles, which call the listener without
	 * a null check.
	 */
	public void setOnVideoStatusListener(OnVideoStatusListener onVideoStatusListener){
		this.mOnVideoStatusListener = onVideoStatusListener;
	}
	
	public interface OnVideoStatusListener{
		public void onVideoCompletion(MediaPlayer mp);
		public void onVideoClose();
		public void onVideoVisibility(int visibility);
	}
/**
 *	关闭视频播放器 
 *
 */
	public void onDestroy() {
		releaseAudioFocus();
		if (mVideoView != null) {
			mCanRun = false;
			mVideoView.stopPlayback();
		}
        setVisibility(View.GONE);
        GraphicVideoLiveActivity.getSharedHelper().disable();
        LogUtils.e("调用了+++++++++++++++++++++++++++++++++ GraphicVideoLiveActivity.getSharedHelper().disable();");
		mOnVideoStatusListener.onVideoVisibility(View.GONE);
		try {
			AirClientManager.getInstance().release();
		}
		catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Uses the toggle, so a video paused by onPause resumes; a video already playing would be
	 * paused.
	 */
	public void onResume() {
		doLanPauseResume();
	}
	/**
	 * Toggle without the replay check on the pause side; the start side still waits for the replay
	 * layer to be hidden.
	 */
	public void pausePlayback(){
		if (mVideoView.isPlaying()) {
			portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_play_an);
			mVideoView.pause();
		} else {
			mOnVideoStatusListener.onVideoVisibility(View.VISIBLE);
			portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_zt_an);
			if (mRepalyLayout.getVisibility() != VISIBLE) mVideoView.start();
		}
	}
	/**
	 * Hides the overlay and pauses; for non-live video it saves the position into mRecord, which
	 * onPrepared restores if the video is prepared again.
	 */
	public void onPause() {
		if(ObjTool.isNotNull(mVolumeBrightnessLayout))handler.sendEmptyMessage(HIDE_OPEARTION_VOLUME);
		if (mVideoView.isPlaying()) {
			portBtmHolder.playPauseBtn.setImageResource(R.drawable.lb_play_an);
			mVideoView.pause();
			if (!isPlayLive) {
				mRecord = mVideoView.getCurrentPosition();
			}
		}
	}
	
	
	/**
	 * With no network it offers the system settings and returns without playing; on a non-Wi-Fi
	 * network it asks about data use; on Wi-Fi it toggles at once.
	 */
	public void checkWifi(){
		if(!PhoneUtil.isNetAvaiable(mContext)){
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage(getResources().getString(R.string.no_net_dialog_message));
			builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(Settings.ACTION_SETTINGS);
							mContext.startActivity(intent);
						}
					});
			builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			CustomDialog customDialog = builder.create(false);
			customDialog.show();
			return;
		}
		
		if(!PhoneUtil.isWifi(mContext)){//非wifi
			showDialog();
		}else{
			doPortPauseResume();
		}
	}

	/**
	 *	图文视频直播专用——非WiFi 是否流量播放处理
	 *
	 */
	public void showDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(getResources().getString(R.string.notice_title));
		builder.setMessage(getResources().getString(R.string.not_wifi_dialog_message));
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doPortPauseResume();
				isPlayOn4G = true;
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isPlayOn4G = false;
			}
		});
		CustomDialog customDialog = builder.create(false);
		customDialog.show();
	}
	/**
	 * Kept for the life of the view; only the dialog's buttons change it.
	 */
	private boolean isPlayOn4G = false;
	public void setOnPlayingListener(OnPlayingListener onPlayingListener) {
		this.onPlayingListener = onPlayingListener;
	}
	public interface OnPlayingListener{
		void onPlaying();
	}

	public void setVoiceAdapter(CommentListAdapter mVoiceAdapter) {
		this.mVoiceAdapter = mVoiceAdapter;
	}

	/**
	 * Views of the portrait bottom bar, filled in init.
	 */
	class PortBottomHolder {
		RelativeLayout container;
		
		ImageView playPauseBtn;
		TextView totalTimeView;
		TextView liveNowView;
		TextView currentTimeView;
		ImageView zoomInBtn;
		SeekBar seekBar;
		public ImageView airplayBtn;
	}
	/**
	 * Views of the landscape top bar, filled in init.
	 */
	class LandTopHolder {
		RelativeLayout container;
		TextView titleView;
		TextView sysTimeView;
		ImageView backView;
	}
}
