/*
 * Plays back a recorded time window of a live channel: `streamStartTime` to `streamEndTime`, in
 * epoch milliseconds, both taken from the launching intent. `requestPlayUrl` fires two requests.
 * One fetches the content detail, which drives the text and comment views. The other fetches a
 * base play URL (`serverUrl`). Each playable URL is `serverUrl` plus
 * `wsStreamTimeABS`/`wsStreamTimeABSEnd` parameters in `yyyyMMddHHmmss` form. Any seek, from the
 * seek bar, a horizontal drag or a resume, rebuilds that URL with a new start and reloads the
 * stream. `bookmarkPosition` holds the offset of that start, so the shown position is the offset
 * plus the player's own position. A `Handler` loop, touch gestures, orientation changes, audio
 * focus and the AirPlay casting callbacks all share these fields on the main thread.
 */
package com.jalrirex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cditv.airclient.AirClientManager;
import com.cditv.airclient.AirPlayDevicePopup;
import com.cditv.airclient.AirPlayListener;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.ReliveCast;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.OrientationManager;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.WatchHistoryPrefs;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.CDTV5CommentSmallView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.VideoLoadingView;
import com.jalrirex.view.XCommentPListViewVideo;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.AppTool;
import com.evnoto.util.DateTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jmdns.ServiceInfo;

import okhttp3.Call;

/**
 * Activity that owns the replay player. It also serves as the listener for AirPlay device choice,
 * loading-view reload, comment-list load completion and the Vitamio player's completion, error and
 * prepared events.
 */
public class VideoHuiFangActivity extends BaseActivity implements AirPlayListener, LoadingView.OnClickReloadListener,
		XCommentPListViewVideo.LoadOverListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	/**
	 * `onDestroy` sets this to null after stopping playback, so code that can run late checks it
	 * before use.
	 */
	private VideoView videoView;
	private RelativeLayout videoPanelContainer; // the video's container
	/**
	 * Spinner shown while a URL is loading. It is hidden again by `onPrepared`, by the progress
	 * loop, by errors and by the network dialogs.
	 */
	private VideoLoadingView videoLoading;
	private ImageView closeIv;
	private LinearLayout conBtmContainer; // the bottom container

	private TopBarHolder topBar;
	private PlayerControlsHolder playerControls; // video controller UI
													// containers
	private LeftPaneHolder leftPane; // this will hold all the views of this
										// container
	private View spareView;
	private TextView headerTv; // header text
	private TextView keywordsTv; // keywords text
	private TextView contentTv; // the content of the current video

	private View spareView2;
	private ListView relatedList; // related video list
	private ArrayList<ContentStruct> relatedContents; // the list of content

	private String conTitle; // video title
	private boolean isTopic;

	private ContentStruct content; // the content struct of the activity

	private ConListAdapter relatedAdapter; // the adapter for related list

	private PlayBillItemStruct billItem;
	private String date; // used for share

	private LinearLayout commentTitleLayout;
	/**
	 * Its image switches between `icon_lock` and `icon_unlock` to mirror `isLocked`.
	 */
	private ImageView lockBtn;

	/**
	 * Overlay shown after playback completes. While it is visible, `onPrepared`, `showControls`,
	 * `onResume` and the panel touch handler skip their playback work.
	 */
	private LinearLayout replayLayout;
	private LinearLayout replayButton;

	/** 最大声音 */
	private int mMaxVolume = 0;
	/** 当前声音 */
	private int mVolume = -1;
	/** 当前亮度 */
	private float mBrightness = -1.0f;
	/** 手势检测 */
	private GestureDetector gestureDetector;

	/**
	 * Obtained in `initData` only when both the category and content IDs are present;
	 * `abandonAudioFocus` checks it for null.
	 */
	private AudioManager audioMan;

	private TextView operationName;
	private ImageView operationBg;
	private ImageView operationPercent;
	/**
	 * Gesture overlay shared by the volume, brightness and seek gestures; the `msgHideOperation`
	 * message hides it.
	 */
	private View operationVolumeBrightness;
	private View operationLayout;
	/**
	 * Level bar used for volume and brightness. The seek gesture hides it and shows
	 * `operationLayout` with the target and total times instead.
	 */
	private View noticeProgress;
	private TextView operationCurrentTime;
	private TextView operationTotalTime;
	private SeekBar bottomSeekBar; // 底部进度条

	/**
	 * Both this and `volumePercentParams` come from `operationPercent.getLayoutParams()`. The
	 * gesture code sets the width to a fraction of the `operation_full` view's width.
	 */
	private ViewGroup.LayoutParams brightnessPercentParams;
	private ViewGroup.LayoutParams volumePercentParams;

	private View playStatusView;
	/**
	 * Handler message codes. `msgProgressUpdate` drives the progress loop, `msgHidePanel`
	 * auto-hides the controls, and `msgHideOperation` hides the gesture overlay.
	 */
	private final int msgProgressUpdate = 990;
	private final int msgHidePanel = 991;
	private final int msgHideOperation = 992;
	/**
	 * Video height divided by width. The 0.75 default matches the 4:3 panel used before the first
	 * prepare, after which `onPrepared` replaces it with the real frame ratio.
	 */
	private float aspectRatio = 0.75f;
	/**
	 * Flipped by taps on the panel, which toggle between `showControls` and `hideControls`.
	 */
	private boolean panelShowing = false;
	/**
	 * Portrait panel size: screen width by width×3/4 at first, then width×`aspectRatio` after each
	 * prepare.
	 */
	private RelativeLayout.LayoutParams fullLayoutParams = null;
	/**
	 * Landscape panel size, filling the parent.
	 */
	private RelativeLayout.LayoutParams windowLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * Singleton from the application context. It is enabled while unlocked playback runs, and
	 * disabled while locked, while the comment popup is open, after completion and in `onDestroy`.
	 */
	private OrientationManager screenLockHelper;
	private String[] tabKeys = { "zx", "xg", "pl" };
	private String currentTab = tabKeys[0];
	private View spareView3;
	private XCommentPListViewVideo commentList; // comment list from
												// XListView
	private PopupWindowComment commentPopup;

	/**
	 * Server time at which a URL was handed to the player; `onPrepared` subtracts it to produce
	 * `loadingLengthStr`.
	 */
	private long loadStartTime;

	/**
	 * Read from the `"type"` extra. The value 1 forces landscape in `onCreate` and `onResume`, and
	 * stops the top-bar back button from switching to portrait.
	 */
	private int type; // 1 全屏 其他普通
	private String catId;
	private String conId;
	private String channelTitle;
	private TextView spareTv;

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Last URL passed to `playVideo`. `startPlaybackIfAllowed` does nothing while it is unset, and
	 * the replay button reloads it.
	 */
	private String currentVideoUrl;
	/**
	 * Whole seconds with an `"s"` suffix, filled in `onPrepared` for the playback report.
	 */
	private String videoLengthStr = "0s";
	private String loadingLengthStr = "0s";
	private LoadingView loadingView;
	/**
	 * Base play URL from the server; every seek appends the two time parameters to it. It stays
	 * null until the first successful fetch, which `onResume` checks before rebuilding.
	 */
	protected String serverUrl;
	private boolean pendingFlag = false;
	private CustomDialog dialog;
	private View commentLayout;
	private ImageView shareIv;
	private View toCommentView;
	private TextView commentCountTv;
	private View showCommentPop;
	private ImageView userImage;
	private ImageView loutBg;
	private ImageView loginBg;
	private String defaultShareContent;
	private String commentType = "content";
	protected CDTV5CommentSmallView smallCommentView;
	protected PopupWindowCommentNew commentNewPopup;
	protected long requestStartTime;
	protected long requestEndTime;
	/**
	 * Window bounds in epoch milliseconds, as `formatTimestamp` passes them to `Date`.
	 */
	private long streamStartTime;
	private long streamEndTime;
	/**
	 * Window length in ms. For example, 20:00 to 22:00 gives 7,200,000, the full scale of both
	 * seek bars.
	 */
	private long streamDuration;
	/**
	 * Millisecond offset from `streamStartTime` at which the current stream URL begins. Each
	 * reload starts the player near zero, so the displayed position is this plus
	 * `getCurrentPosition()`. For example, offset 600,000 with the player at 30,000 shows 10:30.
	 */
	private long bookmarkPosition = 0; // 回放进度
	/**
	 * Last fully built stream URL; casting in `onServiceSelected` sends exactly this string.
	 */
	private String videoUri = "";
	/**
	 * `onPrepared` sets `startTimeStr` and `reportPlaybackLog` sets `endTimeStr`, both as server
	 * time in ms, before they are converted for the report.
	 */
	private String startTimeStr;
	private String endTimeStr;
	private String androidUrl;
	private String iosUrl;

	/**
	 * Landscape-only lock. While true, the panel touch handler bypasses the gesture detector and
	 * `showControls` shows only the lock button and bottom bar.
	 */
	private boolean isLocked = false;

	/**
	 * The report's start and end strings start empty and are filled by `onPrepared` and
	 * `reportPlaybackLog`.
	 */
	public VideoHuiFangActivity() {
		this.startTimeStr = "";
		this.endTimeStr = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenLockHelper = OrientationManager.getInstance(getApplicationContext());
		type = getIntent().getIntExtra("type", 0);
		// Orientation is requested before `setContentView`, so the first layout is built for the
		// right mode.
		if (type == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Keeps the screen on for the whole activity, independent of the wake lock below.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_video_play_huifang);
		StatusBarUtil.setStatusBarColor(this, R.color.color_default_black);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// With reference counting off, one `release` in `onPause` undoes every `acquire` made by
		// `onResume` and `onConfigurationChanged`.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
		wakeLock.setReferenceCounted(false);
		// Must follow `setContentView`: it binds views, reads extras and starts the network
		// requests.
		setupViews();
		// Registers this activity for AirPlay events; `onDestroy` unregisters, catching any
		// exception it throws.
		AirClientManager.getInstance().register(null, this);

		// When the activity is created already in landscape, the bottom content and comment bar
		// are hidden and the panel fills the screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.con_btm_container).setVisibility(View.GONE);
			View v = findViewById(R.id.video_panel_container);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(params);
			commentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Audio focus is released and playback stopped before the view reference is dropped.
		abandonAudioFocus();
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}

		// Pending progress messages are removed because their handler calls methods on
		// `videoView`, which is now null.
		uiHandler.removeMessages(msgProgressUpdate);
		try {
			AirClientManager.getInstance().unregister();
		} catch (Exception e) {
			e.printStackTrace();

		}
		screenLockHelper.disable();
	}

	private void setupViews() {

		// `mContext` and `pageName` are set first because the views, dialogs and analytics calls
		// that follow read them.
		mContext = this;
		this.pageName = "回放";

		// Order matters. `initView` binds the views, `initData` reads the extras and attaches
		// listeners to those views, and `requestPlayUrl` needs `catId`, `conId` and `androidUrl`
		// from `initData`.
		initView();
		initData();
		requestPlayUrl();
	}

	@Override
	public void initView() {
		videoView = (VideoView) this.findViewById(R.id.videoview);
		videoLoading = (VideoLoadingView) this.findViewById(R.id.video_pb);
		closeIv = (ImageView) this.findViewById(R.id.close_iv);
		closeIv.setOnClickListener(this);
		playStatusView = this.findViewById(R.id.play_status);
		playStatusView.setOnClickListener(this);
		videoPanelContainer = (RelativeLayout) this.findViewById(R.id.video_panel_container);
		conBtmContainer = (LinearLayout) this.findViewById(R.id.con_btm_container);

		// play controllers
		playerControls = new PlayerControlsHolder();
		playerControls.container = (RelativeLayout) this.findViewById(R.id.p_btm_pane_container);
		playerControls.playPauseIv = (ImageView) this.findViewById(R.id.p_play_pause_iv); // 播放/暂停按钮
		playerControls.totalTimeTv = (TextView) this.findViewById(R.id.p_total_time); // 总时间
		playerControls.currentTimeTv = (TextView) this.findViewById(R.id.p_current_time); // 当前时间
		playerControls.zoomIv = (ImageView) this.findViewById(R.id.p_zoomin_iv); // 全屏按钮
		playerControls.seekBar = (SeekBar) this.findViewById(R.id.p_seekbar); // 进度条
		// Range 0–1000, so progress is a per-mille of `streamDuration`.
		playerControls.seekBar.setMax(1000);
		// Provisional 4:3 portrait size; `onPrepared` rebuilds it from the video's real ratio.
		fullLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(mContext),
				ScreenUtil2.getScreenWidth(mContext) * 3 / 4);

		// top bar
		topBar = new TopBarHolder();
		topBar.container = (RelativeLayout) this.findViewById(R.id.l_top_pane_container);
		topBar.backTv = (TextView) this.findViewById(R.id.l_back_tv);
		topBar.titleTv = (TextView) this.findViewById(R.id.l_v_name_tv);
		topBar.sysTimeTv = (TextView) this.findViewById(R.id.l_sys_time_tv);
		playerControls.airplayIv = (ImageView) this.findViewById(R.id.z_p_airplay_iv); // 投屏按钮

		// left pane
		leftPane = new LeftPaneHolder();
		leftPane.container = (RelativeLayout) this.findViewById(R.id.l_left_pane_container);
		leftPane.favoriteIv = (ImageView) this.findViewById(R.id.l_left_sc);

		initTextViews();

		commentLayout = findViewById(R.id.comment_layout);
		loadingView = (LoadingView) findViewById(R.id.loading_v);
		loadingView.setOnClickReloadListener(this);

		shareIv = (ImageView) this.findViewById(R.id.img_share);
		toCommentView = this.findViewById(R.id.to_comment_act);
		commentCountTv = (TextView) findViewById(R.id.comment_count);
		showCommentPop = this.findViewById(R.id.show_comment_pop);

		// 添加头部第一次加载进来用户图标显示未登录状态
		userImage = (ImageView) findViewById(R.id.user_image);
		loutBg = (ImageView) findViewById(R.id.image_loutbg);
		loginBg = (ImageView) findViewById(R.id.image_loginbg);
		commentTitleLayout = (LinearLayout) this.findViewById(R.id.comment_title_layout);

		lockBtn = (ImageView) this.findViewById(R.id.lock_img_btn);
		lockBtn.setOnClickListener(this);
		replayLayout = (LinearLayout) findViewById(R.id.replay_layout);
		replayButton = (LinearLayout) findViewById(R.id.replay_layout_btn);
		replayButton.setOnClickListener(this);
		bottomSeekBar = (SeekBar) findViewById(R.id.l_btm_video_seekbar);
		bottomSeekBar.setMax(1000);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		operationPercent = (ImageView) findViewById(R.id.operation_percent);
		// Taken from the same view as `brightnessPercentParams` further down; each gesture
		// rewrites the width before applying it.
		volumePercentParams = operationPercent.getLayoutParams();
		operationVolumeBrightness = findViewById(R.id.operation_volume_brightness);
		operationName = (TextView) this.findViewById(R.id.operation_name);
		operationLayout = findViewById(R.id.operation_layout);// 控制器快进快退
		operationCurrentTime = (TextView) this.findViewById(R.id.operation_current_time);
		operationTotalTime = (TextView) this.findViewById(R.id.operation_total_time);
		noticeProgress = findViewById(R.id.notice_progress);

		brightnessPercentParams = operationPercent.getLayoutParams();

		// The detector is fed only by the panel touch listener installed in `onPrepared`, so
		// gestures start working after the first prepare.
		gestureDetector = new GestureDetector(this, new GestureListener());
	}

	@Override
	public void initData() {
		defaultShareContent = getResources().getString(R.string.default_share_content);
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		conTitle = getIntent().getStringExtra("conTitle");
		isTopic = getIntent().getBooleanExtra("isTopic", false);
		androidUrl = getIntent().getStringExtra("android_url_hf");
		iosUrl = getIntent().getStringExtra("ios_url_hf");
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		// Buffer size passed straight to the Vitamio view.
		videoView.setBufferSize(3);

		// Both extras must hold decimal millisecond strings; `Long.parseLong` throws on anything
		// else, including a missing extra.
		streamStartTime = Long.parseLong(getIntent().getStringExtra("wsStreamTimeABS"));
		streamEndTime = Long.parseLong(getIntent().getStringExtra("wsStreamTimeABSEnd"));
		LogUtils.e("ios_url_hf:" + iosUrl +
				"&wsStreamTimeABS=" + formatTimestamp(streamStartTime) +
				"&wsStreamTimeABSEnd=" + formatTimestamp(streamEndTime));
		// Length of the replay window in ms. It is the total for the seek bars, and the fallback
		// total for the gesture whenever the player reports no duration.
		streamDuration = streamEndTime - streamStartTime;
		channelTitle = getIntent().getStringExtra("title");

		// Default panel is 4:3 of the screen width; a 1080-pixel-wide screen gives a 1080×810
		// panel.
		RelativeLayout.LayoutParams defaultLy = new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(this), ScreenUtil2.getScreenWidth(this) * 3 / 4);
		videoPanelContainer.setLayoutParams(defaultLy);

		String bookMartTime = getIntent().getStringExtra("bookMarkTime");

		// Both IDs are required for the detail and comment requests; without either, the user is
		// told and the activity exits.
		if (!ObjTool.isNotNull(catId) || !ObjTool.isNotNull(conId)) {
			AppTool.tsMsg(mContext, "栏目ID或内容ID为空");
			exit();
		} else {
			// The bookmark extra is in seconds and is turned into the ms offset; `"90"` becomes
			// 90,000.
			if (ObjTool.isNotNull(bookMartTime)) {
				bookmarkPosition = Long.parseLong(bookMartTime) * 1000;
			}

			audioMan = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Maximum music-stream volume, used to scale the vertical volume drag.
			mMaxVolume = audioMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// 投屏事件
			playerControls.airplayIv.setOnClickListener(this);
			// 播放暂停事件
			playerControls.playPauseIv.setOnClickListener(this);
			playerControls.zoomIv.setOnClickListener(this);

			// seekbar滑动事件
			playerControls.seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
			// consume touches on the bottom pane
			playerControls.container.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			topBar.backTv.setOnClickListener(this);
			leftPane.favoriteIv.setOnClickListener(this);
		}
		showCommentPop.setOnClickListener(this);
		shareIv.setOnClickListener(this);
		toCommentView.setOnClickListener(this);

		// `date` and `billItem` are used only by the share action to extend the shared URL.
		date = getIntent().getStringExtra("date");
		billItem = (PlayBillItemStruct) getIntent().getSerializableExtra("billItemBean");
	}

	/**
	 * Runs on `ACTION_UP` of a panel touch. It resets the volume and brightness sentinels so the
	 * next drag re-reads the current levels, and hides the gesture overlay. After a seek gesture
	 * (mode 3) it commits `seekTarget` as the new offset. The stream is then reloaded from
	 * `streamStartTime` plus that offset: a 20:00:00 start with a 300,000 ms target reloads from
	 * 20:05:00.
	 */
	private void resumePlayback() {

		mVolume = -1;
		mBrightness = -1.0f;

		uiHandler.sendEmptyMessage(msgHideOperation);

		// This is the place where the "seek" gesture is applied.
		if (gestureMode == 3) {
			videoLoading.setVisibility(View.VISIBLE);
			bookmarkPosition = seekTarget;
			// Any playing comment voice clip is stopped and released before the video stream
			// resumes.
			if (smallCommentView != null) {
				smallCommentView.getAdapter().stopVoiceAnimation();
				smallCommentView.getAdapter().releasePlayer();
			}
			videoUri = serverUrl +
					"&wsStreamTimeABS=" + formatTimestamp(streamStartTime + bookmarkPosition) +
					"&wsStreamTimeABSEnd=" + formatTimestamp(streamEndTime);

			if (!videoView.isPlaying()) videoView.start();
			videoView.setVideoURI(Uri.parse(videoUri));
			// Restarts the progress loop, which stops whenever the player is not playing.
			uiHandler.sendEmptyMessage(msgProgressUpdate);
		}
	}


	/**
	 * Each scroll event after a seek gesture is chosen moves `seekOffset` by 2 s: leftward finger
	 * motion (`distanceX > 0`) rewinds and rightward motion fast-forwards. The target is the
	 * displayed position plus the offset in ms, clamped to [0, total]. From 10:00, five rightward
	 * events give offset +10 and a target of 10:10. Only the overlay changes here;
	 * `resumePlayback` performs the seek.
	 */
	private void onSeekGesture(float distanceX) {
		operationVolumeBrightness.setVisibility(View.VISIBLE);
		operationLayout.setVisibility(View.VISIBLE);
		noticeProgress.setVisibility(View.GONE);
		long mVideo_total_length = videoView.getDuration();
		// The player's duration is used when it reports one; otherwise the full replay window
		// length is the cap.
		if (mVideo_total_length <= 0) mVideo_total_length = streamDuration;
		String total_length = formatTime(mVideo_total_length);
		long mVideo_current_length = bookmarkPosition + videoView.getCurrentPosition();
		LogUtils.e("mVideo_current_length: " + mVideo_current_length);
		if(distanceX > 0) {
			operationBg.setImageResource(R.drawable.icon_reteat);
			operationName.setText("快退");
			seekOffset -= 2;
		} else if (distanceX < 0) {
			operationBg.setImageResource(R.drawable.icon_go);
			operationName.setText("快进");
			seekOffset += 2;
		}
		seekTarget = mVideo_current_length + seekOffset * 1000;
		LogUtils.e("mVideo_start_length:" + seekTarget);
		if (seekTarget >= mVideo_total_length) {
			seekTarget = mVideo_total_length;
		}else if (seekTarget <= 0) {
			seekTarget = 0;
		}
		String start_length = formatTime(seekTarget);
        operationCurrentTime.setText(start_length);
        operationTotalTime.setText("/" + total_length);
	}

	/**
	 * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour up. 3,725,000 ms is 3725 s,
	 * which gives 1 h, 2 min, 5 s and `"01:02:05"`; 65,000 ms gives `"01:05"`.
	 */
	private String formatTime(long length) {
		long totalSeconds = length / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds / 60) % 60;
		long seconds = totalSeconds % 60;
		if (hours <= 0) {
			return String.format("%02d:%02d", minutes, seconds);
		} else {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		}
	}

	/**
	 * `percent` is the vertical drag as a fraction of screen height, positive upward. The starting
	 * volume is captured once per gesture (-1 means not yet captured), so each event is measured
	 * from the gesture's start, not added up. With maximum 15, start 5 and a 20% upward drag, the
	 * index is 3+5=8, clamped to 0..max.
	 */
	private void adjustVolume(float percent) {
		if (mVolume == -1) {
			mVolume = audioMan.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0) mVolume = 0;
			operationBg.setImageResource(R.drawable.icon_volume);
			operationName.setText("声音");
			operationVolumeBrightness.setVisibility(View.VISIBLE);
			operationLayout.setVisibility(View.GONE);
			noticeProgress.setVisibility(View.VISIBLE);
		}

		int index = (int) (mMaxVolume * percent) + mVolume;
		if (index > mMaxVolume) {
			index = mMaxVolume;
		} else if (index < 0) {
			index = 0;
		}

		// 变更声音
		audioMan.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

		// The level bar width is the full bar width scaled by index/max; 8 of 15 on a 300-pixel
		// bar gives 160.
		volumePercentParams.width = findViewById(R.id.operation_full).getLayoutParams().width * index / mMaxVolume;
		operationPercent.setLayoutParams(volumePercentParams);
	}

	/**
	 * A negative window brightness means no override is set, so the gesture starts from 0.5. The
	 * new value is start plus drag fraction, clamped to 0.01–1.0: start 0.5 plus a 30% upward drag
	 * gives 0.8. The 0.01 floor keeps the window from going fully dark.
	 */
	private void adjustBrightness(float percent) {
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f) {
				mBrightness = 0.50f;
			}
			if (mBrightness < 0.01f) {
				mBrightness = 0.01f;
			}
			operationBg.setImageResource(R.drawable.icon_luminance);
			operationName.setText("亮度");
			operationVolumeBrightness.setVisibility(View.VISIBLE);
			operationLayout.setVisibility(View.GONE);
			noticeProgress.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);

		brightnessPercentParams.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
		operationPercent.setLayoutParams(brightnessPercentParams);
	}

	// pattern the labels
	private void initTextViews() {
		headerTv = (TextView) this.findViewById(R.id.t1);
		keywordsTv = (TextView) this.findViewById(R.id.keywords_tv);
		contentTv = (TextView) this.findViewById(R.id.content_tv);
	}

	// UI elements event listener
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Routes every click listener this activity attached to views in `initView` and
		// `initData`.
		int viewID = v.getId(); // resource view's ID

		switch (viewID) {
			case R.id.l_back_tv: // landscape back button event
				if (type != 1) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case R.id.l_btm_playpause_iv: // playpause image
				togglePlayPause();
				break;
			case R.id.l_left_sc:
				addFavorite();
				break;

			case R.id.l_left_sq:
				collectVideo();
				break;
			case R.id.p_play_pause_iv:
				togglePlayPauseRefresh();
				break;
			case R.id.p_zoomin_iv:
				// Toggles on the requested orientation, not the current one;
				// `onConfigurationChanged` then applies the layout.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case R.id.img_share: {
				// A non-empty URL gets `?` or `&` depending on whether it already has a query.
				// When a bill item exists, the date, an MD5 of the program title and the program
				// start time follow. `"a?x=1"` becomes `"a?x=1&date=…"`.
				String url = content.getUrl();
				if (ObjTool.isNotNull(url)) {
					if (url.contains("?")) url += "&";
					else url += "?";
				}
				if (billItem != null) {
					url += "date=" + date + "&program=" + MD5Tool.md5(billItem.getTitle()) + "&time="
							+ billItem.getStart_time_str();
				}
				ShareHelper.showDatedPopupShare(mContext, url, content.getThumb(), conTitle, defaultShareContent, pageName, "hui_fang_share",
						"" + content.getStart_time(), null);
				break;
			}
			// Retry button: hides itself and re-requests both the detail and the play URL.
			case R.id.play_status:
				playStatusView.setVisibility(View.GONE);
				requestPlayUrl();
				break;

			// 投屏
			case R.id.z_p_airplay_iv: {
				AirPlayDevicePopup connectPopWindow = new AirPlayDevicePopup(this, this, AirClientManager.getInstance().getDeviceMap().values());
				connectPopWindow.show(findViewById(R.id.main));
				break;
			}
			// 锁屏
			case R.id.lock_img_btn:
				// Unlocking re-enables orientation tracking, and locking disables it so the screen
				// stays in its current orientation.
				if (isLocked) {
					isLocked = false;
					showControls();
					lockBtn.setImageResource(R.drawable.icon_unlock);
					screenLockHelper.enable(this);
				} else {
					isLocked = true;
					showControls();
					lockBtn.setImageResource(R.drawable.icon_lock);
					screenLockHelper.disable();
				}

				break;
			// 重播
			case R.id.replay_layout_btn:
				replayLayout.setVisibility(View.GONE);
				loadVideoUrl(currentVideoUrl);
				break;
			case R.id.close_iv:
				exit();
				break;
			case R.id.to_comment_act:
				if (ObjTool.isNotNull(content)) {
					// The content's `isTopic` string `"1"` is turned into `true` for the comment
					// page.
					JumpRouter.toVideoCommentWithTitle(mContext, content.getCatid(), content.getId(), commentType, content.getAllow_audio_comment(),
							content.getTitle(), ("1".equals(content.getIsTopic())) ? true : false);
				} else {
					AppTool.tsMsg(mContext, "数据为空");
				}
				break;

			case R.id.show_comment_pop:
				showCommentPopup();
				break;
		}
	}

	/**
	 * The popup is built once and reused. It is handed the small comment view's adapter when that
	 * view exists, so voice clips share one player. Orientation tracking is off while the popup is
	 * open.
	 */
	private void showCommentPopup() {
		screenLockHelper.disable();
		if (commentNewPopup == null) {
			com.jalrirex.adapter.CommentListAdapter voiceAdapter = null;
			if (smallCommentView != null) {
				voiceAdapter = smallCommentView.getAdapter();
			}
			commentNewPopup = new PopupWindowCommentNew(VideoHuiFangActivity.this, catId, conId, commentType, "", content.getAllow_audio_comment(),
					content.getAllow_video_comment(), voiceAdapter);
		}
		commentNewPopup.preInit(true);
		commentNewPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
		commentNewPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
			@Override
			public void onSuccess() {
				// After a successful post, the small comment list reloads so the new comment
				// appears.
				smallCommentView.initData(commentType, catId, conId, content.getAllow_audio_comment());
			}
		});
		commentNewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// On dismiss, orientation tracking comes back only if the replay overlay is not
				// showing.
				if (ObjTool.isNotNull(replayLayout) && replayLayout.getVisibility() != View.VISIBLE) {
					screenLockHelper.enable(VideoHuiFangActivity.this);
				} else {
					screenLockHelper.disable();
				}

				// Restores full window alpha and clears the dim flag so the activity is no longer
				// dimmed after the popup closes.
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1;
				getWindow().setAttributes(params);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}

	/**
	 * Records the URL so retries, replay and `startPlaybackIfAllowed` reuse it, then loads it.
	 */
	void playVideo(String videoUrl) {
		currentVideoUrl = videoUrl;
		loadVideoUrl(currentVideoUrl);
	}

	/**
	 * Loads a URL into the player, recording watch history and the load start time. On a non-Wi-Fi
	 * connection without prior consent, it shows a confirmation dialog instead, and the URL loads
	 * only if the user accepts. An empty URL or missing view shows a toast and the retry button.
	 */
	void loadVideoUrl(String videoUrl) {
		LogUtils.e("hf的url====" + videoUrl);
		if (ObjTool.isNotNull(videoUrl) && videoView != null) {
			videoLoading.setVisibility(View.VISIBLE);
			WatchHistoryPrefs.saveWatch(content);
			loadStartTime = ServerTimeCache.currentServerTime();
			videoView.refreshDrawableState();
			// 蜂窝网络
			if (!PhoneUtil.isWifi(mContext) && !mobilePlayAllowed) {
				// Only one dialog is shown at a time; a dialog already on screen blocks a new one.
				if (dialog == null || !dialog.isShowing()) {
					playStatusView.setVisibility(View.VISIBLE);
					videoLoading.setVisibility(View.GONE);
					CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
					dialog.setTitle(getResources().getString(R.string.notice_title));
					dialog.setMessage(getResources().getString(R.string.not_wifi_dialog_message));
					dialog.setPositiveButton(getResources().getString(R.string.yes), new SetPositiveButton(videoUrl));
					dialog.setNegativeButton(getResources().getString(R.string.no), new NegativeButton());
					this.dialog = dialog.create(false);
					this.dialog.show();
				}
			} else {
				videoLoading.setVisibility(View.VISIBLE);
				WatchHistoryPrefs.saveWatch(content);
				loadStartTime = ServerTimeCache.currentServerTime();
				if (ObjTool.isNotNull(videoView)) {
					videoView.setVideoURI(Uri.parse(videoUrl));
				}
			}
		} else {
			AppTool.tsMsg(mContext, "影片地址为空");
			videoLoading.setVisibility(View.GONE);
			playStatusView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Consent to play over mobile data for the rest of the activity's life. Either dialog's
	 * positive button sets it, and the negative buttons clear it.
	 */
	private boolean mobilePlayAllowed = false;

	/**
	 * Used when an existing stream is about to resume. The positive button therefore starts the
	 * already-set video rather than loading a URL.
	 */
	private void showMobileDataDialog() {
		if (dialog == null || !dialog.isShowing()) {
			playStatusView.setVisibility(View.VISIBLE);
			videoLoading.setVisibility(View.GONE);
			CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
			dialog.setTitle(getResources().getString(R.string.notice_title));
			dialog.setMessage(getResources().getString(R.string.not_wifi_dialog_message));

			dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mobilePlayAllowed = true;
					dialog.dismiss();
					playStatusView.setVisibility(View.GONE);
					videoLoading.setVisibility(View.VISIBLE);
					if (VideoHuiFangActivity.this.videoView != null) {
						videoLoading.setVisibility(View.GONE);
						playerControls.playPauseIv.setImageResource(R.drawable.lb_zt_an);
						VideoHuiFangActivity.this.videoView.start();
					}
				}
			});

			dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mobilePlayAllowed = false;
					dialog.dismiss();
				}
			});
			this.dialog = dialog.create(false);
			this.dialog.show();
		}
	}

	/**
	 * Positive button for the loading path: keeps the pending URL and loads it once the user
	 * accepts mobile data.
	 */
	class SetPositiveButton implements DialogInterface.OnClickListener {
		String url;

		public SetPositiveButton(String url) {
			this.url = url;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			mobilePlayAllowed = true;
			dialog.dismiss();
			videoLoading.setVisibility(View.VISIBLE);
			WatchHistoryPrefs.saveWatch(content);
			loadStartTime = ServerTimeCache.currentServerTime();
			if (ObjTool.isNotNull(videoView)) {
				videoView.setVideoURI(Uri.parse(url));
			}
		}
	}

	class NegativeButton implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mobilePlayAllowed = false;
			dialog.dismiss();
		}
	}

	@Override
	protected void exit() {
		super.exit();
	}

	/**
	 * Millisecond offset chosen by the seek gesture, committed as `bookmarkPosition` in
	 * `resumePlayback`.
	 */
	long seekTarget = 0;

	/**
	 * Called when the activity is about to be sent to background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Hides any gesture overlay left on screen.
		if (ObjTool.isNotNull(operationVolumeBrightness)) {
			uiHandler.sendEmptyMessage(msgHideOperation);
		}
		if (ObjTool.isNotNull(videoView)) {
			// Folds the player's position into the offset so `onResume` can restart the stream
			// where it stopped: offset 600,000 plus 45,000 played gives 645,000.
			bookmarkPosition += videoView.getCurrentPosition();
			LogUtils.e("get startTimePos : " + bookmarkPosition);
			videoView.pause();
		}
		// With reference counting off, this single release frees every earlier acquire.
		if (wakeLock != null) wakeLock.release();
	}

	/**
	 * Called when returning back to the activity.
	 */
	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		// Broadcast so that other players in the app pause while this one runs.
		PlayerUtil.sendPauseBroadcast(this);

		// The header shows the user's avatar when logged in, and the logged-out image otherwise.
		if (UserSession.isLoggedIn()) {
			loutBg.setVisibility(View.GONE);
			loginBg.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().displayImage(mContext, userImage, UserSession.currentUser.getAvatar(), R.drawable.def_user);
		} else {
			loutBg.setVisibility(View.VISIBLE);
			loginBg.setVisibility(View.GONE);
		}

		if (type == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			commentLayout.setVisibility(View.GONE);
		}
        if (type != 1 && fullLayoutParams != null){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            commentLayout.setVisibility(View.VISIBLE);
        }
        // When the activity is resumed, we start playing the video
		if (videoView != null && replayLayout.getVisibility() != View.VISIBLE) {
			// Only rebuilds the URL when there is a positive offset and a known `serverUrl`. At
			// offset 0, the URL that `handleResponse` loaded stays in place.
			if (bookmarkPosition > 0 && serverUrl != null) {
				videoUri = serverUrl +
						"&wsStreamTimeABS=" + formatTimestamp(streamStartTime + bookmarkPosition) +
						"&wsStreamTimeABSEnd=" + formatTimestamp(streamEndTime);
				videoView.setVideoURI(Uri.parse(videoUri));
			}
			// Playback restarts subject to the network checks in `startPlaybackIfAllowed`.
			startPlaybackIfAllowed();
		}
		if (commentList != null) initCommentList();
		if (smallCommentView != null) smallCommentView.initData(commentType, catId, conId, content.getAllow_audio_comment());
		// The wake lock is held from resume to pause.
		if (wakeLock != null) wakeLock.acquire();
		super.onResume();
	}

	/**
	 * ==================================================================
	 * PRIVATE METHODS ==================================================================
	 */
	private long updateProgress() {
		if (videoView == null || dragging) return 0;

		long position = bookmarkPosition + videoView.getCurrentPosition();
		long duration = streamDuration;
		int bufferPercentage = videoView.getBufferPercentage();
		if (playerControls.seekBar != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				playerControls.seekBar.setProgress((int) pos);
				bottomSeekBar.setProgress((int) pos);
				LogUtils.e("pos : " + pos);
			}
			if (bufferPercentage > 0) {
				// Buffer percent is scaled to the 0–1000 range: 40% gives 400.
				playerControls.seekBar.setSecondaryProgress(bufferPercentage * 10);
				bottomSeekBar.setSecondaryProgress(bufferPercentage * 10);
			}
		}

		if (playerControls.totalTimeTv != null) playerControls.totalTimeTv.setText(StringTool.stringForTime(duration));
		if (playerControls.currentTimeTv != null) playerControls.currentTimeTv.setText(StringTool.stringForTime(position));

		return position;
	}

	/**
	 * Three layouts. In portrait it shows the control pane and comment bar. In locked landscape it
	 * shows only the lock button and thin bottom bar. In unlocked landscape it shows the top bar
	 * with the clock, the control pane and the lock button. Each call restarts the progress loop
	 * and the 3 s auto-hide timer.
	 */
	private void showControls() {
		if(replayLayout.getVisibility() != View.VISIBLE) {

			panelShowing = true;
			bottomSeekBar.setVisibility(View.GONE);
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				playerControls.container.setVisibility(View.VISIBLE);
				commentLayout.setVisibility(View.VISIBLE);
				lockBtn.setVisibility(View.GONE);
			} else if (isLocked) {
				topBar.container.setVisibility(View.GONE);
				playerControls.container.setVisibility(View.GONE);
				commentLayout.setVisibility(View.GONE);
				bottomSeekBar.setVisibility(View.VISIBLE);

				lockBtn.setVisibility(View.VISIBLE);
			} else {
				topBar.container.setVisibility(View.VISIBLE);
				topBar.sysTimeTv.setText(TimeUtil.format("HH:mm"));
				playerControls.container.setVisibility(View.VISIBLE);
				lockBtn.setVisibility(View.VISIBLE);
				commentLayout.setVisibility(View.GONE);
			}
			uiHandler.sendEmptyMessage(msgProgressUpdate);
			// Removing the earlier hide message restarts the 3-second countdown from this call.
			uiHandler.removeMessages(msgHidePanel);
			uiHandler.sendEmptyMessageDelayed(msgHidePanel, 3000);
		}
	}

	private void hideControls() {
		panelShowing = false;
		topBar.container.setVisibility(View.GONE);
		playerControls.container.setVisibility(View.GONE);
		bottomSeekBar.setVisibility(View.VISIBLE);
		lockBtn.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Share popups are dismissed before relayout.
		ShareHelper.dismissPopup();
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			playerControls.zoomIv.setImageResource(R.drawable.video_quanpin_bak);
			topBar.sysTimeTv.setText(TimeUtil.format("HH:mm"));
			enterLandscape();
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		} else {
			// Portrait always clears the lock, since locking applies only to landscape.
			isLocked = false;
			lockBtn.setImageResource(R.drawable.icon_unlock);
			playerControls.zoomIv.setImageResource(R.drawable.lb_zoom_out);

			enterPortrait();
			if (wakeLock != null) {
				wakeLock.acquire();
			}
			// Orientation tracking resumes unless playback has finished and the replay overlay is
			// showing.
			if (replayLayout.getVisibility() != View.VISIBLE) screenLockHelper.enable(this);
			else screenLockHelper.disable();
		}
	}

	/**
	 * Portrait panel uses `fullLayoutParams`, width × aspect ratio, once a video has been
	 * prepared.
	 */
	void setPortraitLayout() {

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView.setVideoLayout(1, 0);
		videoPanelContainer.setLayoutParams(fullLayoutParams);
	}

	void setLandscapeLayout() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoPanelContainer.setLayoutParams(windowLayoutParams);
		videoView.setVideoLayout(1, 0);
		// Fixes the surface to the screen size, then returns sizing to the layout so it follows
		// the full-size panel.
		videoView.getHolder().setFixedSize(ScreenUtil2.getScreenWidth(this), ScreenUtil2.getScreenHeight(this));
		videoView.getHolder().setSizeFromLayout();
	}

	void enterLandscape() {
		setLandscapeLayout();

		lockBtn.setVisibility(View.VISIBLE);
		conBtmContainer.setVisibility(View.GONE);
		topBar.container.setVisibility(View.VISIBLE);
		commentLayout.setVisibility(View.GONE);
	}

	void enterPortrait() {

		setPortraitLayout();
		lockBtn.setVisibility(View.GONE);
		topBar.container.setVisibility(View.GONE);
		conBtmContainer.setVisibility(View.VISIBLE);

		commentLayout.setVisibility(View.VISIBLE);
	}

	// request play URL for playing
	void requestPlayUrl() {
		loadingView.start();
		ContentApi2.getInstance().getContentDetail("", catId, conId, contentCallback);
		ContentApi2.getInstance().getHfPlayUrl(playUrlCallback, URLDecoder.decode(androidUrl), 0);
	}

	private void showContentInfo() {
		// Needs `content`, so it runs only from the detail callback.
		keywordsTv.setText("正在回放：" + conTitle);
		contentTv.setText(content.getDescription());
	}

	private void loadRelatedIfEmpty() {
		if (!ObjTool.isNotNull(relatedContents)) loadRelatedList();
	}

	private void initCommentList() {

		// The first call initialises the list with the IDs; later calls only refresh it.
		if (!ObjTool.isNotNull(commentList.getmConList())) commentList.initCatID(catId, conId, channelTitle, isTopic, "直播播放页面");
		else commentList.onResume();
		loadingView.stop();
	}

	/**
	 * Sends the player's own position in seconds with the content IDs. Logged-out users go to the
	 * login screen instead.
	 */
	private void collectVideo() {
		if (UserSession.isLoggedIn()) {
			showProgressDialog();
			ContentApi.getInstance().checkAuthWithTime(content.getCatid(), content.getId(), UserSession.getAuthToken(),
					String.valueOf(videoView.getCurrentPosition() / 1000), collectCallback);
			onClickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}

	private void addFavorite() {
		if (UserSession.isLoggedIn()) {
			showProgressDialog();
			ContentApi.getInstance().addFavorite(content.getCatid(), content.getId(), UserSession.getAuthToken(), favCallback);
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Pausing shows the `lb_play_an` icon; starting goes through the network checks, which set
	 * `lb_zt_an` when playback actually starts.
	 */
	private void togglePlayPause() {
		if (videoView.isPlaying()) {
			playerControls.playPauseIv.setImageResource(R.drawable.lb_play_an);
			videoView.pause();

		} else {
			startPlaybackIfAllowed();
		}
	}

	/**
	 * Same as `togglePlayPause`, except that on the start branch it also stops and releases
	 * comment voice playback.
	 */
	private void togglePlayPauseRefresh() {
		if (videoView.isPlaying()) {

			playerControls.playPauseIv.setImageResource(R.drawable.lb_play_an);
			videoView.pause();

		} else {
			startPlaybackIfAllowed();
			if (smallCommentView != null) {
				smallCommentView.getAdapter().stopVoiceAnimation();
				smallCommentView.getAdapter().releasePlayer();
			}
		}
	}

	private void loadRelatedList() {
		ContentApi.getInstance().loadContentList(catId, conId,
				"is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl", relatedCallback);
	}

	// relatedList
	public void showRelatedList() {
		// Each item click picks a route by content type. Type `"2"` opens the text-and-image
		// screen, `"3"` opens the gallery, and both finish this activity. Any other type swaps the
		// IDs and reloads in place.
		if (ObjTool.isNotNull(relatedContents)) {
			relatedAdapter = new ConListAdapter(relatedContents, mContext);
			relatedList.setAdapter(relatedAdapter);
			relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
					content = relatedContents.get(pos);
					if (content.getContenttype().equals("2")) {
						Intent intent = new Intent(mContext, TxtImgRefreshCopyActivity.class);
						intent.putExtra("catID", content.getCatid());
						intent.putExtra("conID", content.getId());
						startActivity(intent);// 启动新的Activity
						finish();
					} else if (content.getContenttype().equals("3")) {
						Intent intent = new Intent(mContext, PicsWatchGalleryActivity.class);
						intent.putExtra("catID", content.getCatid());
						intent.putExtra("conID", content.getId());
						startActivity(intent);// 启动新的Activity
						finish();
					} else {
						catId = content.getCatid();
						conId = content.getId();
						requestPlayUrl();
					}
				}
			});
		} else {
			AppTool.tsMsg(mContext, "无相关视频数据...");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {

		// Prepare callbacks that arrive while the replay overlay is up are ignored, so a finished
		// replay does not restart by itself.
		if (replayLayout.getVisibility() != View.VISIBLE) {
			videoView.start(); // 启动播放
			screenLockHelper.enable(this);
			playStatusView.setVisibility(View.GONE); // 隐藏错误启动按钮
			playerControls.playPauseIv.setImageResource(R.drawable.lb_zt_an);
			videoLoading.setVisibility(View.VISIBLE);
			requestAudioFocus();

			// Marks the start of actual playback for the report; `reportPlaybackLog` sends nothing
			// before this is set.
			startTimeStr = "" + ServerTimeCache.currentServerTime();
			loadingLengthStr = ((ServerTimeCache.currentServerTime() - loadStartTime) / 1000) + "s";
			videoLengthStr = ((streamEndTime - streamStartTime) / 1000) + "s";
			// A 1280×720 frame gives 0.5625, so a 1080-pixel-wide portrait panel becomes 607
			// pixels high.
			aspectRatio = (float) mediaPlayer.getVideoHeight() / (float) mediaPlayer.getVideoWidth();
			fullLayoutParams = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext), (int) (PhoneUtil.getDMWidth(mContext) * aspectRatio));
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) setLandscapeLayout();
			else setPortraitLayout();

			// Installed on every prepare, replacing the previous listener.
			videoPanelContainer.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent evt) {
					// While locked or finished, the detector is never fed, so gestures are off and
					// only taps toggle the panel. Otherwise the switch runs only for events the
					// detector leaves unconsumed. A double tap's second down is consumed by
					// `onDoubleTap` and does not toggle.
					if (isLocked || replayLayout.getVisibility() == View.VISIBLE || !gestureDetector.onTouchEvent(evt)) {
						switch (evt.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_DOWN:
								// Orientation tracking is paused during a touch and re-enabled on
								// release when unlocked.
								screenLockHelper.disable();
								if (replayLayout.getVisibility() != View.VISIBLE) {
									if (panelShowing) hideControls();
									else showControls();
								}
								break;
							case MotionEvent.ACTION_UP:
								if (!isLocked && replayLayout.getVisibility() != View.VISIBLE) {
									screenLockHelper.enable(VideoHuiFangActivity.this);
									// Applies any pending seek gesture and hides the gesture
									// overlay.
									resumePlayback();
								}
								break;
						}
					}
					return true;
				}
			});

			// Clears any drag state left from before the reload so the progress loop can run
			// again.
			dragging = false;

			videoLoading.setVisibility(View.GONE);

			showControls();
		}
	}

	@SuppressWarnings("deprecation")
	private void requestAudioFocus() {
		// Requests lasting focus on the music stream; changes are delivered to
		// `audioFocusListener`.
		audioMan.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	@SuppressWarnings("deprecation")
	private void abandonAudioFocus() {
		if (audioMan != null && audioFocusListener != null) {
			audioMan.abandonAudioFocus(audioFocusListener);
		}
	}

	private void stopVideo() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) { onPlaybackComplete(); }

	/**
	 * Returns to portrait, stops the stream and shows the replay overlay. The offset resets to 0,
	 * so a later resume does not rebuild the URL from the old position.
	 */
	private void onPlaybackComplete() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		screenLockHelper.disable();
		videoView.stopPlayback();
		replayLayout.setVisibility(View.VISIBLE);
		commentLayout.setVisibility(View.VISIBLE);
		bookmarkPosition = 0;
		hideControls();
	}

	public void onPlayFailed() {
		// If playback had progressed, a new play URL is fetched, and `handleResponse` rebuilds it
		// from the current offset. A failure at position zero resets the offset and shows the
		// retry button.
		if (videoView.getCurrentPosition() > 0) {
			videoLoading.setVisibility(View.VISIBLE);
			requestPlayUrl();
		} else {
			bookmarkPosition = 0;
			AppTool.tsMsg(mContext, "播放视频失败");
			playStatusView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int whatError, int extra) {
		videoLoading.setVisibility(View.GONE);
		LogUtils.e("播放视频失败,错误码(" + whatError + "," + extra + ")");
		onPlayFailed();
		// Returning `true` tells the player the error has been handled here.
		return true;
	}

	/**
	 * True while the user holds a seek bar thumb; it pauses the progress loop and
	 * `updateProgress`.
	 */
	private boolean dragging;

	/**
	 * Built only when the detail allows comments, so other code null-checks `smallCommentView`.
	 * The count listener shows the number above zero and hides it at zero.
	 */
	private void initCommentView() {
		smallCommentView = new CDTV5CommentSmallView(mContext);
		smallCommentView.initData(commentType, catId, conId, content.getAllow_audio_comment());
		conBtmContainer.addView(smallCommentView);

		smallCommentView.setCommentNumberListener(new CDTV5CommentSmallView.CommentNumberListener() {
			@Override
			public void getNowCount(int count) {
				if (count > 0) {
					commentCountTv.setVisibility(View.VISIBLE);
					commentCountTv.setText(count + "");
				} else {
					commentCountTv.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void setVisibility() {
				smallCommentView.setVisibility(View.VISIBLE);
			}
		});
		// Lets comment voice clips check whether the video is playing, pause or resume it, and
		// take audio focus.
		smallCommentView.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
			@Override
			public boolean playStatus() {
				return isVideoPlaying();
			}
			@Override
			public void onPauseResume() {
				togglePlayPauseRefresh();
			}
			@Override
			public void onRequestAudio() {
				requestAudioFocus();
			}
		});
		loadingView.stop();
	}

	public boolean isVideoPlaying() {
		if (videoView != null) return videoView.isPlaying();
		return false;
	}

	/**
	 * Receives the play-URL response from `requestPlayUrl`.
	 */
	JsonObjectCallback<SingleResult<LiveHPUrl>> playUrlCallback = new JsonObjectCallback<SingleResult<LiveHPUrl>>() {
		@Override
		public void onResponse(SingleResult<LiveHPUrl> response) {
			handleResponse(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			LogUtils.e("hf的requesttime=1===" + (requestEndTime - requestStartTime) / 1000);
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "获取播放地址失败");
			playStatusView.setVisibility(View.VISIBLE);
			videoLoading.setVisibility(View.GONE);
		}

		// Each fetched URL starts at the current offset, bookmarkPosition. Later URLs are rebuilt
		// from serverUrl with a new start.
		public void handleResponse(SingleResult<LiveHPUrl> response) {
			playStatusView.setVisibility(View.GONE);
			videoLoading.setVisibility(View.GONE);
			requestEndTime = System.currentTimeMillis();
			if (response == null) LogUtils.e("--------->response==null");
			else {
				LogUtils.e("hf的requesttime====" + (requestEndTime - requestStartTime) / 1000);
				// 播放地址
				if (response.getResult() == 1) {
					if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getUrl())) {
						serverUrl = response.getData().getUrl();
						// With offset 0, the stream starts at `streamStartTime` itself; after a
						// failure mid-play, it starts at the saved offset.
						videoUri = serverUrl +
								"&wsStreamTimeABS=" + formatTimestamp(streamStartTime + bookmarkPosition) +
								"&wsStreamTimeABSEnd=" + formatTimestamp(streamEndTime);

						LogUtils.e("android_url_hf : " + androidUrl);
						LogUtils.e("serverUrl : " + serverUrl);
						LogUtils.e("videoUrl : " + videoUri);
						playVideo(videoUri);
					}
				} else AppTool.tsMsg(mContext, "获取播放地址失败");
			}
		}
	};

	@Override
	public void onFolderSelected(File folder) { }

	/**
	 * Casts the exact URL currently in `videoUri` to the chosen device; any failure is only
	 * printed.
	 */
	@Override
	public void onServiceSelected(ServiceInfo serviceInfo) {
		if (serviceInfo != null) {
			try {
				AirClientManager.getInstance().getPlayer().play(new URL(videoUri), serviceInfo);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* 时间戳转化 年月日 时分秒 */
	public static String formatTimestamp(long timestampString) {
		String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(timestampString));
		return date;
	}

	@Override
	protected void onStop() {
		// The report is sent each time the activity stops.
		super.onStop();
		reportPlaybackLog();
	}

	/**
	 * Builds and sends one playback record: channel, replay start date, title, the start and end
	 * times converted by `ServerTimeCache.toTenDigits`, window length and load time. It is sent
	 * only once `onPrepared` has recorded a start time. Path fields are added only when the detail
	 * has loaded.
	 */
	private void reportPlaybackLog() {
		endTimeStr = "" + ServerTimeCache.currentServerTime();
		if (!ObjTool.isNotNull(startTimeStr)) return;
		ReliveCast reliveCast = new ReliveCast();
		reliveCast.setCast_channel(channelTitle);
		reliveCast.setCast_datetime(DateTool.parseDateString(streamStartTime, "yyyy-MM-dd HH:mm:ss"));
		reliveCast.setCast_title(conTitle);
		reliveCast.setEnd_time(ServerTimeCache.toTenDigits(endTimeStr));
		reliveCast.setStart_time(ServerTimeCache.toTenDigits(startTimeStr));
		reliveCast.setVideo_length(videoLengthStr);
		reliveCast.setLoading_length(loadingLengthStr);

		if (content != null) {
			reliveCast.setPpage(content.getFull_path() + "_" + content.getId() + "_" + content.getTitle());
			reliveCast.setFromlocal(content.getFull_path());
		}
		MATool.getInstance().sendActionLog(mContext, conTitle + "_回放页面", "relive_cast", JSONHelper.toJSON(reliveCast));
	}

	/**
	 * Starts the player only when a URL has been loaded. With no network, it offers the settings
	 * screen. On mobile data without consent, it asks first. Otherwise it starts the view and
	 * shows the playing icon.
	 */
	private void startPlaybackIfAllowed() {

		if (!ObjTool.isNotNull(currentVideoUrl)) return;

		if (!PhoneUtil.isNetAvaiable(mContext)) {
			// 网络异常
			if (dialog == null || !dialog.isShowing()) {
				playStatusView.setVisibility(View.VISIBLE);
				videoLoading.setVisibility(View.GONE);
				CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
				dialog.setTitle(getResources().getString(R.string.notice_title));
				dialog.setMessage(getResources().getString(R.string.no_net_dialog_message));
				dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
						loadingView.error();
					}
				});
				dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				this.dialog = dialog.create(false);
				this.dialog.show();
			}

		} else if (!PhoneUtil.isWifi(mContext) && !mobilePlayAllowed) {
			// 蜂窝网络
			showMobileDataDialog();

		} else if (videoView != null) {
			playerControls.playPauseIv.setImageResource(R.drawable.lb_zt_an);
			videoLoading.setVisibility(View.GONE);
			videoView.start();
		}
	}

	/**
	 * Opens the comment reply popup for one comment, with the keyboard resizing the window;
	 * submitted replies reach `CommentSubmitListener`.
	 */
	private void showCommentDetail(CommentStruct cs) {
		commentPopup = new PopupWindowComment((Activity) mContext, catId, conId, conTitle, pageName, cs, new CommentSubmitListener());
		commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); // 设置弹出窗体需要软键盘
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopup.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key down: portrait exits and landscape returns to portrait. The event is consumed
		// either way, and every other key goes to the default dispatch.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) exit();
			else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else ret = super.dispatchKeyEvent(event);
		return ret;
	}


	/**
	 * Per-touch gesture state, reset in `onDown`. `seekOffset` counts seconds, `gestureCount`
	 * counts scroll events, and `gestureMode` is 0 for none, 1 for volume, 2 for brightness and 3
	 * for seek.
	 */
	int seekOffset = 0;
	int gestureCount = 0;
	int gestureMode = 0;

	// seekBar's event listener
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {

			dragging = true;
			uiHandler.removeMessages(msgProgressUpdate);
			uiHandler.removeMessages(msgHidePanel);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// update the current time
			LogUtils.e("progress : " + progress);
			// Progress 250 with a 7,200,000 ms window gives 1,800,000 ms, shown as 30:00.
			long newposition = streamDuration * progress / 1000;
			if (playerControls.currentTimeTv != null) playerControls.currentTimeTv.setText(StringTool.stringForTime(newposition));
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			videoLoading.setVisibility(View.VISIBLE);
			playerControls.playPauseIv.setImageResource(R.drawable.lb_zt_an);
			if (smallCommentView != null) {
				smallCommentView.getAdapter().stopVoiceAnimation();
				smallCommentView.getAdapter().releasePlayer();
			}
			// Progress 500 of a two-hour window starts the stream one hour after
			// `streamStartTime`; the offset is set to match so the displayed position stays
			// correct.
			videoUri = serverUrl +
					"&wsStreamTimeABS=" + formatTimestamp(streamStartTime + streamDuration * bar.getProgress() / 1000) +
					"&wsStreamTimeABSEnd=" + formatTimestamp(streamEndTime);
			bookmarkPosition = streamDuration * bar.getProgress() / 1000;
			videoView.setVideoURI(Uri.parse(videoUri));
			dragging = false;
			uiHandler.sendEmptyMessage(msgProgressUpdate);
			// The auto-hide timer restarts because drag start removed it.
			uiHandler.sendEmptyMessageDelayed(msgHidePanel, 3000);
		}
	};

	/**
	 * Turns panel drags into volume, brightness or seek steps, and consumes double taps.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/** 双击 */
		@Override
		public boolean onDoubleTap(MotionEvent e1) {
			return true;
		}

		/** 滑动 */
		@SuppressWarnings("deprecation")
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The drag fraction is measured from the original down point, so each event reports
			// the total drag for the gesture.
			float mOldX = e1.getX(), mOldY = e1.getY();
			int y = (int) e2.getRawY();
			Display disp = getWindowManager().getDefaultDisplay();
			int windowWidth = disp.getWidth();
			int windowHeight = disp.getHeight();

			float percent = (mOldY - y) / windowHeight;
			// The first scroll only classifies the gesture; later events apply it, so the first
			// step is never applied.
			if (gestureCount != 0) {

				if (gestureMode == 1) adjustVolume(percent);
				else if (gestureMode == 2) adjustBrightness(percent);
				else if (gestureMode == 3) {
					onSeekGesture(distanceX);
				}
			} else {
				// 如果每次触摸屏幕后第一次scroll是调节音量，那之后的scroll事件都处理音量调节，直到离开屏幕执行下一次操作
				if (mOldX > windowWidth * 3.0 / 5.0 && Math.abs(distanceY) > Math.abs(distanceX)) {
					gestureMode = 1;
				} else if (mOldX < windowWidth * 2.0 / 5.0 && Math.abs(distanceY) > Math.abs(distanceX)) {
					gestureMode = 2;
				} else if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > Math.abs(distanceY)) {
					gestureMode = 3;
				}
			}
			gestureCount++;
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onDown(MotionEvent e1) {
			// Every new touch resets the gesture state, so a drag never changes mode midway.
			gestureCount = 0;
			gestureMode = 0;
			seekOffset = 0;
			return super.onDown(e1);
		}
	}

	/**
	 * Set only when a transient focus loss pauses a playing video, so a later focus gain resumes
	 * only what that loss paused.
	 */
	private boolean pausedByFocusLoss = false;

	public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				// A transient loss pauses a playing video, and the regain resumes only what that
				// loss paused.
				case AudioManager.AUDIOFOCUS_GAIN:
					LogUtils.e("AudioFocus: received AUDIOFOCUS_GAIN");
					// 重新获得焦点, 且符合播放条件, 开始播放
					if (!pausedByFocusLoss || isVideoPlaying()) break;
					pausedByFocusLoss = false;
					if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						// Both toggles resume here, since the video is known to be paused; the
						// portrait one also releases comment voice playback.
						togglePlayPauseRefresh();
					} else {
						togglePlayPause();
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS");
					// 永久丢失焦点, 如被其他播放器抢占, 释放资源
					abandonAudioFocus();
					stopVideo();
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
					// A video that is already paused is left alone, so a later regain does not
					// start it.
					if (!isVideoPlaying()) break;
					pausedByFocusLoss = true;
					if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						togglePlayPauseRefresh();
					} else {
						togglePlayPause();
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
					break;
				default:
					LogUtils.e("Unknown audio focus change code");
			}
		}
	};

	/**
	 * Main-thread handler for the progress loop, panel auto-hide and overlay hiding; every message
	 * first dismisses any progress dialog.
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				case msgProgressUpdate:
					videoLoading.setVisibility(View.GONE);
					updateProgress();
					LogUtils.e("mDragging" + dragging + " ||| mDragging" + videoView.isPlaying());
					if (!dragging && videoView.isPlaying()) {
						// Posts itself again at once while playing and not dragging; pausing,
						// dragging or completion ends the loop.
						msg = obtainMessage(msgProgressUpdate);
						uiHandler.sendMessage(msg);
					}
					break;
				case msgHidePanel:
					hideControls();
					break;
				case msgHideOperation:
					operationVolumeBrightness.setVisibility(View.GONE);
					break;
			}
		}
	}; // handler for UI refresh
	/**
	 * Handles the content detail: converts recent comments, stores `content`, fills the title and
	 * text, and shows or hides the comment views.
	 */
	JsonObjectCallback<SingleResult<ContentStruct>> contentCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {

		@Override
		public void onResponse(SingleResult<ContentStruct> response) {
			handleResponse(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			loadingView.error();
			AppTool.tsMsg(mContext, "获取数据失败");
		}

		public void handleResponse(SingleResult<ContentStruct> response) {
			dismissProgressDialog();
			if (response == null) {
				loadingView.error();
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response.getData())) {
						if (ObjTool.isNotNull(response.getData().getComment_recent_lists())) {
							// Each raw recent comment is replaced in place by its parsed
							// `CommentStruct`.
							for (int i = 0; i < response.getData().getComment_recent_lists().size(); i++) {
								CommentStruct cs = JumpRouter.parseComment(response.getData().getComment_recent_lists().get(i));
								response.getData().getComment_recent_lists().set(i, cs);
							}
						}
						content = response.getData();
						if (ObjTool.isNotNull(content.getTitle())) {
							topBar.titleTv.setText(content.getTitle());
						}
						showContentInfo();
						// Only the string `"1"` enables comments; any other value, or none, hides
						// all three comment views.
						if (!"1".equals(content.getAllow_comment())) {
							showCommentPop.setVisibility(View.GONE);
							toCommentView.setVisibility(View.GONE);
							commentTitleLayout.setVisibility(View.GONE);
						} else {
							showCommentPop.setVisibility(View.VISIBLE);
							toCommentView.setVisibility(View.VISIBLE);
							commentTitleLayout.setVisibility(View.VISIBLE);
							initCommentView();
						}
					} else {
						loadingView.error();
						AppTool.tsMsg(mContext, "没有数据");
					}
				} else {
					loadingView.error();
					AppTool.tsMsg(mContext, "" + response.getMessage());
				}
			}
		}
	};
	/**
	 * A non-empty related list is stored and shown; an empty one is ignored without a message.
	 */
	JsonObjectCallback<SingleResult<ContentListResult>> relatedCallback = new JsonObjectCallback<SingleResult<ContentListResult>>() {

		@Override
		public void onResponse(SingleResult<ContentListResult> response) {
			handleResponse(response);

		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "无相关信息");

		}

		public void handleResponse(SingleResult<ContentListResult> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
						relatedContents = (ArrayList<ContentStruct>) response.getData().getLists();
						showRelatedList();
					}
				} else {
					AppTool.tsMsg(mContext, "" + response.getMessage());
				}
			}
		}
	};
	/**
	 * Reports the result of `addFavorite` as a toast.
	 */
	JsonObjectCallback<SingleResult<FavAddResult>> favCallback = new JsonObjectCallback<SingleResult<FavAddResult>>() {

		@Override
		public void onResponse(SingleResult<FavAddResult> response) {
			handleResponse(response);

		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "收藏失败");

		}

		public void handleResponse(SingleResult<FavAddResult> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					AppTool.tsMsg(mContext, "收藏成功");
				} else {
					AppTool.tsMsg(mContext, "" + response.getMessage());
				}
			}
		}
	};
	/**
	 * Reports the result of `collectVideo` as a toast.
	 */
	JsonObjectCallback<SingleResult<String>> collectCallback = new JsonObjectCallback<SingleResult<String>>() {

		@Override
		public void onResponse(SingleResult<String> response) {
			handleResponse(response);

		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "收藏失败");

		}

		public void handleResponse(SingleResult<String> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					AppTool.tsMsg(mContext, "收藏成功");
				} else {
					AppTool.tsMsg(mContext, "" + response.getMessage());
				}
			}
		}
	};

	/**
	 * Updates the comment list locally after a post. A reply to a comment already in the list
	 * becomes its next floor. Any other post, or a reply whose target is not in the list, is
	 * placed at the top as a new comment. The visible count is then raised by one.
	 */
	private class CommentSubmitListener implements PopupWindowComment.CommentListener {
		@Override
		public void sentComment(String commentId, String connect) {
			try {
				String userName = getResources().getString(R.string.default_user_name);
				if (ObjTool.isNotNull(UserSession.currentUser)) {
					userName = UserSession.currentUser.getUsername();
				}
				boolean isNew = true;
				List<CommentStruct> conList = commentList.getCommentList();
				if (ObjTool.isNotNull(commentId)) {
					for (int k = 0; k < conList.size(); k++) {
						if (commentId.equals(conList.get(k).id)) {
							List<Comments> list = conList.get(k).getCommentLists();
							// The new floor's index is the current reply count: a comment with
							// three replies gets index 3.
							int index = list.size();
							Comments comments = new Comments(2, connect, userName, "", commentId, index);
							list.add(comments);
							conList.get(k).setCommentLists(list);
							isNew = false;
							break;
						}
					}
					if (isNew) {
						Comments comments = new Comments(-1, connect, userName, "", commentId, 1);
						List<Comments> list = new ArrayList<Comments>();
						list.add(comments);
						CommentStruct commentStruct = new CommentStruct("", "", UserSession.getUserId(), userName, 0, connect, commentId, list);
						// Prepending is done by building a new list and copying it back into the
						// same list object that `commentList` handed out.
						List<CommentStruct> conListTemp = new ArrayList<CommentStruct>();
						conListTemp.add(commentStruct);
						for (int n = 0; n < conList.size(); n++) {
							conListTemp.add(conList.get(n));
						}
						conList.clear();
						conList.addAll(conListTemp);
					}
				} else {
					Comments comments = new Comments(-1, connect, userName, "", commentId, 1);
					List<Comments> list = new ArrayList<Comments>();
					list.add(comments);
					CommentStruct commentStruct = new CommentStruct("", "", UserSession.getUserId(), userName, 0, connect, "", list);
					List<CommentStruct> conListTemp = new ArrayList<CommentStruct>();
					conListTemp.add(commentStruct);
					for (int n = 0; n < conList.size(); n++) {
						conListTemp.add(conList.get(n));
					}
					conList.clear();
					conList.addAll(conListTemp);
				}
				commentList.refreshData(conList);

				// An empty count label becomes `"1"`, and `"7"` becomes `"8"`.
				String count = commentCountTv.getText().toString();
				if (ObjTool.isNotNull(count)) {
					commentCountTv.setText((Integer.parseInt(count) + 1) + "");
				} else {
					commentCountTv.setText("1");
				}

			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
				AppTool.tsMsg(mContext, "评论失败");
			}
		}
	}

	/**
	 * Shows the total count from the loaded page when it is above zero, and hides the label
	 * otherwise.
	 */
	@Override
	public void loadOver(Pagebar pagebar) {
		if (ObjTool.isNotNull(pagebar) && pagebar.getCount() > 0) {
			commentCountTv.setText(pagebar.getCount() + "");
			commentCountTv.setVisibility(View.VISIBLE);
		} else {
			commentCountTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled; for request code 19, any showing comment popup
		// submits its pending comment.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
			case 19:
				if (ObjTool.isNotNull(commentPopup) && commentPopup.isShowing()) commentPopup.submitComment();
				else {
					if (!ObjTool.isNotNull(commentList)) break;
					if (ObjTool.isNotNull(commentList.commentPopWin) && commentList.commentPopWin.isShowing()) commentList.commentPopWin.submitComment();
					else if (ObjTool.isNotNull(commentList.commentTopicPopWin) && commentList.commentTopicPopWin.isShowing()) commentList.commentTopicPopWin.submitComment();
				}
				commentList.onResume();
				break;
		}
	}

	/**
	 * The loading view's reload button repeats both requests.
	 */
	@Override
	public void onClickReload() {
		requestPlayUrl();
	}

	/**
	 * Groups the portrait control pane's views so `initView` binds them once.
	 */
	class PlayerControlsHolder {
		public ImageView airplayIv; // airplay button
		TextView totalTimeTv; // over all time
		TextView currentTimeTv; // current time
		ImageView zoomIv; // full screen button
		ImageView playPauseIv; // play_pause
		SeekBar seekBar; // seekbar
		RelativeLayout container; // the controls' container
	}

	class BottomControlsHolder {
		TextView currentTimeTv;
		TextView totalTimeTv;
		SeekBar seekBar;
		SeekBar videoSeekBar;
		ImageView playPauseIv;
		ImageView fullScreenIv;
		LinearLayout container;
	}

	/**
	 * Groups the landscape top bar's views; `showControls` and `onConfigurationChanged` refresh
	 * the clock.
	 */
	class TopBarHolder {
		TextView backTv; // back button
		TextView titleTv; // title
		TextView sysTimeTv; // sys_time
		RelativeLayout container; // container for topbar
	}

	class LeftPaneHolder {
		ImageView favoriteIv;
		RelativeLayout container; // left pane container

	}
}
