/*
 * Shows one live, replay, time-shifted or on-demand video with its description, like and favorite
 * controls and a comment list. onCreate binds the views, reads the launch extras and builds the
 * header and list, then checkNetworkAndLoad requests the content. contentCallback stores the
 * result in content and, by its tvorfm type and live status, does one of three things: starts
 * playVideo at once, starts a one-second countdown that calls playVideo when it runs out, or shows
 * a not-started or finished panel. playVideo picks the URL set for videoType and passes it to
 * playVideoUrls, which loads the CustomVideoView and keeps the standard-definition URL for AirPlay
 * casting. The time-shift box and the player's back-to-live listener change videoType and
 * timeShiftStart before calling playVideo again. Rotation swaps the video container between its
 * portrait and full-screen layouts, and reportPlayLog sends a cast log on exit, on stop and before
 * opening the playbill.
 */
package com.jalrirex.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cditv.airclient.AirClientManager;
import com.cditv.airclient.AirPlayDevicePopup;
import com.cditv.airclient.AirPlayListener;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi2;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.LiveCast;
import com.jalrirex.protollib.model.ReliveCast;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.BlurUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ListPositionHelper;
import com.jalrirex.util.ListScrollTracker;
import com.jalrirex.util.MediaDownloader;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.ThreadPool;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyCommentManager;
import com.jalrirex.view.ScrollListView;
import com.jalrirex.view.XCommentPListViewVideo;
import com.jalrirex.view.customVideoView.CustomOrientationListener;
import com.jalrirex.view.customVideoView.CustomVideoView;
import com.jalrirex.view.customVideoView.NetUtils;
import com.jalrirex.view.customVideoView.VideoInforBean;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.dialog.DialogWithProgress;
import com.jalrirex.view.likeview.LikeView;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.AppTool;
import com.evnoto.util.DateTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.jmdns.ServiceInfo;

import okhttp3.Call;

/**
 *直播、直播回放公用页面 视频AirPlay,直播状态设置和status
 */
public class VideoZBCopyActivity extends BaseActivity implements
		AirPlayListener, LoadingView.OnClickReloadListener,XCommentPListViewVideo.LoadOverListener {

	/**
	 * Request code for the system settings screen; onActivityResult retries the content load when
	 * this request comes back cancelled.
	 */
	private static final int REQUEST_SETTINGS = 1;//网络设置跳转
	/**
	 * Column and content ids from the launch intent, passed to every content, comment and like
	 * request; initData exits only when both are missing.
	 */
	private String catId;
	private String conId;
	/**
	 * Id sent by praise() to cancel a favorite; it is filled by the thumbs-up info response and by
	 * a successful add-favorite response.
	 */
	private String favoriteId;
	private boolean isTopic;

	@Bind(R.id.act_bg)
	ImageView actBg;
	@Bind(R.id.live_time)
	TextView liveTime;
	@Bind(R.id.live_time_countdown)
	TextView liveTimeCountdown;
	@Bind(R.id.not_start)
	LinearLayout notStart;
	@Bind(R.id.live_over)
	TextView liveOver;

	private LinearLayout videoLiveLayout;
	@Bind(R.id.zb_loading_view)
    LoadingView mLoadingView;
	@Bind(R.id.comment_type_title_txt)
	TextView mCommentTypeTitleTxt;
	@Bind(R.id.main)
	View main;
	@Bind(R.id.act_live)
	RelativeLayout actLive;

	private String firstPlayPath = "";
	//AirPlay投屏地址
	private String airPlayUrl = "";
	//保存倒计时时间
	private long countdownMillis;

	/**
	 * Portrait layout of the video container, taken from the inflated layout in initView and
	 * resized to full width with a 4:3 height; enterPortrait puts it back.
	 */
	private RelativeLayout.LayoutParams portraitParams = null;
	/**
	 * Full-screen layout that enterLandscape applies to the video container.
	 */
	private RelativeLayout.LayoutParams landscapeParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	private float videoAspectRatio = 0.75F;

	private boolean isLandscapeLocked = false;
	private ContentStruct content = new ContentStruct();
	private boolean isReplayLoaded = false;

	/**
	 * playVideo stamps liveStartTime and reportPlayLog stamps liveEndTime, both from server time;
	 * the log receives them through ServerTimeCache.toTenDigits.
	 */
	private String liveStartTime = "";
	private String liveEndTime = "";
	private String videoLength ="0s";
	private String loadingLength ="0s";

	private int unusedMode = 0;
	private CustomVideoView videoView;

	/**
	 * Drives the start countdown: contentCallback schedules timerTask on it for a not-yet-started
	 * event, and it is cancelled when the countdown ends or the activity is destroyed. A cancelled
	 * java.util.Timer cannot take new tasks, and one TimerTask cannot be scheduled twice.
	 */
	Timer timer = new Timer();
	/**
	 * Runs on the timer's own thread, so it only posts message 0 and leaves all view work to
	 * uiHandler on the main thread.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			uiHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Kept so that checkNetworkAndLoad does not open a second no-network dialog while one is
	 * already showing.
	 */
	private CustomDialog noNetDialog;
	/**
	 * Page type handed to the comment manager and to the comment popup.
	 */
	private String pageType = "content";

	@Bind(R.id.list_view)
	ScrollListView listView;
	@Bind(R.id.list_view_frame)
	PtrClassicFrameLayout ptrFrameLayout;
	@Bind(R.id.detail_bottom_view)
	DetailBottomView detailBottomView;

	@Bind(R.id.video_panel_container)
	RelativeLayout videoContainer;

	private PopupWindowComment commentPopup;

	private long unusedTime;

	private boolean unusedFlag = false;
	private boolean pendingFlag = false;
	private String audiopath ="";
	/**
	 * Scroll distance measured by ListScrollTracker on each scroll change; showCommentAfterScroll
	 * passes it to ListPositionHelper.
	 */
	private long listScrollRecord = 0;//滑动记录

	/**
	 * Top-row snapshots written by showCommentAfterScroll and fed back into ListPositionHelper on
	 * the next call: the first pair while the header row is on top, the last pair otherwise.
	 */
	private int savedFirstPos = 0;
	private int savedFirstTop = 0;
	private int savedLastPos = 0;
	private int savedLastTop = 0;

	/**
	 * Chooses the URL set in playVideo. It starts as live, becomes replay for an isHuiFang launch,
	 * becomes VOD for a finished event that has on-demand URLs, and becomes time shift while the
	 * time-shift box is on.
	 */
	private int videoType = CustomVideoView.VIDEO_TYPE_LIVE;//0直播链接1点播2回放链接3时移
	/**
	 * Definition level handed to the player with every load.
	 */
	private int definitionType = 1;
	private String playDate;

	private ImageView iconValueView;

	private String shareContent;
	private boolean isHuiFang;
	private PlayBillItemStruct billItem;
	private View headView;
	private LinearLayout bottomContainer;
	private MyCommentManager commentManager;
	private TextView titleText;
	private TextView keywordsText;
	private TextView contentText;
	private TextView replayText;
	private CheckBox timeShiftCheckBox;
	private DialogWithProgress timeShiftDialog;
	/**
	 * Start of time-shifted playback, computed in the time-shift dialog from server time; 0 means
	 * live. playVideoUrls gives it to the player for non-replay playback, and the replay log
	 * formats it as the cast date.
	 */
	private long timeShiftStart ;//时移开始时间
	private int playProgress;//播放进度
	private String confTitle = "";//内容标题
	private ImageView eventLiveImg;//显示直播状态的ICON
	protected String useCommentSystem;

	@Bind(R.id.comment_title_layout)
	LinearLayout commentTitleLayout;
	
	/**
	 * Replay window from the launch extras. playVideoUrls passes both divided by 1000 as the start
	 * and end, and passes their raw difference as the duration.
	 */
	private long huiFangStartMillis = 0;
	private long huiFangEndMillis = 0;

	protected PopupWindowCommentNew commentPopupNew;

	/**
	 * Time-tick receiver, registered while the time-shift dialog is in use and unregistered in
	 * onPause. Null means it is not registered, which keeps register and unregister calls paired.
	 */
	private SysTimeChangeReceiver timeChangeReceiver;

	private ContentResolver contentResolver;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Lets onResume skip restarting playback on the first resume, since onCreate has already
	 * started the load.
	 */
	private boolean firstResume = true;
	private LikeView likeView;

	// 开播倒计时，倒计时结束后开始播放
	private Handler uiHandler = new Handler() {
		// Handles the countdown ticks posted by timerTask, on the main thread where views may be
		// touched.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Counts down one second per tick while more than a second is left. For example,
				// 3500 ms shows 2500, 1500 and 500 on three ticks; on the fourth tick 500 is not
				// above 1000, so playback starts. A start time that has already passed gives 1000
				// or less, so the first tick plays at once.
				if (countdownMillis > 1000) {
					countdownMillis = countdownMillis - 1000;
					liveTimeCountdown.setText("距开播还剩：" + formatDuration(countdownMillis));
					break;
				}
				// Hiding the event panel, switching the icon to live and calling playVideo here is
				// what starts an event that was waiting for its start time.
				if (ObjTool.isNotNull(content)) {
					actLive.setVisibility(View.GONE);
					eventLiveImg.setImageResource(R.drawable.cf_icon_line);
					playVideo();
				}
				// Stops further ticks once playback has been triggered.
				timer.cancel();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Formats a millisecond count as an optional day count followed by HH:MM:SS. It strips whole
	 * days, then hours, minutes and seconds, and pads each of the last three to two digits. For
	 * example, 90061000 gives 1 day, 1 hour, 1 minute and 1 second, so "1天01:01:01"; 5000 gives
	 * "00:00:05". Leftover milliseconds never appear in the text.
	 */
	public static String formatDuration(Long ms)
	{
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		// Each unit is whatever is left after the larger units are removed; the Integer constants
		// widen to long in these products.
		Long day = ms / dd;
		Long hour = (ms - day * dd) / hh;
		Long minute = (ms - day * dd - hour * hh) / mi;
		Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		Long milliSecond = ms - day * dd - hour * hh - minute * mi - second
				* ss;

		StringBuffer sb = new StringBuffer();
		// Days appear only when nonzero and are joined straight to the hours with no separator.
		if(day > 0) {
			sb.append(day + "天");
		}else{
			sb.append("");
		}
			if(hour > 0 && hour < 10){
				sb.append("0" + hour + ":");
			}else if(hour >= 10){
				sb.append(hour + ":");
			}else{
				sb.append("00:");
			}
		if(minute > 0 && minute < 10){
			sb.append("0" + minute + ":");
		}else if(minute >= 10){
			sb.append(minute + ":");
		}else{
			sb.append("00:");
		}
		if(second > 0 && second < 10){
			sb.append("0" + second);
		}else if(second >= 10){
			sb.append("" + second);
		}else{
			sb.append("00");
		}
		return sb.toString();
	}

	/**
	 * Writes 0 for the lock_pattern_autolock system setting; the resolver is fetched first because
	 * setSystemSetting reads it from the field.
	 */
	public void disableLockPatternAutoLock() {
		contentResolver = getContentResolver();
		setSystemSetting("lock_pattern_autolock", false);
	}

	/**
	 * Stores the flag as 1 or 0 under the given Settings.System key, using contentResolver, which
	 * must already be set.
	 */
	private void setSystemSetting(String systemSettingKey, boolean enabled) {
		Settings.System.putInt(contentResolver, systemSettingKey,
				enabled ? 1 : 0);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		LogUtils.e("onCreate");
		// Keeps the screen on while this window is shown, so the screen timeout does not interrupt
		// playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.act_video_play_zb_copy);
		// Views must be bound before readIntentParams runs, because it goes on to initView and
		// initData, which use the bound fields.
		ButterKnife.bind(this);

		readIntentParams();
		// Assigned after the content request has been sent; playVideo and showCommentPopup use it,
		// and they only run from later callbacks and clicks.
		orientationListener = new CustomOrientationListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.e("onStart");
		
	}

	/**
	 * 获取传递的参数
	 */
	private void readIntentParams() {
		// Also sets the base-class context and page name that dialogs and action logs read.
		mContext = this;
		pageName = "直播播放页面";

		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		isTopic = getIntent().getBooleanExtra("isTopic", false);
		confTitle = getIntent().getStringExtra("conTitle");
		// The replay window bounds default to "0" when the extras are missing; a non-numeric extra
		// makes parseLong throw.
		String hfStartTime = "0";
		if(ObjTool.isNotNull(getIntent().getStringExtra("wsStreamTimeABS"))) {
			hfStartTime = getIntent().getStringExtra("wsStreamTimeABS");
		}
		String hfEndTime = "0";
		if(ObjTool.isNotNull(getIntent().getStringExtra("wsStreamTimeABSEnd"))) {
			hfEndTime = getIntent().getStringExtra("wsStreamTimeABSEnd");
		}
		huiFangStartMillis = Long.parseLong(hfStartTime);
		huiFangEndMillis = Long.parseLong(hfEndTime);
		isHuiFang = getIntent().getBooleanExtra("isHuiFang", false);
		// A replay launch makes playVideo use the replay URL set.
		if(isHuiFang){
			videoType = CustomVideoView.VIDEO_TYPE_REPLAY;
		}
		playDate = getIntent().getStringExtra("date");
		// Used only to build the replay share link.
		billItem = (PlayBillItemStruct) getIntent().getSerializableExtra("billItemBean");
		// The order matters: initView builds the header views that initData attaches listeners to,
		// and checkNetworkAndLoad starts the request whose callback fills them.
		initView();
		initData();
		checkNetworkAndLoad();
	}
	
	@Override
	public void initView(){

		// Reuses the layout's own params so any rules set in the layout are kept, and sizes them
		// to full width with a 4:3 height; a 1080-pixel-wide screen gives 810.
		portraitParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
		portraitParams.width = ScreenUtil2.getScreenWidth(mContext);
		portraitParams.height = ScreenUtil2.getScreenWidth(mContext) * 3 / 4;
		videoContainer.setLayoutParams(portraitParams);

		videoView = (CustomVideoView) findViewById(R.id.m_video_view);

		//添加HEAD 绑定LISTVIEW 中的LIKE
		headView = LayoutInflater.from(mContext).inflate(R.layout.head_video_zb_activity, null);
		// The header is inflated separately and added to the comment list, so the title,
		// description, like and time-shift controls scroll together with the comments.
		bottomContainer = (LinearLayout) headView.findViewById(R.id.con_btm_container);
		videoLiveLayout = (LinearLayout) headView.findViewById(R.id.btmcon);
		eventLiveImg = (ImageView) headView.findViewById(R.id.event_live_img);
		likeView = (LikeView) headView.findViewById(R.id.like_view);

		// Each tap on the like view sends status 1 together with the view's current count.
		likeView.setOnLikeListener(new LikeView.OnLikeListener() {
			@Override
			public void onLike(int likeCounts) {
				sendLikeCount(1,likeCounts);
			}
		});
		//findView
		findHeadViews();
	
		mLoadingView.setOnClickReloadListener(this);
		detailBottomView.setClickListener(bottomClickListener);

		// The comment manager owns the list adapter, and the header has to be added through it
		// before any comments load.
		commentManager = new MyCommentManager(mContext,listView);
		commentManager.addHeaderView(headView);

		listView.setOnScrollChangeListener(new ScrollListView.ScrollChangeListener() {

			ListScrollTracker scrollTracker = new ListScrollTracker();

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

					// The sticky comment title applies only when comments are allowed; otherwise
					// it stays hidden.
					if (ObjTool.isNotNull(content) 
							&& "1".equals(content.getAllow_comment())) {
	
						listScrollRecord = scrollTracker.getScrollDistance(listView);
						//是否显示评论区域的头部
						if(listView.getFirstVisiblePosition()>=1){
							commentTitleLayout.setVisibility(View.VISIBLE);
							int pos = listView.getFirstVisiblePosition();
							if((listView.getAdapter().getItem(pos) instanceof BaseBean) && 
									1 == ((BaseBean)listView.getAdapter().getItem(pos)).getItemLayoutType()){
								mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_better));
							}else{
								mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_latest));
							}
						}else{
							commentTitleLayout.setVisibility(View.GONE);
						}
						LogUtils.e("record: " + listScrollRecord);
					}else{
						commentTitleLayout.setVisibility(View.GONE);
					}
			}
		});
		
		ptrFrameLayout.setLoadMoreEnable(true);
		// Returning false from checkCanDoRefresh turns pull-to-refresh off, so the frame serves
		// only load-more, which pages comments through the comment manager.
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header){
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

			}
		});
		LogUtils.e("initView Tid: " + Process.myTid());
		ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				commentManager.loadMoreCommentList();
			}
		});
		
		// Shown beside the description; updateInfoViews hides both when there is no description.
		iconValueView = (ImageView) headView.findViewById(R.id.icon_value);
		
	}

	// 根据列表位置计算是否弹出评论框，并记录首行位置
	private void showCommentAfterScroll() {
		// Collects the geometry ListPositionHelper needs: the header bottom in frame coordinates,
		// the bottom bar height and the root bottom. bottomBy and the comment title height are
		// passed as 0.
		int bottomBy = 0;
		int headBottom = headView.getBottom() + ptrFrameLayout.getTop();

		int notpicHeight = detailBottomView.getMeasuredHeight();

		int mainBottom = main.getBottom();

		int commentTitleHeight = 0;

		int pos = listView.getFirstVisiblePosition();
		// The row view at the top of the list; when the list has no child, its top and bottom stay
		// 0.
		View view = listView.getChildAt(0);
		int viewTop = 0;
		int viewBottom = 0;

		if (ObjTool.isNotNull(view)) {
			viewTop = view.getTop();
			viewBottom = view.getBottom();
		}
		

		ListPositionHelper.ScrollResult result = ListPositionHelper.computeScrollResult(
				listView, listScrollRecord, savedFirstPos, savedFirstTop,
				savedLastPos, savedLastTop, bottomBy, headBottom,
				notpicHeight, mainBottom, commentTitleHeight);
		// Status 1 means the comment box should open, either after delayMillis on the shared
		// handler when that is positive, or straight away.
		if (ObjTool.isNotNull(result) && result.status == 1) {
			if (result.delayMillis > 0) {
				shareHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showCommentPopup();
					}
				}, result.delayMillis);
			} else {
				showCommentPopup();
			}
		}

		// The snapshot is saved after the helper call so that it feeds the next jump. While the
		// header row is on top and more than 5 pixels of it are still visible, the first pair is
		// updated; any other top row updates the last pair.
		if (pos == 0) {
			if (viewBottom > 5) {
				savedFirstPos = pos;
				savedFirstTop = viewTop;
			}
		} else {
			savedLastPos = pos;
			savedLastTop = viewTop;
		}
	}
	
	@Override
	public void initData(){

		// Default share text, replaced by the content description in setShareDescription when one
		// exists.
		shareContent = getResources().getString(
				R.string.default_share_content);
		// Device time in seconds, shifted by the cached server time difference.
		startTimestamp = System.currentTimeMillis() / 1000 + ServerTimeCache.getTimeDiff();
		// Exits only when both ids are missing, since either one is enough to continue. Otherwise
		// the replay, time-shift and AirPlay views are routed to onClick.
		if (!ObjTool.isNotNull(catId) && !ObjTool.isNotNull(conId)) {
			AppTool.tsMsg(mContext, "栏目ID或内容ID为空");
			exit();
		} else {
			replayText.setOnClickListener(this);
			timeShiftCheckBox.setOnClickListener(this);
			findViewById(R.id.z_p_airplay_iv).setOnClickListener(this);
		}
	}
	
	private long startTimestamp = 0;
	
	DetailBottomView.DetailBottomClike bottomClickListener = new DetailBottomView.DetailBottomClike() {
		
		@Override
		public void doShear() {
			// A replay share appends date, an MD5 of the program title and the program start time
			// to the content URL. It joins with & when the URL already has a query and with ?
			// otherwise, and adds these parameters only when billItem was passed in.
			if (isHuiFang) {
				String url = content.getUrl();
				if (ObjTool.isNotNull(url)) {
					if(url.contains("?")) {
						url = url + "&";
					}else{
						url = url + "?";
					}
				}

				if (billItem != null) {
					url += "date=" + playDate + "&program="
							+ MD5Tool.md5(billItem.getTitle()) + "&time="
							+ billItem.getStart_time_str();
				}

				ShareHelper.showDatedPopupShare(mContext, url, content.getThumb(), confTitle,
						shareContent, pageName, "hui_fang_share", (content.getStart_time())+"",null);
				shareUrl = content.getUrl();
			}else{
				ShareHelper.showPopupShare(mContext, content.getUrl(), content.getThumb(), content.getTitle(),
						shareContent, pageName, "video_play_share", null);
				shareUrl = content.getUrl();
			}
		}
		
		
		
		@Override
		public void doPraise(boolean isLike) {}

		@Override
		public void doLike(boolean isLike) {
			//喜欢/收藏
			if (ObjTool.isNotNull(content)) {
				// true leads to praise(), which sends favoriteId with the cancel request; false
				// adds a favorite.
				if (isLike) {
					praise();
				} else {
					favorite();
				}
			}

		}
		
		@Override
		public void doComment() {
			showCommentPopup();
		}

		@Override
		public void back() {
			// In portrait, back leaves the page; in landscape it first returns to portrait and
			// shows the bottom bar again.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				exit();
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				detailBottomView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void jumpComment() {
			// Jumping to the comments reuses the scroll logic, which may also open the comment
			// box.
			showCommentAfterScroll();
		}
	};	
	
	/**
	 * 高斯模糊处理背景
	 * @param url
	 */
	private void loadBlurBackground(final String url) {
		// Downloads the image on a pool thread so the network fetch stays off the main thread.
		ThreadPool.execute2(new Runnable() {

			@Override
			public void run() {
				final android.graphics.Bitmap bitmap = MediaDownloader.loadBitmap(mContext, url);
				applyBlurBackground(bitmap);
			}
		});
	}
	
	// 应用高斯模糊算法
	private void applyBlurBackground(final android.graphics.Bitmap originBitmap) {
			final android.graphics.Bitmap blurBitmap;
				if (originBitmap != null) {
				// Halves the bitmap before blurring it with radius 10 to cut the blur work, then
				// sets it on the main thread at alpha 127 out of 255. A failed download gives null
				// and leaves the background unchanged.
				blurBitmap = BlurUtil.blur(android.graphics.Bitmap.createScaledBitmap(originBitmap, originBitmap.getWidth() / 2, originBitmap.getHeight() / 2, false), 10, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						actBg.setImageBitmap(blurBitmap);
						actBg.getDrawable().setAlpha(127);
					}
				});
			}
	}

	private void findHeadViews() {
		// Must run before initData, which attaches click listeners to replayText and
		// timeShiftCheckBox.
		titleText = (TextView) headView.findViewById(R.id.t1);
		keywordsText = (TextView) headView.findViewById(R.id.keywords_tv);
		contentText = (TextView) headView.findViewById(R.id.content_tv);
		replayText = (TextView) headView.findViewById(R.id.zb_t_hf);
		timeShiftCheckBox = (CheckBox) headView.findViewById(R.id.cb_time_shift);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.z_p_airplay_iv:
			// Lists the AirPlay devices the client manager has found; picking one calls back into
			// onServiceSelected.
			AirPlayDevicePopup connectPopWindow = new AirPlayDevicePopup(this, this, AirClientManager.getInstance().getDevices().values());
			connectPopWindow.show(findViewById(R.id.main));
			break;
		case R.id.zb_t_hf:
			// Opens the playbill list only when the content has a playbill, and sends the play log
			// before leaving.
			if (ObjTool.isNotNull(content) && ObjTool.isNotNull(content.getBillcontent())) {
				Bundle bundle = new Bundle();
				bundle.putString("title", content.getTitle());
				bundle.putString("playBillID", content.getPlaybillid());
				bundle.putString("android_url_hf", content.getAndroid_hf_url());
				bundle.putString("catID", catId);
				bundle.putString("conID", conId);
				TranTool.toActClearTop(mContext, LivePlayBillListActivity.class, bundle);
				reportPlayLog();
			} else {
				AppTool.tsMsg(mContext, "暂无回放");
			}

			break;
		case R.id.cb_time_shift:
			// Time shift needs both a replay URL and a playbill; without them the box is forced
			// back off.
			if (ObjTool.isNotNull(content.getAndroid_hf_url())
					&& ObjTool.isNotNull(content.getBillcontent())) {
				// The click has already toggled the box. Turning it on unchecks it again until a
				// point is picked in the dialog, so the box shows checked only while time-shifted
				// playback runs.
				if(timeShiftCheckBox.isChecked()){
					timeShiftCheckBox.setChecked(false);
					timeShiftDialog = new DialogWithProgress(mContext);
					timeShiftDialog.setPlayListenner(new DialogWithProgress.PlayListenner() {
						@Override
						public void playAt(String startDate, String startTime, String endTime, int progress) {
							videoView.stop();
							// The start is the server time divided by 1000, minus 7200 less the
							// chosen progress. Progress 7200 gives the current time, and progress
							// 3600 gives a point 3600 earlier.
							timeShiftStart = (ServerTimeCache.currentServerTime() / 1000 - (7200 - progress));
							playProgress = progress;
							videoType = CustomVideoView.VIDEO_TYPE_TIME_SHIFT;
							playVideo();
							timeShiftCheckBox.setChecked(true);
							timeShiftCheckBox.setText("回到直播");
						}
					});
					// Registered only once; onPause unregisters it, and onResume registers it
					// again while the dialog is showing.
					if(timeChangeReceiver == null){
						timeChangeReceiver = new SysTimeChangeReceiver();
						IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
						registerReceiver(timeChangeReceiver, filter);
					}
				}else{

					// Turning the box off returns to live: timeShiftStart is set back to 0 before
					// playVideo, so the player gets no shifted start.
					timeShiftCheckBox.setChecked(false);
					timeShiftCheckBox.setText("时移");
					timeShiftStart = 0;
					videoType = CustomVideoView.VIDEO_TYPE_LIVE;
					playVideo();
				}
			} else {
				timeShiftCheckBox.setChecked(false);
				AppTool.tlMsg(mContext, "该直播暂时不支持时移功能，请稍后再试！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the player descriptor from the four URL tiers chosen by playVideo, plus the title,
	 * definition and type. Replay passes the launch window divided by 1000; other types pass
	 * timeShiftStart with an end of 0.
	 */
	public void playVideoUrls(String uDVideoUrl, String hDVideoUrl,
			String sDVideoUrl, String lDVideoUrl) {
		VideoInforBean mVideoInforBean = new VideoInforBean();
		mVideoInforBean.setTitle(content.getTitle());
		mVideoInforBean.setThumbUrl("");
		mVideoInforBean.setDefinitionType(definitionType);
		mVideoInforBean.setVideoType(videoType);
		if(isHuiFang) {
			mVideoInforBean.setStartTime(huiFangStartMillis / 1000);
			mVideoInforBean.setEndTime(huiFangEndMillis / 1000);
		}else{
			mVideoInforBean.setStartTime(timeShiftStart);
			mVideoInforBean.setEndTime(0L);
		}
		// Playback always begins at position 0 of the given window.
		mVideoInforBean.setCurrentPostion(0L);
		mVideoInforBean.setUdUrl(uDVideoUrl);
		mVideoInforBean.setHdUrl(hDVideoUrl);
		mVideoInforBean.setSdUrl(sDVideoUrl);
		mVideoInforBean.setLdUrl(lDVideoUrl);
		// The standard-definition URL is the one cast to a device.
		airPlayUrl = sDVideoUrl;
		videoView.setOrientationListener(orientationListener);
		// 加载视频
		videoView.loadVideo(mVideoInforBean);
		//设置时长
		if(isHuiFang){
			// The replay duration is the difference of the raw launch values, not divided by 1000
			// like the start and end above.
			videoView.setDurationTime(huiFangEndMillis - huiFangStartMillis);
		}
		// A new status listener is set on every load and replaces the previous one. Completion is
		// handed back to the player, and errors and info are not consumed.
		videoView.setStatusListener(new CustomVideoView.StatusListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			}

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.playCompletion();
			}

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});

		// The player's back-to-live action switches to live, stops and restarts playback, then
		// resets the box text and clears timeShiftStart.
		videoView.setOnBackToLiveListener(new CustomVideoView.OnBackToLiveListener() {
			@Override
			public void backToLive() {
				videoType = CustomVideoView.VIDEO_TYPE_LIVE;
				videoView.stop();
				playVideo();
				timeShiftCheckBox.setChecked(false);
				timeShiftCheckBox.setText("时移");
				timeShiftStart = 0;
			}
		});
	}

	/**
	 * 根据播放类型选择视频地址并播放
	 */
	private void playVideo() {
		// Turns on rotation tracking and stamps liveStartTime with server time; reportPlayLog uses
		// it as the session start.
		orientationListener.enable();
		liveStartTime = ""+ServerTimeCache.currentServerTime();
		String udUrl = "";
		String hdUrl = "";
		String sdUrl = "";
		String ldUrl = "";
		// Live and replay/time shift fill three tiers and leave the ultra-high URL unset; only VOD
		// fills all four. An unknown type leaves all four unset.
		switch(videoType){
	    case CustomVideoView.VIDEO_TYPE_LIVE:
			hdUrl = content.getAndroid_HDlive_url();
			sdUrl = content.getAndroid_url();
			ldUrl = content.getAndroid_Slive_url();
			break;
	    case CustomVideoView.VIDEO_TYPE_VOD:
			udUrl = content.getVideourl_fhd();
			hdUrl = content.getVideourl_hd();
			sdUrl = content.getVideourl();
			ldUrl = content.getVideourl_low();
	    	break;
	    case CustomVideoView.VIDEO_TYPE_REPLAY:
		// Time shift plays from the replay URLs, and timeShiftStart tells the player where to
		// begin.
		case CustomVideoView.VIDEO_TYPE_TIME_SHIFT:
			hdUrl = content.getAndroid_hf_HDlive_url();
			sdUrl = content.getAndroid_hf_url();
			ldUrl = content.getAndroid_hf_Slive_url();
			break;
		default:
			break;
		}
		videoView.setVisibility(View.VISIBLE);
		videoView.requestFocus();
		playVideoUrls(udUrl,hdUrl,sdUrl,ldUrl);

	}

	@Override
	protected void onDestroy() {
		LogUtils.e("onDestroy");
		// Stops the countdown and drops any queued tick, so the handler cannot touch views or
		// start playback after destruction.
		timer.cancel();
		uiHandler.removeMessages(0);
		 if (ObjTool.isNotNull(likeView)) {
			 likeView.onDestroy();
		 }
		// Errors while releasing the AirPlay client are only logged, so the rest of the teardown
		// still runs.
		try {
			AirClientManager.getInstance().release();
		}catch (Exception e){
			e.printStackTrace();
		}

		if (wakeLock != null) {
			wakeLock.release();
		}
		super.onDestroy();
	}
	
	@Override
	protected void exit() {
		// Logs the session before the base class closes the page.
		reportPlayLog();
		super.exit();
	}
	
	/**
	 * Sends a replay log or a live log, carrying the session's start and end server times. It is
	 * called from exit, onStop and the playbill click.
	 */
	private void reportPlayLog() {
		if(isHuiFang){
			liveEndTime = ""+ServerTimeCache.currentServerTime();
			if (ObjTool.isNotNull(liveStartTime)) {
				ReliveCast reliveCast = new ReliveCast();
				reliveCast.setCast_channel(content.getTitle());
				// The replay log's cast date comes from timeShiftStart, formatted as a date-time
				// string.
				reliveCast.setCast_datetime(DateTool.parseDateString(timeShiftStart, "yyyy-MM-dd HH:mm:ss"));
				reliveCast.setCast_title(confTitle);
				reliveCast.setEnd_time(ServerTimeCache.toTenDigits(liveEndTime));
				reliveCast.setStart_time(ServerTimeCache.toTenDigits(liveStartTime));
				reliveCast.setVideo_length(videoLength);
				reliveCast.setLoading_length(loadingLength);
				if(content != null){
					reliveCast.setPpage(content.getFull_path()+"_"+content.getId()+"_"+content.getTitle());
					reliveCast.setFromlocal(content.getFull_path());
				}
				MATool.getInstance().sendActionLog(mContext,confTitle+"_回放页面","relive_cast",JSONHelper.toJSON(reliveCast));
			}
		}else{
			liveEndTime = ""+ServerTimeCache.currentServerTime();
			if (ObjTool.isNotNull(liveStartTime)) {
				if (ObjTool.isNotNull(content)) {
					// The cast type defaults to "tv" when the content has no tvorfm value.
					String tv ="tv";
					if(ObjTool.isNotNull(content.getTvorfm())) {
						tv = content.getTvorfm();
					}
					LiveCast liveCast = new LiveCast();
					liveCast.setCast_channel(content.getTitle());
					liveCast.setCast_channel_id(conId);
					liveCast.setCast_type(tv);
					liveCast.setEnd_time(ServerTimeCache.toTenDigits(liveEndTime));
					liveCast.setStart_time(ServerTimeCache.toTenDigits(liveStartTime));
					liveCast.setVideo_length(videoLength);
					liveCast.setLoading_length(loadingLength);
					liveCast.setPpage(content.getFull_path()+"_"+content.getId()+"_"+content.getTitle());
					liveCast.setFromlocal(content.getFull_path());
					MATool.getInstance().sendActionLog(mContext,pageName+"_"+content.getTitle(),"live_cast",JSONHelper.toJSON(liveCast));
				}
			}
		}


	}

		@Override
		protected void onPause() {
			LogUtils.e("onPause");
			// Unregisters the time-tick receiver and nulls it so that onResume can register it
			// again.
			if(timeChangeReceiver != null){
				unregisterReceiver(timeChangeReceiver);
				timeChangeReceiver = null;
			}
			// Playback is stopped, not paused, so onResume has to call playVideo to reload the
			// stream.
			if (ObjTool.isNotNull(videoView)) {
				videoView.stop();
			}
			if (wakeLock !=  null) {
				wakeLock.release();
			}
			super.onPause();
		}



	@Override
	protected void onResume() {
		LogUtils.e("onResume");
		// Sends the app's pause broadcast before this page resumes its own playback.
		PlayerUtil.sendPauseBroadcast(this);
		if(timeShiftDialog != null && timeShiftDialog.isShowing()){
			if(timeChangeReceiver == null) {
				timeChangeReceiver = new SysTimeChangeReceiver();
				IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
				registerReceiver(timeChangeReceiver, filter);
			}
		}
        detailBottomView.setUserImage();
		/*
		 * 重新加载并解析URL地址播放
		 */
		if(!firstResume) {
				// After the first resume, playback restarts unless the player has completed, the
				// device is offline, or the content is an event with status 3 or 1. Those statuses
				// are the ones where handleContentResponse shows a panel instead of the video.
				if(ObjTool.isNotNull(videoView) && !videoView.isPlayComplation()){
					if(ObjTool.isNotNull(content) && NetUtils.isConnected(mContext)){
						if("event".equals(content.getTvorfm()) && ("3".equals(content.getLive_status()) || "1".equals(content.getLive_status()))){

						}else {
							playVideo();
						}
					}
				}
		}
		firstResume = false;
		if(wakeLock != null) {
			wakeLock.acquire();
		}
		super.onResume();
	}

	/*
	 * 重写该方法实现切换全屏功能
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 屏蔽底部分享面板
		ShareHelper.dismissPopup();

		super.onConfigurationChanged(newConfig);
		LogUtils.e("onConfigurationChanged");
		LogUtils.e("onConfigurationChanged"	+ (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
		// Landscape goes full screen; every other orientation restores the portrait layout.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			enterLandscape();
		} else {
			enterPortrait();
		}
    }

	private void clearFullScreenFlag() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void addFullScreenFlag() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void enterLandscape() {
		addFullScreenFlag();
		videoContainer.setLayoutParams(landscapeParams);
		detailBottomView.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.GONE);
		// Records that the sticky comment title was showing, so enterPortrait brings it back only
		// in that case.
		if (commentTitleLayout.getVisibility() == View.VISIBLE) {
			commentTitleHidden = true;
			commentTitleLayout.setVisibility(View.GONE);//隐藏listview头部言论
		}

	}

	/**
	 * True only between entering landscape with the comment title visible and returning to
	 * portrait.
	 */
	private boolean commentTitleHidden = false;

	private void enterPortrait() {
		clearFullScreenFlag();
		videoContainer.setLayoutParams(portraitParams);
		detailBottomView.setVisibility(View.VISIBLE);
		bottomContainer.setVisibility(View.VISIBLE);
		if (commentTitleHidden) {
			commentTitleLayout.setVisibility(View.VISIBLE);//显示listview头部言论
			commentTitleHidden = false;
		}
	}
	private CustomOrientationListener orientationListener;

	void checkNetworkAndLoad(){

		// Without a network it shows a single no-network dialog. Both buttons put the loading view
		// into its error state so the user can reload, and the positive one also opens system
		// settings for a result.
		if (!PhoneUtil.isNetAvaiable(mContext)) {

			if (noNetDialog == null || !noNetDialog.isShowing()) {
				CustomDialog.Builder dialog = new CustomDialog.Builder(
						mContext);
				dialog.setTitle(getResources().getString(
						R.string.notice_title));
				dialog.setMessage(getResources().getString(
						R.string.no_net_dialog_message));
				dialog.setPositiveButton(
						getResources().getString(R.string.yes),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								Intent intent = new Intent(
										Settings.ACTION_SETTINGS);
								startActivityForResult(intent,
										REQUEST_SETTINGS);
								mLoadingView.error();

							}
						});

				dialog.setNegativeButton(
						getResources().getString(R.string.no),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								mLoadingView.error();
							}
						});
				// The reference is kept so that a repeated call while the dialog is showing does
				// not create another one.
				noNetDialog = dialog.create(false);
				noNetDialog.show();
			}
		} else {
			// Shows the loading view and requests the detail; contentCallback handles the
			// response.
			showLoading();
			ContentApi2.getInstance().getContentDetail("",catId, conId, contentCallback);
		}
	}

	JsonObjectCallback<SingleResult<ContentStruct>> contentCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {
		@Override
		public void onResponse(SingleResult<ContentStruct> responcom_lvse) {
			handleContentResponse(responcom_lvse);
		}

		@Override
		public void onError(Call call, Exception e) {
			// A failed request leaves the loading view in its error state, whose reload button
			// calls checkNetworkAndLoad again.
			dismissProgressDialog();
			mLoadingView.error();
			AppTool.tsMsg(mContext, "获取数据失败");
		}

		// A null body, a non-zero code or missing data show the error view. Only a success
		// replaces content and hides the loading view.
		public void handleContentResponse(SingleResult<ContentStruct> responcom_lvse) {
			dismissProgressDialog();
			if (responcom_lvse == null) {
				mLoadingView.error();
				LogUtils.e("--------->responcom_lvse==null");
			} else {
				if (responcom_lvse.getCode() == 0) {
					if (ObjTool.isNotNull(responcom_lvse.getData())) {
						mLoadingView.stop();
						// content is replaced before anything else reads it, so the like, comment
						// and playback steps below all use the new object.
						content = responcom_lvse.getData();
						setShareDescription(content.getContent());

						updateInfoViews();
						useCommentSystem = content.getUse_comment_system();

						String allow_comment = content.getAllow_comment();
						// Any value other than "1" disables both the comment button and load-more;
						// "1" enables them and loads the list.
						if (!"1".equals(allow_comment)) {
							detailBottomView.setCommentEnable(false);
							ptrFrameLayout.setLoadMoreEnable(false);
						} else {
							detailBottomView.setCommentEnable(true);
							ptrFrameLayout.setLoadMoreEnable(true);
							initCommentList();
						}

						if(content.getIslike() == 1){
							likeView.setVisibility(View.VISIBLE);
						}else{
							likeView.setVisibility(View.GONE);
						}

						showPointNoticeDialog("float_type_browse");

						loadPraiseInfo();

						// Events get a banner-height container, width times 32/71 (486 for a
						// 1080-pixel width), with the blurred thumbnail behind it, and their live
						// status picks the panel. Other content hides the event panel and plays at
						// once.
						if ("event".equals(content.getTvorfm())) {
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext), PhoneUtil.getDMWidth(mContext)*32/71);
							actBg.setLayoutParams(layoutParams);
							actLive.setVisibility(View.VISIBLE);
							eventLiveImg.setVisibility(View.VISIBLE);
							videoView.setVisibility(View.GONE);
							videoLiveLayout.setVisibility(View.GONE);
							loadBlurBackground(content.getThumb_mob());
							// Status 1 shows the start time and counts down to it; the timer then
							// calls playVideo when the countdown runs out.
							if ("1".equals(content.getLive_status())) {
								videoContainer.setLayoutParams(layoutParams);
								liveOver.setVisibility(View.GONE);
								notStart.setVisibility(View.VISIBLE);
								liveTime.setText("直播时间：" + DateTool.parseDateString(content.getStart_time() * 1000L, "yyyy-MM-dd HH:mm"));
								// Start and now times are multiplied by 1000. For example, a start
								// 1000 after nowtime gives 1,000,000 ms, first shown as 00:16:39
								// after the immediate first tick.
								countdownMillis = content.getStart_time() * 1000L
										- content.getNowtime() * 1000L;

								liveTimeCountdown.setVisibility(View.VISIBLE);
								timer.schedule(timerTask, 0, 1000);
								eventLiveImg.setImageResource(R.drawable.cf_icon_foreshow);

							} else if ("2".equals(content.getLive_status())) {
								// Status 2 plays the live stream at once.
								actLive.setVisibility(View.GONE);
								if (!isReplayLoaded) {
									playVideo();
								}
								eventLiveImg.setImageResource(R.drawable.cf_icon_line);

							} else if ("3".equals(content.getLive_status())) {
								// Status 3 only shows the finished panel and starts no playback.
								videoContainer.setLayoutParams(layoutParams);
								liveOver.setVisibility(View.VISIBLE);
								notStart.setVisibility(View.GONE);

								eventLiveImg.setImageResource(R.drawable.cf_icon_end);

							} else if ("4".equals(content.getLive_status())) {
								// Status 4 also shows the finished panel, but it switches to VOD
								// and plays when any of the four on-demand URLs exists.
								videoContainer.setLayoutParams(layoutParams);
								liveOver.setVisibility(View.VISIBLE);
								notStart.setVisibility(View.GONE);
								eventLiveImg.setImageResource(R.drawable.cf_icon_replay);
								if (ObjTool.isNotNull(content.getVideourl()) || ObjTool.isNotNull(content.getVideourl_fhd())
										|| ObjTool.isNotNull(content.getVideourl_hd())
										|| ObjTool.isNotNull(content.getVideourl_low())) {
										videoType = CustomVideoView.VIDEO_TYPE_VOD;
									actLive.setVisibility(View.GONE);
									if (!isReplayLoaded) {
										playVideo();
									}
								}
							}
						} else {
							actLive.setVisibility(View.GONE);
							eventLiveImg.setVisibility(View.GONE);
							if (!isReplayLoaded) {
								playVideo();
							}
						}
					} else {
						mLoadingView.error();
						AppTool.tsMsg(mContext, "没有数据");
					}
				} else {
					mLoadingView.error();
					AppTool.tsMsg(mContext, responcom_lvse.getMessage() + "");
				}
				// Runs only for a successful load, so failures keep the error view visible.
				if (responcom_lvse.getCode() == 0 && ObjTool.isNotNull(responcom_lvse.getData())) {
					hideLoading();
				}

			}

		}
	};

	private void updateInfoViews() {
		if (isHuiFang) {
			// Replay pages use the conTitle passed in the intent; all other pages use the content
			// title.
			keywordsText.setText("正在回放："+confTitle);
		}else {
			keywordsText.setText(content.getTitle());	
		}
		if (ObjTool.isNotNull(content.getDescription())) {
			contentText.setText(content.getDescription());
			iconValueView.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.VISIBLE);
		} else {
			iconValueView.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Receives the minute tick broadcast while registered; onClick and onResume register it, and
	 * onPause removes it.
	 */
	public class SysTimeChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action)) {
			}
		}
	}

	public void setShareDescription(String str) {

		// Replaces the default share text with the content description when that is neither null
		// nor empty.
		if (content.getDescription() != null
				&& !content.getDescription().equals("")) {
			shareContent = content.getDescription();
		}

	}
	private void resumePlayback() {
	}

	private void initCommentList() {
		// Loads comments using the content's audio-comment flag, and wires the manager's callbacks
		// to the load-more frame, the bottom bar count and the player. It runs only when comments
		// are allowed.
		commentManager.initData(pageType, catId, conId, content.getAllow_audio_comment(), false, false, false, false, false,new MyCommentManager.PullRefreshListener(){

			@Override
			public void onRefreshComplete() {
				ptrFrameLayout.setLoadMoreEnable(true);
				ptrFrameLayout.refreshComplete();
			}

			@Override
			public void onLoadMoreComplete(boolean hasNextPage) {
				// Load-more is re-enabled only when another page exists; loadMoreComplete receives
				// hasNextPage so the frame can show its end state otherwise.
				if(hasNextPage){
					ptrFrameLayout.setLoadMoreEnable(hasNextPage);//如果是有更多-->重新设为可用
				}
				ptrFrameLayout.loadMoreComplete(hasNextPage);
			}

			@Override
			public void onLoadMoreFail() {
				ptrFrameLayout.setLoadMoreFail();
			}

			@Override
			public void onLoadMoreComplete(boolean hasNextPage,
					String loadFinishtext) {
				if(ptrFrameLayout != null){
					if(hasNextPage){
						ptrFrameLayout.setLoadMoreEnable(hasNextPage);//如果是有更多-->重新设为可用
					}
					ptrFrameLayout.loadMoreComplete(hasNextPage, loadFinishtext);
				}
				
			}

			@Override
			public void onLoadMoreComplete(boolean hasNextPage,
					String loadFinishtext, String colorStr) {
				if(ptrFrameLayout != null){
					if(hasNextPage){
						ptrFrameLayout.setLoadMoreEnable(hasNextPage);//如果是有更多-->重新设为可用
					}
					ptrFrameLayout.loadMoreComplete(hasNextPage, loadFinishtext, colorStr);
				}
			}

		} );
		commentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
			@Override
			public void getNowCount(int nowCount) {
				// Keeps the bottom bar's comment count in step with the manager's count.
				detailBottomView.setCommentCount(nowCount);
			}

			@Override
			public void setVisibility() {


			}
		});
		
		commentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {

			@Override
			public boolean playStatus() {
				// Reports the player's playing state to the comment adapter, or false before the
				// player exists.
				return ObjTool.isNotNull(videoView) ? videoView.isPlaying() : false; 
			}

			@Override
			public void onPauseResume() {
				resumePlayback();
				
			}

			@Override
			public void onRequestAudio() {
			}
		});
		
		commentManager.setOnReplyListener(new MyCommentManager.OnReplyListener() {
			@Override
			public void onReplaySuccess() {
				
				
			}
		});

		// Starts the first page load; later pages come from load-more.
		commentManager.getCommentList();
	}
	JsonObjectCallback<SingleResult<ThumbsUpData>> praiseCallback = new JsonObjectCallback<SingleResult<ThumbsUpData>>() {
		@Override
		public void onResponse(SingleResult<ThumbsUpData> responcom_lvse) {
			handlePraiseResponse(responcom_lvse);
		}

		@Override
		public void onError(Call call, Exception e) {
		}

		// On success, sets the like view and favorite state from the server and keeps favoriteId
		// for a later cancel. A message containing #CREDIT# is shown as a toast without that
		// marker, and request errors are ignored.
		public void handlePraiseResponse(SingleResult<ThumbsUpData> responcom_lvse) {
			if (responcom_lvse == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (responcom_lvse.getCode() == 0) {
					if (ObjTool.isNotNull(responcom_lvse.getData())) {
						String count = responcom_lvse.getData().getLikeCountString();
						boolean zan  = responcom_lvse.getData().isLiked();
						likeView.setData(zan,count);
						// Converts the numeric id into the text that praise() later sends.
						favoriteId = String.valueOf(responcom_lvse.getData().getFavoriteid());
						//是否收藏
						if (responcom_lvse.getData().isIffavorite()) {
							detailBottomView.setLike(true);
						} else {
							detailBottomView.setLike(false);
						}

					}
					if (ObjTool.isNotNull(responcom_lvse.getMessage()) && responcom_lvse.getMessage().contains("#CREDIT#")){
						showPointNoticeToast(responcom_lvse.getMessage().replace("#CREDIT#", ""));
					}
				}
			}
		}
	};
	/**
	 * 获取点赞信息
	 */
	public void loadPraiseInfo() {
		// Sent after each successful content load, together with the auth token and the device id.
		CommentApi2.getInstance().loadThumbsUpData(praiseCallback, content.getCatid(),
				content.getId(), UserSession.getAuthToken(),
				PhoneUtil.getDeviceId(mContext));
	}
	/**
	 * 取消收藏
	 */
	private void praise() {
		// Sends the stored favoriteId through checkAuth with cancelFavCallback, whose success
		// clears the favorite; doLike(true) is what calls it.
		showProgressDialog();
		ContentApi.getInstance().checkAuth(UserSession.getAuthToken(), favoriteId, cancelFavCallback);
	}

	/**
	 * 取消收藏请求返回
	 */
	JsonObjectCallback<SingleResult<String>> cancelFavCallback = new JsonObjectCallback<SingleResult<String>>() {
		@Override
		public void onResponse(SingleResult<String> responcom_lvse) {
			handleCancelFavResponse(responcom_lvse);
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "网络连接异常");
		}

		public void handleCancelFavResponse(SingleResult<String> responcom_lvse) {
			dismissProgressDialog();
			if (responcom_lvse != null) {
				if (responcom_lvse.getCode() == 0) {
					// A success clears the favorite on content and on the bottom bar; the server
					// message is shown in either case.
					content.setIfinfavorite(0L);
					detailBottomView.setLike(false);
				}
				AppTool.tsMsg(mContext, responcom_lvse.getMessage()+"");

			}
		}
	};

	/**
	 * 收藏
	 */
	private void favorite() {
		// Logged-in users get a click log and the add request; everyone else is sent to login with
		// request code 18.
		if (UserSession.isLoggedIn()) {
			showProgressDialog();
			onClickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			ContentApi.getInstance().addFavorite(content.getCatid(), content.getId(), UserSession.getAuthToken(), addFavCallback);

		} else {
			// 转到登录
			Intent intent = new Intent(mContext,LoginActivity.class);
			startActivityForResult(intent, 18);
		}
	}
	JsonObjectCallback<SingleResult<FavAddResult>> addFavCallback = new JsonObjectCallback<SingleResult<FavAddResult>>() {
		@Override
		public void onResponse(SingleResult<FavAddResult> responcom_lvse) {
			handleAddFavResponse(responcom_lvse);
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "网络连接异常");
		}

		public void handleAddFavResponse(SingleResult<FavAddResult> responcom_lvse) {
			dismissProgressDialog();
			if (responcom_lvse == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (responcom_lvse.getCode() == 0) {
					// The returned favorite value is kept both as a number on content and as the
					// favoriteId text for a later cancel. The bar shows favorited on any success.
					if (ObjTool.isNotNull(responcom_lvse.getData()) && ObjTool.isNotNull(responcom_lvse.getData().getIfinfavorite())) {
						content.setIfinfavorite(StringTool.strIntoLong(responcom_lvse.getData().getIfinfavorite()));
						favoriteId = responcom_lvse.getData().getIfinfavorite();
					}
					detailBottomView.setLike(true);


				}
				AppTool.tsMsg(mContext, responcom_lvse.getMessage() + "");

			}
		}
	};
	/**
	 * Its only caller, the like view, passes status 1 and the view's own count at tap time.
	 */
	private void sendLikeCount(int status,int count) {
		CommentApi2.getInstance().submitThumbsUp(likeCallback, UserSession.getAuthToken(), catId, content.getId(),
				PhoneUtil.getDeviceId(mContext), status+"" ,count);

	}
	JsonObjectCallback<SingleResult<ThumbsUp>> likeCallback = new JsonObjectCallback<SingleResult<ThumbsUp>>() {
		@Override
		public void onResponse(SingleResult<ThumbsUp> responcom_lvse) {
			handleLikeResponse(responcom_lvse);
		}


		@Override
		public void onError(Call call, Exception e) {

		}


		public void handleLikeResponse(SingleResult<ThumbsUp> responcom_lvse) {
			dismissProgressDialog();
			if (responcom_lvse == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (responcom_lvse.getCode() == 0) {
					if (ObjTool.isNotNull(responcom_lvse.getData())) {
						String likeCount = responcom_lvse.getData().getLike_countString();
						// Marks the view as liked on success. Guests see the action point notice,
						// and logged-in users get the #CREDIT# message as a toast.
						likeView.setLiked(true);
						if( ! UserSession.isLoggedIn()){
							showPointNoticeDialog("float_type_action");
						}else {
							if (ObjTool.isNotNull(responcom_lvse.getMessage()) && responcom_lvse.getMessage().contains("#CREDIT#")) {
								showPointNoticeToast(responcom_lvse.getMessage().replace("#CREDIT#", ""));
							}
						}

					}

				}
			}
		}
	};
	
	@Override
	public void onFolderSelected(File folder) {
		
	}

	@Override
	public void onServiceSelected(ServiceInfo serviceInfo) {
		// Casts the standard-definition URL that playVideoUrls kept to the chosen device; a bad
		// URL or a connection failure is only logged.
		if (serviceInfo != null) {
			Toast.makeText(this, "选中" + serviceInfo.getName(), Toast.LENGTH_LONG).show();
			try {
				AirClientManager.getInstance().getConnector().connect(new URL(airPlayUrl),serviceInfo);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		LogUtils.e("onStop");
		super.onStop();
		// Logs after the base stop, so a session is also logged when the page goes into the
		// background.
		reportPlayLog();
	}

	/**
	 * Creates the comment popup once without showing it, sharing the comment adapter when the
	 * manager exists, so onActivityResult has a popup to upload a video into.
	 */
	private void prepareCommentPopup() {
		if (commentPopupNew == null) {
			CommentListAdapter voiceAdapter = null;
			if (commentManager != null) {
				voiceAdapter = commentManager.getAdapter();
			}
			commentPopupNew = new PopupWindowCommentNew(this, catId, conId, pageType, "", content.getAllow_audio_comment(), content.getAllow_video_comment(), voiceAdapter);
		}
	}

	private void showCommentPopup() {
		// Rotation tracking is off while the popup is open and is decided again when it is
		// dismissed.
		orientationListener.disable();
		if (commentPopupNew == null) {
			CommentListAdapter voiceAdapter = null;
			if (commentManager != null) {
				voiceAdapter = commentManager.getAdapter();
			}
			commentPopupNew = new PopupWindowCommentNew(this, catId, conId, pageType, "", content.getAllow_audio_comment(), content.getAllow_video_comment(), voiceAdapter);
		}
		commentPopupNew.preInit(true);
			commentPopupNew.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// Listeners are set again on every show and replace the earlier ones; a sent comment
		// reloads the list.
		commentPopupNew.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
			@Override
			public void onSuccess() {
				commentManager.getCommentList();
			}
		});
		commentPopupNew.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Rotation is re-enabled only while the video is playing or has not completed; the
				// window alpha and dim flag are then reset.
				if (ObjTool.isNotNull(videoView)
						&& (videoView.isPlaying() || !videoView.isPlayComplation())) {
					orientationListener.enable();
				} else {
					orientationListener.disable();
				}
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}

	public void showLoading() {
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.start();
	}

	/**
	 * Called only after a successful content load, so failures keep the loading view's error state
	 * visible.
	 */
	public void hideLoading() {
		mLoadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClickReload() {
		checkNetworkAndLoad();
	}

	@Override
	public void loadOver(Pagebar bar) {
		// A missing page bar, or a count of zero or less, shows 0 comments.
		if (ObjTool.isNotNull(bar) && bar.getCount() > 0) {
			detailBottomView.setCommentCount(bar.getCount());
		}else{
			detailBottomView.setCommentCount(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results reach these cases; each one acts on the popup that is showing, uploads a
		// video or retries a reply.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 19:
				if (ObjTool.isNotNull(commentPopup) && commentPopup.isShowing()) {
					commentPopup.submitComment();
				}
				break;
			case 22:
				if(this.commentPopupNew != null && this.commentPopupNew.isShowing()){
					this.commentPopupNew.submitComment();
				}
				break;
			case 32:
				// Uploads the path already held in videoPath, creating the popup first when there
				// is none.
				if(ObjTool.isNotNull(videoPath)){
					if(ObjTool.isNotNull(this.commentPopupNew)){
						this.commentPopupNew.uploadVideo(videoPath);
					}else{
						prepareCommentPopup();
						this.commentPopupNew.uploadVideo(videoPath);
					}
				}
				break;
			case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:
				// With a video path, the popup is created if needed and uploads the video. Without
				// one, the popup reopens with the returned comment type (default 1), but only if
				// it already exists.
				videoPath = data.getStringExtra("video_path");
				if(ObjTool.isNotNull(videoPath)){
					if(ObjTool.isNotNull(this.commentPopupNew)){
						this.commentPopupNew.uploadVideo(videoPath);
					}else{
						prepareCommentPopup();
						this.commentPopupNew.uploadVideo(videoPath);
					}
				}else{
					int commentType = data.getIntExtra("comment_type", 1);
					if(ObjTool.isNotNull(commentPopupNew)){
						showCommentPopup();
						commentPopupNew.setCommentType(commentType);
					}
				}
				break;
			case 21:
				if(commentManager != null){
					commentManager.retryReply();
				}
				break;
			default:
				break;
			
			}
		}else if(resultCode == RESULT_CANCELED){
			switch(requestCode){
			// A cancelled result for the settings request retries the load, in case the network
			// was turned on there.
			case REQUEST_SETTINGS:
				checkNetworkAndLoad();
				break;
			default:
				break;
			}
			
		}
	}

	/**
	 * The last video chosen for a comment; the video-comment result sets it, and the other upload
	 * case reuses it.
	 */
	private String videoPath = "";

	}
