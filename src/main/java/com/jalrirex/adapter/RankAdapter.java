/*
 * Lists ranking rows, each with a rank, a name and a gold total. Row backgrounds alternate by
 * position, and the first three ranks show a medal drawable instead of a number. Rows are recycled
 * through a ViewHolder in the view's tag, so every visual property is set again on each bind.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.RankItemStruct;

import java.util.List;

public class RankAdapter extends BaseAdapter {

	private List<RankItemStruct> ranks ;
	private Context context;
	
	public RankAdapter(List<RankItemStruct> list,Context context){
		this.ranks = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RankItemStruct data = ranks.get(position);
		ViewHolder vh;
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_phb, parent, false);
			vh = new ViewHolder();
			vh.rankView = (TextView) convertView.findViewById(R.id.mc_tv);
			vh.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			vh.goldView = (TextView) convertView.findViewById(R.id.total_jb_tv);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Even positions (0, 2, 4…) get lv_selector_os_phb and odd ones get lv_selector_js_phb,
		// reapplied on every bind because rows are recycled.
		if(position % 2 == 0){
			convertView.setBackgroundResource(R.drawable.lv_selector_os_phb);
		}else{
			convertView.setBackgroundResource(R.drawable.lv_selector_js_phb);
		}
		// Ranks "1", "2" and "3" show a medal with no text. This check runs before isSelf, so a
		// user in the top three sees the medal, not 我.
		if(data.rank.equalsIgnoreCase("1")){
			vh.rankView.setBackgroundResource(R.drawable.pm_j);
			vh.rankView.setText("");
		}else if(data.rank.equalsIgnoreCase("2")){
			vh.rankView.setBackgroundResource(R.drawable.pm_y);
			vh.rankView.setText("");
		}else if(data.rank.equalsIgnoreCase("3")){
			vh.rankView.setBackgroundResource(R.drawable.pm_t);
			vh.rankView.setText("");
		}else{
			// Other ranks clear the background a recycled medal row would keep, then show 我 when
			// isSelf is "1", or the rank string otherwise.
			vh.rankView.setBackgroundColor(Color.TRANSPARENT);
			if("1".equals(data.isSelf)){
				vh.rankView.setText("我");
			}else{
				vh.rankView.setText(data.rank);
			}
		}
		vh.nameView.setText(data.fu_name);
		vh.goldView.setText(data.fum_gold_total);
		
		return convertView;
	}

	class ViewHolder{
		TextView rankView;
		TextView nameView;
		TextView goldView;
	}
}
