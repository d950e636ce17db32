/*
 * Shows a titled list for a category id from the intent, loaded by an XConPCLHListView through
 * initCatID. The footer refresh button reloads the list.
 */
package com.jalrirex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.view.XConPCLHListView;
import com.evnoto.util.ObjTool;

public class BigImageListActivity extends BaseActivity {

    /**
     * Used when the intent has no non-empty "catId" extra.
     */
    private String catId = "685";
    private XConPCLHListView listView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_big_image_list);
        pageName="活动列表";
        // The "title" extra replaces the default page name unless it is empty or equals the push
        // label "推送".
        pageName = (ObjTool.isNotNull(getIntent().getStringExtra("title"))&& !"推送".equals(getIntent().getStringExtra("title"))) ? getIntent().getStringExtra("title") : pageName;
        if(ObjTool.isNotNull(getIntent().getStringExtra("catId")))
            catId = getIntent().getStringExtra("catId");
        initPage();
    }


    private void initPage() {
        initHeader();
        initFooter();
        initView();
        initData();
    }


    @Override
    public void initView() {
        Drawable drawable= ContextCompat.getDrawable(mContext, R.drawable.back);
        // The drawable needs bounds set before it is placed as a compound drawable. It then stands
        // in for the back text, though initData hides that view.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        header.headLeftTv.setText("");
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);


        listView = (XConPCLHListView)findViewById(R.id.big_image_list);
    }

    @Override
    public void initData() {
        header.headLeftTv.setVisibility(View.GONE);
        header.headTitleTv.setText(pageName);
        mFooter.mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listView.refreshData();
            }
        });
        // pageName is passed along with a fixed action label, next to the category id.
        listView.initCatID(catId, pageName, "列表查看");
    }


    /**
     * No clicks are routed here. Refresh uses its own inline listener.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


}
