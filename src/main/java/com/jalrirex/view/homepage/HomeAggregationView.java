/*
 * Builds a home page from a pull-to-refresh RecyclerView with four header views (search bar,
 * banner carousel, today's news, horizontal menu strip) placed above grouped content sections. On
 * the first loadData call it fills every section from JSON cache files and then starts an
 * automatic refresh. A refresh resets the page to 1 and sends three independent requests for
 * banner, menus and the first list page; each success callback writes its response to the same
 * cache file and refills its section. Load-more requests mPage, which fillBottomData advances from
 * the server's page bar, and appends groups. After a list refresh, a location lookup may insert
 * one extra group at index 1, keeping allBtmConList and the group adapter aligned.
 */
package com.jalrirex.view.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.activity.SearchActivity;
import com.jalrirex.adapter.HomeGridAdapter;
import com.jalrirex.adapter.TodayNewsAdapter;
import com.jalrirex.adapter.home.HomePageGroupAdapter;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAreaBean;
import com.jalrirex.model.Block;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.HomePageRecyclerGroup;
import com.jalrirex.model.OfficialAccount;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.response.HomePageGather;
import com.jalrirex.model.response.HomePageGatherResponse;
import com.jalrirex.model.response.newsflash;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.official.api.OfficialApi;
import com.jalrirex.official.model.AreaInfoBean;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.DateUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.GpsPrefs;
import com.jalrirex.util.prefs.KeyValueCache;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.BannerView;
import com.jalrirex.view.BaseFrameLayout;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.NoScrollGridView;
import com.jalrirex.view.NoScrollListView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;
import com.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页[聚合]
 */

public class HomeAggregationView extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnClickReloadListener{

    // 整体布局
    private PtrClassicFrameLayout mPullScrollView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Wraps mRecAdapter so the four header views can sit in the same list; the headers are added
     * in fillBottomData, not in init.
     */
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Holds the section groups: for each group, a header object and its group data at the same
     * index. allBtmConList must keep the same order.
     */
    private HomePageGroupAdapter mRecAdapter ;

    /**
     * Inflated or created once in init and handed to mAdapter in this order on every top-of-list
     * fill.
     */
    private View mHeader0;
    private BannerView mHeader1;
    private View mHeader2; // 今日新闻
    private View mHeader3; // 横向滚动排序项

    // 头部背景
    private RelativeLayout main;
    // 头部-搜索
    private TextView mSearchEditText;
    // 头部-今日新闻
    private NoScrollListView mTodayNewsListView;
    /**
     * Target of fillTodayNewsData: news rows are inflated into this layout, and the list view
     * above is hidden.
     */
    private LinearLayout mTodayNewsLayout;
    private ImageView mTodayNewsImage;
    private TextView mTodayNewsTitle;

    // 头部-排序项
    private NoScrollGridView mGridView;

    /**
     * Holds one inflated item per menu entry inside mHScrollView. fillGridViewData rebuilds it,
     * and mGridView is hidden.
     */
    private LinearLayout mRecommendItemLayout;
    private HorizontalScrollView mHScrollView;

    /**
     * Both adapters are bound to mTodayeNewsList and mMenus. Only loadData's repeat-call branch
     * notifies them.
     */
    private TodayNewsAdapter mTodayNewsAdapter;//今日新闻
    private HomeGridAdapter mGridViewAdapter;// 横向 排序项

    // 加载状态
    private LoadingView mLoadingView;

    // 数据缓存
    private String gridViewData;
    /**
     * Raw cached JSON read from disk on the first loadData call and parsed with LocalDataParser.
     */
    private String topData ="";
    private String bottomData ="";

    // Api 调用的数据
    private List<ContentStruct> allGalleryList = new ArrayList<>();
    /**
     * Mirrors the groups in mRecAdapter one-to-one. Append offsets and the location-group index
     * are computed from its size.
     */
    private List<HomePageGather> allBtmConList = new ArrayList<>();

    // Api 调用标记
    private String galleyId = "1987";
    private String catId = "99999";
    /**
     * Milliseconds since the stored refresh time, computed in loadData to decide on an automatic
     * refresh.
     */
    public long hisTime;
    /**
     * Next page to request for load-more. onRefreshBegin resets it to 1, and fillBottomData sets
     * it to nowPage + 1 while pages remain.
     */
    private int mPage = 1;
    /**
     * Makes the cache read and the first automatic refresh happen only on the first loadData call.
     */
    private boolean isFirst = true;
    private String mGridViewDataKey = "home_gridview";

    // 显示数据
    private List<ContentStruct> mTodayeNewsList = new ArrayList<>();
    /**
     * Raw timestamp string of the last refresh, parsed with StringTool.strIntoLong.
     */
    private String strTime;
    private List<Block.MenusEntity> mMenus = new ArrayList<>();

    /**
     * Every constructor runs init after the superclass constructor, so all views and listeners
     * exist before loadData is called.
     */
    public HomeAggregationView(Context context) {
        super(context);
        init(context);
    }

    public HomeAggregationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeAggregationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only builds and wires views; no request is sent until a refresh starts. mContext, pageName
     * and onClickInfo are not declared here, so they come from BaseFrameLayout.
     */
    private void init(Context context) {
        mContext = context;
        LogUtils.e("HomeAggregationView init");

        // Page label passed to JumpRouter and MATool; loadData can replace it.
        pageName = "首页"; // 统计数据

        // Passing this as the root attaches the inflated layout as this view's children, so the
        // finds below search that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_aggregation, this);
        main = (RelativeLayout) view.findViewById(R.id.home_affregation);
        mPullScrollView = (PtrClassicFrameLayout) view.findViewById(R.id.pull_to_refresh);

        /** header0 搜索 */
        mHeader0 = LayoutInflater.from(mContext).inflate(R.layout.home_page_recycler_header_0, null);
        mSearchEditText = (TextView) mHeader0.findViewById(R.id.seach_edit_text);
        mSearchEditText.setOnClickListener(this);

        /** header1 大图轮播 */
        mHeader1 = new BannerView(mContext);
        // Made focusable so that fillBottomData can move focus onto the banner after a top-of-list
        // fill.
        mHeader1.setFocusable(true);
        mHeader1.setFocusableInTouchMode(true);

        /** header2 今日新闻 */
        mHeader2 = LayoutInflater.from(mContext).inflate(R.layout.home_page_recycler_header_2, null);
        mTodayNewsLayout = (LinearLayout) mHeader2.findViewById(R.id.today_news_layout);
        mTodayNewsImage = (ImageView) mHeader2.findViewById(R.id.today_news_image_view);
        mTodayNewsTitle = (TextView) mHeader2.findViewById(R.id.today_news_title);
        mTodayNewsListView = (NoScrollListView) mHeader2.findViewById(R.id.today_news_list_view);
        mTodayNewsListView.setFocusable(false);
        mTodayNewsAdapter = new TodayNewsAdapter(mContext,mTodayeNewsList);
        mTodayNewsListView.setAdapter(mTodayNewsAdapter);
        mTodayNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops taps that ClickUtil counts as too fast, so a double tap opens the content
                // only once.
                if (ClickUtil.isFastClick()) {
                    LogUtils.e("mTodayNewsListView: isFastClick");
                    return;
                }
                final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
                JumpRouter.onContentClick(mContext, bean, pageName, "列表");
                // For a known switch type the hit count is raised locally at once. Otherwise
                // checkVote is sent and the count only rises on a code 0 reply. Either way only
                // the in-memory bean changes.
                if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                    bean.setHits(bean.getHits() + 1);
                } else {
                    VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
                        @Override
                        public void onResponse(SingleResult<String> response) {
                            if (response == null) {
                                LogUtils.e("--------->response==null");
                                return;
                            }
                            if (response.getCode() == 0) {
                                bean.setHits(bean.getHits() + 1);
                            }
                        }

                        // A failed check leaves the hit count unchanged.
                        @Override
                        public void onError(Call call, Exception e) {
                        }
                    }, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
                }
            }
        });

        /** header3 横向菜单 */
        mHeader3 = LayoutInflater.from(mContext).inflate(R.layout.home_page_recycler_header_3, null);
        mGridView = (NoScrollGridView) mHeader3.findViewById(R.id.grid_view);
        mRecommendItemLayout = (LinearLayout) mHeader3.findViewById(R.id.recommend_item_layout);
        mGridViewAdapter = new HomeGridAdapter(mContext, mMenus);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same fast-click guard as the news list; a menu tap is routed through
                // JumpRouter.onMenuClick.
                if (!ClickUtil.isFastClick()) {
                    Block.MenusEntity menu = (Block.MenusEntity) parent.getAdapter()
                            .getItem(position);
                    JumpRouter.onMenuClick(mContext, menu, pageName, null);
                }
            }
        });

        mHScrollView = (HorizontalScrollView )mHeader3.findViewById(R.id.h_scroll_view);

        /** RecyclerView */
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        mRecAdapter = new HomePageGroupAdapter(mContext);
        mAdapter = new RecyclerAdapterWithHF(mRecAdapter);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        /** 加载状态*/
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);

        // Keeps a horizontal drag, such as swiping the banner or the menu strip, from starting a
        // pull-down refresh.
        mPullScrollView.disableWhenHorizontalMove(true);
        mPullScrollView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mPage = 1;
                if (!mPullScrollView.isLoadMoreEnable()) {
                    mPullScrollView.setLoadMoreEnable(true);
                }
                loadTopGalleryData(); // 加载 大图轮播
                ContentApi.getInstance().loadMenus(mGridViewCallBack); // 菜单
                ContentApi.getInstance().loadHomePage(mPage, mRefreshCallBack); // 滚动列表
            }
        });
        mPullScrollView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the page that fillBottomData prepared, for example page 3 after page 2
                // of 5 was shown.
                ContentApi.getInstance().loadHomePage(mPage, mLoadMoreCallBack); //加载更多
            }
        });
    }

    /** 加载数据*/
    public void loadData(String pageName){
        // 首先加载缓存的数据
        if(ObjTool.isNotNull(pageName)){
            this.pageName = pageName;
        }
        if(isFirst){
            isFirst = false;
            // Each cache file is named by its key; the matching callbacks overwrite these files
            // after a successful request.
            bottomData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + catId);
            topData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + galleyId);
            gridViewData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + mGridViewDataKey);

            // Any list that fails ObjTool.isNotNull makes fillGridViewData hide the menu strip.
            ListResult<Block.MenusEntity> resultMenus = (ListResult<Block.MenusEntity>) LocalDataParser.parseLocalMenus(ApiConfig.indexIconPath, gridViewData);
            fillGridViewData(resultMenus.getData());

            // allGalleryList is only replaced when cached data exists. Otherwise it keeps its
            // earlier contents, which start empty.
            if(ObjTool.isNotNull(((SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.contentListUrl, topData)).getData())){
                allGalleryList = ((SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.contentListUrl, topData)).getData().getLists();
            }

            fillGalleryData(allGalleryList);

            // The cached groups are copied into a new list. A missing cache fills the list area
            // with the headers alone.
            SingleResult<HomePageGatherResponse> resultEntity = (SingleResult<HomePageGatherResponse>) LocalDataParser.parseLocalData(ApiConfig.homepageUrl, bottomData);
            List<HomePageGather> data = new ArrayList<>();
            if(ObjTool.isNotNull(resultEntity)
                    && ObjTool.isNotNull(resultEntity.getData())
                    && ObjTool.isNotNull(resultEntity.getData().getLists())){
                data.clear();
                data.addAll(resultEntity.getData().getLists());
            }
            // The fixed page bar 1 of 2 leaves load-more enabled and sets mPage to 2 until a real
            // page bar arrives.
            fillBottomData(true, data, 1 ,2);

            if(ObjTool.isNotNull(resultEntity.getData()) && ObjTool.isNotNull(resultEntity.getData().getNewsflash())){
                fillTodayNewsData(resultEntity.getData().getNewsflash());
            }

            // The cached content shows first, then a network refresh replaces it 800 ms later.
            mPullScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullScrollView.autoRefresh(true);
                }
            }, 800);
        }else {
            // 重绘列表，数据没有更改
            if(mGridViewAdapter!=null){
                // On later calls the data is unchanged, and the adapters are only told to redraw.
                mGridViewAdapter.notifyDataSetChanged();
            }
            if(mTodayNewsAdapter!=null){
                mTodayNewsAdapter.notifyDataSetChanged();
            }

            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
        }

        // 重新计算距上次刷新的时间
        strTime = ObjTool.isNotNull(KeyValueCache.getValue(catId)) ? KeyValueCache.getValue(catId) : "" + ServerTimeCache.currentServerTime();
        // getTimeDiff is scaled by 1000, so it is treated as seconds. For example, a result of
        // 2,400,000 ms (40 minutes) passes the 1,800,000 ms limit below and schedules a refresh.
        hisTime = System.currentTimeMillis() + ServerTimeCache.getTimeDiff() * 1000L - StringTool.strIntoLong(strTime);
        if(hisTime>30*60*1000){ // 切换时间大于30分钟，自动刷新
            mPullScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullScrollView.autoRefresh(true);
                }
            }, 200);
        }
    }

    /** 自动刷新 */
    public void refresh() {
        // autoRefresh runs the PtrHandler's onRefreshBegin, so the delayed call sends all three
        // requests again.
        mPullScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullScrollView.autoRefresh(true);
            }
        }, 200);
    }

    // 加载头部轮播
    private void loadTopGalleryData() {
        // Always asks for page 1 of the banner category.
        if(ObjTool.isNotNull(galleyId)){
            ContentApi.getInstance().loadCategoryPage(galleyId, 1, topGalleryCallBack);
        }
    }
    /**
     * Errors are ignored, and the banner keeps what it already shows.
     */
    JsonObjectCallback<SingleResult<ConListData>> topGalleryCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(SingleResult<ConListData> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }

            // On code 0 with data, the whole response is stored as JSON in the galleyId file that
            // loadData reads later. A write failure is only printed, and the banner is still
            // refilled.
            if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())){
                // 缓存数据
                try {
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR+ galleyId, JSON.toJSONString(response));
				} catch (IOException e) {
					e.printStackTrace();
				}
                allGalleryList =  response.getData().getLists();
                fillGalleryData(allGalleryList);
            }
        }
    };

    /** 加载 菜单*/
    JsonObjectCallback<ListResult<Block.MenusEntity>> mGridViewCallBack = new JsonObjectCallback<ListResult<Block.MenusEntity>>() {

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(ListResult<Block.MenusEntity> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }

            if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())){
                // 缓存数据
                try {
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR+ mGridViewDataKey, JSON.toJSONString(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fillGridViewData(response.getData());
            }
        }
    };

    /** 加载 列表*/
    JsonObjectCallback<SingleResult<HomePageGatherResponse>> mRefreshCallBack = new JsonObjectCallback<SingleResult<HomePageGatherResponse>>() {

    	@Override
    	public void onError(Call call, Exception e) {
    		// Even on failure the indicator is stopped and the list scrolls to adapter position 1.
    		mPullScrollView.refreshComplete();

            smoothToPosition(1);
    	}

    	@Override
    	public void onResponse(SingleResult<HomePageGatherResponse> response) {
    		// Stopped first so that every return path below leaves the refresh indicator closed.
    		mPullScrollView.refreshComplete();

    		if (response == null) {
                mLoadingView.error();
                LogUtils.e("--------->response==null");
                return;
            }

    		if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())){
    			// onRefreshBegin set mPage to 1, so this stores the first page in the catId file
    			// that loadData reads.
    			if(mPage == 1 ){
    	            // 缓存数据
    	            try {
    	                FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR+ catId, JSON.toJSONString(response));
    	            } catch (IOException e) {
    	                e.printStackTrace();
    	            }
	            }
    			
    	        // The news section is only refilled when the response carries a news block.
    	        // Otherwise the old rows stay.
    	        if (ObjTool.isNotNull(response.getData().getNewsflash())){
    	            fillTodayNewsData(response.getData().getNewsflash());
    	        }
    	        List<HomePageGather> data = response.getData().getLists();
    	        if (ObjTool.isNotNull(data))
    	            fillBottomData(true, data,response.getData().getPagebar().getNowpage(), response.getData().getPagebar().getPages());
            }

            // Runs after every non-null response, whatever its code, when the prefs allow it and
            // no position has been saved for today.
            if (GpsPrefs.isPublicAccountAllowed() && !GpsPrefs.isPositioned(DateUtil.today())) {
                loadGovAreaCode();
            }
    	}
	};

    /** 加载  加载更多*/
    JsonObjectCallback<SingleResult<HomePageGatherResponse>> mLoadMoreCallBack = new JsonObjectCallback<SingleResult<HomePageGatherResponse>>() {

    	@Override
    	public void onError(Call call, Exception e) {
    		// Marks the load-more attempt as failed. mPage is unchanged, so a retry asks for the
    		// same page.
    		mPullScrollView.setLoadMoreFail();
    	}

    	@Override
    	public void onResponse(SingleResult<HomePageGatherResponse> response) {
    		// Keeps load-more enabled first; fillBottomData may then switch it off when this was
    		// the last page.
    		mPullScrollView.loadMoreComplete(true);

    		if (response == null) {
                mLoadingView.error();
                LogUtils.e("--------->response==null");
                return;
            }

    		if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())){
    	        List<HomePageGather> data = response.getData().getLists();
    	        if (ObjTool.isNotNull(data))
    	        	try {
						fillBottomData(false, data,response.getData().getPagebar().getNowpage(), response.getData().getPagebar().getPages());
					} catch (Exception e) {
						e.printStackTrace();
					}
            }
    	}
	};


    /** 以下为填充各个模块的通用方法*/

    /*填充今日新闻部分数据 */
    public void fillTodayNewsData(final newsflash data) {
        // The default drawable is the placeholder while the icon loads or if it fails.
        ImageLoader2.getInstance().loadImage(mContext,
                mTodayNewsImage,
                data.getIcon(), R.drawable.index_icon_jinrikx_normal);
        mTodayNewsTitle.setText(data.getTitle());

        // The ListView stays hidden; the rows are built by hand in mTodayNewsLayout. When the
        // block has no list, the previous rows remain.
        mTodayNewsListView.setVisibility(View.GONE);
        if (ObjTool.isNotNull(data.getLists())) {
            // Cleared first, so each refresh shows only the new rows and does not duplicate them.
            mTodayNewsLayout.removeAllViews();

            for (int i=0; i < data.getLists().size();i++){
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_today_news_item,null, false);
                TextView mContent = (TextView) view.findViewById(R.id.content);
                mContent.setText(data.getLists().get(i).getTitle());
                // The tag carries the item, so the shared click handler reads the bean from the
                // clicked view.
                view.setTag(data.getLists().get(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastClick()) {
                            LogUtils.e("mTodayNewsListView: isFastClick");
                            return;
                        }
                        final ContentStruct bean = (ContentStruct)v.getTag();
                        JumpRouter.onContentClick(mContext, bean,pageName,"列表");

                        // Same hit-count rule as the news list listener in init.
                        if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                            bean.setHits(bean.getHits()+1);
                        } else {
                            VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
                                @Override
                                public void onResponse(SingleResult<String> response) {
                                    if (response == null) {
                                        LogUtils.e("--------->response==null");
                                        return;
                                    }
                                    if (response.getCode() == 0) {
                                        bean.setHits(bean.getHits() + 1);
                                    }

                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                }

                            }, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
                        }
                    }
                });

                mTodayNewsLayout.addView(view);
            }
        }
    }

    /*填充排序列表部分数据*/
    public void fillGridViewData(List<Block.MenusEntity> mList) {
        // Builds one fixed-width item per menu entry in the horizontal strip, or hides the strip
        // when the list fails ObjTool.isNotNull.
        mGridView.setVisibility(View.GONE);
        if (ObjTool.isNotNull(mList)) {
            mHScrollView.setVisibility(VISIBLE);
            // Old items are removed, so a network result replaces the cached one instead of adding
            // to it.
            mRecommendItemLayout.removeAllViews();

            for (int i = 0; i < mList.size(); i++) {

                View view = LayoutInflater.from(mContext).inflate(R.layout.home_page_grid_view_item,null, false);

                // The width is screen width divided by 4.5, so about four and a half items are
                // visible. For example, a 1080 px screen gives (int)(1080 / 4.5) = 240 px per
                // item.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)( (PhoneUtil.getDMWidth(mContext)/4.5)), LinearLayout.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(lp);

                ImageView mImageView = (ImageView) view.findViewById(R.id.image_view);
                TextView mTextView = (TextView) view.findViewById(R.id.text_view);

                Block.MenusEntity itemData = mList.get(i);
                ImageLoader2.getInstance().loadImage(mContext,
                        mImageView,
                        itemData
                                .getIcon(), R.drawable.index_btn_bg_normal);
                // A null name leaves the layout's own default text in place.
                if(ObjTool.isNotNull(itemData.getName())) {
                    mTextView.setText(itemData.getName());
                }
                view.setTag(itemData);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        Block.MenusEntity menu = (Block.MenusEntity) v.getTag();
                        JumpRouter.onMenuClick(mContext,
                                menu, pageName, null);
                    }
                });

                int count = mRecommendItemLayout.getChildCount();
                mRecommendItemLayout.addView(view);
            }
        }else{
            mHScrollView.setVisibility(GONE);
        }
    }

    /*填充大图部分数据 */

    private void fillGalleryData(List<ContentStruct> galleryDatalList){
        // A list that fails the check hides the banner; this method does not make it visible
        // again.
        if(ObjTool.isNotNull(galleryDatalList)){

            mHeader1.setData(galleryDatalList,pageName, "大图推荐");
        }else{
            mHeader1.setVisibility(GONE);
        }
    }

    /**
     * 填充滚动列表部分数据
     * isTop: 是否加载的是列表最顶部   加载更多时为false
     * mList 加载的数据
     * pages 总页数
     * nowPage 目前页数
     */
    public void fillBottomData(boolean isTop, List<HomePageGather> mList,int nowPage, int pages) {

        // A top fill discards all groups and rebuilds them from mList, adding the four headers
        // before the groups.
        if (isTop) {
            allBtmConList.clear();
            allBtmConList.addAll(mList);
            mRecAdapter.clearGroups();

            mAdapter.addHeader(mHeader0);
            mAdapter.addHeader(mHeader1);
            mAdapter.addHeader(mHeader2);
            mAdapter.addHeader(mHeader3);

            int size = allBtmConList.size();
            // Group i gets a header built from the same HomePageGather fields and its data at
            // index i, so header and data positions match.
            for (int i =0; i< size;i++){

                //header
                HomePageGather data = mList.get(i);
                HomePageRecyclerGroup header = new HomePageRecyclerGroup();
                header.setApp_index_class(data.getApp_index_class());
                header.setIcon(data.getIcon());
                header.setMore_text(data.getMore_text());
                header.setSwitch_type(data.getSwitch_type());
                header.setSwitch_value(data.getSwitch_value());
                header.setTitle(data.getTitle());
                mRecAdapter.addGroup(header);

                //group
                mRecAdapter.insertGroupData(i, data);
            }

            mAdapter.notifyDataSetChanged();
        } else {
            // 把新数据添加到后面
            int index = allBtmConList.size();
            int size = mList.size();
            for (int i =0; i< size;i++){
                //header
                HomePageGather data = mList.get(i);
                HomePageRecyclerGroup header = new HomePageRecyclerGroup();
                header.setApp_index_class(data.getApp_index_class());
                header.setIcon(data.getIcon());
                header.setMore_text(data.getMore_text());
                header.setSwitch_type(data.getSwitch_type());
                header.setSwitch_value(data.getSwitch_value());
                header.setTitle(data.getTitle());
                mRecAdapter.addGroup(header);

                //group
                mRecAdapter.insertGroupData(index + i, data);
            }

            allBtmConList.addAll(mList);
        }

        // Past the last page, load-more is switched off until the next pull refresh enables it
        // again. For example, nowPage 2 of 5 sets mPage to 3, while nowPage 5 of 5 stops loading.
        if (nowPage >= pages) {
            mPullScrollView.loadMoreComplete(false);
        } else {
            mPage = nowPage + 1;
        }

        // 下拉刷新滚动到顶部
        if(isTop){
            // When the menu strip is shown, focus moves through the grid to the banner 500 ms
            // later, and the banner is made focusable again.
            if( mHScrollView.getVisibility() == VISIBLE){
                mHScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGridView.requestFocus();
                        mHeader1.requestFocus();

                        mHeader1.setFocusable(true);
                        mHeader1.setFocusableInTouchMode(true);
                    }
                }, 500);
            }
            // Each top fill, including the one from cache, scrolls to adapter position 1.
            smoothToPosition(1);

        }

        // Ends the loading state, which onClickReload started.
        mLoadingView.stop();

    }

    /**
     * 滑动到指定位置
     * @param n
     */
    private void smoothToPosition(int n){
        // Chooses how to reach position n. Above the visible range, or when the list is empty and
        // both positions are NO_POSITION (-1), it scrolls to the position. Inside the range it
        // scrolls by the child's top offset so the item lands at the top. For example, first 0,
        // last 3 and n 1 scroll by child 1's top.
        int firstItem =  mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem =  mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem ){
            mRecyclerView.smoothScrollToPosition(n);
        }else if ( n <= lastItem ){
            // getChildAt indexes only the attached children, so n is shifted by firstItem.
            int top = mRecyclerView.getChildAt( n - firstItem ).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        }else{
            mRecyclerView.smoothScrollToPosition(n);
        }
    }

    /** 点击事件 监听*/
    @Override
    public void onClick(View view) {
        // The search box passes its trimmed hint as the "hint" extra. The scan button starts
        // CaptureActivity for a result with request code 1, which requires mContext to be an
        // Activity. Both log the click with pageName.
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.seach_edit_text:
                bundle = new Bundle();
                bundle.putString("hint", mSearchEditText.getHint().toString()
                        .trim());
                TranTool.toAct(mContext, SearchActivity.class, bundle);
                onClickInfo.setLabel("首页_搜索");
                MATool.getInstance().sendActionLog(mContext, pageName,
                        "btn_click", JSONHelper.toJSON(onClickInfo));
                break;
            case R.id.scanning:
                Intent intent = new Intent(mContext, CaptureActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 1);
                onClickInfo.setLabel("首页_二维码扫描");
                MATool.getInstance().sendActionLog(mContext, pageName,
                        "btn_click", JSONHelper.toJSON(onClickInfo));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.e("HomeAggregationView onAttachedToWindow");

        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.e("HomeAggregationView onDetachedFromWindow");

        super.onDetachedFromWindow();

    }

    @Override
    public void onClickReload() {
        // A reload starts a pull-down refresh, which sends the requests again.
        mLoadingView.start();
        refresh();
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha() {
        // Sets the whole window to 60 percent opacity; the cast requires mContext to be an
        // Activity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = 0.6f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Gives callers the group adapter whose indices match allBtmConList.
     */
    public HomePageGroupAdapter getAdapter() {
        return mRecAdapter;
    }

    /**
     * lastLocation is split on ":" into longitude and latitude. A null value or "0.0" skips the
     * lookup. Fewer than two parts send empty strings.
     */
    public void loadGovAreaCode() {
        String longitude = "";//经度
        String dimension = "";//纬度
        // 位置格式：经度:纬度
        if (ObjTool.isNotNull(CustomApplication.lastLocation) && !"0.0".equals(CustomApplication.lastLocation)) {
            String[] arr = CustomApplication.lastLocation.split(":");
            if (arr.length >= 2) {
                longitude = arr[0];
                dimension = arr[1];
            }
            GovAffairApi.getInstance().getGeoArea(longitude, dimension, new JsonObjectCallback<SingleResult<GovAreaBean>>() {
                @Override
                public void onResponse(SingleResult<GovAreaBean> govAreaBeanSingleResult) {
                    // Continues only for code 0 with a non-null area code other than "0"; errors
                    // are ignored.
                    if (ObjTool.isNotNull(govAreaBeanSingleResult)
                            && govAreaBeanSingleResult.getCode() == 0
                            && ObjTool.isNotNull(govAreaBeanSingleResult.getData())
                            && ObjTool.isNotNull(govAreaBeanSingleResult.getData().getCode())
                            && !"0".equals(govAreaBeanSingleResult.getData().getCode())) {
                        String areaCode = govAreaBeanSingleResult.getData().getCode();
                        loadAreaInfor(areaCode);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }
    }

    public void loadAreaInfor(String areaCode) {
        // Takes only the first AreaInfoBean of the reply and wraps it as a single ContentStruct
        // marked with official type "government_home". It then inserts that as a new group.
        OfficialApi.getInstance().getAreaInfo(areaCode, 1, 1, new JsonObjectCallback<ListResult<AreaInfoBean>>() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ListResult<AreaInfoBean> listResult) {
                if (ObjTool.isNotNull(listResult) && listResult.getCode() == 0 && ObjTool.isNotNull(listResult.getData())) {
                    AreaInfoBean infoBean = listResult.getData().get(0);

                    ContentStruct contentStruct = new ContentStruct();
                    contentStruct.setThumb(infoBean.getIcon());
                    contentStruct.setDescription(infoBean.getType_data().getDescription());
                    contentStruct.setTitle(infoBean.getName());
                    contentStruct.setJump(infoBean.getJump());
                    contentStruct.setSwitch_value_android(infoBean.getType_data().getOfficial_account_id());

                    OfficialAccount officialAccount = new OfficialAccount();
                    officialAccount.setOfficial_type("government_home");
                    contentStruct.setOfficialAccount(officialAccount);

                    List<ContentStruct> lists = new ArrayList<>();
                    lists.add(contentStruct);

                    HomePageGather homePageGather = new HomePageGather();
                    homePageGather.setApp_index_class("30");
                    homePageGather.setLists(lists);

                    //header
                    HomePageRecyclerGroup header = new HomePageRecyclerGroup();
                    // The header copies fields from a gather that only has app_index_class and
                    // lists set, so the other fields are whatever HomePageGather holds by default.
                    header.setApp_index_class(homePageGather.getApp_index_class());
                    header.setIcon(homePageGather.getIcon());
                    header.setMore_text(homePageGather.getMore_text());
                    header.setSwitch_type(homePageGather.getSwitch_type());
                    header.setSwitch_value(homePageGather.getSwitch_value());
                    header.setTitle(homePageGather.getTitle());
                    // The location group goes in at index 1, after the first group, or at 0 when
                    // there are no groups. The adapter's headers, its group data and
                    // allBtmConList all insert at the same index so they stay aligned.
                    int insertIndex = Math.min(1, allBtmConList.size());
                    mRecAdapter.insertGroup(insertIndex, header);

                    mRecAdapter.insertGroupData(insertIndex, homePageGather);
                    allBtmConList.add(insertIndex, homePageGather);
                    // Saving today's position makes the check in mRefreshCallBack skip this lookup
                    // until the next day.
                    GpsPrefs.savePosition(DateUtil.today(), true); // 每天只加载一次
                }
            }
        });
    }


}
