/*
 * Shows the child menus of one area menu in a grid. onCreate reads menuid, lastMenuId and
 * show_style from the intent, initView wires the headers, pull-to-refresh and grid, and initData
 * sends the first request. dataCallback receives each response: it stops the loading and refresh
 * indicators, sets the title and banner from the current menu, and hands the children to
 * showAreaList, which refills the shared areaList and highlights the entry matching lastMenuId.
 * Tapping the area that was already chosen closes the page, and other taps open
 * AreaLocationActivity or go through JumpRouter.
 */
package com.jalrirex.government;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.activity.AreaLocationActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.government.adapter.BlockMenuAdapter;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.model.Block;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.NoScrollGridView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 名 称 描 述 : 多市区县分类页
 **/
public class GovAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadingView.OnClickReloadListener {
    private MyScrollView scrollView; //滚动视图
    private RelativeLayout headerLayout; //头布局
    private TextView headerTitle; //头标题
    private View lineView; //头部线条
    private RelativeLayout compactHeaderLayout; //头布局2
    private TextView compactHeaderTitle; //头标题2
    private PtrClassicFrameLayout refreshLayout; //刷新
    private LinearLayout mainLayout;
    private RelativeLayout areaTitleLayout; //标题布局，包含大标题图片
    private ImageView areaTitleImage; //大标题图片
    /**
     * initGrid hands this same list instance to the adapter, so it is refilled in place and never
     * replaced.
     */
    private List<Block.MenusEntity> areaList; //市区列表
    private NoScrollGridView gridView;
    private BlockMenuAdapter areaAdapter; //市区适配器
    private LoadingView loadingView;
    private String menuId = ""; //市区板块id
    /**
     * Used both to pre-select the matching grid cell and to decide that tapping that cell again
     * closes this page.
     */
    private String lastMenuId = ""; //上次进入时选择的市区id
    /**
     * Compared with "gov" to pick the banner header and with "default" to skip the fading header.
     * A missing extra leaves it null, which matches neither, so the compact header shows and the
     * fade is still installed.
     */
    private String showStyle = ""; //展示类型
    /**
     * 子菜单数据监听
     */
    JsonObjectCallback<SingleResult<ChildrenMenuList>> dataCallback = new JsonObjectCallback<SingleResult<ChildrenMenuList>>() {
        @Override
        public void onResponse(SingleResult<ChildrenMenuList> response) {
            handleChildren(response);
        }
        @Override
        public void onError(Call call, Exception e) {
            // Both indicators are reset so the error view shows and the refresh header retracts,
            // while the grid keeps its previous items.
            loadingView.error();
            refreshLayout.refreshComplete();
        }
        /**
         * 处理子菜单数据
         *
         * @param result
         */
        public void handleChildren(SingleResult<ChildrenMenuList> result) {
            // The indicators stop before the result is checked, so a nonzero code or missing data
            // still ends loading but leaves the page unchanged.
            loadingView.stop();
            refreshLayout.refreshComplete();
            if (ObjTool.isNotNull(result)
                    && result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
                if (ObjTool.isNotNull(result.getData().getCurrent())) {
                    headerTitle.setText(result.getData().getCurrent().getName());
                    compactHeaderTitle.setText(result.getData().getCurrent().getName());
                    // pageName also prefixes the analytics labels and is passed to JumpRouter in
                    // onItemClick.
                    pageName = result.getData().getCurrent().getName();
                    // Without a background URL the banner image is hidden rather than showing the
                    // default drawable.
                    if(ObjTool.isNotNull(result.getData().getCurrent().getBackground())) {
                        ImageLoader2.getInstance().display(mContext, areaTitleImage, result.getData().getCurrent().getBackground(), R.drawable.def_img_gov_banner);
                        areaTitleImage.setVisibility(View.VISIBLE);
                    } else {
                        areaTitleImage.setVisibility(View.GONE);
                    }
                }
                // A missing children list leaves the previous grid contents in place.
                if (ObjTool.isNotNull(result.getData().getChildren())) {
                    showAreaList(result.getData().getChildren());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_area);
        // getExtras() must be non-null here, and a key that is absent yields null.
        menuId = getIntent().getExtras().getString("menuid");
        lastMenuId = getIntent().getExtras().getString("lastMenuId");
        showStyle = getIntent().getExtras().getString("show_style");
        // initView must run before initData, because initData starts loadingView, which initView
        // assigns.
        initView();
        initFooter();
        initData();
    }

    @Override
    public void initView() {
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        headerTitle = (TextView) findViewById(R.id.header_title_txt);
        lineView = findViewById(R.id.line_view);
        compactHeaderLayout = (RelativeLayout) findViewById(R.id.header_layout_1);
        compactHeaderTitle = (TextView) findViewById(R.id.header_title_txt_1);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        areaTitleLayout = (RelativeLayout) findViewById(R.id.gov_area_title_layout);
        if ("gov".equals(showStyle)) {
            areaTitleLayout.setVisibility(View.VISIBLE);
            compactHeaderLayout.setVisibility(View.GONE);
        } else {
            areaTitleLayout.setVisibility(View.GONE);
            compactHeaderLayout.setVisibility(View.VISIBLE);
        }
        areaTitleImage = (ImageView) findViewById(R.id.gov_area_title_img);
        // The banner height keeps a 22:75 ratio to the screen width using integer division. For
        // example, a width of 1080 gives 1080*22/75 = 316 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) areaTitleImage.getLayoutParams();
        layoutParams.width = PhoneUtil.getDMWidth(mContext);
        layoutParams.height = layoutParams.width * 22 / 75;
        areaTitleImage.setLayoutParams(layoutParams);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        gridView = (NoScrollGridView) findViewById(R.id.gov_area_grid_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        scrollView = (MyScrollView) findViewById(R.id.main_scroll_view);
        if (!"default".equals(showStyle)) {
            scrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(int x, int y, int oldx, int oldy) {
                    // A header height of zero means the header is not laid out yet, so scroll
                    // events are ignored until it is.
                    if (headerLayout != null && headerLayout.getHeight() > 0) {
                        int headHeight = headerLayout.getHeight();
                        int alpha=0;
                        // Alpha grows linearly with scroll until the header height is reached. For
                        // example, y=50 with a 200-pixel header gives 255*0.25 = 63, and from
                        // y=200 on it stays at 255.
                        if (y < headHeight) {
                            float scale = new Float(y) / new Float(headHeight);
                            alpha =  (int) (255 * scale);
                        } else {
                            alpha = 255;
                        }
                        // mutate() gives each drawable its own state, so the alpha change does not
                        // spread to other views sharing that drawable.
                        headerLayout.getBackground().mutate().setAlpha(alpha);
                        lineView.getBackground().mutate().setAlpha(alpha);
                        headerLayout.setVisibility(View.VISIBLE);
                        // The title text fades in with the same alpha over a fixed dark grey.
                        headerTitle.setTextColor(Color.parseColor(alphaToColor(alpha)));
                    }
                }
            });
        }
        initGrid();
    }

    /**
     * 十六进制颜色
     *
     * @param color
     * @return
     */
    private String alphaToColor(int color) {
        // Builds an #AARRGGBB string for Color.parseColor. Alpha 10 becomes hex "a", padded to
        // "#0a333333", and 255 gives "#ff333333".
        if (color < 0) {
            color = 0;
        }
        String shex = "";
        shex = Integer.toHexString(color);
        String a = "";
        // A single hex digit needs a leading zero so the string keeps eight digits.
        if (shex.length() < 2) {
            a = "#0" + shex + "333333";
        } else {
            a = "#" + shex + "333333";
        }
        return a;
    }

    @Override
    public void initData() {
        mFooter.mRefreshBtn.setOnClickListener(this);
        // loadingView stays started until dataCallback stops it or marks an error.
        loadingView.start();
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // 市区数据
        if(ObjTool.isNotNull(menuId)) {
            // The request is asynchronous, and results come back through dataCallback.
            GovAffairApi.getInstance().getChildrenMenu(menuId, dataCallback);
        }
    }

    /**
     * 初始化gridView
     */
    private void initGrid() {
        areaList = new ArrayList<>();
        areaAdapter = new BlockMenuAdapter(mContext, areaList);
        gridView.setAdapter(areaAdapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 更新数据
     *
     * @param govAreaList
     */
    public void showAreaList(List<Block.MenusEntity> govAreaList) {
        areaList.clear();
        areaList.addAll(govAreaList);
        // Only the first entry whose menu id equals lastMenuId is selected. With no match, the
        // adapter's selection is left as it was.
        if(ObjTool.isNotNull(lastMenuId)) {
            for(int i=0;i<areaList.size();i++) {
                if(lastMenuId.equals(areaList.get(i).getMenu_id())) {
                    areaAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * 滚动至顶部
     */
    public void scrollToTop() {
        // After jumping to the top, autoRefresh is delayed 200 ms. The refresh cycle it starts
        // runs the handler that calls loadData.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                scrollToTop();
                break;
        }
    }

    @Override
    public void onClickReload() {
        // Restarting loadingView before reloading shows progress again after an error.
        loadingView.start();
        scrollToTop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Block.MenusEntity menu = (Block.MenusEntity) parent.getItemAtPosition(position);
        // Tapping the area that was chosen on the launching page logs a nav_click labelled
        // pageName_name and closes this page instead of opening it again.
        if(ObjTool.isNotNull(lastMenuId) && lastMenuId.equals(menu.getMenu_id())) {
            OnClickInfo clickInfo = new OnClickInfo();
            clickInfo.setLabel(pageName + "_" + menu.getName());
            MATool.getInstance().sendActionLog(mContext,pageName + "_" + menu.getName(), "nav_click", JSONHelper.toJSON(clickInfo));
            finish();
        } else {
            // Any other tap moves the highlight to the tapped cell before navigating.
            areaAdapter.setSelectedPosition(position);
            areaAdapter.notifyDataSetChanged();
            // Menus with this pid open AreaLocationActivity with their position id and menu id.
            // When the type data is missing, the bundle is sent empty.
            if("487".equals(menu.getPid())) {
                Bundle b = new Bundle();
                if (ObjTool.isNotNull(menu) && ObjTool.isNotNull(menu.getType_data())) {
                    b.putString("position", menu.getType_data().getPosition_id());
                    b.putString("menuId", menu.getMenu_id());
                }
                TranTool.toAct(mContext, AreaLocationActivity.class, b);
            } else {
                // All remaining menus are routed by JumpRouter under this page's name.
                JumpRouter.onMenuClick(mContext, menu, pageName, null);
            }
        }
    }

}
