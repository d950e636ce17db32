/*
 * List adapter for choosing a category, where each row shows only the name. The list starts empty
 * until appendTypes or setTypes fill it. getView takes a recycled row's ViewHolder from its tag,
 * or inflates and tags a new row, then bindView sets the text.
 */
package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 随手拍类别选择适配器类 
 */
public class ReadliyTypeSelctAdapter extends BaseAdapter {
	/**
	 * Owned list, changed only through appendTypes and setTypes, which copy entries into it.
	 */
	private List<ReadilyShootTypeBean> types = new ArrayList<ReadilyShootTypeBean>();
	private LayoutInflater inflater;

	/** 按照position获取类别 */
	@Override
	public Object getItem(int position) {
		return getTypeAt(position);
	}

	public ReadliyTypeSelctAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return types.size();
	}

	public ReadilyShootTypeBean getTypeAt(int position) {

		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ssp_type_select_item, parent, false);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ReadilyShootTypeBean item = getTypeAt(position);
		bindView(item, mHolder);
		return convertView;
	}

	// 将数据 绑定到 View 上
	private void bindView(ReadilyShootTypeBean object, ViewHolder holder) {
		// A null name shows as empty text, so a recycled row does not keep its old label.
		holder.tvName.setText(object.getName() == null ? "" : object.getName());
	}

	public void appendTypes(List<ReadilyShootTypeBean> types) {
		// Adds to the end of the current types; a list that fails ObjTool.isNotNull is ignored.
		if (ObjTool.isNotNull(types)) {
			this.types.addAll(types);
			notifyDataSetChanged();
		}
	}
	/**
	 * Replaces the current types, but a list that fails ObjTool.isNotNull is ignored, and the old
	 * types stay on screen.
	 */
	public void setTypes(List<ReadilyShootTypeBean> types) {
        if (ObjTool.isNotNull(types)) {
            this.types.clear();
            this.types.addAll(types);
            notifyDataSetChanged();
        }
    }

	class ViewHolder {

		@Bind(R.id.tv_name)
		TextView tvName;

		ViewHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}
}
