/*
 * Shows a pull-to-refresh, load-more list of content items for one category id. loadData stores
 * the id and page name and starts an automatic refresh, whose handler resets page to 1 and
 * requests data with mCallBack, which replaces mList. Load-more requests the current page with
 * loadMoreCallBack, which appends to mList. Both paths go through setPage, which picks the next
 * page or turns load-more off, and through fillData, which builds the adapter once and later only
 * notifies it. Tapping an item routes to its content with pageName.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.api.ContentApi;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ContentListView extends LinearLayout implements View.OnClickListener, LoadingView.OnClickReloadListener{

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.list_view_frame)
    PtrClassicFrameLayout listViewFrame;
    @Bind(R.id.loading_view)
    LoadingView loadingView;

    private Context mContext;
    private ConListAdapter conListAdapter;

    protected OnClickInfo onClickInfo = new OnClickInfo();

    private List<ContentStruct> mList = new ArrayList<>();

    protected String pageName = "";
    protected String wCat = "";
    private String catId = "";//栏目ID
    /**
     * The next page to request: reset to 1 on each refresh and advanced by setPage.
     */
    private int page = 1;//查询某一页的内容数据

    public ContentListView(Context context) {
        this(context, null);
    }

    public ContentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Handles pull-to-refresh results; on error the refresh spinner stops and the loading view
     * shows its error state.
     */
    JsonObjectCallback<SingleResult<ConListData>> mCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
        @Override
        public void onResponse(SingleResult<ConListData> response) {
            handleRefreshResult(response);
        }
        @Override
        public void onError(Call call, Exception e) {
            listViewFrame.refreshComplete();
            loadingView.error();
        }

        public void handleRefreshResult(SingleResult<ConListData> response) {
            listViewFrame.refreshComplete();
            loadingView.stop();
            // Only code 0 counts as success; mList is then cleared even when no lists come back,
            // so an empty reply empties the list, while other codes leave the old items on screen.
            if(response != null && response.getCode() == 0){
                mList.clear();
                if(ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
                    mList.addAll(response.getData().getLists());
                }
                fillData();
                if(ObjTool.isNotNull(response.getData())){
                    setPage(response.getData().getPagebar());
                }
            }
        }
    };

    /**
     * Handles load-more results: items are appended to mList rather than replacing it.
     */
    JsonObjectCallback<SingleResult<ConListData>> loadMoreCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
        @Override
        public void onResponse(SingleResult<ConListData> response) {
            handleLoadMoreResult(response);
        }
        @Override
        public void onError(Call call, Exception e) {
            listViewFrame.setLoadMoreFail();
            loadingView.error();
        }

        public void handleLoadMoreResult(SingleResult<ConListData> response) {
            // A non-zero code or missing data marks load-more as failed; a missing pagebar turns
            // load-more off until the next refresh, and missing lists leave the items as they are.
            if(response != null && response.getCode() == 0 && ObjTool.isNotNull(response.getData())){
                if(ObjTool.isNotNull(response.getData().getLists())){
                    mList.addAll(response.getData().getLists());
                    fillData();
                }
                if(ObjTool.isNotNull(response.getData().getPagebar())){
                    setPage(response.getData().getPagebar());
                } else {
                    listViewFrame.loadMoreComplete(false);
                }
            } else {
                listViewFrame.setLoadMoreFail();
            }
        }
    };

    /**
     * 首次加载数据
     */
    public void loadData(String catId, String pageName){
        // catId must be stored before the refresh starts, because the refresh handler reads it; an
        // empty one ends in a toast instead of a request.
        this.pageName = pageName;
        this.catId = catId;
        loadingView.start();
        refreshData();
    }

    public void refreshData(){
        // autoRefresh(true) triggers the handler's onRefreshBegin, which makes the actual request.
        listViewFrame.autoRefresh(true);
    }

    private void init(Context context){
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_content_list, this);
        ButterKnife.bind(this, view);

        // A 10 dp strip in main_color is added as a list header, so row positions in click
        // callbacks count it as row 0.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ScreenUtil2.getScreenWidth(mContext), PhoneUtil.dip2px(mContext, 10f));
        TextView headView = new TextView(mContext);
        headView.setBackgroundColor(getResources().getColor(R.color.main_color));
        headView.setLayoutParams(layoutParams);
        listView.addHeaderView(headView);

        loadingView.setOnClickReloadListener(this);

        // 下拉刷新
        listViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Resets to the first page and scrolls to the top before requesting; load-more is
                // switched back on because setPage may have turned it off on the last page.
                page = 1;
                listView.setSelection(0);
                loadListData(mCallBack);
                if(!listViewFrame.isLoadMoreEnable()){
                    listViewFrame.setLoadMoreEnable(true);
                }
            }
        });

        listViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests page as the last setPage left it, which is the page after the last one
                // shown.
                loadListData(loadMoreCallBack);
            }
        });
    }

    /**
     * 加载列表数据
     */
    private void loadListData(JsonObjectCallback<SingleResult<ConListData>> callBack){
        if(ObjTool.isNotNull(catId)){
            // Without a category id, no request is made; a toast is shown and the loading state ends.
            ContentApi.getInstance().loadCategoryPage(catId, page, callBack);
        } else {
            AppTool.tsMsg(mContext, "栏目ID为空，无法请求数据");
            listViewFrame.refreshComplete();
            loadingView.stop();
        }
    }

    /**
     * 设置分页
     */
    private void setPage(Pagebar pagebar){
        // Nothing changes when pagebar is null; e.g. nowpage 2 of 5 sets page to 3 and keeps
        // load-more on, while nowpage 5 of 5 turns it off.
        if(ObjTool.isNotNull(pagebar)){
            if(pagebar.getNowpage() >= pagebar.getPages()){
                listViewFrame.loadMoreComplete(false);
            } else {
                page = pagebar.getNowpage() + 1;
                listViewFrame.loadMoreComplete(true);
            }
        }
    }

    /**
     * 设置内容成列表
     */
    private void fillData(){
        // The adapter is created over mList on the first result; later calls only notify it after
        // mList has been changed in place.
        if(ObjTool.isNotNull(conListAdapter)){
            conListAdapter.notifyDataSetChanged();
        } else {
            conListAdapter = new ConListAdapter(mList, mContext);
            listView.setAdapter(conListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parent.getAdapter() is the header-wrapping adapter that ListView uses once a
                    // header is added, so position can be passed to getItem unchanged.
                    if (!ClickUtil.isFastDoubleClick()) {//防双击
                        JumpRouter.onContentClick(mContext, (ContentStruct)parent.getAdapter().getItem(position), pageName, "列表");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onClickReload() {
        // Restarts the loading view and triggers the same refresh handler that a pull would.
        loadingView.start();
        listViewFrame.autoRefresh();
    }
}
