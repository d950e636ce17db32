/*
 * Shows one content category as a paged list, either a plain list with a header or a video grid,
 * and picks the layout from the first server response. loadData stores the ids and triggers
 * pull-to-refresh on both layouts. A refresh resets currPage to 1 and goes through
 * loadOrFreshDataFromNet and loadBtmConData; btmListCallBack then either fills page one through
 * fillBtmConListData or appends a load-more page. contentList, currPage, isPullFresh and isVideo
 * are shared by both layouts' handlers and the callback. When menu_id is set, a row of child menus
 * is also loaded into childrenMenu and opens popups or jumps.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.adapter.ColumnMenuAdapter;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.adapter.VideoListAdapter;
import com.jalrirex.api.ContentListApi;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.Block;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.ItvOther;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.jump.ThreadPool;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowMenuLists;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

/**
 * 栏目小组件View
 */
public class ZhuanTiSmallView extends BaseFrameLayout implements View.OnClickListener,
		LoadingView.OnClickReloadListener {

	protected ListView mListView;
	protected GridViewWithHeaderAndFooter headerGridView;
	protected View headerView;
	protected ImageView topImage;
	protected TextView tvDescription;
	protected ConListAdapter btmListAdapter;
	protected VideoListAdapter gridVideoAdpter;
	/**
	 * Single listener, called with the data of each first-page response before the list is filled.
	 */
	private ZhuanTiSmallView.LoadOverListener mLoadOverListener;

	private NoScrollGridView childrenMenu;
	private TextView line;
	private PopupWindowMenuLists popupWindowMenuLists;

	private LoadingView mLoadingView;
	private View mContentLayout;
	protected PtrClassicFrameLayout mPullToRefresh;
	protected PtrClassicFrameLayout mPullToRefreshGv;

	/**
	 * Data of the latest first-page response; load-more pages are not stored here.
	 */
	private ConListData zhuanTi = null;
	/**
	 * True while a page-1 request (pull, auto-refresh or reload) is pending, so the response
	 * replaces the list; false means a load-more page that is appended.
	 */
	private boolean isPullFresh = false;
	/**
	 * Cleared by the first successful fill, after which the header and adapter are not set up
	 * again.
	 */
	private boolean isFirstLoad = true;
	private String catId = "";
	private String menu_id = "";
	/**
	 * One-based page index; load-more raises it before the request and btmListCallBack lowers it
	 * again on failure.
	 */
	private int currPage = 1;
	/**
	 * Handed to whichever adapter is built; later changes are made to this list in place and
	 * followed by notifyDataSetChanged.
	 */
	private LinkedList<ContentStruct> contentList = new LinkedList<ContentStruct>();
	private boolean isPush;
	/**
	 * Sent with every list request; only the six-argument loadData replaces this default.
	 */
	private String mSwitchType = "cat_small";
	/**
	 * Recomputed from the category's list_style setting on each fill; it picks which pull layout
	 * and adapter receive load-more results and failures.
	 */
	protected boolean isVideo;


	public ZhuanTiSmallView(Context context) {
		super(context);
		init(context);
	}

	public ZhuanTiSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZhuanTiSmallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		pageName = "首页";
		// Inflating with this view as root attaches the layout, so the findViewById calls below
		// search it.
		View view = LayoutInflater.from(context).inflate(R.layout.zhuanti_small_view, this);
		mContentLayout = view.findViewById(R.id.content_layout);
		childrenMenu = (NoScrollGridView) view.findViewById(R.id.childrenMenu);
		line = (TextView) view.findViewById(R.id.line);

		mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
		// The loading view runs from construction until stopLoading or an error replaces it.
		mLoadingView.start();
		mLoadingView.setOnClickReloadListener(this);

		// Inflated without a parent so it can later be attached as a header to either the list or
		// the grid.
		headerView = View.inflate(mContext, R.layout.zhuanti_small_lv_header, null);

		topImage = (ImageView) headerView.findViewById(R.id.top_image);
		tvDescription = (TextView) headerView.findViewById(R.id.description);

		// 列表视图上的刷新
		mPullToRefresh = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		mListView = (ListView) findViewById(R.id.listview);

		// 宫格视图上的刷新
		mPullToRefreshGv = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh_gv);
		headerGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);

		// Both layouts get handlers because which one stays visible is only known after the first
		// response.
		initGvPullfresh();
		initLvPullfresh();
	}

	private void initListView() {
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(headerView);
		btmListAdapter = new ConListAdapter(contentList, mContext);
		mListView.setAdapter(btmListAdapter);
		setUpItemclick();
	}

	private void initGridView() {
		headerGridView.addHeaderView(headerView);
		gridVideoAdpter = new VideoListAdapter(mContext, contentList);
		headerGridView.setAdapter(gridVideoAdpter);
		headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Taps that ClickUtil reports as fast clicks are ignored.
				if (!ClickUtil.isFastClick()) {
					ContentStruct bean = contentList.get(arg2);
					// isPush chooses the push route for the jump instead of the normal content
					// route.
					if (isPush) {
						JumpRouter.onPushContentClick(mContext, bean, pageName, "列表");
					} else {
						JumpRouter.onContentClick(mContext, bean, pageName, "列表");
					}
				}
			}
		});
	}

	/**
	 * 初始化lv上刷新 加载控件
	 */
	private void initLvPullfresh() {
		mPullToRefresh.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-down reloads page 1 without the full-screen loading view.
				isPullFresh = true;
				currPage = 1;
				loadOrFreshDataFromNet(false, btmListCallBack);

				// A short page earlier may have ended load-more through loadMoreComplete(false),
				// so a refresh turns it back on.
				if (!mPullToRefresh.isLoadMoreEnable()) {
					mPullToRefresh.setLoadMoreEnable(true);
				}
			}
		});

		mPullToRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				isPullFresh = false;
				// The page is advanced before the request; a failed request rolls it back in
				// onError.
				currPage++;
				loadBtmConData(btmListCallBack);
			}
		});
	}

	/**
	 * 初始化grideview 上刷新,加载控件
	 */
	private void initGvPullfresh() {
		// Same handling as the list layout: pull-down reloads page 1 and load-more requests the
		// next page, both sharing btmListCallBack.
		mPullToRefreshGv.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isPullFresh = true;
				currPage = 1;
				loadOrFreshDataFromNet(false, btmListCallBack);

				if (!mPullToRefreshGv.isLoadMoreEnable()) {
					mPullToRefreshGv.setLoadMoreEnable(true);
				}
			}
		});

		mPullToRefreshGv.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				isPullFresh = false;
				currPage++;
				loadBtmConData(btmListCallBack);
			}
		});
	}

	/**
	 * 加载接口数据
	 * 
	 * @param catId
	 */
	public void loadData(String catId, String menu_id, String cat, String pageName,boolean isPush) {
		// autoRefresh on the two layouts starts their refresh handlers, which send the page-1
		// request; the child menu request is only sent when menu_id is non-empty.
		this.menu_id = menu_id;
		this.catId = catId;
		this.wCat = cat;
		this.pageName = pageName;
		this.isPush = isPush;
		mPullToRefresh.autoRefresh(true);
		mPullToRefreshGv.autoRefresh(true);
		currPage = 1;
		if (ObjTool.isNotNull(menu_id)) {
			loadMenuData(menuListCallBack);
		}
	}

	/**
	 * Same as the five-argument form, but also replaces the switch type sent with list requests.
	 */
	public void loadData(String catId, String menu_id, String cat, String pageName,boolean isPush,String switchType) {
		this.menu_id = menu_id;
		this.catId = catId;
		this.wCat = cat;
		this.pageName = pageName;
		this.isPush = isPush;
		this.mSwitchType=switchType;
		mPullToRefresh.autoRefresh(true);
		mPullToRefreshGv.autoRefresh(true);
		currPage = 1;
		if (ObjTool.isNotNull(menu_id)) {
			loadMenuData(menuListCallBack);
		}
	}


	/**
	 * 加载或者刷新主要数据
	 * 
	 * @param needLoadView
	 *            是否需要显示加载视图
	 * @param netCallBack
	 *            回调
	 */
	public void loadOrFreshDataFromNet(boolean needLoadView, JsonObjectCallback<SingleResult<ConListData>> netCallBack) {
		// Offline: both refresh indicators are stopped and a dialog is shown; either button puts
		// the loading view in its error state, and the positive one also opens the system
		// settings.
		if (!PhoneUtil.isNetAvaiable(mContext)) {
			mPullToRefresh.refreshComplete();
			mPullToRefreshGv.refreshComplete();
			CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
			dialog.setTitle(getResources().getString(R.string.notice_title));
			dialog.setMessage(getResources().getString(R.string.no_net_dialog_message));
			dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					mContext.startActivity(intent);
					mLoadingView.error();
				}
			});
			dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mLoadingView.error();
				}
			});
			dialog.create(false).show();
		} else {
			// Only the reload button passes true here; pull and auto-refresh keep the current
			// content on screen.
			if (needLoadView) {
				startLoading();
			}
			loadBtmConData(netCallBack);
		}
	}


	/**
	 * 从服务器拿底部列表数据
	 * 
	 * @param netCallBack
	 *            拿到数据后回调
	 */
	private void loadBtmConData(JsonObjectCallback<SingleResult<ConListData>> netCallBack) {
		// Requests page currPage with 15 items per page; the size < 15 checks in btmListCallBack
		// rely on this page size. An empty catId sends no request and only shows a toast.
		if (ObjTool.isNotNull(catId)) {
			ContentListApi.getInstance().getConListBySwitch(netCallBack, catId, 15, currPage,
					AppConstants.CHANNEL_PREFIXES[0],
					"is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl",
					"live_status,catid,catname,child,description,image,itv_setting,itv_other,full_path", mSwitchType);
		} else {
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}

	/**
	 * 从服务器拿子菜单数据
	 * 
	 * @param netCallBack
	 *            拿到数据后回调
	 */
	private void loadMenuData(JsonObjectCallback<SingleResult<ChildrenMenuList>> netCallBack) {
		// The guard tests catId while the request itself is keyed by menu_id.
		if (ObjTool.isNotNull(catId)) {
			ContentListApi.getInstance().getChildrenMenu(netCallBack, menu_id);
		} else {
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}

	/**
	 * Shared by both layouts for first pages and load-more pages; isPullFresh tells the two apart.
	 */
	JsonObjectCallback<SingleResult<ConListData>> btmListCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
		@Override
		public void onResponse(final SingleResult<ConListData> response) {
			handleResponse(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			// Only first-page errors switch the loading view to error and end the refresh.
			// Load-more errors restore the page number and report failure to whichever layout
			// isVideo selects.
			if (isPullFresh) {
				mLoadingView.error();
				mPullToRefresh.refreshComplete();
				mPullToRefreshGv.refreshComplete();
			} else {
				currPage--;
				if(isVideo){
					mPullToRefreshGv.setLoadMoreFail();
				}else{
					mPullToRefresh.setLoadMoreFail();
				}
			}

		}

		public void handleResponse(final SingleResult<ConListData> response) {
			// A null response or a non-zero code both end in the loading view's error state.
			if (response == null) {
				mLoadingView.error();
			} else {
				if (response.getCode() == 0) {
					if (isPullFresh) {
						mPullToRefresh.refreshComplete();
						mPullToRefreshGv.refreshComplete();
						// The page-1 response is written as JSON to a file named after catId on a
						// pool thread, so the callback does not wait for the write.
						ThreadPool.execute2(new Runnable() {
							@Override
							public void run() {
								try {
									FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR+ catId,
											JSON.toJSONString(response));
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						});
						zhuanTi = response.getData();
						if (mLoadOverListener != null) {
							// The listener may receive null when the response carries no data;
							// fillBtmConListData then shows the error state.
							mLoadOverListener.loadOver(zhuanTi);
						}
						fillBtmConListData(zhuanTi);
						// A first page with fewer than 15 items, e.g. 9, ends load-more on both
						// layouts.
						if(zhuanTi != null && zhuanTi.getLists() != null && zhuanTi.getLists().size()<15){
							mPullToRefresh.loadMoreComplete(false);
							mPullToRefreshGv.loadMoreComplete(false);
						}
					} else {
						// Load-more page: items are appended; a full page of 15 keeps load-more
						// on, while 7 items or a null or empty list end it, on the layout isVideo
						// selects.
						List<ContentStruct> lists = response.getData().getLists();
						if (lists != null) {
							contentList.addAll(lists);
						}
						if (ObjTool.isNotNull(lists)) {
							if (lists.size() < 15) {
								if(isVideo){
									mPullToRefreshGv.loadMoreComplete(false);
									gridVideoAdpter.notifyDataSetChanged();
								}else {
									mPullToRefresh.loadMoreComplete(false);
									btmListAdapter.notifyDataSetChanged();
								}
							} else {
								if(isVideo){
									mPullToRefreshGv.loadMoreComplete(true);
									gridVideoAdpter.notifyDataSetChanged();
								}else {
									mPullToRefresh.loadMoreComplete(true);
									btmListAdapter.notifyDataSetChanged();
								}
							}
						} else {
							if(isVideo){
								mPullToRefreshGv.loadMoreComplete(false);
								gridVideoAdpter.notifyDataSetChanged();
							}else {
								mPullToRefresh.loadMoreComplete(false);
								btmListAdapter.notifyDataSetChanged();
							}
						}
					}
				} else {

					mLoadingView.error();

				}
			}
		}
	};

	JsonObjectCallback<SingleResult<ChildrenMenuList>> menuListCallBack = new JsonObjectCallback<SingleResult<ChildrenMenuList>>() {
		@Override
		public void onResponse(final SingleResult<ChildrenMenuList> response) {
			handleResponse(response);
		}

		@Override
		public void onError(Call call, Exception e) {
		}

		public void handleResponse(final SingleResult<ChildrenMenuList> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					// The menu is shown only when the response has children; it uses one grid
					// column per child, so 4 children give 4 columns.
					if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())) {
						line.setVisibility(VISIBLE);
						childrenMenu.setVisibility(VISIBLE);
						childrenMenu.setNumColumns(response.getData().getChildren().size());

						final ColumnMenuAdapter childrenMenuAdpter = new ColumnMenuAdapter(mContext, response.getData()
								.getChildren());
						childrenMenu.setAdapter(childrenMenuAdpter);

						childrenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								if(!ClickUtil.isFastClick()){
									// A child with its own children opens a popup listing them; a
									// child without them jumps directly.
									if (ObjTool.isNotNull(response.getData().getChildren().get(arg2).getChildren())) {
										popupWindowMenuLists = new PopupWindowMenuLists((Activity) mContext,
												response.getData().getChildren().get(arg2).getChildren(),
												new PopupWindowMenuLists.PopupMenuListLintener() {
													@Override
													public void selectItem(Block.MenusEntity childrenMenu) {
														JumpRouter.onMenuClick(mContext, childrenMenu, pageName, null);

														popupWindowMenuLists.dismiss();
													}
												});
										// Integer division, then +0.5 for even counts, centres the
										// offsets: with 4 children on a 1080-px screen the offset
										// is -1.5, so positions 0 to 3 give x of -405, -135, 135
										// and 405; with 3 children x is -360, 0 and 360.
										float offset = (float) -(response.getData().getChildren().size() / 2);
										if (response.getData().getChildren().size() % 2 == 0) {
											offset += 0.5;
										}
										popupWindowMenuLists.showAtLocation(arg1, Gravity.BOTTOM,
												(int) (PhoneUtil.getDMWidth(mContext) * (arg2 + offset) / response
														.getData().getChildren().size()),
												PhoneUtil.px2dip(mContext, getResources()
														.getDimensionPixelOffset(R.dimen.dp48)));

									} else {
										JumpRouter.onMenuClick(mContext, response.getData().getChildren()
												.get(arg2), pageName, null);
									}
								}
							}
						});
					}
				}
			}
		}
	};

	/**
	 * 设置主要数据
	 */
	public void fillBtmConListData(ConListData zhuanTi) {
		// 填充底部列表的相关内容
		if (ObjTool.isNotNull(zhuanTi) && ObjTool.isNotNull(zhuanTi.getLists())) {
			if (ObjTool.isNotNull(zhuanTi.getNowcat())) {
				if (ObjTool.isNotNull(zhuanTi.getNowcat())) {
					boolean isShowDis = true;
					if (ObjTool.isNotNull(zhuanTi.getNowcat().getItv_other())) {
						for (ItvOther io : zhuanTi.getNowcat().getItv_other()) {
							// Only the first LM_list_description entry counts; value "1" hides the
							// description.
							if ("LM_list_description".equals(io.getType())) {
								// 显示或隐藏描述
								if ("1".equals(io.getValue())) {
									isShowDis = false;
								}
								break;
							}
						}
					}
					// 设置抬头下面的描述
					String description = zhuanTi.getNowcat().getDescription();
					if (isShowDis && ObjTool.isNotNull(description)) {
						tvDescription.setText(zhuanTi.getNowcat().getDescription());
					} else {
						tvDescription.setVisibility(GONE);
					}
					String imgUrl = "";
					if (ObjTool.isNotNull(zhuanTi.getNowcat().getItv_other())) {
						for (ItvOther io : zhuanTi.getNowcat().getItv_other()) {
							// The first det_img_new entry's icon takes priority over the category
							// image; if that entry has no icon and the description is shown, the
							// header is removed from the list view.
							if ("det_img_new".equals(io.getType())) {
								if (ObjTool.isNotNull(io.getIcon())) {
									imgUrl = io.getIcon();
								} else {
									if (isShowDis) {
										mListView.removeHeaderView(headerView);
									}
								}
								break;
							}
						}
					}
					if (!ObjTool.isNotNull(imgUrl) && ObjTool.isNotNull(zhuanTi.getNowcat().getImage())) {
						imgUrl = zhuanTi.getNowcat().getImage();
					}
					if (ObjTool.isNotNull(imgUrl)) {
						// The banner is full screen width at a 750:200 ratio, e.g. 1080 px wide
						// gives 288 px high.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil2.getScreenWidth(mContext),
								ScreenUtil2.getScreenWidth(mContext) * 200 / 750);
						topImage.setLayoutParams(lp);
						ImageLoader2.getInstance().displayImage(mContext, topImage, imgUrl,
								R.drawable.default_img_gallery);
						topImage.setVisibility(VISIBLE);
					} else {
						topImage.setVisibility(GONE);
					}
				}
			}

			List<ContentStruct> list = zhuanTi.getLists();
			CategoryStruct data = zhuanTi.getNowcat();

			// Without a category object the items are not shown, though the loading view is still
			// stopped below.
			if (ObjTool.isNotNull(data)) {
				isVideo = false;
				if (ObjTool.isNotNull(data.getItv_other())) {
					for (ItvOther io : data.getItv_other()) {
						// list_style "1" selects the video grid; any other value, or no entry,
						// selects the list.
						if ("list_style".equals(io.getType()) && "1".equals(io.getValue())) {
							isVideo = true;
							break;
						}
					}
				}

				// Page 1 replaces the list instead of appending to it.
				if (currPage == 1) {
					contentList.clear();
				}
				contentList.addAll(list);

				if (isVideo) {
					// On the first fill the chosen layout gets its header and adapter and the
					// other pull layout is hidden.
					if (isFirstLoad) {
						initGridView();
						mPullToRefresh.setVisibility(GONE);
						isFirstLoad = false;
					}
					gridVideoAdpter.notifyDataSetChanged();
				} else {
					if (isFirstLoad) {
						initListView();
						mPullToRefreshGv.setVisibility(GONE);
						isFirstLoad = false;
					}
					btmListAdapter.notifyDataSetChanged();
				}
			}
			stopLoading();
		} else {
			mLoadingView.error();
		}

	}

	private void setUpItemclick() {
		// The list view is wired to jump to the tapped content item and count the tap as a hit.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
				if (!ClickUtil.isFastClick()) {
					// The item is read through the adapter so header positions are skipped: a
					// header added without data yields null, which the check below ignores.
					final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(pos);
					if (ObjTool.isNotNull(bean)) {
						if (isPush) {
							JumpRouter.onPushContentClick(mContext, bean, pageName, "列表");
						} else {
							JumpRouter.onContentClick(mContext, bean, pageName, "列表");
						}
						// Known switch types raise the hit count locally at once; other types ask
						// VoteStatusApi and raise it only for result 1 or 6.
						if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
							bean.setHits(bean.getHits() + 1);
						} else {
							VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
								@Override
								public void onResponse(SingleResult<String> response) {
									handleVoteResponse(response);
								}

								@Override
								public void onError(Call call, Exception e) {
								}

								public void handleVoteResponse(final SingleResult<String> response) {
									if (response == null) {
										LogUtils.e("--------->response==null");
									} else {
										if (response.getResult() == 1 || response.getResult() == 6) {
											bean.setHits(bean.getHits() + 1);
										}
									}
								}
							}, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
						}
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/** 启动加载动画 */
	public void startLoading() {
		mContentLayout.setVisibility(View.GONE);
		mLoadingView.setVisibility(VISIBLE);
		mLoadingView.start();
	}

	/** 停止加载动画 */
	public void stopLoading() {
		// Shows the content layout again in place of the loading view.
		mContentLayout.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(GONE);
	}

	@Override
	public void onClickReload() {
		isPullFresh = true;
		currPage = 1;
		loadOrFreshDataFromNet(true, btmListCallBack);
	}

	public void setLoadOverListener(ZhuanTiSmallView.LoadOverListener listener) {
		// Replaces any earlier listener; null turns notifications off.
		this.mLoadOverListener = listener;
	}

	/**
	 * Callback for the data of each successful first-page load.
	 */
	public interface LoadOverListener {
		void loadOver(ConListData zhuanTi);
	}

}
