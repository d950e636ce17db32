/*
 * Shows a live channel list. The view is inflated, the optional menu entry is read from the
 * arguments under video_page, and initData3 then fills the title and loads the list for the
 * CHANNEL_ID value.
 */
package com.jalrirex.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.fragment.BaseFragment;
import com.jalrirex.model.Block;
import com.jalrirex.view.channel.ChannelListView;
import com.evnoto.util.ObjTool;

/**
 *
 * 直播频道
 */

public class LivePageFragment extends BaseFragment {
    /**
     * 频道列表加载的channel id
     * */
    private static String CHANNEL_ID = "6";
    private TextView titleText;
    private ChannelListView channelListView;
    private Block.MenusEntity menu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_page,container,false);
        // The menu is read before initData3 because the title uses it; without arguments it stays
        // null.
        if (getArguments() != null){
            this.menu = (Block.MenusEntity) getArguments().getSerializable("video_page");
        }

        initData3();
        return rootView;
    }

    @Override
    protected void initData3() {
        channelListView = (ChannelListView) findView(R.id.channel_listview);
        titleText = (TextView)findView(R.id.title_txt);
        // Without a menu, the title keeps whatever text the layout gives it.
        if (ObjTool.isNotNull(this.menu)){
            titleText.setText(menu.getName());
        }
        // The list loads by CHANNEL_ID whatever the menu holds.
        channelListView.initData(CHANNEL_ID);
    }

    @Override
    public void onClick(View v) {

    }
}
