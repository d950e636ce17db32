/*
 * Shows one category as a pull-to-refresh, load-more grid with a banner header, filled first from
 * JSON files cached on disk and then from the network. loadData stores the two category ids and
 * checks the stored time and isFirst to decide whether to reload; if so it shows the cached lists
 * and schedules autoRefresh. The refresh handler then requests page 1 of the banner and of the
 * grid, and the load-more listener requests mPage. The callbacks share mBottomList, mGalleryList,
 * mAdapter and mPage: the refresh callback replaces the grid list and caches page 1, and the
 * load-more callback appends. Both advance mPage from the response's page bar.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.culture.adapter.ContentGridAdapter;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.KeyValueCache;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * <p><b>Package </b> com.jalrirex.view </p>
 * <p><b>ClassName </b> CultureUnitView </p>
 * <p><b>Description </b> 文化模块列表内容 </p>
 */
public class CultureUnitView extends BaseFrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, LoadingView.OnClickReloadListener {
    private LoadingView mLoadingView;//正常加载图显示view
    private PtrClassicFrameLayout mScrollView;//listview容器
    private ContentGridAdapter mAdapter;//adapter
    private BannerView mGalleryView;//轮播图
    private GridViewWithHeaderAndFooter mGridView;//grid

    /**
     * Backing lists owned by this view; mBottomList is handed to each new ContentGridAdapter, so
     * appending to it and notifying the adapter is how load-more pages appear.
     */
    private List<ContentStruct> mGalleryList = new ArrayList<ContentStruct>();
    private List<ContentStruct> mBottomList = new ArrayList<ContentStruct>();

    /**
     * Both ids start empty; an empty catId turns every grid request into the error state, and an
     * empty galleyId removes the banner header on refresh.
     */
    private String galleyId = "";
    /**
     * Page asked for by the next grid request; reset to 1 on pull-to-refresh and set to nowpage +
     * 1 by each response that reports more pages.
     */
    private int mPage = 1;
    private String catId = "";
    /**
     * Forces loadData to reload on its first call whatever the elapsed time; cleared only after a
     * refresh response with code 0.
     */
    private boolean isFirst = true;
    private String strTime;
    /**
     * Milliseconds between the server-adjusted current time and strTime, computed in loadData and
     * compared with a 30-minute limit.
     */
    public long hisTime = 0;

    public CultureUnitView(Context context) {
        super(context);
        init(context);
    }

    public CultureUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CultureUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        pageName = "文化";
        // Inflating with this view as root attaches the layout directly, so the lookups below
        // search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_culture_unit, this);

        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);
        mScrollView = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_frame);
        mScrollView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mGridView.setSelection(0);  // 刷新滚动到轮播处

                loadTopGalleryData();
                // mPage must be reset before the grid request because loadBtmConData sends
                // whatever page is current; the banner request always asks for page 1.
                mPage = 1;
                loadBtmConData(btmListCallBack);

                // Reaching the last page turns load-more off through loadMoreComplete(false), so a
                // refresh turns it back on for the new first page.
                if (!mScrollView.isLoadMoreEnable()) {
                    mScrollView.setLoadMoreEnable(true);
                }
            }
        });
        mScrollView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Sends mPage as the previous response left it, so a load-more before any
                // successful response asks for page 1.
                loadBtmConData(btmListMoreCallBack);
            }
        });

        // The banner is added as a grid header rather than placed beside the grid, so it scrolls
        // away together with the items.
        mGalleryView = new BannerView(mContext,mScrollView);
        mGalleryView.setFocusable(true);
        mGalleryView.setFocusableInTouchMode(true);

        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view);
        mGridView.addHeaderView(mGalleryView);
    }

    /**
     *
     * @param catId 底部列表数据的栏目id
     * @param galleyId 轮播图数据的栏目id
     * @param pageName    父类Tab名称 用户统计数据
     */
    public void loadData(String catId, String galleyId, String pageName) {
        this.catId = catId;
        this.galleyId = galleyId;
        this.pageName = pageName;

        // strTime is the value stored under catId when there is one, otherwise the current server
        // time.
        strTime = ObjTool.isNotNull(KeyValueCache.getValue(catId)) ? KeyValueCache.getValue(catId) : (ServerTimeCache.currentServerTime() + "");
        // 与当前时间比距离上次请求时间是否大于30mins 是否第一次请求
        hisTime = System.currentTimeMillis() + ServerTimeCache.getTimeDiff() * 1000L - StringTool.strIntoLong(strTime);

        // Example: a stored time 40 minutes behind the adjusted clock gives hisTime = 2,400,000
        // ms, above the 1,800,000 ms limit, so the view reloads; at 10 minutes it keeps its
        // content unless isFirst is still set.
        if (isFirst || hisTime > 1000 * 60 * 30) {
            mLoadingView.start();

            // The files hold the JSON the callbacks write after a successful response, keyed by
            // the content directory plus the category id, so the last fetched content shows before
            // the network answers.
            String cacheBtmData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + catId);
            String cacheTopData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + galleyId);

            // Cached lists replace the in-memory ones only when the parsed result has data;
            // otherwise the previous lists stay, and an empty gallery list hides the banner in
            // fillGalleryData.
            if (ObjTool.isNotNull(((SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.CON_LIST_RESULT_TYPE, cacheTopData)).getData())) {
                mGalleryList.clear();
                mGalleryList.addAll(((SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.CON_LIST_RESULT_TYPE, cacheTopData)).getData().getLists());
            }
            fillGalleryData(mGalleryList);

            if (ObjTool.isNotNull(((SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.CON_LIST_RESULT_TYPE, cacheBtmData)).getData())) {
                mBottomList.clear();
                mBottomList.addAll(((SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.CON_LIST_RESULT_TYPE, cacheBtmData)).getData().getLists());
                // A new adapter is bound over mBottomList, and the item click listener is attached
                // only once a list exists.
                mAdapter = new ContentGridAdapter(mContext, mBottomList);
                mGridView.setAdapter(mAdapter);
                mGridView.setOnItemClickListener(this);
            }
            // autoRefresh runs 200 ms later from the view's message queue; it triggers
            // onRefreshBegin, which makes the network requests.
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.autoRefresh(true);
                }
            }, 200);
        }
    }

    /**
     * Forces a pull-to-refresh after the same 200 ms delay, without the elapsed-time check that
     * loadData applies.
     */
    public void refresh() {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.autoRefresh(true);
            }
        }, 200);
    }

    /**
     * Shared by refresh and load-more; the callback passed in decides whether the page replaces or
     * extends the list. An empty catId shows the error view and a toast instead of sending a
     * request.
     */
    private void loadBtmConData(JsonObjectCallback<SingleResult<ConListData>> netCallBack) {
        if (ObjTool.isNotNull(catId)) {
            LogUtils.e("+++++++++++++++请求次数loadBtmConData");
            ContentApi.getInstance().loadCategoryPage(catId, mPage, netCallBack);
        } else {
            mLoadingView.error();
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    private void loadTopGalleryData() {
        if (ObjTool.isNotNull(galleyId)) {
            ContentApi.getInstance().loadCategoryPage(galleyId, 1, topGalleryCallBack);
        } else {
            // Without a banner id the header is taken out of the grid, so only the content items
            // remain.
            mGridView.removeHeaderView(mGalleryView);
        }
    }

    JsonObjectCallback<SingleResult<ConListData>> btmListCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
        @Override
        public void onError(Call call, final Exception e) {
            // Stops the pull indicator; if cached or earlier items are in the list they stay
            // visible, otherwise the error view is shown.
            mScrollView.refreshComplete();
            if (ObjTool.isNotNull(mBottomList)) {
                mLoadingView.stop();
            } else {
                mLoadingView.error();
            }
        }

        @Override
        public void onResponse(SingleResult<ConListData> response) {
            handleBottomResponse(response);
        }

        public void handleBottomResponse(SingleResult<ConListData> response) {
            mScrollView.refreshComplete();
            if (response == null) {
                mLoadingView.error();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                if (mPage == 1) {
                    try {
                        // Only page 1 is written to disk, under catId, which is what loadData
                        // reads back; a write failure is printed and the response is still shown.
                        FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catId, JSON.toJSONString(response));
                    } catch (IOException xe) {
                        xe.printStackTrace();
                    }
                }
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    // A refresh replaces the whole list and binds a new adapter, so later
                    // load-more pages append to this fresh first page.
                    mBottomList.clear();
                    mBottomList.addAll(response.getData().getLists());
                    mAdapter = new ContentGridAdapter(mContext, mBottomList);
                    mGridView.setAdapter(mAdapter);
                    mGridView.setOnItemClickListener(CultureUnitView.this);
                }
                mLoadingView.stop();

                try {
                    // Example: nowpage 2 of pages 5 sets mPage to 3 and keeps load-more on, while
                    // nowpage 5 of 5 turns it off. Missing data or page bar throws inside the try;
                    // the exception is printed and mPage and the load-more state stay as they
                    // were.
                    if (response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
                        mScrollView.loadMoreComplete(false);
                    } else {
                        mPage = response.getData().getPagebar().getNowpage() + 1;
                        mScrollView.loadMoreComplete(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isFirst = false;
            } else {
                // A non-zero code shows the error view even when cached items are already in the
                // list.
                mLoadingView.error();
            }
        }
    };

    JsonObjectCallback<SingleResult<ConListData>> btmListMoreCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
        @Override
        public void onError(Call call, final Exception e) {
            // Marks the load-more footer as failed; the list and mPage are unchanged, so the next
            // attempt asks for the same page.
            mScrollView.setLoadMoreFail();
        }

        @Override
        public void onResponse(SingleResult<ConListData> response) {
            handleMoreResponse(response);
        }

        public void handleMoreResponse(SingleResult<ConListData> response) {
            // Load-more is first completed as having more, and the page-bar check below may then
            // turn it off; a null or non-zero response leaves it on.
            mScrollView.loadMoreComplete(true);
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    // Appends to the existing list, and the adapter over the same list is
                    // notified, or created if there is none yet.
                    mBottomList.addAll(response.getData().getLists());
                    // mAdapter is null only when neither the cache nor a refresh has bound one
                    // yet.
                    if (mAdapter == null) {
                        mAdapter = new ContentGridAdapter(mContext, mBottomList);
                        mGridView.setAdapter(mAdapter);
                        mGridView.setOnItemClickListener(CultureUnitView.this);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    mLoadingView.stop();
                }

                try {
                    // Same page-bar rule as the refresh callback; a non-zero code skips it
                    // entirely.
                    if (response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
                        mScrollView.loadMoreComplete(false);
                    } else {
                        mPage = response.getData().getPagebar().getNowpage() + 1;
                        mScrollView.loadMoreComplete(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    JsonObjectCallback<SingleResult<ConListData>> topGalleryCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
        @Override
        public void onError(Call call, final Exception e) {
            // A failed banner request hides the banner, but the banner stays in the grid as its
            // header.
            mGalleryView.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(SingleResult<ConListData> response) {
            handleTopResponse(response);
        }

        public void handleTopResponse(SingleResult<ConListData> response) {
            if (response == null) {
                mGalleryView.setVisibility(View.GONE);
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                try {
                    // The banner request is always page 1, so every successful response is cached
                    // under galleyId for the next loadData.
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + galleyId, JSON.toJSONString(response));
                } catch (IOException xe) {
                    xe.printStackTrace();
                }
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    mGalleryList.clear();
                    mGalleryList.addAll(response.getData().getLists());
                    fillGalleryData(mGalleryList);
                }
            } else {
                mGalleryView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * A non-empty list goes to the banner together with pageName; a null or empty list hides the
     * banner.
     */
    private void fillGalleryData(List<ContentStruct> galleryList) {
        if (ObjTool.isNotNull(galleryList)) {
            mGalleryView.setData(galleryList, pageName, "大图推荐");
        } else {
            mGalleryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClickReload() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that fall inside the fast-click window are ignored.
        if (!ClickUtil.isFastClick()) {
            // The item is read through the adapter the grid reports at the clicked position, not
            // from mBottomList directly.
            final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
            if (ObjTool.isNotNull(bean)) {
                // 文章打开处理
                JumpRouter.onContentClick(mContext, bean, pageName, "列表");

                // 访问量更新
                if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                    // For switch types the checker knows, the hit count goes up locally without a
                    // request; other items go up only when the vote check returns code 0, and an
                    // error changes nothing.
                    bean.setHits(bean.getHits() + 1);
                } else {
                    VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(SingleResult<String> response) {
                            handleHitsResponse(response);
                        }

                        public void handleHitsResponse(SingleResult<String> response) {
                            if (response == null) {
                                LogUtils.e("--------->response==null");
                            } else if (response.getCode() == 0) {
                                bean.setHits(bean.getHits() + 1);
                            }
                        }
                    }, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
                }
            }
        }
    }
}
