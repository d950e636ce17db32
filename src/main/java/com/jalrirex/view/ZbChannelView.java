/*
 * Shows the live-broadcast channels of one category under a header icon and name, and opens the
 * tapped channel. loadLiveData stores the LiveStruct and category index, and when data is present
 * updateConListData fills the list; index 0 gets the TV icon, any other index the FM icon. With
 * more channels than maxCount, only the first maxCount appear and the more row toggles between
 * that and the full list by editing the list the adapter was built with. A tap, filtered by
 * ClickUtil, routes the channel to a jump target, the video activity or the audio activity, then
 * logs an analytics event.
 */
package com.jalrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.VideoZBCopyActivity;
import com.jalrirex.activity.audio.AudioBroadcastActivity;
import com.jalrirex.adapter.LiveChannelAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表
 */
@SuppressLint("InflateParams")
public class ZbChannelView extends BaseFrameLayout{
	private NoScrollListView conListView;
	private LiveChannelAdapter conListAdapter;
	private LiveStruct liveStruct;
	private int currPos;
	private ImageView catImage;//电视和广播的icon标识
	private TextView catName;//电视和广播的名称标识
	private RelativeLayout sty3;//更多选项
	private TextView mMoreTxt;//更多的text
 
	public ZbChannelView(Context context) {
		super(context);
		init(context);
	}
	
	public ZbChannelView(Context context,AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	
	public ZbChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

    /**
     * Called from every constructor. mContext, pageName and loadingView are not declared in this
     * class, so they come from BaseFrameLayout.
     */
    private void init(Context context){
    	mContext = context;
        pageName = "看度直播";
        View view = LayoutInflater.from(context).inflate(R.layout.widget_zb_channel_view, this);
        conListView = (NoScrollListView) view.findViewById(R.id.channel_lv);
        loadingView = view.findViewById(R.id.loading_view);
        catImage = (ImageView) view.findViewById(R.id.catImage);
        catName = (TextView) view.findViewById(R.id.catName);
        sty3 = (RelativeLayout) view.findViewById(R.id.sty3);
        mMoreTxt = (TextView) view.findViewById(R.id.more);
    }
	
    /**
     * 初始化数据
     * @param liveStruct
     */
    public void loadLiveData(final LiveStruct liveStruct,int currPos){
    	// Values are stored even when data is missing, but the list is rebuilt only when both
    	// liveStruct and its data pass ObjTool.isNotNull; otherwise the earlier rows stay.
    	this.liveStruct = liveStruct;
    	this.currPos = currPos;
    	if(ObjTool.isNotNull(liveStruct) && ObjTool.isNotNull(liveStruct.getData())){
			updateConListData();
    	}
    }
    
    /**
     * 设置频道列表数据
     */
    @SuppressWarnings("deprecation")
	private void updateConListData(){
    	if(ObjTool.isNotNull(liveStruct.data)){
    		// currPos 0 is treated as TV: TV icon and true for the adapter's last argument; any
    		// other value shows the FM icon. Both branches show catname followed by 直播.
    		if(currPos == 0){
    			catImage.setImageResource(R.drawable.tv);
    			catName.setText(liveStruct.catname+"直播");
    		}else{
    			catImage.setImageResource(R.drawable.fm);
    			catName.setText(liveStruct.catname+"直播");
    		}
    		// A fresh list is built on each call so the toggle below can add and remove rows
    		// without touching liveStruct.data.
    		final List<LiveItemStruct> list = new ArrayList<LiveItemStruct>();
    		// With maxCount 5, for example: 4 channels show all four and hide the more row; 8
    		// channels show the first 5 and keep the more row visible.
    		if(liveStruct.data.size() <= conListAdapter.maxCount){
    			sty3.setVisibility(View.GONE);
    			list.addAll(liveStruct.data);
        		conListAdapter = new LiveChannelAdapter(list, mContext, currPos == 0);
    		}else{
    			sty3.setVisibility(View.VISIBLE);
				for (int i = 0; i < conListAdapter.maxCount; i++) {
					list.add(liveStruct.data.get(i));
				}
    			conListAdapter = new LiveChannelAdapter(list, mContext, currPos == 0);
    			sty3.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View view) {
    					// The list size tells the two states apart: above maxCount means expanded,
    					// so it collapses back to the first maxCount; otherwise the rest is
    					// appended. With maxCount 5 and 8 channels, clicks go 5, 8, 5.
    					if(list.size()>conListAdapter.maxCount){
        					list.clear();
							for (int i = 0; i < conListAdapter.maxCount; i++) {
								list.add(liveStruct.data.get(i));
							}
    						mMoreTxt.setText("更多电视直播...");
    					}else{
							for (int i = conListAdapter.maxCount; i < liveStruct.data.size(); i++) {
								list.add(liveStruct.data.get(i));
							}
    						mMoreTxt.setText("折叠显示");
    					}
    					// The list was changed in place, so notifyDataSetChanged is needed for the
    					// rows to redraw.
    					conListAdapter.notifyDataSetChanged();
    				}
    			});
    		}
    		conListView.setAdapter(conListAdapter);
    		conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // Taps for which ClickUtil.isFastClick returns true are ignored.
                    if(!ClickUtil.isFastClick()) {
                        // The item is read from the adapter attached to the list view, so it
                        // matches the rows currently shown.
                        LiveItemStruct liStruct = (LiveItemStruct) parent.getAdapter().getItem(pos);
                        Bundle bundle = new Bundle();
                        bundle.putString("title",liStruct.getTitle());
                        bundle.putString("playBillID", liStruct.getPlaybillid());
                        bundle.putString("catID", liStruct.getCatid());
                        bundle.putString("conID", liStruct.getId());
                        bundle.putString("android_url_hf", liStruct.getAndroid_url_hf());
                        bundle.putString("ios_url_hf", liStruct.getIos_url_hf());
                        bundle.putSerializable("liStruct", liStruct);
                        // Routing order: a jump with a switch_type wins, then tvorfm "tv", then
                        // "fm", and any other value opens the video activity like "tv". The bundle
                        // is used only by the activity routes.
                        if(ObjTool.isNotNull(liStruct.getJump())
                                &&ObjTool.isNotNull(liStruct.getJump().getSwitch_type())){
                            JumpRouter.jump(mContext,liStruct.getJump(),"","",false,null);
                        }else if("tv".equals(liStruct.getTvorfm())){
                            TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
                        }else if("fm".equals(liStruct.getTvorfm())){
                            if(ObjTool.isNotNull(liStruct.getTitleSplit())){//拆分title
                                LogUtils.e("fm:" + liStruct.getTitleSplit()[0] + ",ti: " + liStruct.getTitleSplit()[1]);
                            }
                            // The audio screen receives the list as currently shown and the tapped
                            // index; while collapsed that is only the first maxCount channels.
                            bundle.putSerializable("switchList", (Serializable)list);
                            bundle.putInt("index", pos);
                            TranTool.toAct(mContext, AudioBroadcastActivity.class, bundle);
                        }else{
                            TranTool.toAct(mContext, VideoZBCopyActivity.class, bundle);
                        }
                        //统计
                        onClickInfo.setLabel("看度直播_"+liStruct.getTitle());
                        MATool.getInstance().sendActionLog(mContext,pageName,"btn_click", JSONHelper.toJSON(onClickInfo));
                    }
    			}
    		});
    	}else{
    		// Shown when liveStruct.data is null, telling the user the category has no data.
    		AppTool.tsMsg(mContext, "栏目下无数据");
    	}
    }


}
