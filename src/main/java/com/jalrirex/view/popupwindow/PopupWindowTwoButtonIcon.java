/*
 * Shows a two-button confirm dialog like PopupWindowTwoButton, but with an image loaded by Glide
 * in place of a title. The only constructor sets no text, so callers fill the dialog through one
 * of the initData overloads, and these depend on init() having bound the views. A touch
 * interceptor records the press position. Each of the three controls dismisses the popup and then
 * passes that position to a different PopupWindowListener method.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrirex.app.R;
import com.evnoto.util.LogUtils;

public class PopupWindowTwoButtonIcon extends PopupWindow {
    private View mPaneView;
	private ImageView fork = null;
    private ImageView gift_image = null;
    private TextView content = null;
    private Button botton_ok = null;
    private Button botton_cancle = null;
    private PopupWindowListener listener = null;
    /**
     * Raw screen position of the latest ACTION_DOWN, read by all three click handlers; it is 0
     * before any press.
     */
    private float x,y;
    private Activity context;
	public PopupWindowTwoButtonIcon(Activity context,PopupWindowListener listener) {
		super(context);
        this.context = context;
        this.listener = listener;
        init();
	}
	//初始化数据
	public void initData(String gift_url,Spanned contentT,String rightButStr, String leftButStr){		
		// Glide shows default_img_goods while loading and again if the load fails. The image is
		// fitted inside gift_image, and SOURCE caches the original downloaded data on disk.
		Glide
		.with(context)
		.load(gift_url)
        .crossFade()
        .placeholder(R.drawable.default_img_goods)
        .error(R.drawable.default_img_goods)
        .fitCenter()
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .into(gift_image);
		// Delegates to the text overload, so both entry points set the content and button labels
		// the same way.
		initData(contentT, rightButStr, leftButStr);
	}
	//初始化数据
	public void initData(Spanned contentT,String rightButStr, String leftButStr){
        // Content is always set and never hidden here, even when it is empty.
        content.setText(contentT);
        botton_ok.setText(rightButStr);
        botton_cancle.setText(leftButStr);
    }
	private void init()
	    {
	        LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        mPaneView = inflater.inflate(R.layout.popup_two_icon_button, null);

	        fork = (ImageView) mPaneView.findViewById(R.id.fork);
	        gift_image = (ImageView) mPaneView.findViewById(R.id.gift_image);
	        content = (TextView) mPaneView.findViewById(R.id.content);
	        botton_ok = (Button) mPaneView.findViewById(R.id.botton_ok);
	        botton_cancle = (Button) mPaneView.findViewById(R.id.botton_cancle);

	        fork.setOnClickListener(new View.OnClickListener() {              
	            @Override                                                      
	            public void onClick(View arg0) {   
	            	dismiss();
	            	// The close icon dismisses first and then calls forkListener; the listener
	            	// must be non-null.
	            	listener.forkListener(x, y);
	            }                                                                
	        });
	        botton_cancle.setOnClickListener(new View.OnClickListener() {              
	            @Override                                                      
	            public void onClick(View arg0) {   
	            	dismiss();
	            	// The cancel button maps to rightButListener.
	            	listener.rightButListener(x, y);
	            }                                                                
	        });
	        botton_ok.setOnClickListener(new View.OnClickListener() {              
	            @Override                                                      
	            public void onClick(View v) {   
	            	dismiss();
	            	// The OK button maps to leftButListener, always with null as the third
	            	// argument.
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
						x=event.getRawX();
						y=event.getRawY();
						break;

					default:
						break;
					}
					// Returning false keeps normal touch dispatch, so the controls still receive
					// their clicks.
					return false;
				}
	        });
	    }
}
