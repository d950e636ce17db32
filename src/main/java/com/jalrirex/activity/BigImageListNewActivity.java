/*
 * Shows a category list like BigImageListActivity, with its own back and refresh buttons in place
 * of the shared header and footer. The title and category id come straight from intent extras.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.view.XConPCLHListView;
import com.evnoto.util.ObjTool;

public class BigImageListNewActivity extends BaseActivity {

    /**
     * Stays empty when the "catId" extra is missing, and the empty id is still passed to
     * initCatID.
     */
    private String catId = "";
    private TextView titleTv;
    private XConPCLHListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_big_image_list_new);
        // No fallback is applied, so the title shows whatever the "title" extra holds.
        pageName = getIntent().getStringExtra("title");
        if(ObjTool.isNotNull(getIntent().getStringExtra("catId"))) {
            catId = getIntent().getStringExtra("catId");
        }
        initPage();
    }


    private void initPage() {

        initView();
        initData();
    }


    @Override
    public void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.refresh_btn).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title);
        listView = (XConPCLHListView) findViewById(R.id.big_image_list);
    }

    @Override
    public void initData() {
        titleTv.setText(pageName);

        listView.initCatID(catId, pageName, "列表查看");
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.refresh_btn:
                // Reloads the list in place without recreating the activity.
                listView.refreshData();
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


}
