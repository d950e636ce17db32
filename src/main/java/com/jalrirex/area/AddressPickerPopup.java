/*
 * Shows a bottom popup with two linked wheels for picking a city and one of its areas from JSON
 * assets, and reports the chosen names and ids to a listener. The constructor loads both asset
 * files and parses the entry with id "24" into city-to-area maps. It then fills provinceList and
 * cityList and attaches adapters to the two wheels; each step reads what the one before built, so
 * the order matters. Turning the first wheel refills cityList and puts a new adapter on the
 * second, and both wheels write their current text into selectedCity and selectedArea. The confirm
 * button maps those names back to ids by scanning the id maps.
 */
package com.jalrirex.area;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.area.wheelview.OnWheelChangedListener;
import com.jalrirex.area.wheelview.OnWheelScrollListener;
import com.jalrirex.area.wheelview.WheelView;
import com.jalrirex.area.wheelview.adapters.AbstractWheelTextAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可弹出城市选择窗口
 */

public class AddressPickerPopup extends PopupWindow implements
		View.OnClickListener {

	private TextView sureButton, cancelButton;
	private WheelView provinceWheel, cityWheel;
	private View popupLayout;
    private View popupContentLayout;
	private AddressWheelAdapter provinceAdapter, cityAdapter, areaAdapter;
	private JSONObject jsonData;
	private JSONArray jsonGovArray;
	/**
	 * Keyed by the first wheel's names. Each array holds the second wheel's entries for that name
	 * (parseSichuanCities) or a province's city names (parseAllRegions).
	 */
	private Map<String, String[]> cityNamesByProvince = new HashMap<String, String[]>();
	private Map<String, String[]> areaNamesByCity = new HashMap<String, String[]>();
	/**
	 * Maps an area id to its name, while cityNamesByAreaId maps the same id to its city's name;
	 * together they let onClick find an area id within one city.
	 */
	private Map<String, String> areaNamesById = new HashMap<String, String>();
	private Map<String, String> cityNamesById = new HashMap<String, String>();
	private Map<String, String> cityNamesByAreaId = new HashMap<String, String>();
	private String[] provinceNames;
	private ArrayList<String> provinceList = new ArrayList<String>();
	private ArrayList<String> cityList = new ArrayList<String>();
	private ArrayList<String> areaList = new ArrayList<String>();
	/**
	 * Names currently chosen on the first and second wheel. The constructor overwrites these
	 * defaults, and fillCities and the index lookups may reset them to the first list entry.
	 */
	private String selectedCity = "成都市", selectedArea = "锦江区";
	private Context context;
	private int selectedTextSize, unselectedTextSize;

	public AddressPickerPopup(final Activity context, String city, String area) {
		super(context);
		this.context = context;
		selectedCity = city;
		selectedArea = area;
		selectedTextSize = context.getResources().getDimensionPixelOffset(
				R.dimen.dp17);
		unselectedTextSize = context.getResources().getDimensionPixelOffset(
				R.dimen.dp14);
		View view = View.inflate(context, R.layout.edit_changeaddress_pop_layout, null);
		
		provinceWheel = (WheelView) view.findViewById(R.id.wv_address_province);
		cityWheel = (WheelView) view.findViewById(R.id.wv_address_city);
		popupLayout = view.findViewById(R.id.ly_myinfo_changeaddress);
        popupContentLayout = view
                .findViewById(R.id.ly_myinfo_changeaddress_child);
        sureButton = (TextView) view
                .findViewById(R.id.btn_myinfo_sure);
		cancelButton = (TextView) view
				.findViewById(R.id.btn_myinfo_cancel);

		
		// Lowers the activity window's alpha to 0.6 while the popup is shown; the dismiss listener
		// sets it back to 1.0, so closing by any route restores the screen.
		WindowManager.LayoutParams wl = context.getWindow().getAttributes();
		wl.alpha = 0.6f;
		context.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(wl);
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams wl = context.getWindow()
						.getAttributes();
				wl.alpha = 1.0f;
				context.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				context.getWindow().setAttributes(wl);
			}
		});

		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());

		// This second call replaces the AnimBottom style set above, so only
		// ActionSheetDialogAnimation takes effect.
		this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
		// Together with the non-null background and focusability, this lets touches outside the
		// popup dismiss it.
		this.setOutsideTouchable(true);
		
		// 确定、取消按钮及内容区域的点击

        popupContentLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);



		// Must run first: the parse reads jsonData and jsonGovArray, fillProvinces reads
		// provinceNames, and the index lookups read the filled lists.
		loadJsonData();
		parseSichuanCities();
		// 控件添加数据
		fillProvinces();
		// getProvinceIndex runs twice here. If selectedCity is not in the list, the first call
		// resets it to the first entry, so setCurrentItem and the cityNamesByProvince lookup below
		// use that entry. For example, a passed city missing from the list gives index 0 both
		// times, and the second wheel shows the first city's areas.
		provinceAdapter = new AddressWheelAdapter(context, provinceList,
				getProvinceIndex(selectedCity), selectedTextSize,
				unselectedTextSize);
		provinceWheel.setVisibleItems(5);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setCurrentItem(getProvinceIndex(selectedCity));
		// 更新城市
		fillCities(cityNamesByProvince.get(selectedCity));
		// fillCities has already replaced a selectedArea missing from cityList with its first
		// entry, so this lookup finds it whenever the list is not empty.
		cityAdapter = new AddressWheelAdapter(context, cityList,
				getCityIndex(selectedArea), selectedTextSize,
				unselectedTextSize);
		cityWheel.setVisibleItems(5);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCurrentItem(getCityIndex(selectedArea));

		// 添加change事件
		provinceWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Takes the name at the new position from the adapter and stores it as
				// selectedCity before the second wheel is rebuilt.
				String currentText = (String) provinceAdapter
						.getItemText(wheel.getCurrentItem());
				selectedCity = currentText;
				updateTextSizes(currentText, provinceAdapter);
				// 更新城市列表
				if (cityNamesByProvince.size() > 0) {
					String[] citys = null;
					citys = cityNamesByProvince.get(currentText);
					// 动态填充城市
					fillCities(citys);
					// fillCities refills the same cityList object in place, and a fresh adapter at
					// position 0 makes the wheel redraw with the new count. fillCities may already
					// have reset selectedArea to the first area.
					cityAdapter = new AddressWheelAdapter(context, cityList, 0,
							selectedTextSize, unselectedTextSize);
					cityWheel.setVisibleItems(5);
					cityWheel.setViewAdapter(cityAdapter);
					cityWheel.setCurrentItem(0);
					updateTextSizes("0", cityAdapter);
				}

			}
		});
		
		//滚动监听
		provinceWheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Applies the selected and unselected sizes again to the views the adapter holds
				// once scrolling ends.
				String currentText = (String) provinceAdapter
						.getItemText(wheel.getCurrentItem());
				updateTextSizes(currentText, provinceAdapter);
			}
		});

		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				String currentText = (String) cityAdapter.getItemText(wheel
						.getCurrentItem());
				// Only the name is stored; its id is resolved on confirm.
				selectedArea = currentText;
				updateTextSizes(currentText, cityAdapter);

			}

		});
		
		//滚动改变监听
		cityWheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) cityAdapter
						.getItemText(wheel.getCurrentItem());
				updateTextSizes(currentText, cityAdapter);
			}
		});

	}

	/**
	 * Matches by displayed text, not by position: every item view whose text equals the given text
	 * gets the larger pixel size, and all others get the smaller one. Duplicate names in a list
	 * would all be enlarged.
	 */
	public void updateTextSizes(String curriteItemText,
			AddressWheelAdapter adapter) {
		ArrayList<View> arrayList = adapter.getItemViews();
		int size = arrayList.size();
		TextView textvew = null;
		for (int i = 0; i < size; i++) {
			textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						selectedTextSize);
			} else {
				textvew.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						unselectedTextSize);
			}
		}

	}

	private OnAddressSelectedListener addressListener;

	public interface OnAddressSelectedListener {
		void onAddressSelected(String city, String area,String cityId,String areaId);
	}

	public void setAddressListener(OnAddressSelectedListener onAddressCListener) {
		this.addressListener = onAddressCListener;
	}

	@Override
	public void onClick(View v) {

		// The area id is the first key whose area name and owning city both match, so areas with
		// the same name under different cities stay apart. Names appended from gov.json were never
		// put in areaNamesById, so for them areaId stays the empty string.
		if (v == sureButton) {
			if (addressListener != null) {
				String areaId = "";
				String cityId = "";
				for (String key : areaNamesById.keySet()) {
					if (selectedArea.equals(areaNamesById.get(key))
							&& selectedCity.equals(cityNamesByAreaId.get(key))) {
						areaId = key;
						break;
					}
				}
				
				// If several ids share the city name, HashMap iteration order decides which is
				// returned; no match leaves cityId empty.
				for (String key : cityNamesById.keySet()) {
					if (selectedCity.equals(cityNamesById.get(key))) {
						cityId = key;
						break;
					}
				}
				addressListener.onAddressSelected(selectedCity, selectedArea,cityId,areaId);
			}
		} else if (v == cancelButton) {

		} else if (v == popupContentLayout) {
			// Taps inside the content area return here without dismissing; confirm, cancel and any
			// other view fall through to dismiss().
			return;
		}
		dismiss();

	}



	/**
	 *
	 * 读取assets中的地区Json和政务区Json
	 */
	private void loadJsonData() {
		try {
			// Each asset is copied 1024 bytes at a time into a byte buffer and decoded as UTF-8
			// only once complete, so a multi-byte character split across two reads is not broken.
			// An IOException or JSONException is printed and swallowed, leaving jsonData or
			// jsonGovArray unset.
			StringBuffer sb = new StringBuffer();
			InputStream is = context.getResources().getAssets()
					.open("areatemp.json");

			InputStream isGov = context.getResources().getAssets()
					.open("gov.json");
			int len = -1;
			byte[] buf = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			sb.append(bos.toString("UTF-8"));
			is.close();
			jsonData = new JSONObject(sb.toString());

			// gov.json
			sb = new StringBuffer();
			len = -1;
			buf = new byte[1024];
			bos = new ByteArrayOutputStream();
			while ((len = isGov.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			sb.append(bos.toString("UTF-8"));
			isGov.close();
			jsonGovArray = new JSONArray(sb.toString());

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析四川市，并且包括成都市一些行政区
	 */
	private void parseSichuanCities() {

		try {
			// Only the top-level entry whose id is "24" is used: its children become the first
			// wheel's names, and their children the second wheel's names. The loop stops after
			// that entry.
			JSONArray jsonArray = jsonData.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);
				if ("24".equals(jsonP.getString("id"))) {
					JSONArray jarrSc = jsonP.getJSONArray("children");
					// 四川对应的对象所有城市初始化
					provinceNames = new String[jarrSc.length()];
					for (int j = 0; j < jarrSc.length(); j++) {
						JSONObject jsonCity = jarrSc.getJSONObject(j);
						String cityName = jsonCity.getString("area_name");
						JSONArray jarrArea = jsonCity.getJSONArray("children");
						// 某一个城市
						String[] mCitiesDatas;
						//成都要加上政务区
						provinceNames[j] = cityName;
						if ("成都市".equals(cityName)) {
							// For 成都市 the array is sized for its own areas plus every gov.json
							// entry. Those entries are written after the put below, and because
							// the map holds the same array it sees the later writes.
							mCitiesDatas = new String[jarrArea.length() + jsonGovArray.length()];
						}else {
							mCitiesDatas = new String[jarrArea.length()];
						}
						
						for (int k = 0; k < jarrArea.length(); k++) {
							JSONObject jsonArea = jarrArea.getJSONObject(k);
							// Area操作
							mCitiesDatas[k] = jsonArea.getString("area_name");
							// Each area id records both its name and its city's name for the
							// confirm lookup.
							areaNamesById.put(jsonArea.getString("id"), mCitiesDatas[k]);
							cityNamesByAreaId.put(jsonArea.getString("id"), cityName);
						}

						cityNamesByProvince.put(cityName, mCitiesDatas);
						cityNamesById.put(jsonCity.getString("id"), cityName);
						
						//成都的政务区追加在各区之后
						if ("成都市".equals(cityName)) {
							for (int p = 0; p < jsonGovArray.length(); p++) {
								JSONObject jsonPP = jsonGovArray.getJSONObject(p);
								String govName = jsonPP.getString("area_name");
								// Gov names go after the regular areas; for example, with 20 areas
								// and 3 gov entries they fill indexes 20 to 22.
								mCitiesDatas[jarrArea.length() + p] = govName;
							}
						}
						
					}
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析整个Json对象，完成后释放Json对象的内存
	 */
	private void parseAllRegions() {
		try {
			// Builds province-to-city names and city-to-area names over the whole tree. A province
			// without a children array keeps its name in provinceNames but gets no city entry. A
			// city without one keeps its name in the province's array but gets no area entry.
			JSONArray jsonArray = jsonData.getJSONArray("data");
			provinceNames = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);
				// json数组各层分别是省，市，区。
				String province = jsonP.getString("area_name");
				provinceNames[i] = province;
				JSONArray jsonCs = null;
				try {
					/**
					 * Throws JSONException if the mapping doesn't exist or is
					 * not a JSONArray.
					 */
					jsonCs = jsonP.getJSONArray("children");
				} catch (Exception e1) {
					continue;
				}
				String[] mCitiesDatas = new String[jsonCs.length()];
				for (int j = 0; j < jsonCs.length(); j++) {
					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("area_name");
					mCitiesDatas[j] = city;
					JSONArray jsonAreas = null;
					try {
						/**
						 * Throws JSONException if the mapping doesn't exist or
						 * is not a JSONArray.
						 */
						jsonAreas = jsonCity.getJSONArray("children");
					} catch (Exception e) {
						continue;
					}

					String[] mAreasDatas = new String[jsonAreas.length()];
					for (int k = 0; k < jsonAreas.length(); k++) {
						String area = jsonAreas.getJSONObject(k).getString(
								"area_name");
						mAreasDatas[k] = area;
					}
					areaNamesByCity.put(city, mAreasDatas);
				}
				cityNamesByProvince.put(province, mCitiesDatas);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Cleared even after a parse failure, so any later parse needs loadJsonData again.
		jsonData = null;
	}

	public void fillProvinces() {
		// Appends without clearing, so calling it twice lists every name twice.
		for (String province : provinceNames) {
			provinceList.add(province);
		}
	}

	/**
	 * 根据省来填充城市
	 * 
	 * @param cities
	 */
	public void fillCities(String[] cities) {

		// Refills the shared cityList in place, so any adapter holding it sees the new entries. A
		// null array falls back to the list stored for 成都市. Afterwards selectedArea is kept only
		// if the new list contains it; otherwise it becomes the first entry.
		if (cities != null) {
			cityList.clear();
			for (String city : cities) {
				cityList.add(city);
			}
		} else {
			// 默认显示成都的
			String[] city = cityNamesByProvince.get("成都市");
			cityList.clear();
			for (String city1 : city) {
				cityList.add(city1);
			}
		}
		if (cityList != null && cityList.size() > 0) {
			if (!cityList.contains(selectedArea)) {
				selectedArea = cityList.get(0);
			}
		}

	}

	/**
	 * 根据城市来填充乡镇刷新列表
	 * 
	 * @param areas
	 */
	public void fillAreas(String[] areas) {
		if (areas != null) {
			areaList.clear();
			for (String area : areas) {
				areaList.add(area);
			}
		} else {
			// A null array falls back to the areas stored under "深圳", which only parseAllRegions
			// fills. Unlike fillCities, this changes no selection.
			String[] area = areaNamesByCity.get("深圳");
			areaList.clear();
			for (String area1 : area) {
				areaList.add(area1);
			}
		}
	}

	/**
	 * 地址滑动选择器
	 */
	private class AddressWheelAdapter extends AbstractWheelTextAdapter {

		/**
		 * Holds the caller's list by reference, so refilling provinceList or cityList changes what
		 * this adapter reports.
		 */
		ArrayList<String> items;

		protected AddressWheelAdapter(Context context, ArrayList<String> items,
				int current, int maxsize, int minsize) {
			// Item views come from item_birth_year with the text placed in its tempValue view;
			// current, maxsize and minsize go to the base class unchanged.
			super(context, R.layout.item_birth_year, 0, current, maxsize,
					minsize);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Appending the empty string turns the entry, even a null one, into a String.
			return items.get(index) + "";
		}

	}

	public void setSelectedAddress(String province, String city, String area) {
		// Only non-empty values replace the selection: the province argument feeds selectedCity
		// and the city argument feeds selectedArea. The wheels are not moved and no ids are
		// checked.
		if (province != null && province.length() > 0) {
			selectedCity = province;
		}
		if (city != null && city.length() > 0) {
			selectedArea = city;
		}
	}

	//初始化默认显示
	public void setCurrentByIds(String cityId,String areaId) {
		// Unknown ids keep the current names, and the index lookups then return 0. Both indices are
		// looked up in the lists as they stand; cityList is not refilled here.
		if (cityNamesById.get(cityId) != null) {
			selectedCity = cityNamesById.get(cityId);
		}
		if (areaNamesById.get(areaId) != null) {
			selectedArea = areaNamesById.get(areaId);
		}
		// A null name from an unknown id gives index 0 without resetting the selection.
		provinceWheel.setCurrentItem(getProvinceIndex(cityNamesById.get(cityId)));
		cityWheel.setCurrentItem(getCityIndex(areaNamesById.get(areaId)));
	}

	//自定义传入政务区
	public void selectGovArea(String govName) {
		selectedCity = "成都市";
		selectedArea = govName;
		// cityList is used as it stands. If it is not the 成都市 list, the gov name is not found: the
		// wheel goes to 0 and selectedArea becomes that list's first entry instead of govName.
		provinceWheel.setCurrentItem(getProvinceIndex("成都市"));
		cityWheel.setCurrentItem(getCityIndex(govName));
	}

	/**
	 * Returns the position of the name in provinceList. Null or empty returns 0. A miss returns 0
	 * and also sets selectedCity to the first entry.
	 */
	public int getProvinceIndex(String province) {
		if (!TextUtils.isEmpty(province)) {
			int size = provinceList.size();
			int index = 0;
			boolean flag = true;
			// Counts the positions before the match; for example, with [A, B, C] and "C" the loop
			// leaves index at 2. When nothing matches, index reaches size, and the fallback below
			// replaces it with 0.
			for (int i = 0; i < size; i++) {
				if (province.equals(provinceList.get(i))) {
					flag = false;
					break;
				}
				index++;
			}
			// 未找到时回退到固定的默认项
			if (flag) {
				index = 0;
				if (size > 0) {
					selectedCity = provinceList.get(0);
				}
			}
			return index;
		} else {
			return 0;
		}
	}

	/**
	 * Same search over cityList. A miss returns 0 and sets selectedArea to the first entry.
	 */
	public int getCityIndex(String city) {
		if (!TextUtils.isEmpty(city)) {
			int size = cityList.size();
			int index = 0;
			boolean flag = true;
			for (int i = 0; i < size; i++) {
				// Writes every entry examined to standard output before comparing it.
				System.out.println(cityList.get(i));
				if (city.equals(cityList.get(i))) {
					flag = false;
					break;
				}
				index++;
			}
			// 未找到时回退到固定的默认项
			if (flag) {
				index = 0;
				if (size > 0) {
					selectedArea = cityList.get(0);
				}
			}
			return index;
		} else {
			return 0;
		}
	}

}
