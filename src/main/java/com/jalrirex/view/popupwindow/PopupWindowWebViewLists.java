/*
 * Shows a wrap-content popup with two text items and reports which one was tapped. Each tap first
 * dismisses the window, then calls the PopupListLintener given to the constructor with a fixed
 * index: 0 for the sjjr item and 1 for the yxgz item. A touch interceptor only logs the raw
 * position of each press and lets the touch continue.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.evnoto.util.LogUtils;

public class PopupWindowWebViewLists extends PopupWindow {

	private Activity context;
	private View mPaneView;
	private TextView sjjr = null;
	private TextView yxgz = null;
	private PopupListLintener popListListener = null;

	/**
	 *	点击回调接口类 
	 */
	public static interface PopupListLintener{
		/**
		 * 点击选择回调方法
		 * @param tag 选择的位置值
		 */
		public void selectItem(int tag);
	}
	
	
	
	public PopupWindowWebViewLists(Activity context, PopupListLintener callBack) {
		super(context);
		this.context = context;
		this.popListListener = callBack;
		init();
	}
	
	/**
	 * 初始化内部组件基本方法
	 */
	private void init(){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_webview_list, null);
		sjjr = (TextView) mPaneView.findViewById(R.id.sjjr);
		yxgz = (TextView) mPaneView.findViewById(R.id.yxgz);
		yxgz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowWebViewLists.this.dismiss();
				// The callback passed to the constructor is called on every tap, after the window
				// has already been dismissed.
				popListListener.selectItem(1);
			}
		});
		sjjr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowWebViewLists.this.dismiss();
				popListListener.selectItem(0);
			}
		});

		/** 设置主要显示面板 */
		setContentView(mPaneView);
		/** 设置宽高 */
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		/** 设置弹出窗口可聚焦 */
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(00000000); 
		// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		this.setBackgroundDrawable(dw);			
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Coordinates are raw screen values, logged as "x:y".
					LogUtils.e(event.getRawX() + ":" + event.getRawY());
					break;
				}
				// Returning false leaves the touch unconsumed, so the popup's own touch handling
				// still runs.
				return false;
			}
		});
	}
}
