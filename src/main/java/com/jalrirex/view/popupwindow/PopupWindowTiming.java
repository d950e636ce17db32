/*
 * Shows a full-screen, non-focusable one-button dialog over a translucent black backdrop. A touch
 * interceptor records the raw screen position of each press into x and y. The close icon and the
 * OK button each dismiss the popup first and then pass those coordinates to PopupWindowListener.
 * Text comes from the full constructor or from initData, and both require init() to have bound the
 * views already.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

public class PopupWindowTiming extends PopupWindow {
    private View mPaneView;
	private ImageView fork = null;
    private TextView title = null;
    private TextView content = null;
    private Button botton_ok = null;
    private PopupWindowListener listener = null;
    /**
     * Screen coordinates of the latest ACTION_DOWN; they stay 0 until the first press reaches the
     * interceptor.
     */
    private float x,y;
    private Activity context;
    //构造函数：不带标题和内容
	public PopupWindowTiming(Activity context,PopupWindowListener listener) {
		super(context);
        this.context = context;
        this.listener = listener;
        // init() must run before any setText call, because it is what assigns title, content and
        // botton_ok.
        init();
	}
	//完整构造函数：带标题和内容
	public PopupWindowTiming(Activity context,String titleT, String contentT,
			 String rightButStr,
			PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
        // Unlike initData, this path never hides the content view, even for empty content.
        title.setText(titleT);
        content.setText(contentT);
        botton_ok.setText(rightButStr);
    }	
	//初始化数据
	public void initData(String titleT, String contentT,
			 String rightButStr) {
        title.setText(titleT);
        // Null or empty content hides the content view; non-empty content shows it again.
        if(ObjTool.isNotNull(contentT)) {
        	content.setText(contentT);
        	content.setVisibility(View.VISIBLE);
        } else
        	content.setVisibility(View.GONE);
        botton_ok.setText(rightButStr);
    }
	//初始化数据
	public void initData(Spanned titleT, String contentT,
			 String rightButStr) {
        // Same as the String overload, except the title accepts styled text.
        title.setText(titleT);
        if(ObjTool.isNotNull(contentT)) {
        	content.setText(contentT);
        	content.setVisibility(View.VISIBLE);
        } else
        	content.setVisibility(View.GONE);
        botton_ok.setText(rightButStr);
    }
	
	 private void init()
	    {
	        LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        mPaneView = inflater.inflate(R.layout.popup_one_button, null);

	        fork = (ImageView) mPaneView.findViewById(R.id.fork);
	        title = (TextView) mPaneView.findViewById(R.id.title);
	        content = (TextView) mPaneView.findViewById(R.id.content);
	        botton_ok = (Button) mPaneView.findViewById(R.id.botton_ok);

	        fork.setOnClickListener(new View.OnClickListener() {              
	            @Override                                                      
	            public void onClick(View arg0) {   
	            	// The popup is dismissed before the callback runs. The listener is
	            	// dereferenced without a check, so a non-null one is required.
	            	dismiss();
	            	listener.forkListener(x, y);
	            }                                                                
	        }); 
	        botton_ok.setOnClickListener(new View.OnClickListener() {              
	            @Override                                                      
	            public void onClick(View v) {   
	            	dismiss();
	            	// The single OK button reports through leftButListener, always with null as
	            	// the third argument.
	            	listener.leftButListener(x, y,null);
	            }                                                                
	        });
	        // 设置弹窗的View
	        this.setContentView(mPaneView);
	        // 设置弹出窗体的宽
	        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	        // 设置弹出窗体的高
	        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	        // 设置弹出窗体不获取焦点
	        this.setFocusable(false);
	        // 实例化一个ColorDrawable颜色为半透明
	        ColorDrawable dw = new ColorDrawable(0xb0000000);
	        // 设置弹出窗体的背景
	        this.setBackgroundDrawable(dw);
	        //拦截触摸事件，记录按下位置
	        this.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						LogUtils.e(event.getRawX()+":"+event.getRawY());
						// getRawX/getRawY give screen-relative positions, so the coordinates do
						// not depend on where the pane sits.
						x=event.getRawX();
						y=event.getRawY();
						break;

					default:
						break;
					}
					// Returning false leaves normal dispatch in place, so the icon and button
					// still receive their clicks after the position is recorded.
					return false;
				}
	        });
	    }
}
