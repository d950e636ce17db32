/*
 * Shows a full-screen, dimmed menu of five fixed entries and reports which one was tapped as a
 * string id from "0" to "4". The constructor inflates the layout, makes this class the click
 * handler of all five entry views and shifts the root layout down by the top argument. The
 * listener set through setOnItemClick is optional; with none set, a tap still closes the popup.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalrirex.app.R;

@SuppressWarnings("deprecation")
public class PopupWindowCultureMapbackup extends PopupWindow implements View.OnClickListener {
	private LayoutInflater inflater = null;
	private View mMenuView;
	private View mView0,mView1,mView2,mView3,mView4;
	private LinearLayout	mRootView;
	private Activity mContext;
	private onMapItemClick mOnItemClick;

	public PopupWindowCultureMapbackup(Context context, int top) {
		mContext = (Activity) context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_windows_culture_map, null);
		mView0 = mMenuView.findViewById(R.id.view_0);
		mView1 = mMenuView.findViewById(R.id.view_1);
		mView2 = mMenuView.findViewById(R.id.view_2);
		mView3 = mMenuView.findViewById(R.id.view_3);
		mView4 = mMenuView.findViewById(R.id.view_4);
		
		mView0.setOnClickListener(this);
		mView1.setOnClickListener(this);
		mView2.setOnClickListener(this);
		mView3.setOnClickListener(this);
		mView4.setOnClickListener(this);
		
		mRootView = (LinearLayout) mMenuView.findViewById(R.id.map_pop_layout);
		LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
		// top becomes the top margin and the dp16 dimension the right margin, both in pixels; the
		// LayoutParams object the root layout already holds is changed and then set again.
		lay.setMargins(0, top, mContext.getResources().getDimensionPixelOffset(R.dimen.dp16), 0);
		mRootView.setLayoutParams(lay);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x40000000);
		setBackgroundDrawable(dw);
		// Any touch that reaches the menu view itself, including one outside the entries, closes
		// the popup and is consumed.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				PopupWindowCultureMapbackup.this.dismiss();
				return true;
			}
		});
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each entry maps to the string of its index, so a tap on view_2 sends "2". The popup is
		// dismissed after the callback returns, whichever view was clicked.
		switch (v.getId()) {
		case R.id.view_0:
			if(mOnItemClick!=null){
				mOnItemClick.onClick("0");
			}
			break;

		case R.id.view_1:
			if(mOnItemClick!=null){
				mOnItemClick.onClick("1");
			}
			break;

		case R.id.view_2:
			if(mOnItemClick!=null){
				mOnItemClick.onClick("2");
			}
			break;

		case R.id.view_3:
			if(mOnItemClick!=null){
				mOnItemClick.onClick("3");
			}
			break;

		case R.id.view_4:
			if(mOnItemClick!=null){
				mOnItemClick.onClick("4");
			}
			break;

		default:
			break;
		}
		dismiss();
	}
	public void setOnItemClick(onMapItemClick click) {
		this.mOnItemClick = click;
	}
	
	public interface onMapItemClick {
		public void onClick(String id);
	}
}
