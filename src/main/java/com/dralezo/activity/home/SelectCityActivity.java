/*
 * Walks the user down a province, city and county hierarchy from the area repository and returns
 * the choice to the caller. show replaces the list contents for one level. A row tap records the
 * province or city and then either descends to that area's children or finishes through done. The
 * back button climbs one level before it closes the page. The level field and the remembered
 * province and city are the state these steps share.
 */
package com.dralezo.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dralezo.activity.base.DptBaseActivity;
import com.dralezo.adapter.home.CityNameAdapter;
import com.dralezo.base.BaseActivity;
import com.dralezo.model.AddAdressModel;
import com.dralezo.model.CityModel;
import com.dralezo.model.ResultCityModel;
import com.gu.baselibrary.utils.NetUtils;
import com.jalrirex.app.R;
import com.jalrirex.area.AreaBean;
import com.jalrirex.area.AreaRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省、市、区（地区数据来自 areas.json）。选好后把 resultstr（省市区）和 resultModel（带上区县 id 的地址）交回
 */
public class SelectCityActivity extends DptBaseActivity {
    @Bind(R.id.titlename)
    TextView titlename;
    @Bind(R.id.lv)
    ListView lv;

    private AddAdressModel addAdressModel;
    private ResultCityModel resultCityModel;
    private CityNameAdapter adapter;
    private final List<CityModel.ContentsBean> list = new ArrayList<>();
    /** 0 省，1 市，2 区县 */
    private int level = 0;
    /**
     * Picks made at levels 0 and 1. done reads both, and city is null when the walk never passed
     * through a city level.
     */
    private AreaBean province, city;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_activity_select_city;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        addAdressModel = (AddAdressModel) extras.getSerializable("resultModel");
        resultCityModel = (ResultCityModel) extras.getSerializable("resultstr");
    }

    @Override
    protected boolean isCustomPendingTransition() {
        return false;
    }

    @Override
    protected BaseActivity.TransitionMode getCustomPendingTransitionType() {
        return BaseActivity.TransitionMode.FADE;
    }

    @Override
    protected void initViewsAndEvents() {
        pageName = "选择地区";
        // A caller that passes no model still gets one back, filled in by done.
        if (resultCityModel == null) {
            resultCityModel = new ResultCityModel();
        }
        adapter = new CityNameAdapter(this, R.layout.car_life_item_nearly_city, list);
        lv.setAdapter(adapter);
        // The areas are loaded before the first lookup, and every later lookup goes through the
        // same repository instance.
        AreaRepository.getInstance().loadAreas(this);
        show(0, AreaRepository.getInstance().getProvinces());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row keeps only the area id, so the full AreaBean is fetched again by that id.
                AreaBean area = AreaRepository.getInstance().getAreaById(list.get(position).getId());
                List<AreaBean> children = AreaRepository.getInstance().getChildren(area.getId());
                if (level == 0) {
                    province = area;
                } else if (level == 1) {
                    city = area;
                }
                // The walk descends while it is below county level and the area has children;
                // otherwise the tap finishes. For example, a province with no children returns at
                // level 0 with a null area and the province's id as countyId. A city with no
                // districts returns the city's id.
                if (level < 2 && children != null && children.size() > 0) {
                    show(level + 1, children);
                } else {
                    done(level == 2 ? area : null, area.getId());
                }
            }
        });
    }

    private void show(int level, List<AreaBean> areas) {
        this.level = level;
        titlename.setText(level == 0 ? "选择省份" : level == 1 ? "选择城市" : "选择区县");
        list.clear();
        if (areas != null) {
            for (AreaBean a : areas) {
                CityModel.ContentsBean bean = new CityModel.ContentsBean();
                bean.setId(a.getId());
                bean.setCnname(a.getArea_name());
                list.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        // Scrolls back to the first row, so the scroll position of the previous level does not
        // carry over.
        lv.setSelection(0);
    }

    /** 没有下一级时选到市为止，area 为空 */
    private void done(AreaBean area, String countyId) {
        resultCityModel.setProvince(province.getArea_name());
        // When there was no city pick, the province name also fills the city.
        resultCityModel.setCity(city == null ? province.getArea_name() : city.getArea_name());
        resultCityModel.setArea(area == null ? null : area.getArea_name());
        if (addAdressModel != null) {
            addAdressModel.setCountyId(countyId);
        }
        Intent intent = new Intent();
        intent.putExtra("resultstr", resultCityModel);
        intent.putExtra("resultModel", addAdressModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        if (level == 2) {
            // Going back from counties rebuilds the city list of the remembered province. city
            // stays set until the next city tap replaces it.
            show(1, AreaRepository.getInstance().getChildren(province.getId()));
        } else if (level == 1) {
            // city is cleared when leaving the city level, so that a later province with no
            // children does not return a stale city name.
            city = null;
            show(0, AreaRepository.getInstance().getProvinces());
        } else {
            finish();
        }
    }

    @Override
    protected void doOnNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void doOnNetworkDisConnected() {

    }
}
