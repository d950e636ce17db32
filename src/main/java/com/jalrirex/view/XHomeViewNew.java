/*
 * Shows one home-page channel as a pull-to-refresh ListView with a banner header, an optional
 * search header and a list of content items. It fills the list first from JSON cached in files and
 * then from the network. Callers use enableSeach, then init to inflate and wire the views, then
 * loadData to choose a mode: a non-empty uuid loads an unpaged interest list through
 * loadRegistration, otherwise catId is loaded page by page through loadCategoryPage and galleyId
 * feeds the banner. Pull-to-refresh, the huanyihuan button, reload and the 200 ms delayed
 * autoRefresh all lead into the same request paths. Their callbacks write the cache files, replace
 * or extend the shared lists, and set the refresh, load-more and loading-view states.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.activity.SearchActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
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
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Registered as the click listener of the huanyihuan view and as the LoadingView reload listener,
 * both in init.
 */
public class XHomeViewNew extends BaseFrameLayout implements View.OnClickListener ,LoadingView.OnClickReloadListener{
    private BannerView mGalleryView;
    private ConListAdapter mAdapter;
    /**
     * Banner items, filled from the galleyId cache file in loadData and replaced by
     * topGalleryCallBack.
     */
    private List<ContentStruct> mGalleryList = new ArrayList<>();
    /**
     * The list handed to ConListAdapter in init; every callback changes it in place with clear or
     * addAll and then calls notifyDataSetChanged.
     */
    private List<ContentStruct> mBottomList = new ArrayList<>();
    private boolean isCultureSection = false;
    /**
     * Set true by a successful list response; with hisTime it lets a later loadData skip reloading
     * within 30 minutes.
     */
    public boolean isPullFresh = false;
    private ListView mListView;
    private PtrClassicFrameLayout mScrollView;
    private LoadingView mLoadingView;
    /**
     * Timestamp string for the category, from KeyValueCache or else the current server time;
     * loadData subtracts it to get hisTime.
     */
    private String strTime;
    /**
     * Next category page to request: reset to 1 on refresh and moved to nowpage + 1 by the list
     * callbacks, so loadMore asks for the following page.
     */
    private int mPage = 1;
    private String catId = "";
    private String topData = "";
    private String bottomData = "";
    /**
     * When true, item clicks at positions 0 to 3 go to JumpRouter.onTopContentClick instead of
     * onContentClick.
     */
    private boolean isYaoWen = false;
    /**
     * Age computed by loadData as adjusted current time minus strTime, compared against 60000 * 30
     * = 1,800,000.
     */
    public long hisTime = 0;
    private String galleyId = "";
    /**
     * Read only in init (header added) and in btmListCallBack (selection), so enableSeach must run
     * before init.
     */
    private boolean hasSeach;
    /**
     * A non-empty uuid switches the view to the interest list: no banner header, huanyihuan shown,
     * and requests go through loadBtmConData2.
     */
    private String uuid = "";
    private TextView huanyihuan = null;
    public XHomeViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public XHomeViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public XHomeViewNew(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * isCultureSection is read only in init, where it goes to ConListAdapter, so it takes effect
     * only through this constructor.
     */
    public XHomeViewNew(Context context,boolean mSection) {
        super(context);
        isCultureSection = mSection;
        mContext = context;
    }
    public void enableSeach(boolean enable){
        this.hasSeach = enable;
    }
    /**
     * Must run before loadData or refresh, since those use mLoadingView, mListView, mScrollView,
     * mAdapter and huanyihuan created here.
     */
    public void init(){
        LogUtils.e("XHomeViewNew init");
        pageName = "首页";
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_homeview_new, this);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);
        mScrollView = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_frame);
        // Keeps horizontal swipes, such as those on the banner, from starting a pull-to-refresh.
        mScrollView.disableWhenHorizontalMove(true);
        mScrollView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Jumps back to the top so the refreshed first page is visible.
                mListView.setSelection(0);
                loadTopGalleryData();
                // Interest mode re-requests with "1"; category mode restarts at page 1 so
                // btmListCallBack replaces the list and writes the cache.
                if (ObjTool.isNotNull(uuid)) {
                    loadBtmConData2(interestListTaskCallBack, uuid, "1");
                } else {
                    mPage = 1;
                    loadBtmConData(btmListCallBack);
                }
                // A previous last-page response may have turned load-more off; a refresh turns it
                // back on.
                if (!mScrollView.isLoadMoreEnable()) {
                    mScrollView.setLoadMoreEnable(true);
                }
            }

        });
        mScrollView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses mPage as left by the last response, and a callback that appends instead of
                // replacing.
                loadBtmConData(btmListMoreCallBack);
            }
        });
        mListView = (ListView) view.findViewById(R.id.channel_lv);
        mListView.setFocusable(false);
        // The search header is added before the banner, so it takes position 0 and the banner
        // position 1.
        if(hasSeach )mListView.addHeaderView(getSeachView());
        mGalleryView = new BannerView(mContext,mScrollView);
        mGalleryView.setFocusable(true);
        mGalleryView.setFocusableInTouchMode(true);
        mListView.addHeaderView(mGalleryView);
        mAdapter = new ConListAdapter(mBottomList,mContext,isCultureSection);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                // Clicks that ClickUtil reports as fast are ignored.
                if (!ClickUtil.isFastClick()) {
                    // The ListView wraps the adapter with its headers, so pos counts header rows
                    // and getItem on a header returns no ContentStruct; the null check skips those
                    // rows.
                    final ContentStruct bean = (ContentStruct) arg0.getAdapter().getItem(pos);
                    if (ObjTool.isNotNull(bean)) {
                        if (ObjTool.isNotNull(uuid)) {
                            bean.setFromInterest(1);
                        }
                        // With one banner header, positions 1 to 3 are the first three items; with
                        // a search header too, only the first two.
                        if (pos <= 3 && isYaoWen) {
                            JumpRouter.onTopContentClick(mContext,bean,pageName,"列表");
                        } else {
                            JumpRouter.onContentClick(mContext,bean,pageName,"列表");
                        }

                        //更改UI界面浏览量
                        if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                            // 不用请求服务器更新数据刷新列表
                            bean.setHits(bean.getHits() + 1);
                        } else {
                            // For switch types not known to SwitchTypeChecker, the hit count is
                            // raised only after checkVote answers with code 0; on error nothing
                            // changes.
                            VoteStatusApi.getInstance().checkVote(new JsonObjectCallback() {
                                @Override
                                public void onResponse(Object response) {
                                    handleHitsResponse((SingleResult) response);
                                }

                                @Override
                                public void onError(Call call, Exception e) {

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
        });
        huanyihuan = (TextView) view.findViewById(R.id.huanyihuan);
        huanyihuan.setOnClickListener(this);
    }

    private View getSeachView(){
        // Inflated without a parent, since ListView.addHeaderView attaches it.
        View seachView = LayoutInflater.from(mContext).inflate(R.layout.home_page_recycler_header_0, null);
        seachView.findViewById(R.id.seach_edit_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                TranTool.toAct(mContext, SearchActivity.class,b);
                // onClickInfo and pageName come from BaseFrameLayout; the label is set before the
                // action log is sent.
                onClickInfo.setLabel("首页_搜索");
                MATool.getInstance().sendActionLog(
                        mContext,
                        pageName,
                        "btn_click",
                        JSONHelper.toJSON(onClickInfo)
                );
            }
        });
        return seachView;
    }
    /**
     * Forwards the other arguments unchanged to the six-argument loadData.
     */
    public void loadData(String catid, String galleyId, String getCode, String wcat, String pageName, String uuid,boolean isYaoWen) {
        if(ObjTool.isNotNull(getCode)){
        }
        loadData( catid,  galleyId, wcat,  pageName, uuid,isYaoWen) ;
    }
    public void loadData(String catid, String galleyId, String wcat, String pageName, String uuid,boolean isYaoWen) {
        LogUtils.e("+++++++++++++++loadData请求次数, catid: " + catid);
        this.catId = catid;
        this.galleyId = galleyId;
        this.wCat = wcat;
        this.pageName = pageName;
        this.uuid = uuid;
        this.isYaoWen = isYaoWen;
        // The cached value per catid wins; without one, strTime is the current server time, so
        // hisTime comes out near zero.
        strTime = ObjTool.isNotNull(KeyValueCache.getValue(catid)) ? KeyValueCache.getValue(catid) : ServerTimeCache.currentServerTime() + "";
        // The server time difference is multiplied by 1000 before being added to
        // System.currentTimeMillis. For example, if the adjusted now minus strTime is 1,000,000,
        // then hisTime = 1,000,000.
        hisTime = System.currentTimeMillis()
                + ServerTimeCache.getTimeDiff() * 1000L
                - StringTool.strIntoLong(strTime);
        // Skips loading when a list already loaded successfully and hisTime is at most 1,800,000:
        // 1,000,000 only redraws, while 2,000,000 reloads.
        if (isPullFresh && hisTime <= (60000 * 30)) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else{
        // The loading view stays up until a callback stops it or shows an error; the interest
        // branch stops it right after showing cached data.
        mLoadingView.start();
        if (ObjTool.isNotNull(uuid)) {
            huanyihuan.setVisibility(VISIBLE);
            // The interest list has no banner.
            mListView.removeHeaderView(mGalleryView);
            bottomData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + uuid);
            // The cache file is parsed again for each check; the list is replaced only when the
            // text, result, data and lists are all present, otherwise the old items stay.
            if (ObjTool.isNotNull(bottomData) && ObjTool.isNotNull(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.interestPath, bottomData))
                    && ObjTool.isNotNull(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.interestPath, bottomData).getData())
                    && ObjTool.isNotNull(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.interestPath, bottomData).getData().getLists())) {
                mBottomList.clear();
                mBottomList.addAll(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.interestPath, bottomData).getData().getLists());
            }
            // The delay lets the layout settle before autoRefresh runs the pull-to-refresh
            // handler, which requests the interest list with "1".
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.autoRefresh(true);
                }
            }, 200);
            mAdapter.notifyDataSetChanged();
            mLoadingView.stop();
            // Also requests the interest list at once with an empty reget, besides the request
            // made by the delayed refresh.
            loadBtmConData2(interestListTaskCallBack, uuid, "");
        } else {
            huanyihuan.setVisibility(GONE);
            bottomData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + catid);
            topData = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + galleyId);
            // Banner and bottom lists are replaced from their cache files only when parsed data
            // and lists are present.
            if (ObjTool.isNotNull(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.todayPath, topData).getData())
                    && ObjTool.isNotNull(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.todayPath, topData).getData().getLists())) {
                mGalleryList.clear();
                mGalleryList.addAll(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.todayPath, topData).getData().getLists());
            }
            if (ObjTool.isNotNull(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.todayPath, bottomData))
                    && ObjTool.isNotNull(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.todayPath, bottomData).getData())
                    && ObjTool.isNotNull(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.todayPath, bottomData).getData().getLists())) {
                mBottomList.clear();
                mBottomList.addAll(LocalDataParser.<SingleResult<ConListData>>parseLocalData(ApiConfig.todayPath, bottomData).getData().getLists());
            }
            // Cached items are shown first; the delayed autoRefresh then fetches the banner and
            // page 1 through onRefreshBegin.
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.autoRefresh(true);
                }
            }, 200);
            // An empty or absent gallery list hides the banner view.
            fillGalleryData(mGalleryList);
            mAdapter.notifyDataSetChanged();
        }
        }
    }
    /**
     * Triggers the same delayed pull-to-refresh as loadData, using the mode and ids it stored.
     */
    public void refresh() {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.autoRefresh(true);
            }
        },200);
    }
    /**
     * 访问头条
     */
    private void loadTopGalleryData() {
        // Without a galleyId the banner header is removed from the list instead of requested.
        if (ObjTool.isNotNull(galleyId)) {
            ContentApi.getInstance().loadCategoryPage(galleyId, 1, topGalleryCallBack);
        } else {
            mListView.removeHeaderView(mGalleryView);
        }

    }

    /**
     * 处理轮播图数据
     *
     * @param galleryList
     */
    private void fillGalleryData(List<ContentStruct> galleryList) {
        // Hides the banner when no list is present; a later non-null list only sets data and does
        // not make it visible again.
        if (ObjTool.isNotNull(galleryList)) {
            mGalleryView.setData(galleryList,pageName,"大图推荐");
        } else {
            mGalleryView.setVisibility(GONE);
        }

    }

    /**
     * Handles banner page 1; on error, a null response or a non-zero code the banner is hidden.
     */
    JsonObjectCallback<SingleResult<ConListData>> topGalleryCallBack = new JsonObjectCallback<SingleResult<ConListData>>(){
        @Override
        public void onResponse(SingleResult<ConListData> response) {
            handleGalleryResponse(response);
        }
        @Override
        public void onError(Call call, Exception e) {
            mGalleryView.setVisibility(GONE);
        }

        public void handleGalleryResponse(SingleResult<ConListData> response){
            if (response == null) {
                mGalleryView.setVisibility(GONE);
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                try {
                    // The whole response is cached under galleyId for loadData to read on the next
                    // visit; a failed write is only printed and the list update still runs.
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR
                            + galleyId, com.alibaba.fastjson.JSON.toJSONString(response));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // The gallery list is replaced only when data and lists are present.
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    mGalleryList.clear();
                    mGalleryList.addAll(response.getData().getLists());
                    fillGalleryData(mGalleryList);
                }
            } else {
                mGalleryView.setVisibility(GONE);
            }
        }
    };

    /**
     * Handles both the immediate and refresh requests of interest mode; on error the refresh stops
     * and the loading view shows an error.
     */
    JsonObjectCallback<SingleResult<ConListData>> interestListTaskCallBack = new JsonObjectCallback<SingleResult<ConListData>>(){
        @Override
        public void onResponse(SingleResult<ConListData> response) {
            handleInterestResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            mScrollView.refreshComplete();
            mLoadingView.error();
        }

            public void handleInterestResponse(SingleResult<ConListData> response) {
                mScrollView.refreshComplete();
                // The interest list is not paged, so load-more is turned off after every response.
                mScrollView.loadMoreComplete(false);
                if (response == null) {
                    mLoadingView.error();
                    LogUtils.e("--------->response==null");
                } else if (response.getCode() == 0) {
                    mLoadingView.stop();
                    try {
                        // Cached under the uuid file that loadData reads in interest mode.
                        FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + uuid,
                                JSONHelper.toJSON(response));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // Marks a successful load so loadData can skip reloads for 30 minutes.
                    isPullFresh = true;
                    if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                        mBottomList.clear();
                        mBottomList.addAll(response.getData().getLists());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mLoadingView.error();
                }
            }
    };

    /**
     * reget is passed through to loadRegistration: loadData sends an empty string, refreshes send
     * "1". An empty uuid shows the error state instead.
     */
    private void loadBtmConData2(JsonObjectCallback<SingleResult<ConListData>> netCallBack, String uuid, String reget){
        if (ObjTool.isNotNull(uuid)) {
            ContentApi.getInstance().loadRegistration(uuid, reget,netCallBack);
        } else  {
            mLoadingView.error();
        }
    }

    /**
     * Same requests as onRefreshBegin, without scrolling to the top or re-enabling load-more; used
     * by reload.
     */
    private void refreshData(){
        loadTopGalleryData();
        if (ObjTool.isNotNull(uuid)) {
            loadBtmConData2(interestListTaskCallBack, uuid, "1");
        } else {
            mPage = 1;
            loadBtmConData(btmListCallBack);
        }
    }
    private void loadBtmConData(JsonObjectCallback<SingleResult<ConListData>> netCallBack) {
        // An empty catId cannot be requested: the error state is shown only if the loading view is
        // visible, the refresh is ended and a toast is shown.
        if (ObjTool.isNotNull(catId)) {
            LogUtils.e("+++++++++++++++请求次数loadBtmConData+++"+mPage);
            ContentApi.getInstance().loadCategoryPage(catId, mPage, netCallBack);
        } else {
            if(mLoadingView.getVisibility()==View.VISIBLE){
                mLoadingView.error();
            }
            mScrollView.refreshComplete();
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    /**
     * Handles the first page of a category load; it replaces rather than appends the bottom list.
     */
    JsonObjectCallback<SingleResult<ConListData>> btmListCallBack = new JsonObjectCallback<SingleResult<ConListData>>(){
        @Override
        public void onResponse(SingleResult<ConListData> response) {
            handleBtmListResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            mScrollView.refreshComplete();
            if(mLoadingView.getVisibility()==View.VISIBLE){
                mLoadingView.error();
            }
        }

        public void handleBtmListResponse(SingleResult<ConListData> response) {
            mScrollView.refreshComplete();
            if (response == null) {
                if(mLoadingView.getVisibility()==View.VISIBLE){
                    mLoadingView.error();
                }
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                mLoadingView.stop();
                // Only page 1 is cached under catId, so the file always holds the first page.
                if (mPage == 1) {
                    try {
                        FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catId,
                                com.alibaba.fastjson.JSON.toJSONString(response));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                isPullFresh = true;
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    mBottomList.clear();
                    mBottomList.addAll(response.getData().getLists());
                    mAdapter.notifyDataSetChanged();
                }
                // With a search header at position 0, selecting position 1 scrolls past it to the
                // banner.
                if (mPage == 1) {
                    if(hasSeach){
                        mListView.setSelection(1);
                    }
                }
                // If nowpage has reached pages, load-more is turned off. Otherwise mPage becomes
                // nowpage + 1, so nowpage 2 of 5 sets mPage to 3. A missing data or pagebar
                // throws, is caught, and leaves mPage and load-more as they were.
                try {
                    if ((response.getData().getPagebar()).getNowpage() >= (response.getData().getPagebar())
                            .getPages()) {
                        mScrollView.loadMoreComplete(false);
                    } else {
                        mPage = (response.getData().getPagebar()).getNowpage() + 1;
                        mScrollView.loadMoreComplete(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                if(mLoadingView.getVisibility()==View.VISIBLE){
                    mLoadingView.error();
                }
            }
        }
    };

    /**
     * 获取列表的回调
     */

    JsonObjectCallback<SingleResult<ConListData>> btmListMoreCallBack = new JsonObjectCallback<SingleResult<ConListData>>(){
        @Override
        public void onResponse(SingleResult<ConListData> response) {
            // Handles load-more pages; a response with no data or lists adds nothing.
            handleBtmListMoreResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Marks the load-more attempt as failed so the footer can retry with the same mPage.
            mScrollView.setLoadMoreFail();
        }

            public void handleBtmListMoreResponse(SingleResult<ConListData> response) {
                // Load-more is marked complete and enabled first; the pagebar check below can turn
                // it off again.
                mScrollView.loadMoreComplete(true);
                if (response == null) {
                    LogUtils.e("--------->response==null");
                } else if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                        // Appends to the list instead of replacing it, so items from earlier pages
                        // stay.
                        mBottomList.addAll(response.getData().getLists());
                        mAdapter.notifyDataSetChanged();
                        mLoadingView.stop();

                    }
                    try {
                        if ((response.getData().getPagebar()).getNowpage() >= (response.getData()
                                .getPagebar()).getPages()) {
                            mScrollView.loadMoreComplete(false);

                        } else {
                            mPage = (response.getData().getPagebar()).getNowpage() + 1;
                            mScrollView.loadMoreComplete(true);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
    };

    @Override
    public void onClick(View v) {
        // huanyihuan starts the same delayed pull-to-refresh as loadData, which in interest mode
        // requests with "1".
        switch (v.getId()) {
            case R.id.seach_edit_text:
                TranTool.toAct(mContext, SearchActivity.class);
                break;
            case R.id.huanyihuan:
                mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.autoRefresh(true);
                    }
                }, 200);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only logs; requests already sent are not cancelled here.
        LogUtils.e("XHomeViewNew onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    //加载失败 重新请求数据
    @Override
    public void onClickReload() {
        // After the delay the loading view restarts and refreshData resends the banner and list
        // requests for the current mode.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView.start();
                refreshData();
            }
        },200);
    }
}
