/*
 * First step of the region picker: lists the provinces cached in AreaRepository and, on a tap,
 * either ends the pick with that province alone or opens ActCityTwo with it. The chosen levels are
 * handed back through the static AddAddressActivity.areaList, not through the result intent. Each
 * picker screen registers itself with AddAddressActivity.addActivity2, so a later level can close
 * them all with finishAll. AreaRepository.loadAreas must have run before this screen opens, since
 * getProvinces returns null until then.
 */
package com.jalrirex.area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.AddAddressActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级界面 包含：省、自治区
 */
public class ActCityOne extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Id of the last tapped province; stays empty if the user backs out without choosing, and is
	 * what onDestroy puts in the result.
	 */
	private String provinceId = ""; // 省ID
	private ProvinceAdapter provinceAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bd_city_selector);
		// Registration lets ActCityTwo or ActCityThree close this screen through
		// AddAddressActivity.finishAll once the pick is complete.
		AddAddressActivity.addActivity2(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		// 从仓库获取省份列表
		List<AreaBean> provinces = AreaRepository.getInstance().getProvinces();
		// The adapter keeps the repository's list reference as is, so it shows that shared list.
		provinceAdapter = new ProvinceAdapter(this, provinces);
		listView.setAdapter(provinceAdapter);
		
		initView();
	}

	@Override
	public void initView() {
		initHeader();
		initFooter();
		// The header's left view and the footer refresh button are hidden on this screen.
		header.headLeftTv.setVisibility(View.GONE);
		header.headTitleTv.setText("选择省份");
		mFooter.mRefreshBtn.setVisibility(View.GONE);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View arg0) {

	}

	private class ProvinceAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<AreaBean> areas;

		@Override
		public Object getItem(int arg0) {
			return getAreaAt(arg0);
		}

		public ProvinceAdapter(Context context, List<AreaBean> areas) {
			this.inflater = LayoutInflater.from(context);
			this.areas = areas;
		}

		@Override
		public int getCount() {
			return areas.size();
		}

		public AreaBean getAreaAt(int location) {
			return areas.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProvinceViewHolder holder = null;

			// View-holder reuse: a row is inflated and its name TextView cached in the tag only
			// once; recycled rows just get their text replaced.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bd_city_list_item,
						parent, false);

				holder = new ProvinceViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);

				convertView.setTag(holder);
			} else {
				holder = (ProvinceViewHolder) convertView.getTag();
			}
			holder.nameView.setText(areas.get(position).getArea_name());
			return convertView;
		}

		private class ProvinceViewHolder {
			TextView nameView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 获取省份数据
		AreaBean proData = provinceAdapter.getAreaAt(arg2);
		provinceId = proData.getId();
		
		// 检查是否有子城市
		List<AreaBean> cityList = AreaRepository.getInstance().getChildren(provinceId);
		// A province with no child areas ends the pick here with a one-element areaList, for
		// example a province id that no record names as its parent_id.
		if (cityList == null || cityList.size() == 0) {
			// 该省没有子城市，直接使用省份
			AddAddressActivity.areaList = new ArrayList<AreaBean>();
			AddAddressActivity.areaList.add(proData);
			finish();
		} else {
			// 进入第二级：选择市
			Intent intent = new Intent(this, ActCityTwo.class);
			intent.putExtra("bean", proData);
			// Request code 2 marks the city step; ActCityTwo receives the province under the key
			// "bean".
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The result carries provinceId, which a tap sets before the finish() it may trigger.
		Bundle bundle = new Bundle();
		bundle.putString("provinceId", provinceId);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		super.onDestroy();
	}
}
