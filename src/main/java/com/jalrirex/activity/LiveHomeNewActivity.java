/*
 * Shows the live channel list for a fixed category by handing that category to a ChannelView,
 * which does the loading and display; the footer refresh button only asks that view to refresh.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.view.channel.ChannelView;

/**
 * 看度直播列表页面
 */
public class LiveHomeNewActivity extends BaseActivity{

    /**
     * Category passed to the channel view once, in initData.
     */
    private static String categoryId = "191";

    private ChannelView channelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_home_new);

        initFooter();
        initView();
        initData();
    }

    @Override
    public void initView() {
        channelView = (ChannelView) findViewById(R.id.channel_view);
    }

    @Override
    public void initData() {
        pageName = "看度直播";

        mFooter.mRefreshBtn.setOnClickListener(this);

        channelView.initData(categoryId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                channelView.refresh();
                break;
        }

    }

}
