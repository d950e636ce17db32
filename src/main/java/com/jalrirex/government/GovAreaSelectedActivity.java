/*
 * Shows an area's child menus as a service grid under a banner, an area name row and a fading
 * header, inflating the same activity_gov_area layout that GovAreaActivity uses. onCreate reads
 * menuid and isFromAreaList, initView makes the banner and area text row visible and wires
 * pull-to-refresh and the grid, and initData sends the first request. dataCallback fills the
 * header title, the service-centre text and the banner, then refills areaList. Taps on
 * sys_menu_children entries either close this page or open GovAreaActivity with this page's menuId
 * as lastMenuId, and other taps go through JumpRouter.
 */
package com.jalrirex.government;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.ServiceGridAdapter;
import com.jalrirex.app.R;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.model.Block;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.BlurUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.jump.ThreadPool;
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
 * 名 称 描 述 : 多市区县选择页
 **/
public class GovAreaSelectedActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadingView.OnClickReloadListener {
    private MyScrollView scrollView; //滚动视图
    private RelativeLayout headerLayout; //头布局
    private TextView headerTitle; //头标题
    private View lineView; //头部线条
    private PtrClassicFrameLayout refreshLayout; //刷新
    private LinearLayout mainLayout;
    private RelativeLayout areaTitleLayout; //标题布局，包含大标题图片
    private ImageView areaTitleImage; //大标题图片
    private ImageView blurImage; //背景图片
    private TextView titleText; //大标题文字
    private LinearLayout areaLayout; //文字选择布局
    private TextView areaText; //文字选择文本
    private List<Block.MenusEntity> areaList; //市区列表
    private NoScrollGridView gridView;
    private ServiceGridAdapter areaAdapter; //市区适配器
    private LoadingView loadingView;
    private RelativeLayout compactHeaderLayout; //头布局2
    private TextView compactHeaderTitle; //头标题2
    private String menuId = ""; //市区板块id
    /**
     * Read from the "isFromAreaList" extra, which is false when absent. It decides whether a
     * sys_menu_children tap closes this page or opens GovAreaActivity.
     */
    private boolean isFromAreaList;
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
            // The error view shows and the refresh header retracts, while the grid keeps whatever
            // it showed before.
            loadingView.error();
            refreshLayout.refreshComplete();
        }
        /**
         * 处理子菜单数据
         *
         * @param result
         */
        public void handleChildren(SingleResult<ChildrenMenuList> result) {
            // The indicators stop before the result is checked, so an unusable result still ends
            // loading without changing the page.
            loadingView.stop();
            refreshLayout.refreshComplete();
            if (ObjTool.isNotNull(result)
                    && result.getCode() == 0 && ObjTool.isNotNull(result.getData())
                    && ObjTool.isNotNull(result.getData().getCurrent())) {
                // With no background URL the banner keeps whatever it already shows.
                if(ObjTool.isNotNull(result.getData().getCurrent().getBackground())) {
                    ImageLoader2.getInstance().display(mContext, areaTitleImage, result.getData().getCurrent().getBackground(), R.drawable.def_img_gov_banner);
                }
                String area = result.getData().getCurrent().getName();
                // pageName prefixes the analytics labels and is passed to JumpRouter in
                // onItemClick.
                pageName = result.getData().getCurrent().getName();
                // The header shows the area name with "政务" appended unless it already ends with it.
                headerTitle.setText(area.endsWith("政务") ? area : area + "政务");
                // When the name already ends in 政务, only 服务中心 is appended, so "X政务" becomes
                // "X政务服务中心". Otherwise 政务服务中心 is appended, so the suffix appears once.
                if (area.lastIndexOf("政务") == (area.length()- 2)) {
                    areaText.setText(area + "服务中心");
                } else {
                    areaText.setText(area + "政务服务中心");
                }
                // A missing children list leaves the previous grid in place.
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
        // getExtras() must be non-null, and a missing "menuid" leaves menuId null, so loadData
        // sends no request.
        menuId = getIntent().getExtras().getString("menuid");
        isFromAreaList = getIntent().getExtras().getBoolean("isFromAreaList");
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
        areaTitleImage = (ImageView) findViewById(R.id.gov_area_title_img);
        // The banner height is 22/75 of the screen width with integer division, so a width of 720
        // gives 211 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) areaTitleImage.getLayoutParams();
        layoutParams.width = PhoneUtil.getDMWidth(mContext);
        layoutParams.height = layoutParams.width * 22 / 75;
        areaTitleImage.setLayoutParams(layoutParams);
        // Unlike GovAreaActivity, where show_style chooses, this page fixes the banner header and
        // area text row as visible and hides the compact header.
        areaTitleLayout.setVisibility(View.VISIBLE);
        compactHeaderLayout.setVisibility(View.GONE);
        areaLayout = (LinearLayout) findViewById(R.id.gov_area_layout);
        areaLayout.setVisibility(View.VISIBLE);
        areaText = (TextView) findViewById(R.id.gov_area_txt);
        gridView = (NoScrollGridView) findViewById(R.id.gov_area_grid_view);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        scrollView = (MyScrollView) findViewById(R.id.main_scroll_view);
        // The header fade is installed unconditionally here.
        scrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // A header height of zero means the header is not laid out yet, so scroll events
                // are ignored until it is.
                if (headerLayout != null && headerLayout.getHeight() > 0) {
                    int headHeight = headerLayout.getHeight();
                    int alpha=0;
                    // Alpha scales with scroll up to the header height. For example, y=30 with a
                    // 120-pixel header gives 255*0.25 = 63, and from y=120 on it is 255.
                    if (y < headHeight) {
                        float scale = new Float(y) / new Float(headHeight);
                        alpha =  (int) (255 * scale);
                    } else {
                        alpha = 255;
                    }
                    // mutate() keeps this alpha change from reaching other views that share these
                    // drawables' state.
                    headerLayout.getBackground().mutate().setAlpha(alpha);
                    lineView.getBackground().mutate().setAlpha(alpha);
                    headerLayout.setVisibility(View.VISIBLE);
                    headerTitle.setTextColor(Color.parseColor(alphaToColor(alpha)));
                }
            }
        });
        initGrid();
    }

    /**
     * 十六进制颜色
     *
     * @param color
     * @return
     */
    private String alphaToColor(int color) {
        // Returns an #AARRGGBB string for Color.parseColor with negatives clamped to 0. For
        // example, 10 gives "#0a333333" and 255 gives "#ff333333".
        if (color < 0) {
            color = 0;
        }
        String shex = "";
        shex = Integer.toHexString(color);
        String a = "";
        // A one-digit hex value gets a leading zero so the colour keeps eight digits.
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
        // The loading view stays started until dataCallback stops it or marks an error.
        loadingView.start();
        loadData();
    }

    /**
     * 初始化gridView
     */
    private void initGrid() {
        // The adapter keeps this exact list, so showAreaList must refill it in place.
        areaList = new ArrayList<>();
        areaAdapter = new ServiceGridAdapter(mContext, areaList);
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
        // Unlike GovAreaActivity, no cell is pre-selected here.
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * 加载背景图片
     */
    private void loadBlurBackground() {
        // Decoding and blurring run on a ThreadPool worker, and only the final image update goes
        // back to the UI thread.
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                final Bitmap bpBg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blur_bg);
                applyBlur(bpBg, blurImage);
            }
        });
    }

    /**
     * 模糊处理
     *
     * @param originBitmap
     * @param img
     */
    private void applyBlur(Bitmap originBitmap,final ImageView img) {
        if (originBitmap != null) {
            // The bitmap is halved in each dimension before blurring, so 800x600 becomes 400x300,
            // a quarter of the pixels to process.
            int width = originBitmap.getWidth() / 2;
            int height = originBitmap.getHeight() / 2;
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap, width, height, false);
            final Bitmap blurBitmap = BlurUtil.blur(scaledBitmap, 10, true);
            // ImageView calls must happen on the UI thread, so the result is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    img.setImageBitmap(blurBitmap);
                    img.getDrawable().setAlpha(127);//0-255
                }
            });
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // 市区数据
        if(ObjTool.isNotNull(menuId)) {
            // The request is asynchronous, and results arrive in dataCallback.
            GovAffairApi.getInstance().getChildrenMenu(menuId, dataCallback);
        }
    }

    /**
     * 滚动至顶部
     */
    public void scrollToTop() {
        // After jumping to the top, autoRefresh runs 200 ms later, and the refresh it starts calls
        // loadData through the handler.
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
        // Restarting loadingView shows progress again after an error before reloading.
        loadingView.start();
        scrollToTop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Block.MenusEntity menu = (Block.MenusEntity) parent.getItemAtPosition(position);
        // A sys_menu_children entry on a page opened from the area list just closes this page,
        // returning to the page that started it.
        if(ObjTool.isNotNull(menu.getType_data()) && "sys_menu_children".equals(menu.getType_data().getSwitch_type()) && isFromAreaList) {
            finish();
        } else if(ObjTool.isNotNull(menu.getType_data()) && "sys_menu_children".equals(menu.getType_data().getSwitch_type()) && !isFromAreaList) {
            OnClickInfo clickInfo = new OnClickInfo();
            clickInfo.setLabel(pageName + "_" + menu.getName());
            MATool.getInstance().sendActionLog(mContext,pageName + "_" + menu.getName(), "nav_click", JSONHelper.toJSON(clickInfo));
            // switch_value_android holds values separated by ";;". "12;;gov" sets menuid 12 and
            // show_style gov, while a lone "12" sets only menuid, so GovAreaActivity reads a null
            // style.
            String[] switch_values = menu.getJump().getSwitch_value_android().split(";;");
            Bundle b = new Bundle();
            if(ObjTool.isNotNull(switch_values) &&  switch_values.length > 1) {
                b.putString("menuid", switch_values[0]);
                b.putString("show_style", switch_values[1]);
            } else if (ObjTool.isNotNull(switch_values) &&  switch_values.length > 0) {
                b.putString("menuid", switch_values[0]);
            }
            // This page's menuId becomes GovAreaActivity's lastMenuId, so that page highlights
            // this area and closes when it is tapped again.
            b.putString("lastMenuId", menuId);
            TranTool.toAct(mContext, GovAreaActivity.class, b);
        } else {
            // Every other entry is routed by JumpRouter under this page's name.
            JumpRouter.onMenuClick(mContext, menu, pageName, null);
        }
    }

}
