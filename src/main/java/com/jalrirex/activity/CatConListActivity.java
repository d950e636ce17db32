/*
 * Shows one category's content through a CatConNoGalleryView, taking the id and title from intent
 * extras. Without a category id it shows a toast and closes at once.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.view.CatConNoGalleryView;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

public class CatConListActivity extends BaseActivity {

    private CatConNoGalleryView catView;

    private String catId = "";
    private String catName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_catcon_list);
        initPage();
    }

    void initPage() {
        mContext = this;

        // Read from the extras bundle before initView and initData, because loadData passes
        // pageName on to the view.
        pageName=getIntent().getExtras().getString("pageName");

        initHeader();
        initView();
        initData();
    }


    @Override
    public void initView() {
        catView = (CatConNoGalleryView)findViewById(R.id.catcon_view);
    }

    @Override
    public void initData() {

        // The key here is "catID", spelled differently from the "catId" extra used by the list
        // activities.
        catId = getIntent().getStringExtra("catID");
        catName = getIntent().getStringExtra("catName");
        header.headLeftTv.setOnClickListener(this);
        // The header title changes only when a category name is supplied.
        if(ObjTool.isNotNull(catName))
            header.headTitleTv.setText(catName);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headLeft:
                finish();
                break;

            default:
                break;
        }
    }

    private void loadData() {
        if(ObjTool.isNotNull(catId))
            catView.initCatID(catId,pageName);
        else{
            // An empty id cannot be loaded, so any progress dialog is dismissed and the screen
            // closes after the toast.
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
            finish();
        }

    }

}
