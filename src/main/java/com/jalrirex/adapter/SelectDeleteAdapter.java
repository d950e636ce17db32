package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites and bookmarks list with a check box per row in edit mode. The selection map is keyed
 * by the list's own content objects; every item has an entry once resetSelection has run.
 */
public class SelectDeleteAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ContentStruct> contents;
	private HashMap<ContentStruct, Boolean> isSelected;
	private boolean editMode;

	public SelectDeleteAdapter(List<ContentStruct> mList, Context context, boolean mEditMode) {
		this.context = context;
		this.contents = mList;
		this.isSelected = new HashMap<ContentStruct, Boolean>();
		inflater = LayoutInflater.from(context);
		editMode = mEditMode;
		resetSelection();
	}

	/**
	 * Puts false for every item of the list.
	 */
	public void resetSelection() {
		for (ContentStruct c : contents) {
			isSelected.put(c, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * The ids of the selected rows joined with commas ("" when none). type names the list
	 * (1000 favourites, 1001 bookmarks); both delete by the rows' own ids.
	 */
	public String getSelectedIds(int type) {
		StringBuilder ids = new StringBuilder();
		for (ContentStruct c : contents) {
			Boolean sel = isSelected.get(c);
			if (sel != null && sel) {
				if (ids.length() > 0) ids.append(',');
				ids.append(c.getId());
			}
		}
		return ids.toString();
	}

	public HashMap<ContentStruct, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setEditMode(boolean mEditMode) {
		editMode = mEditMode;
		if (!editMode) {
			isSelected.clear();
		}
		resetSelection();
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentStruct data = contents.get(position);
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_delete, parent, false);
			mHolder = new ViewHolder();
			mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			mHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			mHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			mHolder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (editMode) {
			mHolder.checkBox.setVisibility(View.VISIBLE);
			Boolean sel = isSelected.get(data);
			mHolder.checkBox.setChecked(sel != null && sel);
		} else {
			mHolder.checkBox.setVisibility(View.GONE);
		}
		mHolder.titleView.setText(data.getTitle());
		mHolder.timeView.setText(data.getInputtime() == null ? "" : data.getInputtime());
		ImageLoader2.getInstance().displayImage(context, mHolder.imageView, data.getThumb(), R.drawable.default_img_conlist);
		return convertView;
	}

	public class ViewHolder {
		public CheckBox checkBox;
		ImageView imageView;
		TextView titleView;
		TextView timeView;
	}
}
