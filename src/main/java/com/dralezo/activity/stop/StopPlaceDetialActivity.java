/*
 * Shows a parking place's details and its comment list, and supports liking, sharing and
 * navigating to it. Setup binds views, builds the header and comment manager, and starts location.
 * The first location fix stores the start point and sends a login; a successful login is stored
 * and then the details are requested. Every request goes through VolleyRequest with a code that
 * successData and errorData switch on. A detail success fills the header, the end coordinates, the
 * like state and the comment list, and navigation needs both points to be non-zero.
 */
package com.dralezo.activity.stop;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.activity.filling.FillingPicDetialActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.local.MyLocationListenner;
import com.dralezo.model.KDUserModel;
import com.dralezo.model.LoginModel;
import com.dralezo.model.ShareBean;
import com.dralezo.model.ShareResultModel;
import com.dralezo.model.StopPlaceDetialModel;
import com.dralezo.model.SuccessModel;
import com.dralezo.view.StopPlaceHeadView;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.util.ListPositionHelper;
import com.jalrirex.util.ListScrollTracker;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyCommentManager;
import com.jalrirex.view.ScrollListView;
import com.jalrirex.view.likeview.LikeView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;
import com.gu.baselibrary.utils.NetUtils;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import org.json.JSONObject;

/**
 * 停车场详情
 */

public class StopPlaceDetialActivity extends DptBaseActivity implements MyLocationListenner.LocalImpl,
		LoadingView.OnClickReloadListener, ResultCallback {

	/**
	 * Kept so anonymous listeners and requests can pass the activity itself, because inside them
	 * this refers to the inner object.
	 */
	private StopPlaceDetialActivity myself = this;

	@Bind(R.id.loading_view)
	LoadingView loadingView;

	private PanoramaView mPanoramaView;

	/**
	 * Read from the "parkId" extra in getBundleExtras and sent with the detail and like requests.
	 */
	public String parkId;
	/**
	 * slat/slon hold the start point from the first location fix, and elat/elon hold the end point
	 * parsed from the details. Zero means not yet known, and both the login and the navigation
	 * check for it.
	 */
	public double slat = 0, slon = 0, elat = 0, elon = 0;
	/**
	 * Filled from the current session user, if there is one, during setup; its fields are sent as
	 * the profile part of the login request.
	 */
	private KDUserModel kdUserModel;
	/**
	 * "1" means a tap on the like view sends a like request. A detail response sets it from the
	 * zan flag, and a successful like sets it to "0", so a second tap sends nothing.
	 */
	private String actioncode = "";

	private StopPlaceHeadView headView;
	private PopupWindowCommentNew popupWindowComment;


	@Bind(R.id.list_view_frame)
	PtrClassicFrameLayout ptrFrameLayout;

	@Bind(R.id.list_view)
	ScrollListView listView;

	@Bind(R.id.main)
	RelativeLayout main;

	@Bind(R.id.comment_title_layout)
	LinearLayout commentTitleLayout;

	@Bind(R.id.comment_type_title_txt)
	TextView mCommentTypeTitleTxt;

	@Bind(R.id.detail_bottom_view)
	DetailBottomView detailBottomView;

	private DptBaseActivity.ShareCallback mShareCallback;
	private ShareBean mShareData;
	/**
	 * Lets setLocals act on the first location callback only, so login is sent once.
	 */
	private boolean isfirst = true;
	/**
	 * Like count shown in the header; it is taken from the details and raised by one on each
	 * successful like.
	 */
	private int total = 0;
	private String module = "kdcarlife_parking";
	/**
	 * Latest scroll distance of the list from ListScrollTracker, passed to ListPositionHelper when
	 * jumping to the comments.
	 */
	private long record = 0;
	private MyCommentManager myCommentManager;
	/**
	 * Set from the detail contents before the comment list and comment popup are built, since both
	 * read them.
	 */
	private String conID, conTitle, allow_audio_comment, allow_video_comment;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.car_life_activity_stop_place_detial;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected boolean isBindEventBus() {
		return false;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		parkId = extras.getString("parkId");
	}

	@Override
	protected boolean isCustomPendingTransition() {
		return false;
	}

	@Override
	protected TransitionMode getCustomPendingTransitionType() {
		return TransitionMode.FADE;
	}

	private String pageName;

	@Override
	protected void initViewsAndEvents() {
		// Passed to the header and to the share helpers as the page label.
		pageName = "停车场详情";
		kdUserModel = new KDUserModel();
		// Only a logged-in session user is copied into the model and the application; otherwise
		// the model is left empty.
		if (ObjTool.isNotNull(UserSession.getCurrentUser())) {
			kdUserModel.setHeadurl(UserSession.getCurrentUser().getAvatar());
			kdUserModel.setUserid(UserSession.getCurrentUser().getUserid());
			kdUserModel.setUsername(UserSession.getCurrentUser()
					.getUsername());
			CustomApplication.getInstance().setKdUser(kdUserModel);
		}
		// The bottom bar offers comments but not praise or collect here; likes go through the
		// header's like view instead.
		detailBottomView.setPraiseEnable(false);
		detailBottomView.setCollectEnable(false);
		detailBottomView.setCommentEnable(true);
		detailBottomView.setClickListener(detailBottomClike);
		detailBottomView.setUserImage();
		headView = new StopPlaceHeadView(mContext, pageName);
		headView.setPraiseListener(onZanListener);
		final CustomApplication app = (CustomApplication) getApplication();
		// The shared map manager is created and initialised once per application, and later
		// screens reuse it.
		if (app.bMapManager == null) {
			app.bMapManager = new BMapManager(app);
			app.bMapManager.init(new CustomApplication.PermissionListener());
		}
		mPanoramaView = headView.getPanoramaView();

		//评论
		myCommentManager = new MyCommentManager(mContext, listView);
		// The scroll listener below treats first visible position 0 as this header row, and
		// positions from 1 on as comment rows.
		myCommentManager.addHeaderView(headView);

		listView.setOnScrollChangeListener(new ScrollListView.ScrollChangeListener() {

			ListScrollTracker scrollYUtil = new ListScrollTracker();

			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {
				// Recomputed on every scroll so gotoComment always passes the current distance.
				record = scrollYUtil.getScrollDistance(listView);
				// Once the header has scrolled away, a sticky title names the comment group on
				// top. An item whose layout type is 1 gets the "better" title; any other item, or
				// a row that is not a BaseBean, gets the "latest" title.
				if (listView.getFirstVisiblePosition() >= 1) {
					commentTitleLayout.setVisibility(View.VISIBLE);
					int pos = listView.getFirstVisiblePosition();
					if (listView.getAdapter().getItem(pos) instanceof BaseBean) {
						if (1 == ((BaseBean) listView
								.getAdapter().getItem(pos))
								.getItemLayoutType()) {
							mCommentTypeTitleTxt.setText(getResources()
									.getString(R.string.comment_type_better));
						} else {
							mCommentTypeTitleTxt.setText(getResources()
									.getString(R.string.comment_type_latest));
						}
					} else {
						mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_latest));
					}

				} else {
					commentTitleLayout.setVisibility(View.GONE);

				}

			}
		});

		// Comments are paged through the manager by load-more.
		ptrFrameLayout.setLoadMoreEnable(true);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Returning false keeps a pull gesture from starting a refresh, so pulling does
				// not reach onRefreshBegin.
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				myCommentManager.getCommentList();
			}
		});
		ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				myCommentManager.loadMoreCommentList();
			}

		});
		// Location fixes arrive in setLocals, which starts the login and through it the detail
		// load. The loading view runs until the details or an error come back.
		myListener = new MyLocationListenner(this);
		startBaiduMapServices(myListener);

		loadingView.setOnClickReloadListener(this);
		loadingView.start();
	}

	/**
	 * Back closes the screen, the comment button opens the comment popup, and the comment jump
	 * scrolls to the comments. Share opens the share popup once share data has arrived, and like
	 * and praise do nothing here.
	 */
	DetailBottomView.DetailBottomClike detailBottomClike = new DetailBottomView.DetailBottomClike() {

		@Override
		public void back() {
			myself.finish();
		}

		@Override
		public void doLike(boolean isLike) {

		}

		@Override
		public void doPraise(boolean isPraise) {

		}

		@Override
		public void doComment() {
			showNewCommentPopWin();
		}

		@Override
		public void jumpComment() {
			gotoComment();
		}

		@Override
		public void doShear() {

			// mShareData is set only by a successful detail response, so share does nothing before
			// then.
			if (ObjTool.isNotNull(mShareData)) {
				mShareCallback = new ShareCallback(mContext,
						mShareData.getHeadline(), "", "content_view_share");
				ShareHelper.showPopupShare(mContext, mShareData.getShareLink(),
						mShareData.getImagePath(), mShareData.getHeadline(),
						mShareData.getDigest(), pageName,
						"content_view_share", null);
			}
		}
	};

	/**
	 * Remembered list positions, firstPosition/firstViewTop for the header area and
	 * commentPosition/commentViewTop for the comments. Both pairs are passed to ListPositionHelper
	 * so the next jump can use where the list was.
	 */
	private int firstPosition = 0;
	private int firstViewTop = 0;
	private int commentPosition = 0;
	private int commentViewTop = 0;

	/**
	 * Gathers the header, bottom bar, root and list measurements and lets ListPositionHelper work
	 * out the scroll. It opens the comment popup when the helper reports status 1, then records
	 * where the list was before this jump.
	 */
	private void gotoComment() {
		int bottomBy = headView.getCommentHeadTop();
		int headBottom = headView.getBottom();
		int notpicHeight = detailBottomView.getMeasuredHeight();
		int mainBottom = main.getBottom();
		int titleHeight = headView.getCommentTitleHeight();
		int pos = listView.getFirstVisiblePosition();

		int viewTop = 0;
		int viewBottom = 0;

		// Top and bottom stay 0 when the list has no children.
		View view = listView.getChildAt(0);

		if (ObjTool.isNotNull(view)) {
			viewTop = view.getTop();
			viewBottom = view.getBottom();
		}

		ListPositionHelper.ScrollResult result = ListPositionHelper.computeScrollResult(
				listView, record, firstPosition, firstViewTop, commentPosition,
				commentViewTop, bottomBy, headBottom, notpicHeight, mainBottom,
				titleHeight);

		if (ObjTool.isNotNull(result)
				&& result.status == 1) {
			// A positive delay lets the helper's scroll finish before the popup shows; otherwise
			// the popup shows at once.
			if (result.delayMillis > 0) {
				shareHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						showNewCommentPopWin();
					}
				}, result.delayMillis);
			} else {
				showNewCommentPopWin();
			}
		}

		// 记录当前列表位置，供下次跳转使用
		if (pos == 0) {

			// At position 0 the position is saved only when the first child's bottom lies more
			// than 5 px below the title height; for example, titleHeight 40 needs a viewBottom
			// above 45. Any other position is saved as the comment position.
			if (viewBottom > titleHeight + 5) {
				firstPosition = pos;
				firstViewTop = viewTop;
			}
		} else {
			commentPosition = pos;
			commentViewTop = viewTop;
		}
	}

	/**
	 * 获取详情数据
	 *
	 */
	public void getDate() {
		// secretcode is computed from the object holding the fields put so far and only then
		// added, so new fields belong before that call. Any exception, including a missing user or
		// login model in the application, shows the error view and sends nothing.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("kanduId", ((CustomApplication) getApplication())
					.getKdUser().getUserid());
			jsonObject.put("parkId", parkId);
			jsonObject.put("userId", ((CustomApplication) getApplication())
					.getLoginModel().getContents().getUserId());
			jsonObject.put("tokencode", ((CustomApplication) getApplication())
					.getLoginModel().getContents().getTokencode());

			String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);

			jsonObject.put("secretcode", secretcode);

			VolleyRequest<StopPlaceDetialModel> VR = new VolleyRequest<StopPlaceDetialModel>(
					myself, GET_DETIAL, myself);

			VR.askPostRequest("/client/resource/parking/detail.json", TAG_LOG,
					new TypeToken<StopPlaceDetialModel>() {
					}.getType(), jsonObject, "");

		} catch (Exception e) {
			e.printStackTrace();
			loadingView.error();
		}
	}

	/**
	 * Sends the like request in the same signed form as getDate. A failure is only printed,
	 * leaving the like state unchanged.
	 */
	public void getZanDate(String stationIds, String actioncode) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actioncode", actioncode);
			jsonObject.put("kanduId", ((CustomApplication) getApplication())
					.getKdUser().getUserid());
			jsonObject.put("parkId", parkId);
			jsonObject.put("userId", ((CustomApplication) getApplication())
					.getLoginModel().getContents().getUserId());
			jsonObject.put("tokencode", ((CustomApplication) getApplication())
					.getLoginModel().getContents().getTokencode());

			String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);

			jsonObject.put("secretcode", secretcode);

			VolleyRequest<SuccessModel> VR = new VolleyRequest<SuccessModel>(
					myself, DIAN_ZAN, myself);

			VR.askPostRequest("/client/resource/parking/dianzan.json", TAG_LOG,
					new TypeToken<SuccessModel>() {
					}.getType(), jsonObject, "");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a share link in the same signed form, with a fixed share code; a success shows the
	 * link in a toast.
	 */
	public void getShareDate(String parkId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("kanduId", ((CustomApplication) getApplication())
					.getKdUser().getUserid());
			jsonObject.put("parkId", parkId);
			jsonObject.put("sharecode", "1000");
			jsonObject.put("userId", ((CustomApplication) getApplication())
					.getLoginModel().getContents().getUserId());
			jsonObject.put("tokencode", ((CustomApplication) getApplication())
					.getLoginModel().getContents().getTokencode());

			String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);

			jsonObject.put("secretcode", secretcode);

			VolleyRequest<ShareResultModel> VR = new VolleyRequest<ShareResultModel>(
					myself, SHARE, myself);

			VR.askPostRequest("/client/resource/parking/share.json", TAG_LOG,
					new TypeToken<ShareResultModel>() {
					}.getType(), jsonObject, "");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户登录
	 *
	 * @param kdUserModel
	 */
	public void getLoginDate(KDUserModel kdUserModel) {

		// Without a start point no login is sent, so nothing loads until setLocals has stored
		// coordinates.
		if (slat == 0 || slon == 0) {
			return;
		}

		try {
			long currenttime = System.currentTimeMillis();
			String devicecode = PhoneUtil.getDeviceId(getApplication());
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("currentTime", currenttime);
			jsonObject.put("devicecode", devicecode);
			jsonObject.put("headpath", kdUserModel.getHeadurl());
			jsonObject.put("kanduId", kdUserModel.getUserid());
			jsonObject.put("latitude", "" + slat);
			jsonObject.put("longitude", "" + slon);
			jsonObject.put("nickname", kdUserModel.getUsername());
			jsonObject.put("typecode", "1001");
			// tokencode is derived from the device code and the same timestamp that is sent as
			// currentTime, so both come from one reading.
			jsonObject.put("tokencode",
					ChangeFormatUtils.getTokenCodeToMD5(devicecode, ""
							+ currenttime));
			String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
			jsonObject.put("secretcode", secretcode);

			VolleyRequest<LoginModel> VR = new VolleyRequest<LoginModel>(myself,
					LOGIN, myself);

			VR.askPostRequest("/client/user/login/default.json", TAG_LOG,
					new TypeToken<LoginModel>() {
					}.getType(), jsonObject, "");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request codes passed to VolleyRequest and handed back to successData and errorData to tell
	 * the responses apart.
	 */
	private static final int GET_DETIAL = 0;
	private static final int DIAN_ZAN = 1;
	private static final int SHARE = 2;
	private static final int LOGIN = 3;

	/**
	 * Each share button opens the dialog for its named platform, and none acts until share data
	 * has arrived. clickview opens the picture screen with the end point as strings, so 30.5
	 * becomes "30.5" and an unset point becomes "0.0". daohang starts navigation only when all
	 * four coordinates are non-zero.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.share_wechat:
				if (ObjTool.isNotNull(mShareData)) {
					ShareHelper.showShareDialog(mContext, "Wechat", true,
							mShareData.getShareLink(),
							mShareData.getImagePath(),
							mShareData.getHeadline(), mShareData.getDigest(),
							pageName, "content_view_share", null);
				}
				break;
			case R.id.share_wechat_moments:
				if (ObjTool.isNotNull(mShareData)) {
					ShareHelper.showShareDialog(mContext, "WechatMoments",
							true, mShareData.getShareLink(),
							mShareData.getImagePath(),
							mShareData.getHeadline(), mShareData.getDigest(),
							pageName, "content_view_share", null);
				}
				break;
			case R.id.share_sina_weibo:
				if (ObjTool.isNotNull(mShareData)) {
					ShareHelper.showShareDialog(mContext, "SinaWeibo", true,
							mShareData.getShareLink(),
							mShareData.getImagePath(),
							mShareData.getHeadline(), mShareData.getDigest(),
							pageName, "content_view_share", null);
				}
				break;
			case R.id.share_more:
				if (ObjTool.isNotNull(mShareData)) {
					ShareHelper.showPopupShare(mContext,
							mShareData.getShareLink(),
							mShareData.getImagePath(),
							mShareData.getHeadline(), mShareData.getDigest(),
							pageName, "content_view_share", null);
				}
				break;
			case R.id.clickview:
				Bundle bundle = new Bundle();
				bundle.putString("elat", elat + "");
				bundle.putString("elon", elon + "");
				go(FillingPicDetialActivity.class, bundle);
				break;
			case R.id.daohang:
				if (slat != 0 && slon != 0 && elat != 0 && elon != 0) {
					startBikingNavi(slat, slon, elat, elon);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Hands the start and end points to the Baidu Maps app for navigation. If openBaiduMapNavi
	 * throws BaiduMapAppNotSupportNaviException, a toast is shown instead.
	 */
	public void startBikingNavi(double slat, double slon, double elat,
			double elon) {
		// 构建 导航参数
		LatLng pt1 = new LatLng(slat, slon);
		LatLng pt2 = new LatLng(elat, elon);
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2)
				.startName("").endName("");

		try {

			BaiduMapNavigation.openBaiduMapNavi(para, this);

		} catch (BaiduMapAppNotSupportNaviException e) {
			showToast("无法打开百度导航");
			e.printStackTrace();
		}

	}



	@Override
	protected void doOnNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void doOnNetworkDisConnected() {

	}


	/**
	 * Routes each response by its request code. In every branch a "1000" result code applies the
	 * data and "1008" broadcasts the repeat-login action.
	 */
	@Override
	public void successData(Object data, int code) {
		switch (code) {
		case GET_DETIAL:
			if (data instanceof StopPlaceDetialModel) {
				// The loading view stops for any detail response, before its result code is
				// checked.
				loadingView.stop();
				StopPlaceDetialModel stopPlaceDetialModel = (StopPlaceDetialModel) data;
				if (stopPlaceDetialModel.getResultcode().equals("1000")) {
					mShareData = stopPlaceDetialModel.getShare();
					conID = stopPlaceDetialModel.getContents().getParkId();
					conTitle = stopPlaceDetialModel.getContents().getParkname();
					allow_audio_comment = stopPlaceDetialModel.getContents().getAllow_audio_comment();
					allow_video_comment = stopPlaceDetialModel.getContents().getAllow_video_comment();
					//创建评论列表
					creatNewCommentView();

					headView.setData(stopPlaceDetialModel);
					// The end point comes from the Baidu coordinate fields; a non-numeric value
					// throws from Double.valueOf.
					elat = Double.valueOf(stopPlaceDetialModel.getContents()
							.getLatitudeBaidu());
					elon = Double.valueOf(stopPlaceDetialModel.getContents()
							.getLongitudeBaidu());
					// zanFlag "0" allows a like, so actioncode becomes "1"; any other flag blocks
					// it.
					if (stopPlaceDetialModel.getContents().getZanFlag()
							.equals("0")) {
						actioncode = "1";
					} else {
						actioncode = "0";
					}
					// For example, zanTotal "12" sets total to 12; a successful like then shows
					// "13" and total becomes 13.
					total = Integer.valueOf(stopPlaceDetialModel.getContents()
							.getZanTotal());

				} else if (stopPlaceDetialModel.getResultcode().equals("1008")) {
					Intent intent = new Intent(
							"com.jalrirex.app_com.userinfo.repeat.login");
					CustomApplication.getInstance().sendBroadcast(intent); // 需要重新登录
					loadingView.error();
				} else {
					showToast(stopPlaceDetialModel.getResultmsg());
					loadingView.error();
				}
			}

			break;
		case DIAN_ZAN:
			dismissLoadingDialog();
			if (data instanceof SuccessModel) {
				SuccessModel successModel = (SuccessModel) data;
				if (successModel.getResultcode().equals("1000")) {
					// The header gets the new count before total is raised, so the two agree
					// afterwards.
					headView.refreshPraiseData(true, total + 1 + "");
					actioncode = "0";
					total++;
				} else if (successModel.getResultcode().equals("1008")) {
					Intent intent = new Intent(
							"com.jalrirex.app_com.userinfo.repeat.login");
					CustomApplication.getInstance().sendBroadcast(intent); // 需要重新登录
					loadingView.error();
				} else {
					showToast(successModel.getResultmsg());
				}
			}

			break;
		case SHARE:
			if (data instanceof ShareResultModel) {
				ShareResultModel shareResultModel = (ShareResultModel) data;
				if (shareResultModel.getResultcode().equals("1000")) {
					showToast(shareResultModel.getContents().getShareLink());
				} else if (shareResultModel.getResultcode().equals("1008")) {
					Intent intent = new Intent(
							"com.jalrirex.app_com.userinfo.repeat.login");
					CustomApplication.getInstance().sendBroadcast(intent); // 需要重新登录
					loadingView.error();
				} else {
					showToast(shareResultModel.getResultmsg());
					loadingView.error();
				}
			}
			break;
		case LOGIN:

			if (data instanceof LoginModel) {
				LoginModel loginModel = (LoginModel) data;
				if (loginModel.getResultcode().equals("1000")) {
					// The login and user are stored before getDate, which reads both from the
					// application.
					try {
						((CustomApplication) getApplication())
								.setLoginModel(loginModel);
						((CustomApplication) getApplication())
								.setKdUser(kdUserModel);

						// The user image is refreshed only when the returned kanduId is non-empty.
						if (!loginModel.getContents().getKanduId().equals("")) {

							detailBottomView.setUserImage();

						}
						getDate();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (loginModel.getResultcode().equals("1008")) {
					// 需要重新登录
					Intent intent = new Intent(
							"com.jalrirex.app_com.userinfo.repeat.login");
					CustomApplication.getInstance().sendBroadcast(intent);
					loadingView.error();
				} else {
					showToast(loginModel.getResultmsg());
					loadingView.error();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void errorData(VolleyError error, int code) {
		LogUtils.e(error.toString() + " Code : " + code);
		switch (code) {
		// Only a failed detail or login request swaps in the error view; the other requests just
		// close the loading dialog.
		case GET_DETIAL:
		case LOGIN:
			loadingView.error();
			break;
		default:
			break;
		}
		dismissLoadingDialog();

	}

	@Override
	public void onConnectError() {
		// Sending message 1 makes myHandler show the error view on the thread whose looper it was
		// created with.
		myHandler.sendEmptyMessage(1);

	}

	/**
	 * Built with no looper argument, so it uses the looper of the thread that constructs the
	 * activity.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingView.error();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public MyLocationListenner myListener;

	@Override
	public void setLocals(MyLocationData locData) {
		if (isfirst) {
			isfirst = false;
			// 定位失败时使用默认坐标
			if (Double.MIN_VALUE == locData.latitude
					&& Double.MIN_VALUE == locData.longitude) {
				slat = Double.parseDouble("30.579117");
				slon = Double.parseDouble("104.072399");
			} else if (slat == 0.0 && slon == 0.0) {
				// Reached only when no start point has been set yet; an existing non-zero start is
				// kept.
				slat = locData.latitude;
				slon = locData.longitude;
			}

			// The header receives the start point before the login is sent.
			headView.setSlat(slat, slon);
			// 登录
			getLoginDate(kdUserModel);
		}
	}

	@Override
	public void setBuilder(MapStatus.Builder builder) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The panorama view follows the activity lifecycle only on API levels below 26; on 26 and
		// above, resume, pause and destroy never reach it.
		if (Build.VERSION.SDK_INT < 26) {
			if (ObjTool.isNotNull(mPanoramaView)) {
				mPanoramaView.onResume();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Location services stop before the base class tears down.
		stopBaiduMapServices();
		super.onDestroy();
		if (Build.VERSION.SDK_INT < 26) {
			if (ObjTool.isNotNull(mPanoramaView)) {
				mPanoramaView.destroy();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT < 26) {
			if (ObjTool.isNotNull(mPanoramaView)) {
				mPanoramaView.onPause();
			}
		}
	}
	/**
	 * Sets up the comment manager for this park and wires its refresh and load-more completions
	 * back to the frame layout. It keeps the bottom bar count in step, then loads the first page.
	 * It runs again on every successful detail response.
	 */
	private void creatNewCommentView() {
		myCommentManager.initData(module, "7302", conID, allow_audio_comment,false,false,false,false,false,new MyCommentManager.PullRefreshListener() {
			@Override
			public void onRefreshComplete() {
				if (ptrFrameLayout != null) {
					ptrFrameLayout.setLoadMoreEnable(true);
					ptrFrameLayout.refreshComplete();
				}
			}

			@Override
			public void onLoadMoreComplete(boolean isMore) {
				if (ptrFrameLayout != null) {
					// Load-more is switched on when more pages exist. With no more pages it is
					// left as it was, and loadMoreComplete(false) shows the end.
					if (isMore) {
						ptrFrameLayout.setLoadMoreEnable(isMore);
					}
					ptrFrameLayout.loadMoreComplete(isMore);
				}
			}

			@Override
			public void onLoadMoreFail() {
				ptrFrameLayout.setLoadMoreFail();
			}

			@Override
			public void onLoadMoreComplete(boolean isMore, String loadFinishtext) {
				if (ptrFrameLayout != null) {
					if (isMore) {
						ptrFrameLayout.setLoadMoreEnable(isMore);
					}
					ptrFrameLayout.loadMoreComplete(isMore, loadFinishtext);

				}
			}

			@Override
			public void onLoadMoreComplete(boolean isMore,String loadFinishtext,String colorStr) {
				if (ptrFrameLayout != null) {
					if (isMore) {
						ptrFrameLayout.setLoadMoreEnable(isMore);
					}
					ptrFrameLayout.loadMoreComplete(isMore, loadFinishtext,colorStr);

				}
			}
		});

		myCommentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
			@Override
			public void getNowCount(int count) {

				// Mirrors the manager's current comment count on the bottom bar.
				detailBottomView.setCommentCount(count);
			}

			@Override
			public void setVisibility() {
			}
		});

		myCommentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback() {
			@Override
			public boolean playStatus() {
				return true;
			}

			@Override
			public void onPauseResume() {

			}

			@Override
			public void onRequestAudio() {
			}
		});

		myCommentManager.setOnReplyListener(new MyCommentManager.OnReplyListener() {
			@Override
			public void onReplaySuccess() {

			}
		});
		myCommentManager.getCommentList();

	}
	private void showNewCommentPopWin() {
		// The popup is built once and reused, so it keeps the ids and adapter from its first show.
		// preInit runs before every show, and the success listener set here refreshes the
		// comments.
		if (popupWindowComment == null) {
			CommentListAdapter voiceAdapter=null;
			if(myCommentManager!=null){
				 voiceAdapter = myCommentManager.getAdapter();
			}
			popupWindowComment = new PopupWindowCommentNew(this, "7302", conID, module, "", allow_audio_comment, allow_video_comment,voiceAdapter);
		}
		popupWindowComment.preInit(true);
		popupWindowComment.showAtLocation((View) findViewById(R.id.main),
				Gravity.BOTTOM, 0, 0);
		popupWindowComment.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
			@Override
			public void onSuccess() {
				myCommentManager.getCommentList();//刷新评论列表
			}
		});
	}

	@Override
	public void onClickReload() {
		// Sends the detail request, or the login again when no login model is kept.
		loadingView.start();
		// Without a stored login model the login is sent again, and that login itself sends
		// nothing until a start point exists.
		if (((CustomApplication) getApplication()).getLoginModel() == null) {
			getLoginDate(kdUserModel);
		} else {
			getDate();
		}
	}

	LikeView.OnLikeListener onZanListener = new LikeView.OnLikeListener() {
		@Override
		public void onLike(int count) {
			// Only an allowed like sends a request. After a success actioncode is "0", so further
			// taps do nothing until the details load again.
			if ("1".equals(actioncode)) {
				getZanDate(parkId, actioncode);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound only after the base onCreate has run.
		ButterKnife.bind(this);
	}


}
