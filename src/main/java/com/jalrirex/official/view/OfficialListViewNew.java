/*
 * Works like OfficialListView, except that service shortcuts and content items share one list,
 * items, shown by MixedListAdapter in a four-column grid. setData clears items, puts up to four
 * services first, then requests page 1 through OfficialApi.getConList. Each load-more appends the
 * next page after them, and loadGeneration drops callbacks from superseded requests. A tap is
 * handled by item type: content opens through jumpToContent, and a service logs nav_click and
 * jumps by switch type.
 */
package com.jalrirex.official.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.official.adapter.MixedListAdapter;
import com.jalrirex.official.adapter.ServiceListAdapter;
import com.jalrirex.official.api.OfficialApi;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title : OfficialListViewNew</p>
 */
public class OfficialListViewNew extends FrameLayout {

    /**
     * No header is added to this wrapper; data changes in this class are notified on
     * contentAdapter.
     */
    private RecyclerAdapterWithHF adapter;
    private MixedListAdapter contentAdapter;

    private RecyclerView recyclerView;
    /**
     * Holds OfficialServiceBean and ContentStruct elements with services first. The adapter is
     * given this instance, and setData clears it in place.
     */
    private List<BaseBean> items = new ArrayList<>();

    private PtrClassicFrameLayout ptrLayout;
    /**分页加载起点位置*/
    private int page =1;
    private GridLayoutManager layoutManager;

    private String position = "";
    /**
     * Each loadData increments it; a callback whose captured value no longer matches came from an
     * older request and is ignored.
     */
    private int loadGeneration = 0;

    private Context context;
    private String pageName ="";//页面名称 用于打点
    public OfficialListViewNew(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OfficialListViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public OfficialListViewNew(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.view_gov_service_list, this);
        ptrLayout = (PtrClassicFrameLayout) this.findViewById(R.id.main_ptr_layout);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // false keeps pull-to-refresh from starting; only load-more is used.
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
                loadData();
            }
        });
        recyclerView = (RecyclerView) viewLayout.findViewById(R.id.RecyclerView);
        initAdapter();
    }

    private void initAdapter() {
        contentAdapter = new MixedListAdapter(context, items);
        contentAdapter.setOnItemClickListener(new ServiceListAdapter.OnServiceClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The element's type chooses the action, and a BaseBean of any other subtype does
                // nothing on tap.
                BaseBean item = items.get(position);
                if(item instanceof ContentStruct){
                    ContentStruct itemStruct = (ContentStruct) item;
                    JumpRouter.jumpToContent(context, itemStruct, "", "", null);
                } else if(item instanceof OfficialServiceBean){
                    OfficialServiceBean itemData = (OfficialServiceBean) item;
                    //生成打点数据
                    OnClickInfo onClickInfo = new OnClickInfo();
                    onClickInfo.setLabel(pageName+"_"+itemData.getName());
                    //打点 nav_click
                    MATool.getInstance().sendActionLog(context, pageName+"_"+itemData.getName(), "nav_click", JSONHelper.toJSON(onClickInfo));
                    // Splitting on ";;" turns the Android switch value into the argument array, so
                    // "a;;b" gives ["a", "b"]. getJump and its Android value must be present here.
                    JumpRouter.jumpBySwitchType(context, itemData.getJump().getSwitch_type(), itemData.getJump().getSwitch_value_android().split(";;"), "", "", false, null);
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
        adapter = new RecyclerAdapterWithHF(contentAdapter);
        // Four columns, and no span lookup is set here, so services and content items each take
        // one column and flow four per row.
        layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears items before appending services, so old shortcuts and old content are dropped
     * together; the url-based variant of OfficialListView has no counterpart here.
     */
    public void setData(String pageName,String position, List<OfficialServiceBean> serviceBeanList) {
        this.pageName = pageName;
        page = 1;
        this.position = position;
        items.clear();
        appendServices(serviceBeanList);
        contentAdapter.notifyDataSetChanged();
        // Turns load-more back on in case the previous data's last page switched it off.
        ptrLayout.setLoadMoreEnable(true);
        loadData();
    }

    /**
     * Appends at most the first four services, so six services add four. A list that
     * ObjTool.isNotNull rejects adds nothing.
     */
    private void appendServices(List<OfficialServiceBean> serviceBeanList){
        int itemSize = 4;
        if (ObjTool.isNotNull(serviceBeanList)){
            if (serviceBeanList.size() < 4) {
                itemSize = serviceBeanList.size();
            }
            for (int i = 0; i < itemSize; i++) {
                items.add(serviceBeanList.get(i));
            }
        }
    }

    private void loadData() {
        // Captures this request's number; the increment also voids older requests still in flight.
        final int generation = ++loadGeneration;
        OfficialApi.getInstance().getConList(position, page + "", new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                if (generation != loadGeneration) {
                    return;
                }
                handleResponse((SingleResult<ConListData>) response);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                if (generation != loadGeneration) {
                    return;
                }
                // On failure the footer is left loadable and page is unchanged, so the next
                // load-more retries the same page. No end message is shown here, unlike in
                // OfficialListView.
                ptrLayout.loadMoreComplete(true);
            }

            public void handleResponse(SingleResult<ConListData> listData) {
                // Resets the footer first; the branches below then either end loading or leave it
                // open.
                ptrLayout.loadMoreComplete(true);
                if (ObjTool.isNotNull(listData)) {
                    if (listData.getCode() == 0) {
                        if (ObjTool.isNotNull(listData.getData()) && ObjTool.isNotNull(listData.getData().getLists())) {
                            // Content is appended after the services and any earlier pages.
                            items.addAll(listData.getData().getLists());
                            contentAdapter.notifyDataSetChanged();
                            Pagebar pagebar = listData.getData().getPagebar();
                            try {
                                // Example: nowpage 3 of 3 pages ends loading, while nowpage 1 of 3
                                // sets page to 2 for the next load-more.
                                if (pagebar.getNowpage() >= pagebar.getPages()) {
                                    if (ObjTool.isNotNull(items)) {
                                        ptrLayout.loadMoreComplete(false, "暂无更多数据");
                                    } else {
                                        ptrLayout.loadMoreComplete(false, "暂无数据");
                                    }
                                } else {
                                    page = pagebar.getNowpage() + 1;
                                    ptrLayout.loadMoreComplete(true);
                                }
                            } catch (Exception e) {
                                // On an exception from the pagebar check, the footer stays
                                // loadable and page is not advanced.
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
                // items includes services, so "no more data" is shown whenever services exist,
                // even if no content came back.
                if (ObjTool.isNotNull(items)) {
                    ptrLayout.loadMoreComplete(false, "暂无更多数据");
                } else {
                    ptrLayout.loadMoreComplete(false, "暂无数据");
                }
            }
        });
    }

    public void scrollToTop(){
        recyclerView.smoothScrollToPosition(0);
    }

}
