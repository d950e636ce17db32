/*
 * Wraps a DianBoViewNew that does the listing itself. The activity only passes an optional
 * category to preselect, starts the load, and closes itself when the view calls onFinish.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.view.DianBoViewNew;
import com.evnoto.util.ObjTool;

public class DemandHomeActivity extends BaseActivity {
    protected DianBoViewNew dianBoView;
    /**
     * Extra key under which callers pass the category to preselect.
     */
    public static final String SELECT_CATID_KEY = "SELECT_CATID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_demand_home);
        initView();
        initData();
    }

    @Override
    public void initView() {
        dianBoView = (DianBoViewNew) findViewById(R.id.dianboview);
        dianBoView.setListenner(new DianBoViewNew.Listenner() {
            @Override
            public void onFinish() {
                DemandHomeActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no category is preselected, and the list still loads with the fixed
        // argument "15".
        if (ObjTool.isNotNull(bundle)) {
            String seleceCatid = bundle.getString(SELECT_CATID_KEY);
            dianBoView.setSelectCatId(seleceCatid);
        }

        dianBoView.loadListData("15");
    }

    @Override
    public void onClick(View v) {

    }
}
