/*
 * Plays a live stream for one content item beside a details/comments panel and switches the video
 * panel between a portrait box and full screen. onCreate runs setup, which reads the intent and
 * wires the controls, then loadContent. contentCallback stores the content, fills the title and
 * comment tab, and asks for the live play URL. liveUrlCallback hands that URL to playVideo, which
 * posts it to playHandler, which prepares the Vitamio MediaPlayer and starts it once prepared. The
 * zoom buttons only request an orientation; onConfigurationChanged then swaps the panel between
 * portraitParams and landscapeParams and toggles the bar containers.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.app.R;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.LiveHPUrl;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.view.XCommentPListView;
import com.cditv.airclient.AirClientManager;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Call;

public class VideoGBActivity extends BaseActivity {

	private RelativeLayout videoPanel;
	private PortraitBar portraitBar;
	private LandscapeTopBar landscapeTopBar;
	private LandscapeBottomBar landscapeBottomBar;
	private RadioGroup tabGroup;
	private LinearLayout bottomContainer;
	private FrameLayout contentContainer;

	private View loadingView;
	private ProgressBar loadingBar;
	private ImageView closeButton;

	private RelativeLayout.LayoutParams portraitParams = null;
	/**
	 * Full-screen panel size applied on landscape; portraitParams is only filled in initData.
	 */
	private RelativeLayout.LayoutParams landscapeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	/**
	 * Both codes go to uiHandler, which acts only on MSG_HIDE_CONTROLS; every message also
	 * dismisses the progress dialog.
	 */
	private final int MSG_SHOW_CONTROLS = 990;

	private final int MSG_HIDE_CONTROLS = 991;

	private int maxVolume = 0;
	private AudioManager audioManager;

	private View detailView;
	private TextView keywordsView;
	private TextView descriptionView;

	private View commentView;
	private XCommentPListView commentList;

	private ContentStruct content;

	/**
	 * Index 0 names the detail tab and index 1 the comment tab; the tab listener compares
	 * currentTab against these entries.
	 */
	private String[] tabTypes = new String[]{"zx", "pl"};

	/**
	 * Starts on the comment tab, so checking rd_pl first does not rebuild the panel;
	 * handleContentResponse shows the comment tab itself.
	 */
	private String currentTab = tabTypes[1];

	/**
	 * Live URL from liveUrlCallback, kept as a field after it is passed to playVideo.
	 */
	private String airUrl;

	private MediaPlayer player;

	private String categoryId;
	private String contentId;
	private String contentTitle;

	private LiveItemStruct liveItem = null;

	private int currentVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_play_gb);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setup();

		AirClientManager.getInstance().init(null, this);

		// onConfigurationChanged is not called for the orientation the activity starts in, so a
		// landscape start is handled here. setup has already given the panel its portrait size, so
		// this overrides it; portraitParams stays stored for a later switch back.
		Configuration mConfiguration = this.getResources().getConfiguration();
		int ori = mConfiguration.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.con_btm_container).setVisibility(View.GONE);
			View v = findViewById(R.id.video_panel_container);
			RelativeLayout.LayoutParams defaultLy = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			v.setLayoutParams(defaultLy);
		}
	}

	private void setup() {
		mContext = this;
		pageName = "广播播放页";

		initHeader();
		initView();
		initData();
		loadContent();
	}

	@Override
	public void initView() {

		Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
		contentContainer = (FrameLayout) findViewById(R.id.content_container);
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg);

		loadingView = findViewById(R.id.video_pb);
		loadingBar = (ProgressBar) findViewById(R.id.pBar);
		closeButton = (ImageView) findViewById(R.id.close_iv);

		videoPanel = (RelativeLayout) findViewById(R.id.video_panel_container);
		portraitBar = new PortraitBar();
		portraitBar.container = (RelativeLayout) findViewById(R.id.z_p_b_container);
		portraitBar.shareButton = (ImageView) findViewById(R.id.z_p_b_share_iv);
		portraitBar.zoomInButton = (ImageView) findViewById(R.id.z_p_zoomin_iv);
		portraitBar.airplayButton = (ImageView) findViewById(R.id.z_p_airplay_iv);

		landscapeTopBar = new LandscapeTopBar();
		landscapeTopBar.container = (RelativeLayout) findViewById(R.id.z_l_t_container);
		landscapeTopBar.titleText = (TextView) findViewById(R.id.z_l_v_name_iv);
		landscapeTopBar.timeText = (TextView) findViewById(R.id.z_l_sys_time_tv);
		landscapeBottomBar = new LandscapeBottomBar();
		landscapeBottomBar.container = (RelativeLayout) findViewById(R.id.z_l_b_container);
		landscapeBottomBar.shareButton = (ImageView) findViewById(R.id.z_l_b_share_iv);
		landscapeBottomBar.zoomOutButton = (ImageView) findViewById(R.id.z_l_b_zoomout_iv);
		landscapeBottomBar.volumeBar = (SeekBar) findViewById(R.id.z_l_b_voice_seekbar);

		detailView = LayoutInflater.from(mContext).inflate(R.layout.view_vp_detail_zb, null);
		keywordsView = (TextView) detailView.findViewById(R.id.keywords_tv);
		descriptionView = (TextView) detailView.findViewById(R.id.content_tv);

		commentView = LayoutInflater.from(mContext).inflate(R.layout.view_vp_comlist, null);
		commentList = (XCommentPListView) commentView.findViewById(R.id.com_lv);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		categoryId = this.getIntent().getStringExtra("catID");
		contentId = this.getIntent().getStringExtra("conID");
		contentTitle = this.getIntent().getStringExtra("conTitle");
		liveItem = (LiveItemStruct) this.getIntent().getSerializableExtra("liStruct");
		// Exits only when both IDs are missing; either one is enough to continue.
		if (!ObjTool.isNotNull(categoryId) && !ObjTool.isNotNull(contentId)) {
			AppTool.tsMsg(mContext, "栏目ID或内容ID为空");
			exit();
			return;
		}

		// Portrait panel is full width with a 4:3 height. For example, a 1080 px wide screen gives
		// 1080 * 3 / 4 = 810 px; the multiply comes before the integer divide, so no precision is
		// lost first.
		RelativeLayout.LayoutParams defaultLy = new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(mContext), ScreenUtil2.getScreenWidth(mContext) * 3 / 4);
		defaultLy.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		defaultLy.addRule(RelativeLayout.CENTER_HORIZONTAL);
		videoPanel.setLayoutParams(defaultLy);
		// 竖屏布局，退出全屏时恢复
		portraitParams = defaultLy;
		loadingView.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);

		if (Build.VERSION.SDK_INT >= 14) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}

		// The volume bar's range is 0 to this stream maximum; syncVolume applies it.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		portraitBar.shareButton.setOnClickListener(this);
		portraitBar.zoomInButton.setOnClickListener(this);
		portraitBar.airplayButton.setOnClickListener(this);
		// Returning true consumes every touch on the bar, so taps on its empty area do not reach
		// the video panel beneath.
		portraitBar.container.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		landscapeBottomBar.shareButton.setOnClickListener(this);
		landscapeBottomBar.zoomOutButton.setOnClickListener(this);
		syncVolume();

		landscapeBottomBar.container.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});


		// Each branch checks currentTab first, so re-selecting the tab already shown does not
		// clear and re-add the same view.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rd_xq:
						if (!currentTab.equalsIgnoreCase(tabTypes[0])) {
							currentTab = tabTypes[0];
							showDetailTab();
						}
						break;
					case R.id.rd_pl:
						if (!currentTab.equalsIgnoreCase(tabTypes[1])) {
							currentTab = tabTypes[1];
							showCommentTab();
						}
						break;
				}
			}
		});

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.z_l_b_share_iv:
				// Sharing needs content from handleContentResponse; before it arrives the tap does
				// nothing. The share text is the title followed directly by the URL.
				if (content != null) {
					ShareHelper.showPopupShare(mContext, content.getTitle() + content.getUrl(), content.getThumb(), content.getTitle(), content.getTitle(), pageName, "live_cast_share", null);
				}
				break;
			case R.id.z_l_b_zoomout_iv:
				// Only requests the orientation; the layout switch happens in
				// onConfigurationChanged when the new configuration arrives.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case R.id.z_p_b_share_iv:
				if (content != null) {
					ShareHelper.showPopupShare(mContext, content.getTitle() + content.getUrl(), content.getThumb(), content.getTitle(), content.getTitle(), pageName, "live_cast_share", null);
				}
				break;
			case R.id.z_p_zoomin_iv:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case R.id.close_iv:
				exit();
				break;
		}
	}

	/**
	 * Hands the URL to playHandler as message what = 1 rather than preparing here. A null or empty
	 * URL shows a message and closes the page.
	 */
	void playVideo(String videoUrl) {
		if (ObjTool.isNotNull(videoUrl)) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = videoUrl;
			playHandler.sendMessage(msg);
		} else {
			AppTool.tsMsg(mContext, "影片地址为空");
			exit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (player != null) {
			releasePlayer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends PlayerUtil's pause broadcast on every resume, including the first one after
		// onCreate.
		PlayerUtil.sendPauseBroadcast(this);

	}

	private void showControls() {
		syncVolume();
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			landscapeTopBar.container.setVisibility(View.VISIBLE);
			landscapeBottomBar.container.setVisibility(View.VISIBLE);
			landscapeTopBar.timeText.setText(StringTool.getSystemTime());
			portraitBar.container.setVisibility(View.GONE);
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			portraitBar.container.setVisibility(View.VISIBLE);
		}
		uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
		uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
	}

	/**
	 * 同步音量
	 */
	private void syncVolume() {
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		landscapeBottomBar.volumeBar.setProgress(currentVolume);
		landscapeBottomBar.volumeBar.setMax(maxVolume);
	}

	private void hideControls() {
		uiHandler.removeMessages(MSG_SHOW_CONTROLS);
		landscapeTopBar.container.setVisibility(View.GONE);
		landscapeBottomBar.container.setVisibility(View.GONE);
		portraitBar.container.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches hide the controls first, so no bar from the previous orientation stays
		// over the new layout.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideControls();
			enterLandscape();
		} else {
			hideControls();
			exitLandscape();
		}
	}

	/**
	 * Uses the portrait size stored in initData; it is null if initData returned early.
	 */
	void restoreWindow() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoPanel.setLayoutParams(portraitParams);
	}

	void applyFullscreenWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoPanel.setLayoutParams(landscapeParams);
		// enterLandscape makes the landscape bars visible again right after this call, so they end
		// up shown in full screen.
		hideControls();
	}

	void enterLandscape() {
		applyFullscreenWindow();
		bottomContainer.setVisibility(View.GONE);
		portraitBar.container.setVisibility(View.GONE);
		landscapeTopBar.container.setVisibility(View.VISIBLE);
		landscapeBottomBar.container.setVisibility(View.VISIBLE);
	}

	void exitLandscape() {
		restoreWindow();
		landscapeTopBar.container.setVisibility(View.GONE);
		landscapeBottomBar.container.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.VISIBLE);
		portraitBar.container.setVisibility(View.VISIBLE);
	}

	void loadContent() {
		// The first argument is passed as an empty string; the item is picked by categoryId and
		// contentId.
		ContentApi2.getInstance().getContentDetail("", categoryId, contentId, contentCallback);
	}

	JsonObjectCallback<SingleResult<ContentStruct>> contentCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {
		@Override
		public void onResponse(SingleResult<ContentStruct> response) {
			handleContentResponse(response);
		}

		@Override
		public void onError(Call call, Exception error) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "获取数据失败");
		}

		// Code 0 means success. The recent comments are replaced in place with
		// JumpRouter.parseComment results before the content is stored. After that the title is
		// shown, the comment list is started, the comment tab is shown, and the live URL is
		// requested with the URL-decoded videourl. A non-zero code shows the server message, where
		// "" turns a null message into the text "null".
		public void handleContentResponse(SingleResult<ContentStruct> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response.getData())) {
						if (ObjTool.isNotNull(response.getData().getComment_recent_lists())) {
							// The list is re-read by index on each pass and set at the same index,
							// so its size and order stay the same.
							for (int i = 0; i < response.getData().getComment_recent_lists().size(); i++) {
								CommentStruct cs = JumpRouter.parseComment(response.getData().getComment_recent_lists().get(i));
								response.getData().getComment_recent_lists().set(i, cs);
							}
						}

						content = response.getData();
						if (ObjTool.isNotNull(content.getTitle())) {
							landscapeTopBar.titleText.setText(content.getTitle());
						}
						if (commentList != null) {
							commentList.initCatID(categoryId, contentId, contentTitle, "直播播放页面");
						}
						// showCommentTab calls initCatID again only while the list still has no
						// data.
						showCommentTab();
						ContentApi2.getInstance().getLivePlayUrl(liveUrlCallback, URLDecoder.decode(content.getVideourl()));
					}
				} else {
					AppTool.tsMsg(mContext, response.getMessage() + "");
				}
			}
		}
	};

	JsonObjectCallback<SingleResult<LiveHPUrl>> liveUrlCallback = new JsonObjectCallback<SingleResult<LiveHPUrl>>() {
		@Override
		public void onResponse(SingleResult<LiveHPUrl> response) {
			handleLiveResponse(response);
		}

		@Override
		public void onError(Call call, Exception error) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "获取直播地址失败");
		}

		public void handleLiveResponse(SingleResult<LiveHPUrl> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				// Plays only when the code is 0 and both the data and its URL are present; any
				// other case shows the failure message and nothing plays.
				if (response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getUrl())) {
					airUrl = response.getData().getUrl() + "";
					LogUtils.e("airurl:" + airUrl);
					playVideo(airUrl);
				} else {
					AppTool.tsMsg(mContext, "获取直播地址失败");
				}
			}
		}
	};

	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				case MSG_HIDE_CONTROLS:
					hideControls();
					break;
			}
		}
	};

	/**
	 * Rebuilds the panel from scratch; before content has loaded the text views keep whatever text
	 * they held.
	 */
	private void showDetailTab() {
		contentContainer.removeAllViews();
		if (content != null) {
			keywordsView.setText(content.getKeywords_str());
			descriptionView.setText(content.getDescription());
		}
		contentContainer.addView(detailView);
	}

	private void showCommentTab() {
		contentContainer.removeAllViews();
		contentContainer.addView(commentView);
		// 评论数据检测，空值加载
		if (!ObjTool.isNotNull(commentList.getConList())) {
			commentList.initCatID(categoryId, contentId, contentTitle, "直播播放页面");
		}
	}

	/**
	 * 视频播放
	 */
	private void preparePlayer(String path) {
		// Reuses one player for each call; the listeners are set again each time and replace the
		// previous ones.
		if (player == null) {
			player = new MediaPlayer(this);
		}
		// Start happens only here, after asynchronous preparation finishes; this also hides the
		// loading bar.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				System.out.println("播放开始了");
				loadingBar.setVisibility(View.GONE);
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				System.out.println("播放完毕了");
			}
		});
		// Returning true reports the error as handled after showing the failure message.
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				onPlayFailed();
				return true;
			}
		});
		try {
			// reset clears any earlier source, so the same player can take a new path.
			player.reset();
			player.setDataSource(path);
			// Failures hide the loading bar and show a message.
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onPlayFailed();
		} catch (SecurityException e) {
			e.printStackTrace();
			onPlayFailed();
		} catch (IOException e) {
			e.printStackTrace();
			onPlayFailed();
		}
	}

	private void onPlayFailed() {
		loadingBar.setVisibility(View.GONE);
		AppTool.tsMsg(mContext, "播放失败");
	}

	/**
	 * 消毁视频播放器
	 */
	private void releasePlayer() {
		// Stops only while playing, then releases; the field keeps its reference after release.
		if (null != player) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
	}

	/**
	 * Created on the main thread, so preparePlayer runs on the UI thread; preparation itself is
	 * asynchronous.
	 */
	Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					preparePlayer((String) msg.obj);
					break;
			}
		}
	};

	/**
	 * Groups the portrait overlay's views; initView fills these from the layout.
	 */
	class PortraitBar {
		ImageView zoomInButton, shareButton, airplayButton;
		RelativeLayout container;
	}

	/**
	 * Groups the landscape top overlay; timeText gets the system time when the controls are shown.
	 */
	class LandscapeTopBar {
		TextView titleText, timeText;
		RelativeLayout container;
	}

	/**
	 * Groups the landscape bottom overlay; volumeBar mirrors the music stream volume through
	 * syncVolume.
	 */
	class LandscapeBottomBar {
		SeekBar volumeBar;
		ImageView shareButton, zoomOutButton;
		RelativeLayout container;
	}
}
