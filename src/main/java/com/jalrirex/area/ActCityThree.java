/*
 * Last step of the region picker: receives the chosen province and city from ActCityTwo and lists
 * the city's child areas from AreaRepository. On a tap, it writes the full province, city and
 * district path into AddAddressActivity.areaList and closes every registered picker screen at once
 * through AddAddressActivity.finishAll. Both the "province" and "city" extras must be present,
 * because the city id is read in onCreate to fetch the list.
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
 * 三级界面 包含：县、市辖区等
 */
public class ActCityThree extends BaseActivity implements AdapterView.OnItemClickListener {
	private DistrictAdapter districtAdapter;
	private ListView listView;
	/**
	 * Name of the tapped district, reported by onDestroy under "area"; empty when the screen
	 * closes without a tap.
	 */
	private String areaName = ""; // 区名称
	/**
	 * Carried over from the earlier steps so the final list can hold all three levels.
	 */
	private AreaBean province;
	private AreaBean city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bd_city_selector);
		// Registered so that the finishAll call in onItemClick closes this screen along with the
		// earlier steps.
		AddAddressActivity.addActivity2(this);
		province = (AreaBean) getIntent().getSerializableExtra("province");
		city = (AreaBean) getIntent().getSerializableExtra("city");
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		// 从仓库获取区县列表
		List<AreaBean> districts = AreaRepository.getInstance().getChildren(city.getId());
		// The list from getChildren is shown as is; ActCityTwo opens this screen only when that
		// list is non-empty.
		districtAdapter = new DistrictAdapter(this, districts);
		listView.setAdapter(districtAdapter);
		
		initView();
	}

	@Override
	public void initView() {
		initHeader();
		initFooter();
		header.headLeftTv.setVisibility(View.GONE);
		header.headTitleTv.setText("选择所在区");
		mFooter.mRefreshBtn.setVisibility(View.GONE);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View arg0) {

	}

	private class DistrictAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<AreaBean> areas;

		@Override
		public Object getItem(int arg0) {
			return getAreaAt(arg0);
		}

		public DistrictAdapter(Context context, List<AreaBean> areas) {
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
			DistrictViewHolder holder = null;

			// Same view-holder reuse as the other steps: inflate and cache once, then only reset
			// the name text.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bd_city_list_item,
						parent, false);

				holder = new DistrictViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);

				convertView.setTag(holder);
			} else {
				holder = (DistrictViewHolder) convertView.getTag();
			}
			holder.nameView.setText(areas.get(position).getArea_name());
			return convertView;
		}

		private class DistrictViewHolder {
			TextView nameView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		AreaBean area = districtAdapter.getAreaAt(arg2);
		areaName = area.getArea_name();
		// 有三级，本级为第三级：选择县级市或县，设置三级区域列表
		AddAddressActivity.areaList = new ArrayList<AreaBean>();
		// Order matters: index 0 is the province, 1 the city and 2 the district, matching the
		// two-level list from ActCityTwo, where the city also sits at index 1.
		AddAddressActivity.areaList.add(province);
		AddAddressActivity.areaList.add(city);
		AddAddressActivity.areaList.add(area);
		
		//关闭所有地址选择的界面
		AddAddressActivity.finishAll();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The result extras hold the district name rather than an id, unlike the ids sent by the
		// two earlier steps.
		super.onDestroy();
		Bundle bundle = new Bundle();
		bundle.putString("area", areaName);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
	}
}
