/*
 * Binds a list of award records into rows of the list_item_cdtv5_award layout. getView inflates a
 * row only when no recycled view is given. AwardViewHolder.fromView then finds or creates the
 * holder kept in the view's tag, and the row is filled with title, source, time, a status label
 * and a thumbnail. The status comes from two fields: status "1" means claimed; otherwise end_mark
 * "0" means still claimable, and any other end_mark means expired.
 */
package com.jalrirex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.Cdtv5MyAwardStruct;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 领奖列表适配器
 */
public class AwardListAdapter extends BaseAdapter{
	
	private List<Cdtv5MyAwardStruct> awards;
	
	public AwardListAdapter(List<Cdtv5MyAwardStruct> awards){
		this.awards = awards;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be attached before data arrives;
		// getItem and getView still index the list directly.
		return ObjTool.isNotNull(awards)?awards.size():0;
	}

	@Override
	public Object getItem(int position) {
		return awards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Cdtv5MyAwardStruct data = awards.get(position);
		if(convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.list_item_cdtv5_award, null);
		}
		
		AwardViewHolder viewHolder =  AwardViewHolder.fromView(convertView);
		
		viewHolder.titleView.setText(data.getTitle());
		viewHolder.sourceView.setText(data.getFrom());
		viewHolder.timeView.setText(data.getEnd_info());
		
		// Both fields are compared with the literal first, so a null status or end_mark falls
		// through to the next case instead of throwing. Only the claimable case shows the
		// right-hand "领取" label, and every branch sets its visibility because a recycled row keeps
		// its previous state.
		if("1".equals(data.getStatus())){//已领取
			viewHolder.leftTypeView.setText("已领取");
			viewHolder.rightTypeView.setVisibility(View.GONE);
		}else {
			if("0".equals(data.getEnd_mark())){//未领取
				viewHolder.leftTypeView.setText("未领取");
				viewHolder.rightTypeView.setVisibility(View.VISIBLE);
				viewHolder.rightTypeView.setText("领取");
			}else {//已过期
				viewHolder.leftTypeView.setText("已过期");
				viewHolder.rightTypeView.setVisibility(View.GONE);
			}
		}
		
		ImageLoader2.getInstance().displayThumb(parent.getContext(), viewHolder.thumbView, data.getPic_small(), R.drawable.default_img_conlist);
		
		return convertView;
	}
	
	public static class AwardViewHolder{
		public ImageView thumbView;//图标图片
		public TextView titleView;//奖品描述
		public TextView sourceView;//来源
		public TextView leftTypeView;//左边，已领取or未领取
		public TextView rightTypeView;//右边，针对于未领取，是否可领取
		public TextView timeView;//领奖时间,过期时间
		
		public static AwardViewHolder fromView(View convertView){
			// The holder cached in the tag is reused, so the six findViewById lookups run once per
			// inflated row, not once per bind.
			AwardViewHolder viewHolder = (AwardViewHolder) convertView.getTag();
			if(viewHolder == null){
				viewHolder = new AwardViewHolder();
				viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.thumb);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
				viewHolder.sourceView = (TextView) convertView.findViewById(R.id.source);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
				viewHolder.leftTypeView = (TextView) convertView.findViewById(R.id.type_left);
				viewHolder.rightTypeView = (TextView) convertView.findViewById(R.id.type_right);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}
	}
	
	
}
