/*
 * Shows a PublicAccountListView configured with the "position" and "menuId" strings from the
 * launching intent. A bottom bar sits beneath it: back closes the page and refresh reloads the
 * list. Sharing is disabled, and the share and close callbacks do nothing.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.publicaccount.PublicAccountListView;

public class AreaLocationActivity extends BaseActivity {

    private PublicAccountListView publicAccountListView;
    private DetailBottomView3 bottomView;
    private String position = "";
    private String menuId = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_location);
        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        // Absent keys just give null strings.
        position = getIntent().getExtras().getString("position");
        menuId = getIntent().getExtras().getString("menuId");
        initView();
        initData();
    }

    @Override
    public void initView() {    	
        publicAccountListView = (PublicAccountListView) findViewById(R.id.public_account_list_view);
        bottomView = (DetailBottomView3) findViewById(R.id.bottom_view);
        bottomView.setShareEnable(false);
        // 返回、刷新等底部按钮点击事件
        bottomView.setClickListener(new DetailBottomView3.DetailBottomClike() {

            @Override
            public void back() {
                finish();
            }

            @Override
            public void doShear() {

            }

            @Override
            public void doRefresh() {
                publicAccountListView.refresh();
            }

            @Override
            public void doClose() {
            }
        });
    }

    @Override
    public void initData() {    	
    	   // Must run after initView so the list view exists. The list gets an empty first
    	   // argument plus the two intent values.
    	   publicAccountListView.initData("", position, menuId);
    }

    @Override
    public void onClick(View v) {

    }
}
