/*
 * Shows a full-screen, dimmed list of culture categories, loaded from CultureApi for the category
 * id given at construction. The constructor inflates the layout, offsets the close icon by the top
 * argument and starts the request. On a code-0 response, initData fills or refills a
 * CultureTypeAdapter. Touching the popup's root view dismisses it, and callers handle selections
 * through setOnItemClick and getItem.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrirex.api.CultureApi;
import com.jalrirex.app.R;
import com.jalrirex.culture.adapter.CultureTypeAdapter;
import com.jalrirex.model.CultureTypeBean;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.AppTool;

import java.util.List;

import okhttp3.Call;

@SuppressWarnings("deprecation")
public class PopupWindowCultureMap extends PopupWindow {
	private LayoutInflater inflater = null;
	private View mMenuView;
	private LinearLayout mRootView;
	private ImageView mCloseBtn;
	private Activity mContext;
	private CultureTypeAdapter mAdapter;
	private String mCatId;

	
	private ListView mListView;
	List<CultureTypeBean> typeBeanList;
	private AdapterView.OnItemClickListener mOnItemClick;

	/**
	 * context must be an Activity because it is cast without a check; top becomes the close icon's
	 * top margin in pixels.
	 */
	public PopupWindowCultureMap(Context context, int top,String catId) {
		mContext = (Activity) context;
		this.mCatId = catId;
		inflater = LayoutInflater.from(mContext);
		mMenuView = inflater.inflate(R.layout.pop_windows_culture_map1, null);
		mListView = (ListView) mMenuView.findViewById(R.id.listview);
		mRootView = (LinearLayout) mMenuView.findViewById(R.id.map_pop_layout);
		mCloseBtn = (ImageView) mMenuView.findViewById(R.id.close_btn);

		LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) mCloseBtn.getLayoutParams();

		lay.setMargins(0, top, mContext.getResources().getDimensionPixelOffset(R.dimen.dp16), 0);

		mCloseBtn.setLayoutParams(lay);

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.CulturePopupWindowAnimation);// 设置弹出效果
		ColorDrawable dw = new ColorDrawable(0x40000000);
		setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				PopupWindowCultureMap.this.dismiss();
				return true;
			}
		});
		// typeBeanList has not been assigned yet at this point, so the request always starts when
		// the popup is built.
		if(typeBeanList==null){
			requestData();
		}
	}
	
	private void requestData() {
		// The list stays empty until the response arrives; a failed request only shows a toast and
		// leaves the list as it was.
		CultureApi.getInstance().requestCategories(mCatId,new JsonObjectCallback() {
			@Override
			public void onResponse(Object response) {
				ListResult<CultureTypeBean> result = (ListResult<CultureTypeBean>) response;
				handleResult(result);
			}

			@Override
			public void onError(Call call, Exception exception) {
				AppTool.tlMsg(mContext, "获取分类失败");
			}

			public void handleResult(final ListResult<CultureTypeBean> result){
				// A null result is ignored, and so is any code other than 0, which leaves items
				// already shown in place.
				if (result == null) {return;}
				if(result.getCode() == 0){
					typeBeanList = result.getData();
					initData(typeBeanList);
				}
			}
		});
	}
	
	private void initData(List<CultureTypeBean> typeBeanList){
		if(typeBeanList == null ){
			return;
		}
		// The adapter is created on the first non-null list and reused after that. Old items are
		// cleared first, so a second load replaces the list instead of appending to it.
		if(mAdapter == null){
			mAdapter = new CultureTypeAdapter(mContext);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.clearItems();
		}
		mAdapter.addItems(typeBeanList);
	}
	
	/**
	 * Returns null before the first successful load, when no adapter exists yet.
	 */
	public CultureTypeBean getItem(int position){
		return mAdapter != null? mAdapter.getItemAt(position):null;
	}

	public void setOnItemClick(AdapterView.OnItemClickListener click) {
		mOnItemClick = click;
		mListView.setOnItemClickListener(mOnItemClick);
	}

	public interface onMapItemClick {
		public void onClick(String id);
	}
}
