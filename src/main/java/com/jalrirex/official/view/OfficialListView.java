/*
 * A paged content list with a header row of up to four service shortcuts above it.
 * ContentListAdapter shows contentList and is wrapped in RecyclerAdapterWithHF, which holds the
 * header and is the adapter notified of changes. setData or setDataWithUrl resets the page to 1,
 * clears content, binds the header and requests the first page. Each load-more at the bottom
 * requests nowPage, and the response appends items and then either advances nowPage or ends
 * loading. loadGeneration numbers each request so only the newest callback changes state, and
 * pull-to-refresh is off.
 */
package com.jalrirex.official.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.adapter.recycler.ItemClickRecyclerAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.official.adapter.ContentListAdapter;
import com.jalrirex.official.api.OfficialApi;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * <p>Title : OfficialListView</p>
 */
public class OfficialListView extends FrameLayout {

    /**
     * Wrapper that places headerView before the content items; it is the adapter set on the
     * RecyclerView, so data changes are notified on it.
     */
    private RecyclerAdapterWithHF headerAdapter;
    private ContentListAdapter contentAdapter;

    private RecyclerView recyclerView;
    private List<ContentStruct> contentList;
    private View headerView;
    private LinearLayout serviceLayout;

    private PtrClassicFrameLayout ptrLayout;
    /**分页加载起点位置*/
    private int nowPage=1;
    private LinearLayoutManager layoutManager;

    /**
     * Position id sent with each list request; it stays empty until setData or setDataWithUrl sets
     * it.
     */
    private String positionId = "";

    private Context context;
    private String pageName ="";//页面名称 用于打点
    private String url = "";//拉取内容的url地址
    /**
     * Bumped by each loadData call. If setData starts request 3 while request 2 is in flight,
     * request 2's callback sees 2 != 3 and does not append to the cleared list.
     */
    private int loadGeneration = 0;
    public OfficialListView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OfficialListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public OfficialListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_gov_service_list, this);
        ptrLayout = (PtrClassicFrameLayout) this.findViewById(R.id.main_ptr_layout);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false keeps the pull gesture from starting a refresh, so only the
                // load-more footer of this layout is in use.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
        //加载更多监听
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests page nowPage, which handleResponse advanced after the previous
                // successful page.
                loadData();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        initAdapter();
        initHeader();
    }

    private void initAdapter() {
        contentList = new ArrayList<ContentStruct>();
        contentAdapter = new ContentListAdapter(context, contentList);
        contentAdapter.setOnItemClickListener(new ItemClickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ContentStruct itemStruct = contentList.get(position);
                JumpRouter.jumpToContent(context, itemStruct, "", "", null);
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
        headerAdapter = new RecyclerAdapterWithHF(contentAdapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAdapter);
    }

    private void initHeader() {
        // Inflated without a parent; it joins the list only through headerAdapter.addHeader.
        headerView = LayoutInflater.from(context).inflate(R.layout.official_list_header,null);
        serviceLayout = (LinearLayout) headerView.findViewById(R.id.service_item_layout);
        //添加头布局
        headerAdapter.addHeader(headerView);
    }

    /**
     * Resets paging and content, rebinds the header and fetches page 1 using the url field as it
     * stands. That is empty at first, or whatever setDataWithUrl last set.
     */
    public void setData(String pageName,String position, List<OfficialServiceBean> serviceBeanList) {
        this.pageName = pageName;
        nowPage = 1;
        positionId = position;
        contentList.clear();
        // Notifying right after the clear keeps the RecyclerView from holding rows for removed
        // items while the new page is in flight.
        headerAdapter.notifyDataSetChanged();
        // The previous data's last page may have turned load-more off, so it is turned back on for
        // the new data.
        ptrLayout.setLoadMoreEnable(true);
        bindServices(serviceBeanList);
        loadData();
    }

    /**
     * Same as setData, but it also replaces the url that loadData passes to getConListWithBase.
     * Later setData calls keep using this url.
     */
    public void setDataWithUrl(String pageName,String position, String url, List<OfficialServiceBean> serviceBeanList) {
        this.pageName = pageName;
        nowPage = 1;
        positionId = position;
        this.url = url;
        contentList.clear();
        headerAdapter.notifyDataSetChanged();
        ptrLayout.setLoadMoreEnable(true);
        bindServices(serviceBeanList);
        loadData();
    }

    /**
     * Binds at most the first four services. When ObjTool.isNotNull rejects the list, the header
     * is hidden instead and the views already in serviceLayout are left in place.
     */
    private void bindServices(List<OfficialServiceBean> serviceBeanList){
        int itemSize = 4;
        if (!ObjTool.isNotNull(serviceBeanList)){
            headerView.setVisibility(GONE);
        } else {
            headerView.setVisibility(VISIBLE);
            // Example: 2 services give itemSize 2 and two shortcuts, while 7 services give four
            // and the rest are not shown.
            if (serviceBeanList.size() < 4) {
                itemSize = serviceBeanList.size();
            }
            // Clearing first stops repeated setData or setServices calls from stacking duplicate
            // shortcuts.
            serviceLayout.removeAllViews();
            View itemView;
            LinearLayout.LayoutParams itemParam;
            ImageView icon;
            TextView title;
            for (int i = 0; i < itemSize; i++) {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_official_service, null, false);
                // Each item is a quarter of PhoneUtil.getDMWidth wide whatever itemSize is, so
                // 1080 gives 270 per item. Fewer than four items leave the rest of the row
                // unfilled.
                itemParam = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context) / 4, ViewGroup.LayoutParams.MATCH_PARENT);
                itemView.setLayoutParams(itemParam);
                icon = (ImageView) itemView.findViewById(R.id.item_service_img);
                title = (TextView) itemView.findViewById(R.id.item_service_txt);
                //设置图标
                ImageLoader2.getInstance().displayImage(context, icon, serviceBeanList.get(i).getIcon(), R.drawable.defaut_img_320_320);
                // A null name leaves the text that the item layout defines.
                if (ObjTool.isNotNull(serviceBeanList.get(i).getName())) {
                    title.setText(serviceBeanList.get(i).getName());
                }
                // The click handler reads the bean back from the view's tag rather than from loop
                // variables.
                itemView.setTag(serviceBeanList.get(i));
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OfficialServiceBean serviceBean = (OfficialServiceBean) v.getTag();
                        // Navigates first, then logs the click with the label pageName + "_" +
                        // name, for example "home_Parking". pageName is read at click time, so a
                        // later setData changes the label.
                        JumpRouter.jump(context, serviceBean.getJump(), serviceBean.getName(), "", false, null);

                        //生成打点数据
                        OnClickInfo onClickInfo = new OnClickInfo();
                        onClickInfo.setLabel(pageName+"_"+serviceBean.getName());
                        //打点 nav_click
                        MATool.getInstance().sendActionLog(context, pageName+"_"+serviceBean.getName(), "nav_click", JSONHelper.toJSON(onClickInfo));
                    }
                });
                serviceLayout.addView(itemView);
            }
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds only the header shortcuts; content and paging stay as they are.
     */
    public void setServices(List<OfficialServiceBean> serviceBeanList){
        bindServices(serviceBeanList);
    }


    private void loadData() {
        // Captures this request's number; the increment also voids any earlier request still in
        // flight.
        final int generation = ++loadGeneration;
        // The page number is sent as a string; url and positionId are read when the request is
        // sent.
        OfficialApi.getInstance().getConListWithBase(url, positionId, nowPage + "", new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                if (generation != loadGeneration) {
                    return;
                }
                handleResponse((SingleResult<ConListData>) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (generation != loadGeneration) {
                    return;
                }
                // Resets the footer, then marks it finished, so a failed request stops load-more
                // until setData turns it on again. The message depends on whether content is
                // already shown.
                ptrLayout.loadMoreComplete(true);
                if (ObjTool.isNotNull(contentList)) {
                    ptrLayout.loadMoreComplete(false, "暂无更多数据");
                } else {
                    ptrLayout.loadMoreComplete(false, "暂无数据");
                }
            }

            public void handleResponse(SingleResult<ConListData> listData) {
                // Resets the footer first; every outcome below then makes one more
                // loadMoreComplete call, except when the pagebar check throws.
                ptrLayout.loadMoreComplete(true);
                if (ObjTool.isNotNull(listData)) {
                    if (listData.getCode() == 0) {
                        if (ObjTool.isNotNull(listData.getData()) && ObjTool.isNotNull(listData.getData().getLists())) {
                            // The new page is appended rather than replacing the list, so pages
                            // build up in request order.
                            contentList.addAll(listData.getData().getLists());
                            headerAdapter.notifyDataSetChanged();
                            Pagebar pagebar = listData.getData().getPagebar();
                            try {
                                // Example: nowpage 5 of 5 pages ends loading, while nowpage 2 of 5
                                // sets nowPage to 3. The server's nowpage, not the local counter,
                                // decides the next request.
                                if (pagebar.getNowpage() >= pagebar.getPages()) {
                                    if (ObjTool.isNotNull(contentList)) {
                                        ptrLayout.loadMoreComplete(false, "暂无更多数据");
                                    } else {
                                        ptrLayout.loadMoreComplete(false, "暂无数据");
                                    }
                                } else {
                                    nowPage = pagebar.getNowpage() + 1;
                                    ptrLayout.loadMoreComplete(true);
                                }
                            } catch (Exception e) {
                                // If the pagebar is missing or its getters throw, the footer stays
                                // loadable from the reset above and nowPage is not advanced, so
                                // the next load-more asks for the same page number.
                                e.printStackTrace();
                            }
                            // Returning skips the handling below, which would close the footer.
                            return;
                        }
                    }
                }
                // Reached for a null result, a non-zero code, or missing data or lists. Loading
                // stops, with a message chosen by whether any content exists.
                if (ObjTool.isNotNull(contentList)) {
                    ptrLayout.loadMoreComplete(false, "暂无更多数据");
                } else {
                    ptrLayout.loadMoreComplete(false, "暂无数据");
                }
            }
        });
    }

    /**
     * Animated scroll to wrapper position 0, which is the header row.
     */
    public void scrollToTop(){
        recyclerView.smoothScrollToPosition(0);
    }

}
