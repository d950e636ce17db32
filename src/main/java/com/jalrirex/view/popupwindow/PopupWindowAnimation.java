/*
 * A full-screen, focusable popup that plays a frame animation over a partly transparent dark
 * background. The constructor inflates the layout, sets it as content and starts the animation at
 * once, before any show call.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalrirex.app.R;

public class PopupWindowAnimation extends PopupWindow{
	
	private Activity context;
	private View mPaneView;
	private ImageView shake_imageView;
	private AnimationDrawable anim;
	
	public PopupWindowAnimation(Activity context) 
	{
		super(context);	
		this.context = context;
		init();
	}
	
	private void init()
	{
		mPaneView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_animation, null);
		shake_imageView = (ImageView)mPaneView.findViewById(R.id.fall_imageView);
	
		setContentView(mPaneView);
		// 坊间制定宽高
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 让popupview获取焦点
		this.setFocusable(true);
		// 半透明背景，popupview拦截事件
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		this.setBackgroundDrawable(dw);
		
		// The image's drawable must be an AnimationDrawable or this cast throws
		// ClassCastException; it starts playing here, at construction.
		anim = (AnimationDrawable)shake_imageView.getDrawable();
		anim.start();
	}
}
