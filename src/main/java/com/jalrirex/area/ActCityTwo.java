/*
 * Middle step of the region picker: gets the province chosen in ActCityOne under "bean", lists
 * that province's child areas from AreaRepository and, on a tap, checks whether the city itself
 * has children. If it does, ActCityThree is opened with both areas. If not, the pick ends with a
 * two-element AddAddressActivity.areaList, and finishAll closes the registered picker screens. The
 * "bean" extra must be present, since its id drives the list.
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
 * 二级界面 包含：市、地区、自治州、盟等
 */
public class ActCityTwo extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Id of the last tapped city; null until a tap, and put in the result under "area" by
	 * onDestroy.
	 */
	private String selectedAreaId;
	private CityAdapter cityAdapter;
	private ListView listView;
	/**
	 * Province from the first step, kept to forward to ActCityThree or to place at index 0 of the
	 * final list.
	 */
	private AreaBean province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bd_city_selector);
		// Registered so that finishAll, from this step or the next, closes this screen together
		// with the others.
		AddAddressActivity.addActivity2(this);
		province = (AreaBean) getIntent().getSerializableExtra("bean");
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		// 从仓库获取城市列表
		List<AreaBean> cities = AreaRepository.getInstance().getChildren(province.getId());
		// Cities are the repository records whose parent_id equals the province id.
		cityAdapter = new CityAdapter(this, cities);
		listView.setAdapter(cityAdapter);
		
		initView();
	}

	@Override
	public void initView() {
		initHeader();
		initFooter();
		header.headLeftTv.setVisibility(View.GONE);
		header.headTitleTv.setText("选择城市");
		mFooter.mRefreshBtn.setVisibility(View.GONE);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View arg0) {

	}

	private class CityAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<AreaBean> areas;

		@Override
		public Object getItem(int arg0) {
			return getAreaAt(arg0);
		}

		public CityAdapter(Context context, List<AreaBean> areas) {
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
			CityViewHolder holder = null;

			// View-holder reuse: a row is inflated and its TextView cached once; later calls only
			// set the name.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bd_city_list_item, parent, false);

				holder = new CityViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (CityViewHolder) convertView.getTag();
			}
			holder.nameView.setText(areas.get(position).getArea_name());
			return convertView;
		}

		private class CityViewHolder {
			TextView nameView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		AreaBean city = cityAdapter.getAreaAt(arg2);
		// 检查该城市是否有下级区域
		selectedAreaId = city.getId();
		List<AreaBean> districtList = AreaRepository.getInstance().getChildren(selectedAreaId);
		// Example: a city whose id appears as the parent_id of three records opens ActCityThree
		// listing those three; a city with none finishes at two levels.
		if (districtList != null && districtList.size() != 0) {
			Intent intent = new Intent(this, ActCityThree.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			// Request code 3 marks the district step; the province is forwarded so ActCityThree
			// can build the full list.
			startActivityForResult(intent, 3);
		} else {
			// 该城市下有两级：省、市
			AddAddressActivity.areaList = new ArrayList<AreaBean>();
			AddAddressActivity.areaList.add(province);
			AddAddressActivity.areaList.add(city);
			AddAddressActivity.finishAll();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Builds the result after super.onDestroy, carrying the selected city id, which may still
		// be null.
		super.onDestroy();
		Bundle bundle = new Bundle();
		bundle.putString("area", selectedAreaId);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
	}
}
