/*
 * Builds the culture home screen: a list whose headers are an image banner and a block holding a
 * menu grid, a category title and a top image, followed by a paginated content list. Each
 * pull-to-refresh sends three requests at once: the home category (which fills the banner and is
 * written to a cache file), the child menu and the first content page. On start the banner is
 * drawn from the cached file before any network reply, then autoRefresh starts the first load.
 * Load-more raises the page number, and a failed page lowers it again. While the list scrolls, the
 * title bar fades in from transparent to opaque.
 */
package com.jalrirex.culture;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.api.CultureApi;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.ContentListApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.culture.adapter.MenuGridAdapter;
import com.jalrirex.model.ActionMenuStruct;
import com.jalrirex.model.Block;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.BannerView;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文化云首页
 * 
 */
public class CultureHomeActivity extends BaseActivity implements LoadingView.OnClickReloadListener {
	/**
	 * Menu id used when the intent gives none, category of the content list, and category of the
	 * home banner whose reply is cached on disk.
	 */
	private final String DEFAULT_MENU_ID = "114", CONTENT_CATEGORY_ID = "1747", HOME_CATEGORY_ID = "2357";
	private List<ContentStruct> contents = new ArrayList<>();// 顶部banner
	private List<Block.MenusEntity> menus = new ArrayList<>();// 菜单
	/**
	 * Shared by the refresh and load-more handlers and contentCallback, which uses it to choose
	 * between replacing the list and appending to it.
	 */
	private boolean isFirstPage = true; // 是否第一页
	private int page = 1;
	private View titleBar; // 标题栏
	private ListView contentListView; // 内容列表
	private GridView menuGrid; // 菜单宫格
	private ConListAdapter contentAdapter; // 列表适配器
	private MenuGridAdapter menuAdapter; // 菜单适配器
	private List<ContentStruct> pageContents = new ArrayList<>(); // 列表内容
	private TextView categoryNameText; // 分类名称
	private ImageView topImage; // 上方图
	private TextView titleText; // 标题文本
	/**
	 * Raw text of the cached home category reply, read once at start to show the banner before the
	 * network answers.
	 */
	private String cachedData;
	private LoadingView loadingView;
	private PtrClassicFrameLayout refreshLayout;
	private BannerView bannerView; // 顶部的图文滚动条
	/**
	 * Read from the intent in initData; the refresh handler falls back to DEFAULT_MENU_ID when it
	 * is empty.
	 */
	private String menuId = ""; // 菜单key

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_culture_home);
		pageName = "文化云首页";
		initFooter();
		initView();
		initData();
	}

	@Override
	public void initView() {
		titleBar = findViewById(R.id.culture_title_layout);
		titleText = (TextView) findViewById(R.id.title);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		contentListView = (ListView) findViewById(R.id.con_listview);

		bannerView = new BannerView(mContext, refreshLayout);
		bannerView.setCanClick(true);
		bannerView.setSize(2083, 1000);
		bannerView.setFocusable(true);
		bannerView.setFocusableInTouchMode(true);
		// The banner is the first list header and the menu block the second, so list positions 0
		// and 1 are headers.
		contentListView.addHeaderView(bannerView);

		View headerView = View.inflate(mContext, R.layout.culture_home_header, null);
		menuGrid = (GridView) headerView.findViewById(R.id.grid_view);
		topImage = (ImageView) headerView.findViewById(R.id.top_image);
		categoryNameText = (TextView) headerView.findViewById(R.id.cat_name);
		contentListView.addHeaderView(headerView);

		// 适配菜单内容
		menuAdapter = new MenuGridAdapter(mContext, menus);
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!ClickUtil.isFastDoubleClick()) {
					Block.MenusEntity mMenusEntity = (Block.MenusEntity) parent.getAdapter().getItem(position);
					if (ObjTool.isNotNull(mMenusEntity)) {
						JumpRouter.onMenuClick(mContext, mMenusEntity, pageName, null);
					}

				}
			}
		});
		setupContentList();
	}

	@Override
	public void initData() {
		// Read after initView installed the refresh handler, but that handler only reads menuId
		// when a refresh runs, which the autoRefresh below triggers later.
		menuId = getIntent().getStringExtra("menuid");
		refreshLayout.setOnScrollListenner(new com.chanven.lib.cptr.loadmore.ListViewHandler.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 设置标题隐藏与显示效果
				if (ObjTool.isNotNull(view) && view.getChildCount() > 0) {
					// The title bar is hidden at the top and fades in over its own height: with a
					// 100 px bar, 50 px of scroll gives alpha 127 and 100 px or more gives 255.
					int top = getScrolledY(view);
					if (top == 0) {
						titleBar.setVisibility(View.GONE);
					} else {
						float height = titleBar.getHeight();
						int mAlpha;
						if (top < height) {
							mAlpha = (int) ((new Float(top) / new Float(height)) * 255);
						} else {
							mAlpha = 255;
						}

						// mutate stops the alpha change from spreading to other views that share
						// the same background drawable state.
						titleBar.getBackground().mutate().setAlpha(mAlpha);

						// The title text fades with the bar, e.g. alpha 127 becomes "#7f000000".
						titleText.setTextColor(Color.parseColor(alphaToColor(mAlpha)));
						titleBar.setVisibility(View.VISIBLE);

					}
				}
			}
		});

		// 获取首页缓存数据
		cachedData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + HOME_CATEGORY_ID);
		// Parses the cached reply and keeps its list only when it has data; the banner is then
		// drawn from whatever contents holds.
		if (ObjTool.isNotNull(((SingleResult) LocalDataParser.parseLocalData(ApiConfig.CON_LIST_TYPE, cachedData)).getData())) {
			contents = ((ConListData) ((SingleResult) LocalDataParser.parseLocalData(ApiConfig.CON_LIST_TYPE, cachedData))
					.getData()).getLists();
		}
		showBanner(contents);

		mFooter.mRefreshBtn.setOnClickListener(this);
		loadingView.setOnClickReloadListener(this);
		// The loading view spins until contentCallback hides it or shows its error state;
		// autoRefresh runs the refresh handler.
		loadingView.start();
		refreshLayout.autoRefresh();

	}

	private void setupContentList() {
		contentAdapter = new ConListAdapter(pageContents, mContext);
		contentListView.setAdapter(contentAdapter);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// Each refresh scrolls back to the top, resets paging, and re-enables load-more in
				// case an earlier short page turned it off.
				contentListView.setSelection(0);

				loadHomeCategory();

				// 默认菜单的id为114
				CultureApi.getInstance().requestChildrenMenu(
						ObjTool.isNotNull(menuId) ? menuId : DEFAULT_MENU_ID, menuCallback);

				isFirstPage = true;
				page = 1;
				loadContentPage();
				if (!refreshLayout.isLoadMoreEnable()) {
					refreshLayout.setLoadMoreEnable(true);
				}
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// The page is raised before the request; loadFailed lowers it again, so after a
				// failed page 3 the counter returns to 2 and the next load-more asks for 3 again.
				isFirstPage = false;
				page++;
				loadContentPage();
			}
		});
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!ClickUtil.isFastDoubleClick()) {
					final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
					// position > 0 skips the banner; the menu header at position 1 gives a null
					// item and is skipped by the null check.
					if (position > 0 && bean != null) {
						JumpRouter.onContentClick(parent.getContext(), bean, pageName, "列表");
						/* 调用接口显示点赞和阅读数量等信息 */
						if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
							bean.setHits(bean.getHits() + 1);
						} else {
							VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
								@Override
								public void onResponse(SingleResult<String> response) {
									if (response == null) {
										LogUtils.e("--------->response==null");
									} else {
										if (response.getCode() == 0) {
											bean.setHits(bean.getHits() + 1);
										}
									}
								}

								@Override
								public void onError(Call call, Exception e) {
								}
							}, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
						}
					}
				}

			}
		});
	}

	/**
	 * 加载列表内容的一页
	 */
	private void loadContentPage() {
		// Requests 15 items per page, the same size the callback checks to detect the last page;
		// the two strings list the content and category fields to return.
		ContentListApi.getInstance().getConListStatic(contentCallback, CONTENT_CATEGORY_ID, 15, page,
				AppConstants.CHANNEL_PREFIXES[0],
				"is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl",
				"live_status,catid,catname,child,description,image,itv_setting,itv_other,full_path");
	}

	/** 加载列表的数据的接口回调 */
	JsonObjectCallback<SingleResult<ConListData>> contentCallback = new JsonObjectCallback<SingleResult<ConListData>>() {
		@Override
		public void onResponse(SingleResult<ConListData> result) {
			/* 加载内容 */
			if (result == null) {
				loadingView.error();
			} else {
				if (result.getCode() == 0) {
					loadingView.setVisibility(View.GONE);
					// A reply with no list only ends the refresh on the first page and leaves the
					// shown items unchanged.
					if (result.getData() == null || result.getData().getLists() == null) {
						if (isFirstPage) {
							refreshLayout.refreshComplete();
						}
					} else {
						List<ContentStruct> templist = result.getData().getLists();
						if (isFirstPage) {
							refreshLayout.refreshComplete();
							// The category title and top image are taken only from the first page
							// of each refresh.
							bindCategory(result.getData().getNowcat());
							pageContents.clear();
							pageContents.addAll(templist);
							contentAdapter.notifyDataSetChanged();
						} else {
							pageContents.addAll(templist);
							contentAdapter.notifyDataSetChanged();
							// A short page marks the end: 15 items keep load-more on, while 7
							// items turn it off.
							if (templist.size() < 15) {
								refreshLayout.loadMoreComplete(false);
							} else {
								refreshLayout.loadMoreComplete(true);
							}
						}
					}
				} else {
					// A non-zero code is handled the same way as a network error.
					loadFailed();
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			loadFailed();
		}

		private void loadFailed() {
			// The first page shows the full-screen error; a later page only flags load-more as
			// failed after giving back its page number.
			if (isFirstPage) {
				refreshLayout.refreshComplete();
				loadingView.error();
			} else {
				page--;
				refreshLayout.setLoadMoreFail();
			}
		}
	};

	/** 加载菜单的数据的接口回调 */
	JsonObjectCallback<SingleResult<ChildrenMenuList>> menuCallback = new JsonObjectCallback<SingleResult<ChildrenMenuList>>() {
		@Override
		public void onResponse(SingleResult<ChildrenMenuList> response) {

			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					// The menu list is replaced as a whole, and only when the reply actually has
					// children, so an empty reply keeps the old menu.
					if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())) {
						menus.clear();
						menus.addAll(response.getData().getChildren());
						menuAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
		}

	};

	/**
	 * 绑定分类名称和上方大图
	 */
	private void bindCategory(CategoryStruct zhuanTi) {
		// Every itv_setting entry of type "det_img_new" sends its icon to the same top image, so
		// with several such entries the last request issued applies.
		if (ObjTool.isNotNull(zhuanTi)) {
			categoryNameText.setText(zhuanTi.getCatname());
		}
		if (ObjTool.isNotNull(zhuanTi) && zhuanTi.getItv_setting() != null) { /* 专题信息 */
			List<ActionMenuStruct> list = zhuanTi.getItv_setting();
			for (int i = 0; i < list.size(); i++) {
				ActionMenuStruct struct = list.get(i);
				if ("det_img_new".equals(struct.getType())) { /* 查找类型是详情大图的类型 */
					String imgUrl = struct.getIcon();
					ImageLoader2.getInstance().displayImage(mContext, topImage, imgUrl, R.drawable.default_img_conlist);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_btn:
			refreshLayout.autoRefresh();
			break;
		}
	}

	/**
	 * 发起首页请求，获取大图推荐数据
	 */
	private void loadHomeCategory() {
		ContentApi.getInstance().loadCategoryPage(HOME_CATEGORY_ID, 1, homeCallback);
	}

	/** 获取首页缓存数据的请求回调 */
	JsonObjectCallback<SingleResult<ConListData>> homeCallback = new JsonObjectCallback<SingleResult<ConListData>>() {

		@Override
		public void onResponse(SingleResult<ConListData> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					try {
						// The whole reply is saved to the path read at startup so the next launch
						// can show the banner at once; a write failure is only printed.
						FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + HOME_CATEGORY_ID,
								JSON.toJSONString(response));
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (ObjTool.isNotNull(response.getData())) {
						contents = response.getData().getLists();
						showBanner(contents);
					}
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
		}
	};

	/**
	 * 显示顶部大图推荐
	 */
	private void showBanner(List<ContentStruct> galleryList) {
		// The banner is hidden when the list fails ObjTool.isNotNull, so no empty slider takes
		// space.
		if (ObjTool.isNotNull(galleryList)) {
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setData(galleryList, pageName, "大图推荐");
		} else {
			bannerView.setVisibility(View.GONE);
		}

	}

	/**
	 * 颜色透明处理
	 */
	private String alphaToColor(int alpha) {
		String mHexColor;
		// Negative alpha is raised to 0, and a single hex digit is zero-padded, e.g. 10 becomes
		// "#0a000000" and 255 becomes "#ff000000".
		if (alpha < 0) {
			alpha = 0;
		}
		String mHex = Integer.toHexString(alpha);
		if (mHex.length() < 2) {
			mHexColor = "#0" + mHex + "000000";
		} else {
			mHexColor = "#" + mHex + "000000";
		}
		return mHexColor;
	}

	@Override
	public void onClickReload() {
		// Reload from the error view restarts the spinner and repeats the full refresh.
		loadingView.start();
		refreshLayout.autoRefresh();
	}

	public int getScrolledY(AbsListView list) {
		// Estimates the scroll offset from the first visible child, assuming every row above has
		// that child's height: position 2, height 300 and top -50 give 650.
		View c = list.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = list.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight();
	}

}
