/*
 * Hosts an XChannelChooseViewNew in a full-screen, focusable popup with an animation and an almost
 * transparent background, and hands the caller's click listener to the chooser. A touch listener
 * on the pane dismisses the popup when a finger lifts outside a vertical band. The band runs from
 * text_comment_layout's top to the chooser's bottom offset by its window position. The chooser is
 * exposed through the public cView field.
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

import com.jalrirex.app.R;
import com.jalrirex.view.XChannelChooseViewNew;
import com.evnoto.util.LogUtils;

public class PopupWindowTvFm extends PopupWindow { 
    private View mPaneView;  
    private Activity context;
	
    public PopupWindowTvFm(Activity context,XChannelChooseViewNew.OnChannelPaneClickListener listener) {  
        super(context);    
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPaneView = inflater.inflate(R.layout.popup_tvfm_new, null);
        
        cView = (XChannelChooseViewNew) mPaneView.findViewById(R.id.tvFmChooseView);
        cView.setPaneClickListener(listener);
        
        // 设置弹窗的View
        this.setContentView(mPaneView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.CulturePopupWindowAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x10ffffff);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

	    // 抬起点在选择区域之外时关闭弹窗
	    mPaneView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The band is recomputed on every touch, so it follows layout changes. For
				// example, with height = 100, a chooser getBottom() of 600 and a window y of 200,
				// bottom is 800; lifting at y = 900 or y = 50 dismisses the popup.
				int height=mPaneView.findViewById(R.id.text_comment_layout).getTop();
				int bottom=mPaneView.findViewById(R.id.tvFmChooseView).getBottom();
				int[] location=new int[2];
				mPaneView.findViewById(R.id.tvFmChooseView).getLocationInWindow(location);
				bottom+=location[1];
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height||y>bottom){
						dismiss();
					}	
				}
				// Returning true consumes every event that reaches the pane, so the ACTION_UP that
				// follows the down is delivered here.
				return true;
			}
		});
	  //拦截触摸事件，打印按下位置
        this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Only logs the raw press position; unlike the other popups, nothing is
					// stored, and returning false keeps normal dispatch.
					LogUtils.e(event.getRawX()+":"+event.getRawY());
					
					break;

				default:
					break;
				}
				return false;
			}
        });

		
		
   } 
    
    
	/**
	 * Assigned in the constructor and public, so callers can reach the chooser after building the
	 * popup.
	 */
	public XChannelChooseViewNew cView;
}
