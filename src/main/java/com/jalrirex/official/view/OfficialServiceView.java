/*
 * Shows every given service shortcut in a four-column grid, with no paging or load-more. A tap
 * logs a nav_click action labelled with pageName, then jumps through JumpRouter by switch type.
 * setData copies the services into the list that ServiceListAdapter displays.
 */
package com.jalrirex.official.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrirex.app.R;
import com.jalrirex.official.adapter.ServiceListAdapter;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.jump.JumpRouter;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title : OfficialServiceView</p>
 * <p>Description : 多导航视图</p>
 */
public class OfficialServiceView extends FrameLayout {

    private ServiceListAdapter adapter;
    /**
     * The list passed to ServiceListAdapter; setData refills this same instance.
     */
    private List<OfficialServiceBean> services;
    private String pageName ="";//页面名称 用于打点

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrLayout;

    private GridLayoutManager layoutManager;
    private AppBarLayout appBar;
    private Context context;
    public OfficialServiceView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OfficialServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public OfficialServiceView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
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
                // false disables pull-to-refresh, and no load-more listener is set, so the layout
                // only hosts the grid.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        initAdapter();
    }

    private void initAdapter() {
        services = new ArrayList<OfficialServiceBean>();
        adapter = new ServiceListAdapter(context, services);
        adapter.setOnItemClickListener(new ServiceListAdapter.OnServiceClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes services directly. The log label is pageName + "_" + name, for
                // example "home_Parking".
                OfficialServiceBean itemData = services.get(position);
                //生成打点数据
                OnClickInfo onClickInfo = new OnClickInfo();
                onClickInfo.setLabel(pageName+"_"+itemData.getName());
                //打点 nav_click
                MATool.getInstance().sendActionLog(context, pageName+"_"+itemData.getName(), "nav_click", JSONHelper.toJSON(onClickInfo));
                // The Android switch value is split on ";;" into jump arguments, so "a;;b" gives
                // two values. getJump and that value must be present.
                JumpRouter.jumpBySwitchType(context, itemData.getJump().getSwitch_type(), itemData.getJump().getSwitch_value_android().split(";;"), "", "", false, null);


            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
        // Four columns, so eight services fill two rows.
        layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setAppBar(AppBarLayout appBarLayout){
        this.appBar = appBarLayout;
    }

    /**
     * If ObjTool.isNotNull rejects the list, the current services and display stay unchanged, but
     * pageName is still updated. Unlike the list views, all services are kept, not just four.
     */
    public void setData(String pageName, List<OfficialServiceBean> serviceBeanList) {
        this.pageName = pageName;
        if (ObjTool.isNotNull(serviceBeanList)) {
            services.clear();
            // Copies element by element into the adapter's list rather than replacing the
            // reference the adapter holds.
            int itemSize = serviceBeanList.size();
            for (int i = 0; i < itemSize; i++) {
                services.add(serviceBeanList.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop(){
        // Animated scroll back to the first grid item.
        recyclerView.smoothScrollToPosition(0);
    }

}
