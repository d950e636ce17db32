/*
 * Shows a banner gallery and a two-tab commodity list inside a pull-to-refresh layout that pages
 * with load-more. The left tab uses CommodityAdapter and the right tab uses
 * CommodityNoPriceAdapter. A pull, the footer button, the reload view and the first start all go
 * through autoRefresh, whose handler resets both tabs and requests the banner and the first
 * commodity page. Each tab keeps its own cache list and page counter. displayList holds a deep
 * copy of the shown tab's cache and backs the current adapter. Every commodity request passes
 * through loadCommodities, which records the requested tab in answerGoldTab before listCallback
 * (replace) or loadMoreCallback (append) handles the result.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.jalrirex.adapter.CommodityAdapter;
import com.jalrirex.adapter.CommodityNoPriceAdapter;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.ContentListApi;
import com.jalrirex.api.ProgramApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.Commodity;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.DeepCopyUtils;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.AutoNoSwitchCenterDotGallery;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Handles tab switches through the radio group listener and retries through the loading view's
 * reload listener; both lead to a commodity request.
 */
public class OrangeMallActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, LoadingView.OnClickReloadListener {
    private LoadingView loadingView;
    private PtrClassicFrameLayout pullToRefresh;
    /**
     * Lives inside the list header and scrolls with the rows; bannerCallback shows or hides it.
     */
    private AutoNoSwitchCenterDotGallery bannerGallery;
    private RadioGroup tabRadioGroup;
    private ListView listView;
    private View listHeaderView;
    //轮播图类别数操
    private List<CategoryStruct> categoryList = new ArrayList<CategoryStruct>();

    /**
     * True while the left radio button is checked. Only onCheckedChanged sets it; the load paths
     * read it to pick the request tag, the page counter and the adapter.
     */
    private boolean goldTab = true;
    // The tab the commodity answer being handled was asked for, set by loadCommodities.
    private boolean answerGoldTab = true;
    /**
     * Both adapters are built anew by refreshList each time a tab is shown, so each stays null
     * until its tab first appears.
     */
    private CommodityAdapter goldAdapter = null;
    private CommodityNoPriceAdapter gameAdapter = null;
    /**
     * Per-tab caches that outlive a tab switch. onCheckedChanged tests them with ObjTool.isNotNull
     * to choose between showing the cache and asking the server.
     */
    private List<Commodity> goldList = new ArrayList<Commodity>();
    private List<Commodity> gameList = new ArrayList<Commodity>();
    /**
     * Always a deep copy, never the cache itself, so clearing it on a tab switch leaves goldList
     * and gameList intact.
     */
    private List<Commodity> displayList = new ArrayList<Commodity>();
    /**
     * Sent as the page argument of getCommodityList and multiplied by 15 to get the item count
     * that means more pages exist. For example, pageSize 2 needs at least 30 cached items.
     */
    private int pageSize =1;
    /**
     * One counter per tab, so paging in one tab does not move the other.
     */
    private int goldPageNo =1;
    private int gamePageNo =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orange_mall);
        // Header and footer are set up before initData, which reads header and mFooter; initView
        // must run before initData for the same reason.
        initHeader();
        initFooter();
        initView();
        initData();
    }

    @Override
    public void initView() {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        pullToRefresh = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh);
        listView = (ListView) findViewById(R.id.list_view);
        // The header holds both the banner and the radio group, so both are looked up on this view
        // rather than on the activity.
        listHeaderView = View.inflate(mContext, R.layout.act_orange_mall_listview_header_view, null);
        listView.addHeaderView(listHeaderView);
        bannerGallery = (AutoNoSwitchCenterDotGallery) listHeaderView.findViewById(R.id.auto_switch_gallery);
    }

    @Override
    public void initData() {
        loadingView.setOnClickReloadListener(this);

        // The left header text is hidden and the title is set.
        header.headLeftTv.setVisibility(View.GONE);
        header.headTitleTv.setText("橙商城");
        // The footer button starts the same autoRefresh path as a pull.
        mFooter.mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToRefresh.autoRefresh(true);
            }
        });

        pageName = "橙商城";
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because of the header view, ListView hands the click to a wrapping adapter; a
                // tap on the header gives no commodity, hence the null return.
                Commodity mCommodity = (Commodity)parent.getAdapter().getItem(position);
                if (mCommodity == null) {
                    return;
                }

                // The commodity id goes to the detail screen, then the click is logged with the
                // whole commodity as JSON.
                Bundle bundle = new Bundle();
                bundle.putString("commodityId", mCommodity.fa_id);
                TranTool.toAct(mContext, NXLPXQActivity.class, bundle);
                MATool.getInstance().sendActionLog(mContext, pageName, "goods_view", JSONHelper.toJSON(mCommodity));
            }
        });

        // Horizontal drags, such as swipes across the gallery, are not taken as a pull.
        pullToRefresh.disableWhenHorizontalMove(true);
        pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh restarts both tabs at page 1 and empties both caches, so the
                // other tab loads its first page again when switched to. pageSize goes back to 1 so
                // the first-page threshold is 15 items.
                goldPageNo =1;
                gamePageNo =1;
                pageSize =1;
                goldList.clear();
                gameList.clear();

                // Both requests start together and finish independently; only the commodity
                // callback ends the refresh indicator.
                loadBanner();
                loadCommodities(listCallback);
                // An earlier end of list turned load-more off, so a refresh turns it back on.
                if(!pullToRefresh.isLoadMoreEnable()) {
                    pullToRefresh.setLoadMoreEnable(true);
                }
            }
        });
        pullToRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The shown tab's counter moves forward and becomes the page requested. For
                // example, gold page 1 becomes 2, so the threshold becomes 30 items.
                if (goldTab) {
                    ++goldPageNo;
                    pageSize =goldPageNo;
                }else{
                    ++gamePageNo;
                    pageSize =gamePageNo;
                }
                loadCommodities(loadMoreCallback);
            }
        });

        tabRadioGroup = (RadioGroup) listHeaderView.findViewById(R.id.radio_group);
        tabRadioGroup.setOnCheckedChangeListener(this);

        // The pull layout stays hidden until refreshList calls showContent. The first load goes
        // through autoRefresh so the handler's reset runs before the request.
        showLoading();
        pullToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.autoRefresh(true);
            }
        }, 200L);
    }

    private void loadCommodities(final JsonObjectCallback<ListResult<Commodity>> callBack) {
        // The request tag follows the current tab, "gold" or "game". A response is stored into
        // the list of the tab it was asked for (answerGoldTab), even after a tab switch.
        String tag = "gold";
        if (!goldTab) {
            tag = "game";
        }
        // The tab is captured at request time because goldTab may change before the answer
        // arrives.
        final boolean forGoldTab = goldTab;
        ProgramApi.getInstance().getCommodityList(new JsonObjectCallback<ListResult<Commodity>>() {
            @Override
            public void onResponse(ListResult<Commodity> response) {
                answerGoldTab = forGoldTab;
                callBack.onResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                answerGoldTab = forGoldTab;
                callBack.onError(call, e);
            }
        }, UserSession.getAuthToken(), pageSize, "1", 0, tag);
    }

    private void loadTopicInfo() {
        ContentListApi.getInstance().getZhuanTiInfo(topicCallback, "741",
                "live_status,catid,catname,child,description,image,itv_setting,itv_other,full_path","live_status,catid,catname,child,description,image,itv_setting,itv_other,full_path",
                "5","is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords," +
                "switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl");
    }
    private void loadBanner() {
        // Requests the banner items; only bannerCallback reads the result.
        ContentApi.getInstance().loadCategoryPage("742", 1, bannerCallback);
    }

    JsonObjectCallback<SingleResult<ConListData>> bannerCallback = new JsonObjectCallback<SingleResult<ConListData>>() {

        @Override
        public void onResponse(SingleResult<ConListData> response) {
            // Any failed check or network error hides the gallery rather than leaving old items.
            // At most the first 5 items are shown: 8 items give 5 and 3 items give 3.
            if (ObjTool.isNotNull(response) && response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                categoryList.clear();
                List<ContentStruct> galleryList = response.getData().getLists();
                int size = 5;
                if (galleryList.size() <= size) {
                    size = galleryList.size();
                }
                List<ContentStruct> list = new ArrayList<ContentStruct>();
                for (int i = 0; i < size; i++) {
                    list.add(galleryList.get(i));
                }
                bannerGallery.setVisibility(View.VISIBLE);
                // The cast holds because the list was built as an ArrayList just above.
                bannerGallery.setData((ArrayList<ContentStruct>) list, pageName, "大图推荐");
            } else {
                bannerGallery.setVisibility(View.GONE);
            }
        }
        @Override
        public void onError(Call call, Exception e) {
            bannerGallery.setVisibility(View.GONE);

        }
    };

    JsonObjectCallback<ListResult<Commodity>> listCallback = new JsonObjectCallback<ListResult<Commodity>>() {
        @Override
        public void onResponse(ListResult<Commodity> response) {
            // The refresh indicator and the progress dialog are ended before the response is
            // checked, so neither stays up on any outcome.
            pullToRefresh.refreshComplete();
            dismissProgressDialog();
            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
                return;
            }
            if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData())) {
                    if (answerGoldTab) {
                        // The response replaces the cache instead of appending, since this
                        // callback serves first loads and tab loads. For example, 12 items with
                        // pageSize 1 fall below 15 and end load-more, while 15 items keep it
                        // enabled.
                        goldList = response.getData();
                        if(goldList.size()<pageSize * 15) {
                            if (ObjTool.isNotNull(goldList)) {
                                // The end label differs by whether the cached list passes
                                // ObjTool.isNotNull.
                                pullToRefresh.loadMoreComplete(false, "暂无更多数据");
                            } else {
                                pullToRefresh.loadMoreComplete(false, "暂无数据");
                            }
                        } else {
                            pullToRefresh.setLoadMoreEnable(true);
                        }
                    } else {
                        gameList = response.getData();
                        if(gameList.size()<pageSize * 15) {
                            if (ObjTool.isNotNull(gameList)) {
                                pullToRefresh.loadMoreComplete(false, "暂无更多数据");
                            } else {
                                pullToRefresh.loadMoreComplete(false, "暂无数据");
                            }
                        } else {
                            pullToRefresh.setLoadMoreEnable(true);
                        }
                    }
                } else {
                    // With no data, the labels depend on what the tab already had cached.
                    if (answerGoldTab) {
                        if (ObjTool.isNotNull(goldList)) {
                            pullToRefresh.loadMoreComplete(false, "暂无更多数据");
                        } else {
                            pullToRefresh.loadMoreComplete(false, "暂无数据");
                        }
                    } else {
                        if (ObjTool.isNotNull(gameList)) {
                            pullToRefresh.loadMoreComplete(false, "暂无更多数据");
                        } else {
                            pullToRefresh.loadMoreComplete(false, "暂无数据");
                        }
                    }
                }
                // Runs for any code 0 response and shows the cache of the tab now selected, which
                // may differ from the tab the answer was for.
                refreshList();
            } else {
                // A non-zero code shows the error view, just as a network error does.
                loadingView.error();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            pullToRefresh.refreshComplete();
            loadingView.error();
            dismissProgressDialog();
            LogUtils.e("error==" + e.getMessage());
        }
    };

    JsonObjectCallback<ListResult<Commodity>> loadMoreCallback = new JsonObjectCallback<ListResult<Commodity>>() {
        @Override
        public void onResponse(ListResult<Commodity> response) {
            // The footer is reset to the finished state first; the branches below may then mark
            // the end of the list.
            pullToRefresh.loadMoreComplete(true);
            dismissProgressDialog();
            // A null response or a non-zero code leaves the list and the load-more state
            // unchanged, and steps the page counter back so a retry asks for the same page. Only a
            // network error shows a message.
            if (response == null) {
                LogUtils.e("--------->response==null");
                stepPageBack();
                return;
            }
            if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData())) {
                    if (answerGoldTab) {
                        // The new page is added to the cache. For example, 15 items plus a second
                        // page of 10 make 25, below 30, so load-more ends.
                        goldList.addAll(response.getData());
                        if(goldList.size()<pageSize * 15) {
                            pullToRefresh.loadMoreComplete(false, "暂无更多数据");
                        } else {
                            pullToRefresh.setLoadMoreEnable(true);
                        }
                    } else {
                        gameList.addAll(response.getData());
                        if(gameList.size()<pageSize * 15) {
                            pullToRefresh.loadMoreComplete(false, "暂无更多数据");
                        } else {
                            pullToRefresh.setLoadMoreEnable(true);
                        }
                    }
                    // Only the new page is copied and appended to displayList, the list of the adapter
                    // shown, which keeps its scroll place. A page of the tab not shown stays in its cache.
                    if (answerGoldTab == goldTab) {
                        displayList.addAll(DeepCopyUtils.deepCopy(response.getData()));
                        (goldTab ? goldAdapter : gameAdapter).notifyDataSetChanged();
                    }
                }
            } else {
                stepPageBack();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // A failed load-more keeps the items already loaded, so no error view is shown here. The
            // page counter steps back so a retry asks for the same page.
            stepPageBack();
            // Puts the footer in its failed state so another load-more can be tried.
            pullToRefresh.setLoadMoreFail();
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "获取数据失败");
            LogUtils.e("error==" + e.getMessage());
        }
    };

    JsonObjectCallback<SingleResult<ZhuanTiInfo>> topicCallback = new JsonObjectCallback<SingleResult<ZhuanTiInfo>>() {
        @Override
        public void onResponse(SingleResult<ZhuanTiInfo> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }
            if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())) {
                    categoryList.clear();
                    categoryList.addAll(response.getData().getChildren());
                    if(ObjTool.isNotNull(categoryList) && ObjTool.isNotNull(categoryList.get(0))) {
                        bannerGallery.setVisibility(View.VISIBLE);
                        bannerGallery.setData(categoryList.get(0).getLists(), pageName, "大图推荐");
                    } else {
                        bannerGallery.setVisibility(View.GONE);
                    }
                }
            } else {
                AppTool.tlMsg(mContext, response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            loadingView.error();
            AppTool.tlMsg(mContext, "网络连接异常");
        }
    };

    /** A failed load-more takes back the page counter of the tab it was asked for. */
    private void stepPageBack() {
        // For example, a failed request for gold page 3 leaves goldPageNo at 2, and the next
        // loadMore raises it back to 3.
        if (answerGoldTab) {
            --goldPageNo;
        } else {
            --gamePageNo;
        }
    }

    private void refreshList() {
        // Builds a new adapter over a fresh deep copy of the shown tab's cache, so the adapter's
        // list and the cache hold separate items. showContent then reveals the list, replacing the
        // loading view.
        if (goldTab) {
            displayList = DeepCopyUtils.deepCopy(goldList);
            goldAdapter = new CommodityAdapter(displayList, mContext);
            listView.setAdapter(goldAdapter);
        } else {
            displayList = DeepCopyUtils.deepCopy(gameList);
            gameAdapter = new CommodityNoPriceAdapter(displayList, mContext);
            listView.setAdapter(gameAdapter);
        }
        showContent();
    }

    @Override
    public void onClick(View v) {

    }

    public void showLoading() {
        // The loading view and the pull layout are toggled so only one of them is visible at a
        // time.
        loadingView.start();
        pullToRefresh.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        pullToRefresh.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClickReload() {
        // Repeats the start-up sequence: loading view first, then a delayed autoRefresh.
        showLoading();
        pullToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.autoRefresh(true);
            }
        }, 200L);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch first empties displayList and notifies the adapter of the tab being left,
        // because that adapter is built on displayList. It then shows the new tab's cache or, if
        // the cache is empty, loads the page its counter holds with listCallback. For example,
        // after a refresh clears both caches, switching right finds gameList empty and requests
        // page 1.
        switch (checkedId) {
            case R.id.radio_button_left:
                displayList.clear();
                if (gameAdapter != null) {
                    gameAdapter.notifyDataSetChanged();
                }
                goldTab = true;
                if (ObjTool.isNotNull(goldList)) {
                    refreshList();
                } else {
                    // pageSize follows the tab's own counter, so the threshold check in
                    // listCallback uses the matching page.
                    pageSize =goldPageNo;
                    showProgressDialog();
                    loadCommodities(listCallback);
                }
                break;
            case R.id.radio_button_right:
                displayList.clear();
                if (goldAdapter != null) {
                    goldAdapter.notifyDataSetChanged();
                }
                // goldTab changes before loadCommodities, so the request carries the "game" tag
                // and answerGoldTab comes back false.
                goldTab = false;
                if (ObjTool.isNotNull(gameList)) {
                    refreshList();
                } else {
                    pageSize =gamePageNo;
                    showProgressDialog();
                    loadCommodities(listCallback);
                }
                break;
        }
    }
}
