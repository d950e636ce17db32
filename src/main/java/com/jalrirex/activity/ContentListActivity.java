/*
 * Shows a ContentListView for one category under a title bar with back and refresh buttons.
 * onCreate works out pageName before binding, and initView writes it into the bound title, so
 * pageName must be set and ButterKnife bound before init runs. The refresh button asks the list to
 * reload, and item clicks do nothing.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.view.ContentListView;
import com.evnoto.util.ObjTool;

public class ContentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.title)
    TextView title;
    private ContentListView contentListView = null;
    protected RelativeLayout bottomLayout, headLayout;
    private String catId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_content_list_layout);
        // The key here is catId, with a lower-case d, unlike the comment screens.
        catId = getIntent().getStringExtra("catId");
        pageName = "话题互动";
        // The Intent title replaces the default unless it is missing or equals 推送; for example,
        // the title 推送 leaves 话题互动 on screen.
        pageName = ObjTool.isNotNull(getIntent().getStringExtra("title")) && !"推送".equals(getIntent().getStringExtra("title")) ?
                getIntent().getStringExtra("title") : pageName;
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mContext = this;
        initView();
        initData();
    }

    @Override
    public void initView() {
        title.setText(pageName);
        contentListView = (ContentListView) findViewById(R.id.contentListView);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.refresh_btn).setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        headLayout = (RelativeLayout) findViewById(R.id.headRl);

    }

    @Override
    public void initData() {
        // The same pageName shown in the title bar is handed to the list.
        contentListView.loadData(catId, pageName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.refresh_btn:
                contentListView.refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }
}
