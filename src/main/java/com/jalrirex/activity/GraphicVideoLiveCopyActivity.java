/*
 * Shows one graphic-video live broadcast: its status header, a player for the live stream or for
 * slide videos, an audio player, and a bottom area that switches between a list fragment and a
 * comment fragment. onCreate runs init, which binds the views, builds the slide strip, adds both
 * fragments, shows the loading view and requests the live detail by ID. liveCallback stores the
 * result in liveInfo, which then drives the header, the slide list, the comment permissions,
 * fragment setup and the first playback. The list fragment later sends refreshes through
 * refreshListener, which re-evaluates status, comment rights and what the player shows, while the
 * completion and close callbacks from the video view advance, loop or restart the slides.
 * liveInfo, the slides list (shared with the adapter), videoUrl, allowPlay and dialogShowing are
 * shared across these paths, and a view log built from startTime is sent on pause and on stop.
 */
package com.jalrirex.activity;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.jalrirex.activity.base.BaseFragmentActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.adapter.SlideGridAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.api.LiveApi;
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
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.TextUtil;
import com.jalrirex.util.jump.ThreadPool;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.customVideoView.CustomOrientationListener;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.graphiclive.GraphicAudioPlayerView;
import com.jalrirex.view.graphiclive.GraphicVideoPlayViewCopy;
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
 * 图文视频直播
 *
 */
public class GraphicVideoLiveCopyActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
		GraphicLiveLeftMoreFragment.ItemListener, LoadingView.OnClickReloadListener,
		GraphicAudioPlayerView.OnAudioCompletionListener, GraphicVideoPlayViewCopy.OnVideoStatusListener {
	/**
	 * Shown while the detail request runs; its reload click calls onClickReload, which shows it
	 * again and repeats the request.
	 */
	private LoadingView loadingView;

	/**
	 * Filled from the detail response's cate value and passed to the comment API, the comment
	 * fragment and the comment popup; it stays empty until the detail arrives.
	 */
	private String category = "";
	/** 直播ID */
	private String liveId = "";
	/**
	 * Set by refreshListener to true only when the refresh reports slides_status 1; when true,
	 * onVideoCompletion returns to the first slide instead of moving to the next one.
	 */
	private boolean slidesEnabled = false;
	// --topLayout start --
	/**
	 * 点击展开或收起内容的布局
	 */
	private LinearLayout detailContainer;
	/**
	 * 确定状态的控件
	 */
	private TextView statusView;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 内容
	 */
	private TextView contentView;
	/**
	 * 中间的线
	 */
	private TextView middleLine;
	/**
	 * 内容展开状态的ICON
	 */
	private ImageView iconView;
	// --topLayout end--
	/**
	 * 内容布局
	 */
	private View contentLayout;
	/**
	 * Hidden whenever the live detail or a refresh reports allow_comment other than "1".
	 */
	private RadioButton commentTab;
	/**
	 * Bottom bar: its comment, share and back actions go through bottomClickListener, and it
	 * displays the comment count.
	 */
	private DetailBottomView bottomView;
	/**
	 * 标签Group(评论和选集Tab)
	 */
	private RadioGroup tabGroup;
	// 评论和选集Fragment
	/** 评论Fragment */
	private GraphicLiveRightCommentFragment rightFragment;
	/** 选集Fragment */
	private GraphicLiveLeftMoreFragment leftFragment;
	/**
	 * Replaced by a fresh transaction on every call to switchFragment and in initData, so it only
	 * ever holds the latest one.
	 */
	private FragmentTransaction transaction;
	/**
	 * Fragment currently visible in bottom_frame_layout; switchFragment hides it before showing
	 * the next one, so it must be set (initData sets it to leftFragment) before any tab switch.
	 */
	private Fragment currentFragment;
	/**
	 * Created in onCreate before initView hands it to the video view; playVideo enables it, while
	 * it is disabled when the comment popup opens and in onDestroy.
	 */
	private CustomOrientationListener orientationListener;
	private GraphicVideoPlayViewCopy videoView;
	private GraphicAudioPlayerView audioPlayer;
	/**
	 * Horizontal strip of slides; it is shown only when there is more than one slide and hidden
	 * for one slide or none.
	 */
	protected RecyclerView recyclerView;
	/**
	 * Wraps the same slides list object, so every change to slides needs notifyDataSetChanged to
	 * show in the strip.
	 */
	private SlideGridAdapter slideAdapter;
	/** 幻灯片数据 */
	private List<GraphicLiveDetailSlide> slides = new ArrayList<GraphicLiveDetailSlide>();
	/** 主布局、封面布局 */
	private RelativeLayout mainLayout, coverLayout;
	/**
	 * Header whose background and text colours updateStatus sets according to the live status.
	 */
	private View topLayout;
	/** 评论弹层 */
	private PopupWindowCommentNew commentPopup;

	/**
	 * Taken from a string resource in initData, not from liveInfo; used as the comment title
	 * parameter and as the channel name in the view log.
	 */
	private String title;
	/**
	 * startTime is the server time captured in init; sendViewLog overwrites endTime on each call.
	 */
	private String startTime = "", endTime = "";
	/** 非wifi网络的提示框 */
	private CustomDialog dialog;
	/** 对话框是否正在显示 */
	private boolean dialogShowing = false;
	/** 允许播放 */
	private boolean allowPlay = true;
	private ShareActionListener commentShareHelper;
	/** 来源 */
	private String source = "webapplive";
	/**
	 * Null until the first successful detail response; refreshListener then updates it in place,
	 * and the playback paths read its title and video URL.
	 */
	private GraphicVideoLive liveInfo;

	/**
	 * The orientation listener is created before init because initView passes it to the video
	 * view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graphic_video_live);
		orientationListener = new CustomOrientationListener(this);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.e("------------------onStart");
	}

	/**
	 * The view log is also sent from onPause, so a pause followed by a stop sends two logs, each
	 * with the end time of its own call.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		sendViewLog();
		LogUtils.e("------------------onStop");
	}

	/**
	 * startTime is taken first so the view log measures from page creation; pageName is set before
	 * initView and initData because the tab listener, share and logs use it.
	 */
	public void init() {
		startTime = ServerTimeCache.currentServerTime() + "";
		pageName = "图文视频直播页面";
		initView();
		initData();
	}

	/**
	 * Binds every view and listener that initData and the response handlers use, so it must run
	 * before initData.
	 */
	@Override
	public void initView() {

		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		topLayout = findViewById(R.id.top_layout);
		contentLayout = findViewById(R.id.content_layout);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		statusView = (TextView) findViewById(R.id.status);
		titleView = (TextView) findViewById(R.id.title_text_view);
		contentView = (TextView) findViewById(R.id.content_tv);
		middleLine = (TextView) findViewById(R.id.middle_line);
		detailContainer = (LinearLayout) findViewById(R.id.det_container);
		detailContainer.setOnClickListener(this);
		iconView = (ImageView) findViewById(R.id.icon_value);

		tabGroup = (RadioGroup) findViewById(R.id.radio_group);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
		commentTab = (RadioButton) findViewById(R.id.radio_button_right);

		audioPlayer = (GraphicAudioPlayerView) findViewById(R.id.audio_layout);
		audioPlayer.setOnAudioCompletionListener(this);
		// When the audio player starts, any voice comment playing in the comment fragment is
		// stopped and its player released, so two sources do not play at once.
		audioPlayer.setOnPlayingListener(new GraphicAudioPlayerView.OnPlayingListener() {

			@Override
			public void onPlaying() {
				if (rightFragment != null) {
					rightFragment.getAdapter().stopVoiceAnimation();
					rightFragment.getAdapter().releasePlayer();
				}
			}
		});
		videoView = (GraphicVideoPlayViewCopy) findViewById(R.id.video_layout);
		videoView.setOrientationListener(orientationListener);
		videoView.setOnVideoStatusListener(this);

		bottomView = (DetailBottomView) findViewById(R.id.detail_bottom_view);
		// Collecting is turned off for this page; the bottom bar still offers comment, share and
		// back.
		bottomView.setCollectEnable(false);
		bottomView.setClickListener(bottomClickListener);

		recyclerView = (RecyclerView) findViewById(R.id.recycleview);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		// Orientation 0 is LinearLayoutManager.HORIZONTAL, which lays the slide strip out in one
		// row.
		manager.setOrientation(0);
		recyclerView.setLayoutManager(manager);

		coverLayout = (RelativeLayout) findViewById(R.id._layout);
	}

	/** 选集，评论标签切换监听 */
	RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

		// Logs the tab click with the tab's label, creates the target fragment if it is missing,
		// then shows it through switchFragment; a reused list fragment gets this activity set
		// again as its item listener.
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.radio_button_left:
				onClickInfo.setLabel(getResources().getString(R.string.left_label));
				MATool.getInstance().sendActionLog(context, pageName, "btn_click",
						JSONHelper.toJSON(onClickInfo));
				if (leftFragment == null) {
					leftFragment = new GraphicLiveLeftMoreFragment(CustomApplication.getInstance(),
							GraphicVideoLiveCopyActivity.this);
				} else {
					leftFragment.setItemListener(GraphicVideoLiveCopyActivity.this);
				}
				switchFragment(leftFragment);
				break;
			case R.id.radio_button_right:
				onClickInfo.setLabel(getResources().getString(R.string.right_label));
				MATool.getInstance().sendActionLog(context, pageName, "btn_click",
						JSONHelper.toJSON(onClickInfo));
				if (rightFragment == null) {
					rightFragment = new GraphicLiveRightCommentFragment(CustomApplication.getInstance(),
							GraphicVideoLiveCopyActivity.this);
				}
				switchFragment(rightFragment);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the bottom bar actions; the praise and like callbacks do nothing on this page.
	 */
	DetailBottomView.DetailBottomClike bottomClickListener = new DetailBottomView.DetailBottomClike() {

		@Override
		public void jumpComment() {
			// On the list tab, checking the comment tab fires tabCheckListener, which switches
			// fragments; if the comment tab is already showing, its list scrolls back to the top
			// instead.
			int id = tabGroup.getCheckedRadioButtonId();
			switch (id) {
			case R.id.radio_button_left:
				tabGroup.check(R.id.radio_button_right);
				break;
			case R.id.radio_button_right:
				rightFragment.scrollToTop();
				break;
			default:
				break;
			}
		}

		@Override
		public void doShear() {
			// Sharing only works once the detail has loaded, since it needs liveInfo's redirect,
			// image, title and formatted content.
			if (ObjTool.isNotNull(liveInfo)) {
				ShareHelper.showSimplePopupShare(context, liveInfo.getRedirect(), liveInfo.getShare_img(),
						liveInfo.getTitle(), TextUtil.formatText(liveInfo.getContent()), pageName, "content_live", null);
			}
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

		@Override
		public void back() {
			finish();
		}
	};

	/**
	 * Adds the target fragment on first use and shows it afterwards, hiding the current one in
	 * both cases; switching to the fragment already shown commits nothing.
	 */
	public void switchFragment(Fragment to) {
		transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != to) {
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(currentFragment).add(R.id.bottom_frame_layout, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(currentFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			// Updated only after the commit so the next switch hides the fragment that is actually
			// on screen.
			currentFragment = to;
		}
	}

	/**
	 * Sets up the slide strip and click handling, reads the live ID, adds both fragments, then
	 * shows the loading view and starts the detail request.
	 */
	@Override
	public void initData() {

		createAdapter();
		recyclerView.setAdapter(slideAdapter);
		// A slide without a URL is ignored; otherwise it becomes selected, its URL is remembered
		// in videoUrl for onVideoClose, and it plays as type 2.
		slideAdapter.setClickListener(new SlideGridAdapter.SlideClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				GraphicLiveDetailSlide data = slideAdapter.getSlide(position);
				if (ObjTool.isNotNull(data.getUrl())) {
					slideAdapter.setSelectedPosition(position);
					videoUrl = data.getUrl();
					playVideo(2, data.getUrl());
				}
			}
		});

		// 图文视频直播标题和id
		title = getResources().getString(R.string.graphic_live_title);
		// Without extras, liveId stays empty; the detail response later replaces it with the
		// server's ID.
		if (getIntent().getExtras() != null) {
			liveId = getIntent().getExtras().getString("catID");
		}
		// Both fragments are added in one commit, the comment fragment first; leftFragment is
		// recorded as current so the first tab switch hides it.
		transaction = getSupportFragmentManager().beginTransaction();
		leftFragment = new GraphicLiveLeftMoreFragment(CustomApplication.getInstance(), this);
		leftFragment.setItemListener(this);
		rightFragment = new GraphicLiveRightCommentFragment(CustomApplication.getInstance(), this);
		transaction.add(R.id.bottom_frame_layout, rightFragment);
		transaction.add(R.id.bottom_frame_layout, leftFragment);
		currentFragment = leftFragment;
		transaction.commit();
		showLoading();
		requestLiveDetail();

	}

	/**
	 * The avatar is refreshed here so a login made on another screen shows on return, and the
	 * video view resumes its playback.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		bottomView.setUserImage(); // 设置用户头像
		videoView.onResume();
	}

	/**
	 * Item width is screen width / 2.9 and height is 0.56 of that width; for a 1080 px screen,
	 * 1080 / 2.9 = 372.4 gives 372, and 372 * 0.56 = 208.3 gives 208.
	 */
	private void createAdapter() {

		int dmWidth = ScreenUtil2.getScreenWidth(context);
		int itemWidth = (int) (dmWidth / 2.9);
		int itemHeight = (int) (itemWidth * 0.56);
		slideAdapter = new SlideGridAdapter(context, slides, itemWidth, itemHeight);
	}

	/**
	 * 图文视频直播详情
	 */
	void requestLiveDetail() {
		// Sends the auth token, device ID and liveId; liveCallback receives the result.
		LiveApi.getInstance().getGraphicVideoLive(UserSession.getAuthToken(), PhoneUtil.getDeviceId(context), liveId,
				liveCallback);
	}

	JsonObjectCallback<SingleResult<GraphicVideoLive>> liveCallback = new JsonObjectCallback<SingleResult<GraphicVideoLive>>() {

		@Override
		public void onResponse(SingleResult<GraphicVideoLive> data) {
			handleLiveResponse(data);
		}

		// A failed request switches the loading view to its error state, where the user can tap to
		// reload.
		@Override
		public void onError(Call call, Exception e) {
			loadingView.error();
			AppTool.tsMsg(context, "网络连接异常");
		}

		// A null response finishes the screen with url_error; a non-zero code or a missing payload
		// finishes it with the server's message; only code 0 with data fills the page.
		public void handleLiveResponse(SingleResult<GraphicVideoLive> data) {
			if (data != null) {
				if (data.getCode() == 0) {
					if (ObjTool.isNotNull(data.getData())) {
						liveInfo = data.getData();
						// liveId and category are replaced before loadCommentCount, because that
						// request needs both.
						liveId = liveInfo.getId();
						category = liveInfo.getCate();
						loadCommentCount();
						// The last argument is true only when the first slide exists and has a
						// URL; updateStatus uses it to pick the header theme.
						updateStatus(liveInfo.getImage(), liveInfo.getStatus(), liveInfo.getVideo(),
								ObjTool.isNotNull(liveInfo.getSlides()) && ObjTool.isNotNull(liveInfo.getSlides().get(0)) && ObjTool.isNotNull(liveInfo.getSlides().get(0).getUrl()));
						// Status 0 means the broadcast has not started, and toggleDetail flips the
						// description panel once.
						if (liveInfo.getStatus() == 0) { // 直播未开始
							toggleDetail();
						}
						ImageLoader2.getInstance().loadImage(context, liveInfo.getImage(), coverLayout);
						if (ObjTool.isNotNull(liveInfo.getSlides())) {
							// With more than one slide the list is filled and the strip shown;
							// with exactly one the list is still filled but the strip stays
							// hidden.
							if (liveInfo.getSlides().size() > 1) {
								slides.clear();
								slides.addAll(liveInfo.getSlides());
								recyclerView.setVisibility(View.VISIBLE);
								slideAdapter.notifyDataSetChanged();
							} else {
								slides.clear();
								slides.addAll(liveInfo.getSlides());
								recyclerView.setVisibility(View.GONE);
							}

							// When there is no live video but the first slide has a URL, the first
							// slide plays as type 2; it is marked selected only when the strip is
							// visible.
							if (!ObjTool.isNotNull(liveInfo.getVideo()) && ObjTool.isNotNull(liveInfo.getSlides()) && ObjTool.isNotNull(liveInfo.getSlides().get(0)) && ObjTool.isNotNull(liveInfo.getSlides().get(0).getUrl())) {// 没有视频地址，有图片
								if (liveInfo.getSlides().size() > 1) {
									slideAdapter.setSelectedPosition(0);
								}
								videoUrl = liveInfo.getSlides().get(0).getUrl();
								playVideo(2, liveInfo.getSlides().get(0).getUrl());
							}
						} else {
							recyclerView.setVisibility(View.GONE);
						}
						// 判断评论是否可用
						if (!"1".equals(liveInfo.getAllow_comment())) {
							bottomView.setCommentEnable(false);
							commentTab.setVisibility(View.GONE);
						} else {
							bottomView.setCommentEnable(true);
							commentTab.setVisibility(View.VISIBLE);
						}

						// Starts the live video when the status is 1 and a video URL exists, fills
						// the title and description, then hides the loading view.
						updateLiveInfo();

						// Hands refreshListener to the list fragment, so its refresh results come
						// back to this activity.
						leftFragment.setLiveInfo(refreshListener, mainLayout, liveInfo, liveId,
								"图文视频直播播放页面", liveInfo.getStatus(), liveInfo.getTimeing(), liveInfo.getTime());
						// An empty audio-comment flag counts as "1", so audio comments are allowed
						// unless the server sends another value.
						String allowAudioComment = TextUtils.isEmpty(liveInfo.getAllow_audio_comment()) ? "1" : liveInfo
								.getAllow_audio_comment();
						rightFragment.setCommentParams(category, liveId, title,
								"图文视频直播播放页面", allowAudioComment);
						// The voice callback reports that nothing is playing and ignores pause and
						// request events.
						rightFragment.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
							@Override
							public boolean playStatus() {
								return false;
							}

							@Override
							public void onPauseResume() {
							}

							@Override
							public void onRequestAudio() {
							}
						});
						// After the adapter saves a comment, the count in the bottom bar and the
						// fragment's list are both reloaded.
						rightFragment.getAdapter().setCommentCallback(new CommentListAdapter.CommentCallback() {
							@Override
							public void onCommentSaved() {
								loadCommentCount();
								rightFragment.refreshComments();
							}
						});
						commentShareHelper = new ShareActionListener(context, liveInfo.getTitle(), pageName,
								"content_live");
					} else {
						AppTool.tsMsg(context, data.getMessage());
						finish();
					}
				} else {
					AppTool.tsMsg(context, data.getMessage());
					finish();
				}

			} else {
				AppTool.tsMsg(context, getResources().getString(R.string.url_error));
				finish();
			}
		}
	};

	/**
	 * Runs each time the list fragment reports fresh status; it updates the header, comment rights
	 * and slide loop flag, then picks what the player shows.
	 */
	GraphicLiveLeftMoreFragment.RefreshListener refreshListener = new GraphicLiveLeftMoreFragment.RefreshListener() {
		@Override
		public void onRefreshInfo(GraphicLiveRefresh data) {
			if (ObjTool.isNotNull(data)) {
				// The image argument is empty here; updateStatus recolours the header from the
				// status, the video and whether the first slide has a URL.
				updateStatus("",data.getStatus(), data.getVideo(),ObjTool.isNotNull(data.getSlides()) && ObjTool.isNotNull(data.getSlides().get(0)) && ObjTool.isNotNull(data.getSlides().get(0).getUrl()));
				// Changed permission flags are copied into liveInfo so a comment popup built
				// afterwards reads the refreshed values.
				if (!TextUtils.equals(data.getAllow_comment(), liveInfo.getAllow_comment())) {
					liveInfo.setAllow_comment(data.getAllow_comment());
				}
				if (!TextUtils.equals(data.getAllow_audio_comment(), liveInfo.getAllow_audio_comment())) {
					liveInfo.setAllow_audio_comment(data.getAllow_audio_comment());
				}
				if (!TextUtils.equals(data.getAllow_video_comment(), liveInfo.getAllow_video_comment())) {
					liveInfo.setAllow_video_comment(data.getAllow_video_comment());
				}
				// 判断评论是否可用
				if (!"1".equals(data.getAllow_comment())) {
					bottomView.setCommentEnable(false);
					commentTab.setVisibility(View.GONE);
				} else {
					bottomView.setCommentEnable(true);
					commentTab.setVisibility(View.VISIBLE);
					bottomView.setCommentCount(data.getCom_count());
				}
				slidesEnabled = data.getSlides_status() == 1;
				// 直播已结束
				if (data.getStatus() == -1) {
					if(videoView.getVisibility() == View.VISIBLE){
						videoView.onDestroy();
					}
					
					if(recyclerView.getVisibility() == View.VISIBLE){
						recyclerView.setVisibility(View.GONE);
					}
				} else {
					// A live video URL is loaded only while live_status is 1; with any other
					// live_status nothing about playback changes on this refresh.
					if (ObjTool.isNotNull(data.getVideo())) {
						if (data.getLive_status() == 1) {
							liveInfo.setVideo(data.getVideo());
							videoView.loadVideo(1, data.getVideo(), liveInfo.getTitle());
							recyclerView.setVisibility(View.GONE);
						}
					} else {
						// Clearing the stored video makes onVideoCompletion and onVideoClose take
						// the slide path instead of replaying a live stream.
						liveInfo.setVideo("");
						if (ObjTool.isNotNull(data.getSlides())) {
							// The slides are replaced only while slides_status is 1; each such
							// refresh resets the selection and loads the first slide again,
							// calling loadVideo directly without playVideo's allowPlay and network
							// checks.
							if (data.getSlides_status() == 1) {
								if (data.getSlides().size() > 1) {
									slides.clear();
									slides.addAll(data.getSlides());
									slideAdapter.setSelectedPosition(0);
									recyclerView.setVisibility(View.VISIBLE);
									slideAdapter.notifyDataSetChanged();
								} else {
									slides.clear();
									slides.addAll(data.getSlides());
									recyclerView.setVisibility(View.GONE);
								}

								videoUrl = data.getSlides().get(0).getUrl();
								videoView.loadVideo(2, videoUrl, liveInfo.getTitle());
							}
						} else {
							// With neither video nor slides, videoUrl is cleared; a non-zero
							// videoView.mFlag tears down a visible player, otherwise the slide
							// list is emptied, and in both cases a visible strip is hidden.
							videoUrl = "";
							if (videoView.mFlag != 0) {
								if(videoView.getVisibility() == View.VISIBLE){
									videoView.onDestroy();
								}
								if(recyclerView.getVisibility() == View.VISIBLE){
									recyclerView.setVisibility(View.GONE);
								}
							} else {
								slides.clear();
								slideAdapter.notifyDataSetChanged();
								if(recyclerView.getVisibility() == View.VISIBLE){
									recyclerView.setVisibility(View.GONE);
								}
								
							}
						}
					}
				}
			}
		}
	};

	/** 选择的视频路径 */
	private String videoPath = "";

	/** 当前播放的幻灯片视频地址 */
	private String videoUrl = "";

	/**
	 * 调用Video播放器播放
	 */
	public void playVideo(int isLive, String url) {
		// Callers pass 1 for the live stream, 2 for a slide and 0 for an item from the list
		// fragment. allowPlay becomes false once the user declines the no-network dialog, and only
		// onItemClick2 sets it back to true.
		if (!allowPlay) {
			return;
		}
		// While a dialog is open, further calls return at once, so repeated calls show only one
		// dialog.
		if (dialogShowing) { // 如果有一个正在显示，则不再弹出另一个
			return;
		}
		// 判断网络
		if (!PhoneUtil.isNetAvaiable(context)) {
			videoView.onPause();
			CustomDialog.Builder dialog = new CustomDialog.Builder(context);
			dialog.setTitle(getResources().getString(R.string.notice_title));
			dialog.setMessage(getResources().getString(R.string.no_net_dialog_message));
			dialog.setPositiveButton(getResources().getString(R.string.yes),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialogShowing = false;
							// Confirming opens the system settings screen through its action
							// string and leaves the loading view in its error state.
							Intent intent = new Intent("android.settings.SETTINGS");
							startActivity(intent);
							loadingView.error();
						}
					});
			dialog.setNegativeButton(getResources().getString(R.string.no),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialogShowing = false;
							// Declining blocks later playVideo calls until allowPlay is reset.
							allowPlay = false;
						}
					});
			// dialogShowing is set before show so calls made while the dialog is up return early;
			// the dismiss listener clears it whatever way the dialog closes.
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
			// With a network, rotation handling is turned on for the player, any visible audio is
			// paused so both do not play, and the URL loads with the live title.
			orientationListener.enable();
			if (audioPlayer.getVisibility() == View.VISIBLE) {
				audioPlayer.pause();
			}
			videoView.loadVideo(isLive, url, liveInfo.getTitle());
		}
	}

	// 非wifi环境下确认播放
	private boolean wifiConfirmed = false;

	public void playVideoOnWifi(final int isLive, final String url) {
		if (!allowPlay) {
			return;
		}
		if (dialogShowing) { // 如果有一个正在显示，则不再弹出另一个
			return;
		}
		if (dialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage(getResources().getString(R.string.not_wifi_dialog_message));
			builder.setPositiveButton(getResources().getString(R.string.yes),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							wifiConfirmed = true;
							if (audioPlayer.getVisibility() == View.VISIBLE) {
								audioPlayer.pause();
							}
							videoView.loadVideo(isLive, url, liveInfo.getTitle());
							dialog.dismiss();
							dialogShowing = false;
						}
					});
			builder.setNegativeButton(getResources().getString(R.string.no),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							wifiConfirmed = false;
							dialog.dismiss();
							dialogShowing = false;
							allowPlay = false;
						}
					});
			dialog = builder.create(false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogShowing = false;
				}
			});
			dialogShowing = true;
			dialog.show();
		} else if (!dialog.isShowing()) {
			dialog.show();
			dialogShowing = true;
		}
	}

	/**
	 * Status 1 is live, -1 ended and 0 not started; any other value hides the status label. For
	 * live broadcasts, a video URL or a playable first slide selects the light header theme,
	 * otherwise the dark one.
	 */
	private void updateStatus(String imageUrl, int status, String video, boolean haveRecommend) {
		statusView.setVisibility(View.VISIBLE);
		if (status == 1) {
			statusView.setText(getResources().getString(R.string.living));
			if (ObjTool.isNotNull(video) || haveRecommend) {
				iconView.setImageResource(R.drawable.video_up_down_image_gray);
				topLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				middleLine.setBackgroundColor(Color.parseColor("#FFFFFF"));
				contentView.setTextColor(Color.parseColor("#878787"));
                // setCompoundDrawables draws a drawable at its existing bounds, so the bounds are
                // set to its minimum size first; without this the icon would not appear.
                Drawable nav_up = ContextCompat.getDrawable(context, R.drawable.twzb_def_ld_normal);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                statusView.setCompoundDrawables(nav_up, null, null, null);
				statusView.setTextColor(Color.parseColor("#00CA80"));
			} else {
				iconView.setImageResource(R.drawable.video_up_down_image_blue);
				topLayout.setBackgroundColor(Color.parseColor("#F83D5070"));
				middleLine.setBackgroundColor(Color.parseColor("#5E6E87"));
				contentView.setTextColor(Color.parseColor("#FFFFFF"));
                Drawable nav_up = ContextCompat.getDrawable(context, R.drawable.twzb_def_hd_normal);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                statusView.setCompoundDrawables(nav_up, null, null, null);
				statusView.setTextColor(Color.parseColor("#FFF000"));
			}
		} else if (status == -1) {
			statusView.setText(getResources().getString(R.string.over));
			topLayout.setBackgroundColor(Color.parseColor("#F83D5070"));
            Drawable nav_up = ContextCompat.getDrawable(context, R.drawable.twzb_def_huid_normal);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            statusView.setCompoundDrawables(nav_up, null, null, null);
			statusView.setTextColor(Color.parseColor("#CFCFCF"));
			contentView.setTextColor(Color.parseColor("#FFFFFF"));
		} else if (status == 0) {
			statusView.setText(getResources().getString(R.string.not_start));
			topLayout.setBackgroundColor(Color.parseColor("#F83D5070"));
            Drawable nav_up = ContextCompat.getDrawable(context, R.drawable.twzb_def_huid_normal);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            statusView.setCompoundDrawables(nav_up, null, null, null);
			statusView.setTextColor(Color.parseColor("#CFCFCF"));
			contentView.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			statusView.setVisibility(View.INVISIBLE);
		}
	}

	private void loadCoverImage(final String imageUrl) {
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

	private void applyBlurBackground(Bitmap originBitmap) {
		if (originBitmap != null) {
			final int scaleRatio = 2;
			final int blurRadius = 8;
			final Bitmap blurBitmap = BlurUtil.blur(
					Bitmap.createScaledBitmap(originBitmap, originBitmap.getWidth() / scaleRatio,
							originBitmap.getHeight() / scaleRatio, false), blurRadius, true);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					topLayout.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
				}
			});
		}
	}

	/**
	 * Playback starts here only for a live broadcast that has a video URL; slides are started by
	 * the response handler instead.
	 */
	public void updateLiveInfo() {

		if (liveInfo.getStatus() == 1 && ObjTool.isNotNull(liveInfo.getVideo())) { // 直播视频
			playVideo(1, liveInfo.getVideo());
		}
		titleView.setText(liveInfo.getTitle());
		contentView.setText(liveInfo.getContent());
		hideLoading();

	}

	/**
	 * Only the description container is handled; tapping it expands or collapses the text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.det_container:
			toggleDetail();
			break;
		default:
			break;
		}
	}

	/**
	 * Flips the description and divider between visible and gone, sets the arrow icon's selected
	 * state to match, and fades the description with the alpha animation.
	 */
	private void toggleDetail() {
		LogUtils.e("b : " + topLayout.getHeight());
		if (contentView.getVisibility() == View.GONE) {
			contentView.setVisibility(View.VISIBLE);
			middleLine.setVisibility(View.VISIBLE);
			iconView.setSelected(true);
		} else {
			contentView.setVisibility(View.GONE);
			middleLine.setVisibility(View.GONE);
			iconView.setSelected(false);
		}
		LogUtils.e("a : " + topLayout.getHeight());
		contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.animalpha));
	}

	/**
	 * The content stays hidden while loading so the page never shows empty fields.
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
	 * Repeats the detail request with the same liveId after a failure.
	 */
	@Override
	public void onClickReload() {
		showLoading();
		requestLiveDetail();
	}

	/**
	 * Landscape hides the bottom bar, passes 1000 to the video view and goes full screen; portrait
	 * passes 1001, restores the bar and leaves full screen.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bottomView.setVisibility(View.GONE);
			videoView.screenChangeOrientation(1000);
			// 全屏显示
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			bottomView.setVisibility(View.VISIBLE);
			videoView.screenChangeOrientation(1001);
			// 取消全屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 初始化评论弹层
	 */
	private void initCommentPopup() {
		if (commentPopup == null) {
			CommentListAdapter voiceAdapter = rightFragment.getAdapter();
			String allowAudioComment = TextUtils.isEmpty(liveInfo.getAllow_audio_comment()) ? "1" : liveInfo
					.getAllow_audio_comment();
			String allowVideoComment = TextUtils.isEmpty(liveInfo.getAllow_video_comment()) ? "1" : liveInfo
					.getAllow_video_comment();
			commentPopup = new PopupWindowCommentNew(this, category, liveId, source, "", allowAudioComment, allowVideoComment, voiceAdapter);
		}
	}

	/**
	 * 评论弹窗
	 */
	private void showCommentPopup() {
		orientationListener.disable();
		if (commentPopup == null) {
			CommentListAdapter voiceAdapter = rightFragment.getAdapter();
			String allowAudioComment = TextUtils.isEmpty(liveInfo.getAllow_audio_comment()) ? "1" : liveInfo
					.getAllow_audio_comment();
			String allowVideoComment = TextUtils.isEmpty(liveInfo.getAllow_video_comment()) ? "1" : liveInfo
					.getAllow_video_comment();
			commentPopup = new PopupWindowCommentNew(this, category, liveId, source, "",
					allowAudioComment, allowVideoComment, voiceAdapter);
		}
		// Prepared on every show before being placed at the bottom of the main layout.
		commentPopup.preInit(false);
		commentPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
		// The success and dismiss listeners are set again on every show; a successful comment
		// reloads the fragment's list and the count.
		commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
			@Override
			public void onSuccess() {
				rightFragment.refreshComments();
				loadCommentCount();
			}
		});
		commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(ObjTool.isNotNull(videoView) && videoView.isPlaying()){
					orientationListener.enable();
				} else{
					orientationListener.disable();
				}
				
				// Restores full window opacity and removes the dim flag that the popup's display
				// may leave behind.
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0F;
				getWindow().setAttributes(params);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}

	/**
	 * 加载评论总数
	 */
	public void loadCommentCount() {
		CommentApi.getInstance().getCommentPage(ApiConfig.cachedUrl, source, category, liveId, 1, 15,
				new JsonObjectCallback<SingleResult<VideoCommentListStruct>>() {
					@Override
					public void onResponse(SingleResult<VideoCommentListStruct> data) {
						handleCommentResponse(data);
					}

					@Override
					public void onError(Call call, Exception e) {
						bottomView.setCommentCount(0);
					}

					public void handleCommentResponse(SingleResult<VideoCommentListStruct> data) {
						if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getData())
								&& data.getData().getPagebar().getCount() > 0) {
							bottomView.setCommentCount(data.getData().getPagebar().getCount());
						} else {
							bottomView.setCommentCount(0);
						}
					}
				});
	}

	@Override
	public void onFloatTypeAction(String type) {
	}

	// 图文直播项切换
	@Override
	public void onItemClick2(MoreLiveListItem data) {
		if (!ObjTool.isNotNull(data.getVideo())) {
			Toast.makeText(context, getResources().getString(R.string.url_error), Toast.LENGTH_SHORT).show();
		} else {
			allowPlay = true;
			playVideo(0, data.getVideo());
		}
	}

	// 音频点播项切换
	@Override
	public void onItemAction(MoreLiveListItem data) {
		if (!ObjTool.isNotNull(data.getAudio())) {
			Toast.makeText(context, getResources().getString(R.string.url_error), Toast.LENGTH_SHORT).show();
		} else {
			audioPlayer.loadAudio(data.getAudio(), liveInfo.getTitle(), getString(com.qbw.log.R.string.app_name));
		}
	}

	/**
	 * The view log is sent and the video paused before the superclass call.
	 */
	@Override
	protected void onPause() {
		sendViewLog();
		videoView.onPause();
		super.onPause();
	}

	/**
	 * Players are released and the orientation listener disabled before the superclass tears the
	 * activity down.
	 */
	@Override
	protected void onDestroy() {
		audioPlayer.onDestroy();
		videoView.onDestroy();
		orientationListener.disable();
		super.onDestroy();
	}

	@Override
	public void onAudioCompletion(MediaPlayer mp) {
	}

	/**
	 * A live video URL restarts the live stream. In slide mode (videoView.mFlag 2) with the loop
	 * on, the first slide plays again; otherwise the next index plays, e.g. with 3 slides and
	 * index 1 selected, index 2 plays, but with index 2 selected, count 3 is not below 3, so the
	 * replay layout shows. The loop branch returns before isPlayComplation(false) runs.
	 */
	@Override
	public void onVideoCompletion(MediaPlayer mp) {
		
		if (ObjTool.isNotNull(liveInfo.getVideo())) {
			playVideo(1, liveInfo.getVideo());
		} else if (videoView.mFlag == 2 && ObjTool.isNotNull(slideAdapter) && ObjTool.isNotNull(slides)) {
			int count = 0;
			if (slidesEnabled) { // 循环开关打开时
				slideAdapter.setSelectedPosition(0);
				videoUrl = slides.get(count).getUrl();
				playVideo(2, slides.get(count).getUrl());
				return;
			} else { // 循环开关关闭时
				count = slideAdapter.getSelectedPosition() + 1;
				if (count < slides.size()) {
					slideAdapter.setSelectedPosition(count);
					videoUrl = slides.get(count).getUrl();
					playVideo(2, slides.get(count).getUrl());
				} else {
					videoView.showReplayLayout();
				}
			}
		}else{
			videoView.showReplayLayout();
		}
		videoView.isPlayComplation(false);
	}

	/**
	 * Replays the live stream if one exists; otherwise it selects and replays every slide whose
	 * URL equals videoUrl, and with no remembered URL it tears the player down.
	 */
	@Override
	public void onVideoClose() {
		if(ObjTool.isNotNull(liveInfo.getVideo())){
			playVideo(1, liveInfo.getVideo());	
		}else{
			if(ObjTool.isNotNull(videoUrl)){
				for (int i = 0; i < slides.size(); i++) {
					GraphicLiveDetailSlide data = slides.get(i);
					if(videoUrl.equals(data.getUrl())){
						slideAdapter.setSelectedPosition(i);
						playVideo(2, videoUrl);
					}
				}
			}else{
				videoView.onDestroy();
			}
		}
	}

	/**
	 * When the video view becomes visible, a visible audio player is stopped so only one plays.
	 */
	@Override
	public void onVideoVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			if (audioPlayer.getVisibility() == View.VISIBLE) {
				audioPlayer.stop();
			}
		}
	}

	/**
	 * Sends a log only when startTime is set, with the live ID, the resource title as the channel,
	 * both times converted by toTenDigits, and the play and loading lengths read from the video
	 * view.
	 */
	private void sendViewLog(){
		endTime = ServerTimeCache.currentServerTime() + "";
		if (ObjTool.isNotNull(startTime)) {
			LiveCast liveCast = new LiveCast();
			liveCast.setCast_channel(title);
			liveCast.setCast_channel_id(liveId);
			liveCast.setCast_type("microlive");
			liveCast.setEnd_time(ServerTimeCache.toTenDigits(endTime));
			liveCast.setStart_time(ServerTimeCache.toTenDigits(startTime));
			liveCast.setVideo_length(videoView.video_length);
			liveCast.setLoading_length(videoView.loading_length);
			MATool.getInstance().sendActionLog(context, pageName + "_" + title, "content_live",
					JSONHelper.toJSON(liveCast));
		}
	}

	/**
	 * Works like the slide strip's click handler: a slide with a URL is selected, remembered in
	 * videoUrl and played as type 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GraphicLiveDetailSlide data = (GraphicLiveDetailSlide) parent.getAdapter().getItem(position);
		if (ObjTool.isNotNull(data.getUrl())) {
			slideAdapter.setSelectedPosition(position);
			videoUrl = data.getUrl();
			playVideo(2, data.getUrl());
		}
	}

	/**
	 * Only RESULT_OK results are handled. Request 32 uploads the previously stored videoPath; the
	 * video comment request reads a new path from the intent, building the popup first if needed,
	 * and without a path it reopens an existing popup with the returned comment_type, which
	 * defaults to 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 32:
				if (ObjTool.isNotNull(videoPath)) {
					if (ObjTool.isNotNull(commentPopup)) {
						commentPopup.uploadVideo(videoPath);
					} else {
						initCommentPopup();
						commentPopup.uploadVideo(videoPath);
					}

				}
				break;
			case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:
				videoPath = data.getStringExtra("video_path");
				if (ObjTool.isNotNull(videoPath)) {
					if (ObjTool.isNotNull(commentPopup)) {
						commentPopup.uploadVideo(videoPath);
					} else {
						initCommentPopup();
						commentPopup.uploadVideo(videoPath);
					}
				} else {
					int commentType = data.getIntExtra("comment_type", 1);
					if (ObjTool.isNotNull(commentPopup)) {
						showCommentPopup();
						commentPopup.setCommentType(commentType);
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
