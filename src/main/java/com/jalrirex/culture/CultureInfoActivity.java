/*
 * Shows a paged content list for one category, with an optional banner header built from a second
 * category id; both come from ContentApi.loadCategoryPage. A pull-to-refresh resets paging, bumps
 * refreshSeq and reloads the banner and the first page together. Load-more results reach the
 * shared listCallback only if no refresh started in the meantime, so a stale page is not appended
 * after a newer first page. Successful banner and first-page responses are written to files under
 * LIST_CONTENT_DIR keyed by id, and the banner reads that file back when its request fails.
 * initData needs the views from initView and closes the screen when no catId was passed.
 */
package com.jalrirex.culture;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.BannerView;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文化云二级栏目列表页
 */
public class CultureInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadingView.OnClickReloadListener {
    private TextView titleView;
    private ListView listView;
    private LoadingView loadingView;


    private BannerView bannerView;
    private ConListAdapter listAdapter;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Next page to request: reset to 1 on refresh and set to nowpage + 1 after a response with
     * more pages, e.g. nowpage 2 of 5 gives 3.
     */
    private int page = 1;  // 页码
    private String catId; // 列表ID
    private String galleyId; // 文化大图ID
    /**
     * Tells listCallback whether the pending response belongs to a refresh, which decides
     * clearing, caching and which completion call the refresh layout gets.
     */
    private boolean isRefresh;  // 是否刷新
    /**
     * Counter compared by each load-more request against the value it captured, so a refresh that
     * starts while a page is loading invalidates that page.
     */
    private int refreshSeq;  // 下拉刷新次数

    /**
     * The same list instance is handed to listAdapter, so changes here must be followed by
     * notifyDataSetChanged.
     */
    private List<ContentStruct> contentList = new ArrayList<>();


    /**
     * Fills the banner header from the galleyId category; responses with a non-zero code leave the
     * banner unchanged.
     */
    JsonObjectCallback<SingleResult<ConListData>> bannerCallback = new JsonObjectCallback<SingleResult<ConListData>>() {
        @Override
        public void onResponse(SingleResult<ConListData> connListDataSingleResult) {
            handleBannerResponse(connListDataSingleResult);
        }

        @Override
        public void onError(Call call, Exception error) {
            // 接口失败时读取缓存数据
            String jsonStr = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + galleyId);
            if (!TextUtils.isEmpty(jsonStr)) {
                SingleResult<ConListData> connListDataSingleResult = (SingleResult<ConListData>) LocalDataParser.parseLocalData(ApiConfig.CON_LIST_DATA, jsonStr);
                if (ObjTool.isNotNull(connListDataSingleResult.getData())) {
                    List<ContentStruct> galleyList = connListDataSingleResult.getData().getLists();
                    bannerView.setData(galleyList, pageName, "大图推荐");
                }
            }
        }

        // Caches the whole successful response before showing it, then shows its lists or hides
        // the banner when the data or lists are missing.
        public void handleBannerResponse(SingleResult<ConListData> response) {
            // 结果过滤
            if (null == response || response.getCode() != 0) {
                return;
            }

            try {
                FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + galleyId, JSON.toJSONString(response));
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists()))
                bannerView.setData(response.getData().getLists(), pageName, "大图推荐");
            else bannerView.setVisibility(View.GONE);
        }
    };

    /**
     * Used directly by refresh requests and through a sequence-checking wrapper by load-more
     * requests.
     */
    JsonObjectCallback<SingleResult<ConListData>> listCallback = new JsonObjectCallback<SingleResult<ConListData>>() {
        @Override
        public void onResponse(SingleResult<ConListData> connListDataSingleResult) {
            handleListResponse(connListDataSingleResult);
        }

        @Override
        public void onError(Call call, Exception error) {
            // Only a refresh has a pull indicator to stop, but load-more is marked failed in both
            // cases so the footer can retry.
            if (isRefresh) {
                refreshLayout.refreshComplete();
            }
            refreshLayout.setLoadMoreFail();
            loadingView.error();
        }


        // Adds a page to contentList and updates paging state; a null response returns early
        // without stopping the refresh or load-more indicator.
        public void handleListResponse(SingleResult<ConListData> response) {
            // 结果过滤
            if (null == response) {
                LogUtils.e("--------->response==null");
                return;
            }

            // The indicator is stopped before the code check, so a non-zero code still ends the
            // refresh or load-more.
            if (isRefresh) {
                refreshLayout.refreshComplete();     // 停止刷新
            } else {
                refreshLayout.loadMoreComplete(true);
            }
            if (response.getCode() == 0) {
                List<ContentStruct> pageList = response.getData().getLists();
                // A refresh replaces the list, and only first-page responses are cached under
                // catId.
                if (isRefresh) {
                    contentList.clear();
                    try {
                        FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catId, JSON.toJSONString(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } // 刷新

                if (ObjTool.isNotNull(pageList)) {
                    contentList.addAll(pageList);
                    listAdapter.notifyDataSetChanged();

                    // Load-more stays enabled while nowpage is below pages; on the last page it is
                    // closed with no more data.
                    if (response.getData().getPagebar().getNowpage() < response.getData().getPagebar().getPages()) {
                        page = response.getData().getPagebar().getNowpage() + 1;
                        refreshLayout.setLoadMoreEnable(true);
                    } else
                        refreshLayout.loadMoreComplete(false);

                    // A returned category name replaces both the page name used for routing and
                    // the visible title.
                    if (ObjTool.isNotNull(response.getData().getNowcat().getCatname())) {
                        pageName = response.getData().getNowcat().getCatname();
                        titleView.setText(pageName);
                    }
                } else {
                    refreshLayout.loadMoreComplete(false);
                }
            }

            // Runs for any non-null response, including non-zero codes, so the loading overlay
            // disappears even when no data arrived.
            loadingView.stop();
        }
    };


    /**
     * initFooter must run before initData, which sets a listener on mFooter's refresh button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_culture_info);
        StatusBarUtil.setColor(this, R.color.color_default_light_gray);
        initFooter();
        initView();
        initData();
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh);
        listView = (ListView) findViewById(R.id.list_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
    }

    /**
     * Reads title, catId and galleyId from the extras and wires up refresh, load-more, headers and
     * adapter before starting the first refresh.
     */
    @Override
    public void initData() {
        pageName = "文化云小栏目";
        // 获取传递参数
        if (ObjTool.isNotNull(getIntent().getExtras())) {
            String title = getIntent().getExtras().getString("title");
            pageName = ObjTool.isNotNull(title) ? title : pageName;
            // For these two titles the routing name goes back to the default while the title view
            // still shows the passed title.
            if ("测试".equals(title) || "推送".equals(title)) {
                pageName = "文化云小栏目";
            }
            titleView.setText(title == null ? "" : title);
            catId = getIntent().getExtras().getString("catId");
            galleyId = getIntent().getExtras().getString("galleyId");
        } else
            titleView.setText("看度");
        // Without a category id nothing can load, so the screen closes and setup stops here.
        if (!ObjTool.isNotNull(catId)) {
            AppTool.tlMsg(mContext, "栏目ID为空");
            exit();
            return;
        }

        loadingView.setOnClickReloadListener(this);
        mFooter.mRefreshBtn.setOnClickListener(this);

        // Each refresh scrolls to the top, invalidates pending load-more results through
        // refreshSeq, and requests the banner and page 1 in parallel.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新
                listView.setSelection(0);
                isRefresh = true;
                refreshSeq++;
                page = 1;

                //加载焦点图
                loadBanner(galleyId);
                ContentApi.getInstance().loadCategoryPage(catId, page, listCallback);

                // A previous last page turned load-more off; a refresh turns it back on.
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // 开始加载更多
                isRefresh = false;
                // Captures the refresh generation so the callback below can drop this page if a
                // refresh started since.
                final int requestSeq = refreshSeq;
                ContentApi.getInstance().loadCategoryPage(catId, page, new JsonObjectCallback<SingleResult<ConListData>>() {
                    @Override
                    public void onResponse(SingleResult<ConListData> response) {
                        if (requestSeq == refreshSeq) {
                            listCallback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception error) {
                        if (requestSeq == refreshSeq) {
                            listCallback.onError(call, error);
                        }
                    }
                });
            }
        });

        //轮播图
        bannerView = new BannerView(mContext, refreshLayout);
        // A transparent spacer header above the banner; with these two headers the list adapter
        // positions are offset by two.
        TextView tv = new TextView(mContext);
        tv.setHeight(getResources().getDimensionPixelOffset(R.dimen.dp5));
        tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        listView.addHeaderView(tv);
        listView.addHeaderView(bannerView);


        listAdapter = new ConListAdapter(contentList, mContext, true);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        // The first load is started from a posted runnable 200 ms later; autoRefresh ends up in
        // onRefreshBegin above.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.start();
                refreshLayout.autoRefresh();
            }
        }, 200);
    }

    /**
     * Requests page 1 of the banner category; with no galleyId the banner stays hidden.
     */
    private void loadBanner(String galleyId) {
        if (ObjTool.isNotNull(galleyId)) {
            ContentApi.getInstance().loadCategoryPage(galleyId, 1, bannerCallback);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * The footer refresh button only triggers autoRefresh and does not restart loadingView, unlike
     * onClickReload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 重新加载
            case R.id.refresh_btn:
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                }, 200);
                break;

            default:
                break;
        }
    }

    // Item点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickUtil.isFastClick()) {
            final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
            if (ObjTool.isNotNull(bean)) {


                JumpRouter.onContentClick(mContext, bean, pageName, "列表");
                // Known switch types count a hit locally at once; others ask VoteStatusApi with
                // the item's catid, id and the user token, and count the hit only when the code is
                // 0.
                if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                    bean.setHits(bean.getHits() + 1);
                } else {
                    VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
                        @Override
                        public void onResponse(SingleResult<String> response) {
                            handleHitsResponse(response);
                        }

                        @Override
                        public void onError(Call call, Exception error) {

                        }

                        public void handleHitsResponse(SingleResult<String> response) {
                            // 结果过滤
                            if (null == response) {
                                LogUtils.e("--------->response==null");
                                return;
                            } else if (response.getCode() != 0) {
                                return;
                            }

                            bean.setHits(bean.getHits() + 1);

                        }
                    }, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
                }
            }
        }
    }

    @Override
    public void onClickReload() {
        // 重新加载
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.start();
                refreshLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
