/*
 * Lists TV or radio channels as list_item_channellist rows; each row holds two alternative
 * layouts, of which one is shown. isTv and whether a channel has programme data decide the layout.
 * TV channels, and any channel with programme data, use the first style with a now-playing line;
 * radio channels without data use the second, title-only style. Tapping the replay area opens
 * LivePlayBillListActivity with the channel's ids, replay URLs and the item itself, then logs the
 * click through MATool.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.LivePlayBillListActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 电视台节目单列表适配器
 */
public class LiveChannelAdapter extends BaseAdapter {
	
	private List<LiveItemStruct> items;
	private Context context;
	public static int maxCount = 5;

	/**
	 * Set once per adapter; it only changes the layout of channels that have no programme data.
	 */
	private boolean isTv = false; //区分是广播还是电视台

	/**
	 * One OnClickInfo is shared by all rows; each click overwrites its label before it is
	 * serialised to JSON for the action log.
	 */
	private OnClickInfo clickInfo = new OnClickInfo();
	
	public LiveChannelAdapter(List<LiveItemStruct> items, Context context,boolean isTv){
		this.items = items;
		this.context = context;
		this.isTv = isTv;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_channellist, parent, false);
			mHolder = new LiveViewHolder();
			mHolder.titleView = (TextView)convertView.findViewById(R.id.title_tv);
			mHolder.replayLayout = (LinearLayout)convertView.findViewById(R.id.replay_layout);
			mHolder.curPlayTitleView = (TextView)convertView.findViewById(R.id.cur_play_tit_tv);
			mHolder.titleTextView = (TextView)convertView.findViewById(R.id.title);
			mHolder.styleOneView = convertView.findViewById(R.id.sty1);
			mHolder.styleTwoView = convertView.findViewById(R.id.sty2);
			convertView.setTag(mHolder);
		} else {
			mHolder = (LiveViewHolder)convertView.getTag();
		}

		final LiveItemStruct data = items.get(position);
		// Each branch sets the visibility of both style views, because a recycled row may have
		// shown the other style last time.
		if(!ObjTool.isNotNull(data.getBillcontent())){
				if (isTv) {
					//当前播放节目单
					mHolder.styleOneView.setVisibility(View.VISIBLE);
					mHolder.styleTwoView.setVisibility(View.GONE);
					mHolder.titleView.setText(data.getTitle());
					mHolder.curPlayTitleView.setText("暂无节目单");
					mHolder.replayLayout.setVisibility(View.GONE);
				}else{
					mHolder.styleTwoView.setVisibility(View.VISIBLE);
					mHolder.styleOneView.setVisibility(View.GONE);
					mHolder.titleTextView.setText(data.getTitle());
				}
		}else {
			//当前播放节目单
			mHolder.styleOneView.setVisibility(View.VISIBLE);
			mHolder.styleTwoView.setVisibility(View.GONE);
			mHolder.titleView.setText(data.getTitle());
			int curIndex = data.getCurPlayIndex();
			// -99 from getCurPlayIndex marks that there is no current programme. The replay area
			// is then hidden, which also keeps unreachable any click listener left by an earlier
			// binding of this recycled row. Any other value is used directly as an index into the
			// bill list.
			if(curIndex == -99){
				mHolder.curPlayTitleView.setText("暂无节目单");
				mHolder.replayLayout.setVisibility(View.GONE);
			}else{
				mHolder.replayLayout.setVisibility(View.VISIBLE);
				PlayBillItemStruct pbs = data.getBillcontent().get(curIndex);
				mHolder.curPlayTitleView.setText("正在播放:"+pbs.getTitle());
				// A new listener is attached on every bind and captures the final data, so a click
				// opens the channel currently shown in this row.
				mHolder.replayLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, LivePlayBillListActivity.class);
						intent.putExtra("title", data.getTitle());
						intent.putExtra("playBillID", data.getPlaybillid());
						intent.putExtra("catID", data.getCatid());
						intent.putExtra("conID", data.getId());
						intent.putExtra("category", "回放按钮");
						intent.putExtra("android_url_hf",data.getAndroid_url_hf());
						intent.putExtra("ios_url_hf",data.getIos_url_hf());
						intent.putExtra("live_item", data);
						context.startActivity(intent);
						clickInfo.setLabel("看度直播_回看_"+data.getTitle());
						MATool.getInstance().sendActionLog(context, "看度直播", "btn_click", JSONHelper.toJSON(clickInfo));
					}
				});
			}
		}
		return convertView;
	}
	
	class LiveViewHolder{
		TextView titleView;
		LinearLayout replayLayout;
		TextView curPlayTitleView;//当前播放标题
		TextView titleTextView;//广播
		View styleOneView;//电视台样式
		View styleTwoView;//广播台样式
	}

}
