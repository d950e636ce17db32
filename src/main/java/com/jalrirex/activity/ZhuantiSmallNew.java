/*
 * Shows one category (catId from the launching Intent) as a header plus a paged content list, and
 * keeps the category's follow state and fan count on screen. The first categoryCallback response
 * fills the header. If the category has child categories, the list comes from the child named
 * "精彩片段" through childCallback, and two tab rows switch between that child list and the category's
 * own list. isRefresh, isPullRefresh, useChildCats and pageIndex are shared between the tabs,
 * pull-to-refresh, load-more and both callbacks, so each entry point sets them before it requests.
 * A layout listener on the header fades the top bar in as the header scrolls away.
 */
package com.jalrirex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.api.ContentApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FollowEntity;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.BlurUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.MediaDownloader;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.jump.ThreadPool;
import com.jalrirex.util.prefs.FollowPrefs;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ZhuantiSmallNew extends BaseActivity {
	protected String categoryId;
	protected String childCatId;

	protected List<ContentStruct> contents;

	protected ConListAdapter adapter;
	protected ListView listView;
	protected PtrClassicFrameLayout refreshLayout;

	protected TextView titleText;
	protected TextView fansText;
	protected TextView viewsText;
	protected TextView introText;
	protected TextView topTitle;
	protected ImageView headerImage;
	protected ImageView headerBg;

	protected LinearLayout topLayout;

	protected RelativeLayout lanmuLayout;

	protected ImageView followButton;
	protected View headerView;
	/**
	 * Mirrors the server's is_follow flag. It decides whether a tap on followButton sends
	 * "unfollow" or "follow".
	 */
	protected boolean isFollowed;
	/**
	 * Set only by the first header load: true when the category has child categories.
	 * childCallback ignores responses while it is false.
	 */
	protected boolean hasSubCats;

	/**
	 * The adapter holds this same list, so every change is made in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<ContentStruct> listItems = new ArrayList<ContentStruct>();
	/**
	 * True for page 1 (new list, clear before adding). False for load-more, which appends.
	 */
	private boolean isRefresh = true;
	/**
	 * 1-based page number: reset to 1 on refresh and tab change, and incremented by each
	 * load-more.
	 */
	private int pageIndex = 1;

	protected ImageView rightTabIcon, leftTabIcon;
	protected TextView rightTabText, leftTabText;
	protected TextView outRightText, outLeftText;
	protected ImageView outRightIcon, outLeftIcon;
	protected RelativeLayout topBar;
	/**
	 * False only for the first load from initData. While it is false, categoryCallback rebuilds
	 * the header instead of treating the response as list data.
	 */
	private boolean isPullRefresh;
	protected RelativeLayout naviLayout;

	protected LoadingView loadingView;
	protected CategoryStruct category;
	protected int fansCount;

	protected RelativeLayout headerTop;
	/**
	 * Always reset to 0 in onGlobalLayout, so scrollThreshold ends up equal to scrollRange.
	 */
	private int headerOffset; // 初始偏移
	/**
	 * Counts header layout passes; the layout listener removes itself after the fifth.
	 */
	private int layoutPasses;
	protected int scrollY;

	/**
	 * Header height minus topLayout height: how far the list can scroll before the header is
	 * covered by topLayout.
	 */
	protected int scrollRange;
	protected int scrollThreshold;
	protected View divider;
	protected ZanReceiver zanReceiver;

	protected List<CategoryStruct.AppChildCat> childCats;

	/**
	 * Chooses the list source for refresh and load-more: true uses loadChildPage, false uses
	 * loadContent. The tabs change it; hasSubCats does not.
	 */
	private boolean useChildCats = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanti_new);

		// Without a catId extra, categoryId stays null and neither initData nor onResume sends a
		// request.
		Bundle extras = getIntent().getExtras();
		if (ObjTool.isNotNull(extras))
			categoryId = extras.getString("catId");

		// initView must run first, because initData starts loadingView and the callbacks write
		// into views it looks up.
		initView();
		initData();
		registerZanReceiver();
	}

	/**
	 * Also runs when the user taps reload on loadingView. It resets paging so the next
	 * categoryCallback response is handled as the first load that rebuilds the header.
	 */
	@Override
	public void initData() {
		isRefresh = true;
		isPullRefresh = false;
		pageIndex = 1;
		if (!TextUtils.isEmpty(categoryId)) {
			loadingView.start();
			loadContent();
		}
		// Blurs the bundled default image as a placeholder header background. loadBackground later
		// replaces it with the category image.
		ThreadPool.execute2(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_img_gallery);
				blurBackground(bitmap);
			}
		});
	}

	/**
	 * Asks for the follow state on every resume, so a follow change made on another screen shows
	 * here. Errors are ignored, and the icon keeps its last state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(categoryId))
			UserApi.getInstance().followCategory(categoryId, new JsonObjectCallback<SingleResult<FollowEntity>>() {

				@Override
				public void onError(Call call, Exception e) {
				}

				@Override
				public void onResponse(SingleResult<FollowEntity> result) {
					if (result != null && result.getData() != null) {
						FollowEntity data = result.getData();
						// The icon and FollowPrefs are set from the server flag. This calls
						// UserSession.getCurrentUser() whatever the login state.
						isFollowed = data.isIs_follow();
						if (isFollowed) {
							followButton.setImageResource(R.drawable.video_btn_qxgz_normal);
							FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), categoryId, true);
						} else {

							followButton.setImageResource(R.drawable.video_btn_jgz_normal);
							FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), categoryId, false);
						}
					}
				}
			});

	}

	/**
	 * Requests the category's own page pageIndex; categoryCallback handles the result.
	 */
	private void loadContent() {
		ContentApi.getInstance().loadCategoryPage(categoryId, pageIndex, categoryCallback);
	}

	@Override
	public void initView() {
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		listView = (ListView) findViewById(R.id.listview);

		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		topBar = (RelativeLayout) findViewById(R.id.rl_top);

		topBar.setAlpha(0f);

		loadingView = (LoadingView) findViewById(R.id.loadingview);

		topTitle = (TextView) findViewById(R.id.tv_title);

		findViewById(R.id.rl_out_left).setOnClickListener(this);
		findViewById(R.id.rl_out_right).setOnClickListener(this);
		outLeftIcon = (ImageView) findViewById(R.id.iv_out_left);
		outRightIcon = (ImageView) findViewById(R.id.iv_out_right);
		outLeftText = (TextView) findViewById(R.id.tv_out_left);
		outRightText = (TextView) findViewById(R.id.tv_out_right);

		lanmuLayout = (RelativeLayout) findViewById(R.id.rl_lanmu);

		// The header is added before setAdapter and takes list position 0. That is why item clicks
		// skip position 0 and why onScroll measures the header through getChildAt(0).
		headerView = View.inflate(mContext, R.layout.zhuanti_header, null);
		listView.addHeaderView(headerView);
		adapter = new ConListAdapter(listItems, this);
		listView.setAdapter(adapter);

		headerBg = (ImageView) headerView.findViewById(R.id.image_bg);
		headerImage = (ImageView) headerView.findViewById(R.id.image_title);
		titleText = (TextView) headerView.findViewById(R.id.tv_newstitle);
		fansText = (TextView) headerView.findViewById(R.id.tv_fans);
		viewsText = (TextView) headerView.findViewById(R.id.tv_views);
		introText = (TextView) headerView.findViewById(R.id.tv_intro);
		followButton = (ImageView) headerView.findViewById(R.id.iv_sub);
		headerTop = (RelativeLayout) headerView.findViewById(R.id.header_top);

		headerView.findViewById(R.id.rl_left).setOnClickListener(this);
		headerView.findViewById(R.id.rl_right).setOnClickListener(this);
		leftTabIcon = (ImageView) headerView.findViewById(R.id.iv_left);
		rightTabIcon = (ImageView) headerView.findViewById(R.id.iv_right);
		leftTabText = (TextView) headerView.findViewById(R.id.tv_left);
		rightTabText = (TextView) headerView.findViewById(R.id.tv_right);
		naviLayout = (RelativeLayout) headerView.findViewById(R.id.zhuanti_navi);
		// Looked up on the activity layout, not the header. categoryCallback hides or shows it
		// depending on whether child categories exist.
		divider = findViewById(R.id.line);

		followButton.setOnClickListener(this);

		// The scroll math needs measured heights, so it is set up from a layout listener, not
		// here.
		observeHeader(headerView);
		bindRefresh();
		bindItemClick();

		loadingView.setOnClickReloadListener(new LoadingView.OnClickReloadListener() {

			@Override
			public void onClickReload() {
				initData();
			}
		});

		initFooterButtons();
	}

	/**
	 * mFooter comes from initFooter, so that call must come before its buttons are wired. Clicks
	 * land in onClick through refresh_btn and share_btn.
	 */
	private void initFooterButtons() {
		initFooter();
		mFooter.mRefreshBtn.setOnClickListener(this);
		mFooter.mShareBtn.setOnClickListener(this);
	}

	private void bindItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    //列表点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Fast repeated taps are dropped, so one tap opens the content only once.
				if (!ClickUtil.isFastClick()) {
					ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
					// Position 0 is the header, so only rows from 1 up are content items.
					if (position > 0 && bean != null) {
						JumpRouter.onContentClick(mContext, bean, pageName, "列表");
						// For a switch type that SwitchTypeChecker does not know, the hit count
						// goes up only after checkVote answers with code 0. For a known type it
						// goes up at once. Either way only the local bean changes, and the adapter
						// is not notified here.
						if (!SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
							VoteStatusApi.getInstance().checkVote(
									new JsonObjectCallback<SingleResult<String>>() {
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
									}, bean.getCatid(), bean.getId(),
									UserSession.getAuthToken());
						} else {
							bean.setHits(bean.getHits() + 1);
						}
					}
				}
			}
		});
	}

	/**
	 * Pull-to-refresh and load-more both read useChildCats, so they page whichever tab is active.
	 */
	private void bindRefresh() {
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				isRefresh = true;
				pageIndex = 1;
				// isPullRefresh true stops categoryCallback from rebuilding the header on a pull.
				// Only the list is replaced.
				isPullRefresh = true;
				if (useChildCats) {
					loadChildPage();
				} else {
					loadContent();
				}
				// A short or null page may have turned load-more off, so a refresh turns it back
				// on.
				if (!refreshLayout.isLoadMoreEnable()) {
					refreshLayout.setLoadMoreEnable(true);
				}
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				// Appends the next page. If the request fails, pageIndex is not rolled back.
				isRefresh = false;
				pageIndex += 1;
				if (useChildCats) {
					loadChildPage();
				} else {
					loadContent();
				}
			}
		});
	}

	/**
	 * Handles child-category pages requested by loadChildPage. onAfter ends the pull animation for
	 * page-1 requests, whatever the outcome.
	 */
	JsonObjectCallback<SingleResult<ConListData>> childCallback = new JsonObjectCallback<SingleResult<ConListData>>() {

		@Override
		public void onAfter() {
			super.onAfter();
			if (isRefresh) {
				refreshLayout.refreshComplete();
			}
		}

		@Override
		public void onResponse(SingleResult<ConListData> result) {
			// Responses that come while hasSubCats is false are dropped.
			if (hasSubCats) {
				if (result == null) {
					// A null result turns load-more off until the next refresh or tab change turns
					// it back on.
					refreshLayout.setLoadMoreEnable(false);
				} else {
					if (isRefresh) {
						if (!refreshLayout.isLoadMoreEnable()) {
							refreshLayout.setLoadMoreEnable(true);
						}
						refreshLayout.refreshComplete();
						// Page 1 replaces the list: the old items are cleared only once the new
						// response has arrived.
						listItems.clear();
					}

					ConListData data = result.getData();
					if (data == null) {
						adapter.notifyDataSetChanged();
					} else {
						contents = data.getLists();
						if (ObjTool.isNotNull(contents)) {
							listItems.addAll(contents);
							// Page size is 15 (see loadChildPage). A shorter page means no more
							// pages. For example, 12 items calls loadMoreComplete(false), while 15
							// items leaves load-more on.
							if (contents.size() < 15) {
								refreshLayout.loadMoreComplete(false);
							} else {
								refreshLayout.loadMoreComplete(true);
							}
						} else {
							refreshLayout.loadMoreComplete(false);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			refreshLayout.setLoadMoreFail();
		}
	};

	/**
	 * Handles the category's own pages. The first load from initData also carries the category
	 * (nowcat) used to build the header.
	 */
	JsonObjectCallback<SingleResult<ConListData>> categoryCallback = new JsonObjectCallback<SingleResult<ConListData>>() {

		@Override
		public void onAfter() {
			super.onAfter();
			if (isRefresh) {
				refreshLayout.refreshComplete();
			}
		}

		@Override
		public void onResponse(SingleResult<ConListData> result) {
			// A null result or a non-zero code shows the server message, if there is one, and puts
			// loadingView in its error state.
			if (result == null || result.getCode() != 0) {
				if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getMessage()))
					AppTool.tsMsg(mContext, result.getMessage());

				loadingView.error();
			} else {
				if (result.getData() != null) {
					// First load only: reveals the list and fills the header. Pulls and tab
					// changes set isPullRefresh, so they skip this branch.
					if (isRefresh && !isPullRefresh) {
						// 插入专题基本信息
						loadingView.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						category = result.getData().getNowcat();
						if (ObjTool.isNotNull(category) && ObjTool.isNotNull(category.getUrl())) {
							mFooter.mShareBtn.setVisibility(View.VISIBLE);
						} else {
							mFooter.mShareBtn.setVisibility(View.GONE);
						}
						if (ObjTool.isNotNull(category)) {
							// From here on, requests use the category id returned by the server,
							// not the one from the Intent.
							categoryId = category.getCatid();
							ImageLoader2.getInstance().display(mContext, headerImage, category.getImage(), R.drawable.transparent_drawable);
							loadBackground(category.getImage());
							// 子栏目
							childCats = category.getApp_child_cat();
							if (ObjTool.isNotNull(childCats)) {
								hasSubCats = true;
								useChildCats = true;
								// Only the first child named "精彩片段" is used. Its page is loaded
								// into the list through childCallback. If no child has that name,
								// no list request is made here.
								for (CategoryStruct.AppChildCat childCat : childCats) {
									if (childCat != null && "精彩片段".equals(childCat.getCatname())) {
										childCatId = childCat.getCatid();
										loadChildPage();
										break;
									}
								}

                                // With child categories, the tab rows stay visible and the divider
                                // is hidden. Without them, the tabs and rl_lanmu are hidden and
                                // the divider is shown.
                                if (divider!=null) {
                                    divider.setVisibility(View.GONE);
                                }


							} else {
								// hasSubCats stays false, so this same response falls through to
								// the plain-list block below.
								hasSubCats = false;
								useChildCats = false;
								if (naviLayout != null && lanmuLayout != null && divider != null) {
									naviLayout.setVisibility(View.GONE);
									lanmuLayout.setVisibility(View.GONE);
									divider.setVisibility(View.VISIBLE);
								}
							}

							titleText.setText(category.getCatname());
							topTitle.setText(category.getCatname());
							// follower_count comes as a string, and parseInt turns it into the
							// number the follow callbacks and the receiver then adjust.
							fansCount = Integer.parseInt(category.getFollower_count());
							fansText.setText(("粉丝：" + fansCount));
							viewsText.setText("访问量：" + category.getViews());
							introText.setText(category.getDescription());
						}
					} else if (hasSubCats) {
						if (isRefresh)
							listItems.clear();

						List<ContentStruct> tempLists = result.getData().getLists();
						if (ObjTool.isNotNull(tempLists)) {
							listItems.addAll(tempLists);
							if (tempLists.size() < 15) {
								refreshLayout.loadMoreComplete(false);
							} else {
								refreshLayout.loadMoreComplete(true);
							}
						} else {
							refreshLayout.loadMoreComplete(false);
						}
						adapter.notifyDataSetChanged();
					}

					// 普通塞片插入新闻
					if (!hasSubCats) {
						if (isRefresh)
							listItems.clear();

						List<ContentStruct> tempLists = result.getData().getLists();
						if (ObjTool.isNotNull(tempLists)) {
							listItems.addAll(tempLists);
							refreshLayout.setLoadMoreEnable(true);
							if (tempLists.size() < 15) {
								refreshLayout.loadMoreComplete(false);
							} else {
								refreshLayout.loadMoreComplete(true);
							}
						} else {
							refreshLayout.loadMoreComplete(false);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			refreshLayout.setLoadMoreFail();
			loadingView.error();
		}
	};

	/**
	 * Requests pageIndex of childCatId with a page size of 15. childCatId is null until the first
	 * header load has found the matching child.
	 */
	private void loadChildPage() {
		ContentApi.getInstance().loadCategoryPageList(childCatId, 15, pageIndex, childCallback);
	}

	/**
	 * Runs on each header layout pass and installs a fresh scroll listener with the heights just
	 * measured.
	 */
	private void observeHeader(final View header) {
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						layoutPasses++;


						headerOffset = 0;

						int headerHeight = header.getHeight();

						int topHeight = topLayout.getHeight();
						// Example: header 600 px and topLayout 100 px give scrollRange 500.
						scrollRange = headerHeight - topHeight;
						scrollThreshold = scrollRange - headerOffset;
						refreshLayout.setOnScrollListenner(new com.chanven.lib.cptr.loadmore.ListViewHandler.OnScrollListener() {
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
								// Only while the header row is the first visible row does its top
								// offset show how far the page has scrolled.
								if (firstVisibleItem == 0) {
									// 如果首个可见的是header，则根据header底部距离top的距离，计算alpha
									scrollY = listView.getChildAt(0).getTop();
									if (scrollY <= -scrollRange) {    //小于零状态栏显示在屏幕中,可以开始滑动
										topLayout.setVisibility(View.VISIBLE);
									} else {
										topLayout.setVisibility(View.INVISIBLE);
									}

									// 如果header没有全部滑出去
									if (-scrollY >= headerOffset) {
										// With headerOffset 0 this reduces to -scrollY. For
										// example, scrollY -250 with scrollRange 500 gives
										// distance 250 and alpha 0.5. At -500 the distance is no
										// longer below the threshold, so the next branch sets
										// alpha 1.
										int distance = -(scrollRange - (-scrollY) - scrollThreshold);
										if (distance >= 0 && distance < scrollThreshold) {    //可以滑动而且没有滑到状态栏
											topBar.setAlpha((float) distance / (float) scrollThreshold);
										} else if (-scrollY >= scrollRange) {    //已经滑到Title栏下面
											topBar.setAlpha(1f);
										} else if (distance <= 0) {    //没有到Title栏下面
											topBar.setAlpha(0f);
										}
									} else if (topBar != null) {
										topBar.setAlpha(0f);
									}
								} else {
									// 如果不是Header可见时，认为header的alpha=1
									topBar.setAlpha(1f);
									// Once the header has scrolled out, topLayout stays visible
									// for child-category pages, keeping the outer tab row on
									// screen.
									if (hasSubCats) {
										topLayout.setVisibility(View.VISIBLE);
									}
								}
							}
						});

						// Later layout passes (for example, after header text is set) recompute
						// the heights. After five passes the listener is removed, and the last
						// scroll listener installed stays in place.
						if (layoutPasses >= 5) {
							headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
	}



	/**
	 * Called from the worker Runnables in initData and loadBackground. A null bitmap (for example,
	 * a failed download) leaves the current background as it is.
	 */
	private void blurBackground(final Bitmap originBitmap) {
		if (originBitmap != null) {
			int w = originBitmap.getWidth();
			int h = originBitmap.getHeight();

			// Halving both sides before a blur of radius 10 cuts the work. For example, 800x400
			// becomes 400x200. The ImageView scales it back up.
			int scale = 2;
			int radius = 10;
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(originBitmap, w / scale, h / scale,
					false);
			final Bitmap blurBitmap = BlurUtil.blur(scaleBitmap, radius, true);

			// The view may only be changed on the main thread, so only setting the bitmap is
			// posted there.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 高斯模糊的图片朦胧一些
					headerBg.setImageBitmap(blurBitmap);
					// 127 of 255 shows the blurred image at about half opacity.
					headerBg.getDrawable().setAlpha(127);
				}
			});
		}
	}

	/**
	 * Downloads the category image in a worker Runnable and hands it to blurBackground, which does
	 * its own hand-off to the main thread.
	 */
	private void loadBackground(final String url) {
		ThreadPool.execute2(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = MediaDownloader.loadBitmap(mContext, url);
				blurBackground(bitmap);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			// Jumps to the top, then starts the pull-to-refresh flow (onRefreshBegin), so the
			// active tab's first page is reloaded.
			case R.id.refresh_btn:
				listView.setSelection(0);
				refreshLayout.autoRefresh();
				break;
			case R.id.share_btn:
				if (ObjTool.isNotNull(category))
					ShareHelper.showPopupShare(mContext, category.getUrl(),
							category.getImage(), category.getCatname(), category.getDescription(), pageName, "content_view_share", null);
				break;
			case R.id.iv_sub:
				// A logged-in tap sends the opposite of the current state. A logged-out user is
				// sent to login, and onActivityResult picks up the result.
				if (UserSession.isLoggedIn()) {
					showProgressDialog();
					if (isFollowed) {
						UserApi.getInstance().sendFollowAction(categoryId, "unfollow", followCallback);
					} else {
						UserApi.getInstance().sendFollowAction(categoryId, "follow", followCallback);
					}
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					// onActivityResult matches this request code to run the follow check after
					// login.
					startActivityForResult(intent, 17);
				}
				break;
			case R.id.rl_left:
				selectLeftTab();
				break;
			case R.id.rl_right:
				selectRightTab();
				break;
			case R.id.rl_out_left:
				selectLeftTab();
				break;
			case R.id.rl_out_right:
				selectRightTab();
				break;
		}

	}

	/**
	 * Switches to the category's own list. isPullRefresh is set so the response updates the list
	 * without rebuilding the header. The header tabs and the outer tabs are both restyled to stay
	 * in step.
	 */
	private void selectRightTab() {
		listView.setSelection(0);
		pageIndex = 1;
		isRefresh = true;
		isPullRefresh = true;
		useChildCats = false;
		leftTabIcon.setVisibility(View.INVISIBLE);
		rightTabIcon.setVisibility(View.VISIBLE);
		leftTabText.setTextColor(ContextCompat.getColor(mContext, R.color.cwzx_gray));
		rightTabText.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
		outLeftIcon.setVisibility(View.INVISIBLE);
		outRightIcon.setVisibility(View.VISIBLE);
		outLeftText.setTextColor(ContextCompat.getColor(mContext, R.color.cwzx_gray));
		outRightText.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
		// Same request as loadContent. The old items stay on screen until categoryCallback clears
		// them for page 1.
		ContentApi.getInstance().loadCategoryPage(categoryId, pageIndex, categoryCallback);
		if (!refreshLayout.isLoadMoreEnable()) {
			refreshLayout.setLoadMoreEnable(true);
		}
	}

	/**
	 * Switches back to the child-category list. isPullRefresh is not changed here, since
	 * onRefreshBegin and selectRightTab have already set it.
	 */
	private void selectLeftTab() {
		listView.setSelection(0);
		isRefresh = true;
		useChildCats = true;
		pageIndex = 1;
		leftTabIcon.setVisibility(View.VISIBLE);
		rightTabIcon.setVisibility(View.INVISIBLE);
		rightTabText.setTextColor(ContextCompat.getColor(mContext, R.color.cwzx_gray));
		leftTabText.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
		outLeftIcon.setVisibility(View.VISIBLE);
		outRightIcon.setVisibility(View.INVISIBLE);
		outRightText.setTextColor(ContextCompat.getColor(mContext, R.color.cwzx_gray));
		outLeftText.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
		// If childCatId was never found, this requests with a null id.
		loadChildPage();
	}

	/**
	 * Unregisters the receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (zanReceiver != null)
			unregisterReceiver(zanReceiver);
	}

	/**
	 * Listens for follow changes broadcast from other screens under this action string.
	 */
	private void registerZanReceiver() {
		zanReceiver = new ZanReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.cditv.zan");
		registerReceiver(zanReceiver, filter);
	}

	/**
	 * zanStatus 1 or -1 changes the fan count by that amount and sets the follow icon. Any other
	 * value, including the default 0, still adds itself to fansCount but leaves the icon
	 * unchanged.
	 */
	private class ZanReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int zanStatus = intent.getIntExtra("zanStatus", 0);    //获得点赞状态
				fansCount += zanStatus;
				fansText.setText("粉丝：" + fansCount);
				switch (zanStatus) {
					case 1:
						isFollowed = true;
						followButton.setImageResource(R.drawable.video_btn_qxgz_normal);
						break;
					case -1:
						isFollowed = false;
						followButton.setImageResource(R.drawable.video_btn_jgz_normal);
						break;
				}
			}
		}
	}

	/**
	 * Result of a follow or unfollow sent from this screen. onAfter always closes the progress
	 * dialog opened before the request.
	 */
	JsonObjectCallback<SingleResult<FollowEntity>> followCallback = new JsonObjectCallback<SingleResult<FollowEntity>>() {

		@Override
		public void onAfter() {
			super.onAfter();
			dismissProgressDialog();
		}

		@Override
		public void onResponse(SingleResult<FollowEntity> result) {
			if (result != null) {
				if (result.getCode() == 0) {
					FollowEntity data = result.getData();
					if (ObjTool.isNotNull(data)) {
						isFollowed = data.isIs_follow();
						if (isFollowed) {
							followButton.setImageResource(R.drawable.video_btn_qxgz_normal);
							// The count changes locally by one in the direction the server
							// reports, without another fetch.
							fansCount++;
							// A message that contains the #CREDIT# marker is shown, with the
							// marker removed, through showPointNoticeToast. Other messages are
							// shown as a plain toast.
							if (ObjTool.isNotNull(result.getMessage()) && result.getMessage().contains("#CREDIT#")) {
								showPointNoticeToast(result.getMessage().replace("#CREDIT#", ""));
							} else if (ObjTool.isNotNull(result.getMessage())) {
								AppTool.tsMsg(mContext.getApplicationContext(), result.getMessage());
							} else {
								AppTool.tsMsg(mContext.getApplicationContext(),
										"关注成功");
							}
							FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), categoryId, true);
						} else {
							followButton.setImageResource(R.drawable.video_btn_jgz_normal);
							fansCount--;
							if (ObjTool.isNotNull(result.getMessage()))
								AppTool.tsMsg(mContext.getApplicationContext(), result.getMessage());
							else
								AppTool.tsMsg(mContext.getApplicationContext(),
										"取消关注成功");
							FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), categoryId, false);
						}
						fansText.setText("粉丝：" + fansCount);
					}
				} else {
					AppTool.tsMsg(mContext, result.getMessage());
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			AppTool.tsMsg(mContext, "网络连接异常");
		}
	};

	// 登录返回后查询关注状态，未关注时自动关注
	JsonObjectCallback<SingleResult<FollowEntity>> loginFollowCallback = new JsonObjectCallback<SingleResult<FollowEntity>>() {

		@Override
		public void onAfter() {
			super.onAfter();
			dismissProgressDialog();
		}

		@Override
		public void onResponse(SingleResult<FollowEntity> result) {
			if (result != null) {
				if (result.getCode() == 0) {
					FollowEntity data = result.getData();
					if (ObjTool.isNotNull(data)) {
						AppTool.tsMsg(mContext, data.getMessage());
						isFollowed = data.isIs_follow();
						if (isFollowed) {
							followButton.setImageResource(R.drawable.video_btn_qxgz_normal);
							if (UserSession.isLoggedIn()) {
								FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), categoryId, true);
							}
						} else {
							// Not yet followed after login: a follow request is sent at once, and
							// followCallback then updates the icon, count and prefs. The prefs
							// write below records the state from before that request.
							showProgressDialog();
							UserApi.getInstance().sendFollowAction(categoryId, "follow", followCallback);
							if (UserSession.isLoggedIn()) {
								FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), categoryId, false);
							}
						}
					}
				} else {
					AppTool.tsMsg(mContext, result.getMessage());
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			AppTool.tsMsg(mContext, "网络连接异常");
		}
	};

	/**
	 * RESULT_OK from the login screen (request 17) opens a progress dialog and asks for the follow
	 * state through loginFollowCallback. Other results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 17: {         //登录返回，做下面的操作
					showProgressDialog();
					UserApi.getInstance().followCategory(categoryId, loginFollowCallback);
					break;
				}
				default:
					break;
			}
		}

	}

}
