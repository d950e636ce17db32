/*
 * Shows the user's own submitted articles in three swipeable pages titled 全部, 未采用 and 已采用. Each
 * page is a MyReadliyshootView that loads its own list for a category id. onCreate sets the title,
 * builds the pager and bottom bar, then fills the pages and builds the tab strip over them, so
 * titles and pageViews must be filled before setupMagicIndicator runs. The bottom bar closes the
 * screen, refreshes the visible page, or opens CameraActivity, with a runtime CAMERA check on API
 * 23 and up. Article actions from the lists open a share popup or one reused comment popup, and
 * that popup's video uploads continue in onActivityResult.
 */
package com.jalrirex.readilyshoot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.readilyshoot.adpter.viewholder.ArticleItemHolder;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.BottomReadliyView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;
import com.yixia.weibo.sdk.util.ConvertToUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import okhttp3.Call;

// 我爆的料
public class MyReadliyshootAct extends BaseActivity implements
		ArticleItemHolder.ArticleActionListener {

	/**
	 * Screen title; it is set in onCreate before initView because initView writes it into the
	 * title bar, and buildPageName uses it as a prefix.
	 */
	private String title;
	// 已采用
	public static final String CATEGORY_ADOPTED_ID = "7";
	public static final String CATEGORY_UNADOPTED_ID = "4";
	public static final String CATEGORY_ALL_ID = "8";

	private ViewPager viewPager;
	private List<String> titles = new ArrayList<>();
	/**
	 * The same list instance is handed to PageViewAdapter in setupViewPager and loadCategories
	 * refills it in place, so assigning a new list here would leave the adapter on the old one.
	 */
	private List<View> pageViews = null;
	private PageViewAdapter pagerAdapter = null;
	private MagicIndicator magicIndicator;

	private BottomReadliyView bottomView;
	/**
	 * Minimum gap in dp between tab titles, used by the divider width in setupMagicIndicator when
	 * the screen is too narrow to spread the titles evenly.
	 */
	private static final int NAV_SPACING_DP = 13;
	/**
	 * Created once by initCommentPopup and then reused for every article; showCommentPopup
	 * re-targets it to the current item each time.
	 */
	private PopupWindowCommentNew commentPopup;
	/**
	 * Article whose comment popup was last opened; onActivityResult uses it to reopen or rebuild
	 * the popup when another screen returns.
	 */
	private AticleBean selectedArticle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssp_mine_layotu_act);
		// mContext points to this activity; later code casts it to Activity for permission
		// requests and popups.
		mContext = this;
		title = getString(R.string.my_disclose);
		// initView must run first because it creates pageViews and the adapter that initData
		// fills.
		initView();
		initData();
	}

	@Override
	public void initView() {
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(title);
		findViewById(R.id.title_left_img).setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		magicIndicator = (MagicIndicator) findViewById(R.id.menu_tabs_indicator);
		setupViewPager();
		bottomView = (BottomReadliyView) findViewById(R.id.bottom_view);
		bottomView.setClickListener(bottomCallback);
	}

	/**
	 * 判断版本是否是 23或23以上
	 */
	public boolean isAboveMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

	}

	/**
	 * Ties the request sent by checkCameraPermission to the matching case in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_CAMERA = 101;

	/**
	 * Opens the camera at once when CAMERA is granted. When the system says a rationale should be
	 * shown (the user denied it before), a toast appears and the request goes out again. Otherwise
	 * the runtime request goes out at once. The result arrives in onRequestPermissionsResult.
	 */
	public void checkCameraPermission() {
		int hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
		if (hasPermission == PackageManager.PERMISSION_GRANTED) {
			LogUtils.e("user has the permission already!");
			TranTool.toAct(this, CameraActivity.class);
		} else {
			LogUtils.e("user do not have this permission!");
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.CAMERA)) {
				LogUtils.e("we should explain why we need this permission!");
				AppTool.tsMsg(mContext.getApplicationContext(),
						"摄像头权限已关闭，相关功能不能使用");
				ActivityCompat.requestPermissions((Activity) mContext,
						new String[] { Manifest.permission.CAMERA }, REQUEST_CODE_CAMERA);
			} else {
				LogUtils.e("==request the permission==");
				ActivityCompat.requestPermissions((Activity) mContext,
						new String[] { Manifest.permission.CAMERA }, REQUEST_CODE_CAMERA);
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		switch (requestCode) {

		case REQUEST_CODE_CAMERA:
			// grantResults can be empty when the request is cancelled, so its length is checked
			// before index 0 is read.
			if ((grantResults.length > 0)
					&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				LogUtils.e("user granted the permission!");
				TranTool.toAct(this, CameraActivity.class);
			} else {
				LogUtils.e("user denied the permission!");
				AppTool.tsMsg(mContext.getApplicationContext(),
						"摄像头权限已关闭，相关功能不能使用");
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 配置ViewPager适配器
	 */
	private void setupViewPager() {
		// The pager starts empty; loadCategories adds the pages and notifies the adapter.
		pageViews = new ArrayList<>();
		pagerAdapter = new PageViewAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
	}

	/***
	 * 滑动标题
	 */
	private void setupMagicIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(this);
		// The adapter reads titles on every call, so the tab count and labels follow whatever
		// loadCategories last put there.
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context,
					final int index) {
				// Each title is a colour-transition text view wrapped in a badge container, and
				// the navigator shows the wrapper.
				BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(
						context);

				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(
						context);
				simplePagerTitleView.setNormalColor(getResources().getColor(
						R.color.ss_comment_time));
				simplePagerTitleView.setSelectedColor(getResources().getColor(
						R.color.color_333333));
				simplePagerTitleView.setPadding(
						ConvertToUtils.dipToPX(context, 24.0F), 0,
								ConvertToUtils.dipToPX(context, 24.0F), 0);
				simplePagerTitleView.setText(titles.get(index));
				simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.text_size_14));
				// index is captured per tab; a click switches the pager to that page and logs a
				// nav_click action labelled with the title.
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						viewPager.setCurrentItem(index);
						OnClickInfo onClickInfo = new OnClickInfo();
						onClickInfo.setLabel(titles.get(index));
						MATool.getInstance().sendActionLog(mContext,
								titles.get(index), "nav_click",
								JSONHelper.toJSON(onClickInfo));
					}
				});

				badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

				return badgePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator linePagerIndicator = new LinePagerIndicator(
						context);
				linePagerIndicator.setLineHeight(ConvertToUtils.dipToPX(context,
						2.0F));
				linePagerIndicator
						.setMode(0);
				linePagerIndicator.setColors(getResources().getColor(
						R.color.gov_indicator_color));
				return linePagerIndicator;
			}
		});

		magicIndicator.setNavigator(commonNavigator);

		LinearLayout titleContainer = commonNavigator.getTitleContainer();
		titleContainer
				.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		// The divider width spreads the titles across the screen. Example: a 1080 px screen, a
		// measured indicator of 600 px, three titles and 13 dp at 39 px give (3+1)*39+600 = 756.
		// 1080 is not below 756, so each of the four gaps is (1080-600)/4 = 120 px. When the
		// screen is narrower than that sum, each gap falls back to the fixed 13 dp.
		titleContainer.setDividerDrawable(new ColorDrawable() {
			@Override
			public int getIntrinsicWidth() {
				int navWidth = PhoneUtil.getDMWidth(mContext);
				int indicatorWidth = getViewWidth(magicIndicator);

				if (navWidth < (titles.size() + 1)
						* ConvertToUtils.dipToPX(mContext,
								NAV_SPACING_DP) + indicatorWidth) {
					return ConvertToUtils.dipToPX(mContext,
							NAV_SPACING_DP);
				} else {
					return (navWidth - indicatorWidth) / (titles.size() + 1);
				}
			}
		});
		// Binds the indicator to the pager so page scrolling moves the line and the title colours.
		ViewPagerHelper.bind(magicIndicator, viewPager);
	}

	@Override
	public int getViewWidth(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int textVieww = view.getMeasuredWidth();
		return textVieww;
	}

	@Override
	public void initData() {
		loadCategories();
	}

	/**
	 * 获取栏目页面数据
	 */
	private void loadCategories() {
		// Both lists are cleared first, so a repeated call rebuilds the three pages instead of
		// adding more.
		pageViews.clear();
		titles.clear();
		String[] mCats = { "全部", "未采用", "已采用" };
		for (int i = 0; i < mCats.length; i++) {
			// setCategory starts the page's first request at once, so all three pages begin
			// loading during this loop. The first page gets an empty category id, the second "8"
			// and the third "7".
			MyReadliyshootView view = new MyReadliyshootView(mContext);
			if (i == 0) {
				view.setCategory(mCats[i], "");
			} else if (i == 1) {
				view.setCategory(mCats[i], "8");
			} else if (i == 2) {
				view.setCategory(mCats[i], "7");
			}
			// Each list sends its item actions back to this activity through
			// ArticleActionListener.
			view.setOnButtonClickListener(this);
			pageViews.add(view);
			titles.add(mCats[i]);
		}
		// The tab strip is built only after titles is filled, because the navigator adapter takes
		// its count from that list.
		setupMagicIndicator();
		pagerAdapter.notifyDataSetChanged();

	}

	private String buildPageName(String catName) {
		return title + "_" + catName;
	}

	/**
	 * Every page added in loadCategories is a MyReadliyshootView, so the cast holds for any
	 * current position. autoRefresh starts a pull-to-refresh, which reloads from page one.
	 */
	private void refreshCurrentList() {
		if (viewPager.getAdapter() != null) {
			int pos = viewPager.getCurrentItem();
			MyReadliyshootView myReadliyshootView = (MyReadliyshootView) ((PageViewAdapter) viewPager
					.getAdapter()).getPage(pos);
			myReadliyshootView.autoRefresh();
		}
	}

	BottomReadliyView.ClikeCallBack bottomCallback = new BottomReadliyView.ClikeCallBack() {

		@Override
		public void back() {
			finish();
		}

		@Override
		public void doRefresh() {
			refreshCurrentList();
		}

		@Override
		public void addReadliy() {
			// Below API 23 camera access is granted at install, so the camera opens without a
			// runtime check.
			if (isAboveMarshmallow()) {
				checkCameraPermission();
			} else {
				TranTool.toAct(MyReadliyshootAct.this, CameraActivity.class);
			}
		}
	};

	@Override
	public void onClick(View v) {
	}

	/**
	 * Opens the share popup for the article. The first image's URL is the thumbnail when an image
	 * list exists, and an empty string is used when the list is null.
	 */
	@Override
	public void onLike(int position, AticleBean itemData) {
		String imgUrl = "";
		if (itemData.getImgFileList() == null) {
			imgUrl = "";
		} else {
			imgUrl = itemData.getImgFileList().get(0).getImgurl();
		}
		ShareHelper.showPopupShare(mContext,
				itemData.getRedirect(), imgUrl,
				itemData.getArticle_content(), "",
				mContext.getPackageName(), "content_view_share",
				null);
	}

	@Override
	public void onShare(int position, AticleBean itemData) {
		// Stored so onActivityResult can reopen the comment popup for the same article.
		selectedArticle = itemData;
		showCommentPopup(itemData);
	}

	@Override
	public void onComment(int position, AticleBean itemData) {
	}

	private void initCommentPopup(final AticleBean itemData) {

		// Returns without building when the item is null or a popup already exists, so at most one
		// popup is created per activity.
		if (!(ObjTool.isNotNull(itemData))
				|| (ObjTool.isNotNull(commentPopup))) {
			return;
		}

		CommentListAdapter commentAdapter = new CommentListAdapter(
				(Activity) mContext, new ArrayList<>(), false);
		// An empty allow flag defaults to "1"; showCommentPopup repeats the same defaulting.
		String allowAudioComment = TextUtils.isEmpty(itemData
				.getAllow_audio_comment()) ? "1" : itemData
				.getAllow_audio_comment();
		String allowVideoComment = TextUtils.isEmpty(itemData
				.getAllow_video_comment()) ? "1" : itemData
				.getAllow_video_comment();
		commentPopup = new PopupWindowCommentNew(
				(Activity) mContext, itemData.getChannel_id(),
				itemData.getArticle_id(), "suishoupai", "",
				allowAudioComment, allowVideoComment, commentAdapter);
	}

	private void showCommentPopup(final AticleBean itemData) {

		if (!(ObjTool.isNotNull(itemData))) {
			return;
		}
		// The first call builds the popup for this item; later calls reuse it and only re-point it
		// below.
		if (!(ObjTool.isNotNull(commentPopup))) {

			initCommentPopup(itemData);
		}

		String catID = itemData.getChannel_id();
		String conID = itemData.getArticle_id();
		String allowAudioComment = TextUtils.isEmpty(itemData
				.getAllow_audio_comment()) ? "1" : itemData
				.getAllow_audio_comment();
		String allowVideoComment = TextUtils.isEmpty(itemData
				.getAllow_video_comment()) ? "1" : itemData
				.getAllow_video_comment();
		// Channel id, article id and both allow flags are set on every show, so the reused popup
		// always targets the current item.
		commentPopup.setCatIDConID(catID, conID);
		commentPopup.setAllowAudioComment(allowAudioComment);
		commentPopup.setAllowVideoComment(allowVideoComment);
		commentPopup.preInit(true);
		commentPopup.showAtLocation(((Activity) mContext).getWindow()
				.getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		commentPopup
				.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
					@Override
					public void onSuccess() {
						// After a comment is posted, the article is fetched again by its id.
						ReadilyShootApi.getInstance().fetchArticleInfo(
								itemData.getArticle_id(),
								new JsonObjectCallback<SingleResult<String>>() {

									@Override
									public void onResponse(
											SingleResult<String> stringSingleResult) {
									}

									@Override
									public void onError(Call call, Exception e) {

									}
								});
					}
				});
	}

	/**
	 * Video path from the last VIDEO_COMMENT_REQUEST result. It is kept in a field because request
	 * code 32 uploads it later.
	 */
	private String videoPath = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so data is read only on success.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:
			videoPath = data.getStringExtra("video_path");
			// With a path and an existing popup, the video is uploaded and nothing else runs.
			if (ObjTool.isNotNull(videoPath)) {
				if (ObjTool.isNotNull(commentPopup)) {
					commentPopup.uploadVideo(videoPath);
					return;
				}
			}
			// Otherwise the popup is reopened for selectedArticle and comment_type, default 1, is
			// applied to it.
			int commentType = data.getIntExtra("comment_type", 1);
			showCommentPopup(selectedArticle);
			if (ObjTool.isNotNull(commentPopup)) {
				commentPopup.setCommentType(commentType);
			}
			break;
		case 32:
			// Uploads the path kept from an earlier result; if no popup exists yet, one is first
			// built for selectedArticle.
			if (ObjTool.isNotNull(videoPath)) {
				if (ObjTool.isNotNull(commentPopup)) {
					commentPopup.uploadVideo(videoPath);
				} else {
					initCommentPopup(selectedArticle);
					commentPopup.uploadVideo(videoPath);
				}
			}

			break;
		default:
			break;
		}
	}

}
