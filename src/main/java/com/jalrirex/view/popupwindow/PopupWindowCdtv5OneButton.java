/*
 * Shows a full-screen, semi-transparent popup with a title, a content line and one button. Tapping
 * the button dismisses the popup and then calls listener.leftButListener with the raw coordinates
 * of the last touch-down and null. Text comes from the four-argument constructor, from initData,
 * which hides the content line when it is empty, or from setContent, which sets text without
 * changing visibility.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

/**
 * cdtv5 单按钮弹窗
 */
public class PopupWindowCdtv5OneButton extends PopupWindow {

    private View mPaneView;

    private TextView title = null;
    private TextView content = null;
    private TextView botton_ok = null;

    private Activity context;
    /**
     * Called without a null check when the button is tapped, so a null listener makes that tap
     * throw.
     */
    private PopupWindowListener listener = null;
    /**
     * Updated on every touch-down by the touch interceptor and passed to the listener on a button
     * tap.
     */
    private float x,y;

    public PopupWindowCdtv5OneButton(Activity context,
                      PopupWindowListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init();
    }
    public PopupWindowCdtv5OneButton(Activity context, String titleT,String contentT, String rightButStr, PopupWindowListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init();
        this.title.setText(titleT);
        this.content.setText(contentT);
        this.botton_ok.setText(rightButStr);
    }

    /**
     * Content is hidden when ObjTool.isNotNull rejects it; the next initData with content shows it
     * again.
     */
    public void initData(String titleT,String contentT, String rightButStr) {
        this.title.setText(titleT);
        this.content.setVisibility(ObjTool.isNotNull(contentT) ? View.VISIBLE : View.GONE);
        if(ObjTool.isNotNull(contentT))this.content.setText(contentT);
        this.botton_ok.setText(rightButStr);
    }
    public void initData(Spanned titleT, String contentT, String rightButStr) {
        this.title.setText(titleT);
        this.content.setVisibility(ObjTool.isNotNull(contentT) ? View.VISIBLE : View.GONE);
        if(ObjTool.isNotNull(contentT))this.content.setText(contentT);
        this.botton_ok.setText(rightButStr);
    }
    /**
     * Sets the content text but leaves its visibility alone, so content hidden by an earlier
     * initData call stays hidden.
     */
    public void setContent(String titleT,String contentT, String rightButStr){
        this.title.setText(titleT);
        this.content.setText(contentT);
        this.botton_ok.setText(rightButStr);
    }


    private void init() {
        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 调用布局
        mPaneView = inflater.inflate(R.layout.popup_cdtv5_one_button, null);
        title = (TextView) mPaneView.findViewById(R.id.title);
        content = (TextView) mPaneView.findViewById(R.id.content);
        botton_ok = (TextView) mPaneView.findViewById(R.id.botton_ok);
        // The popup is dismissed before the listener runs, so the listener can open another popup
        // without this one still showing.
        botton_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.leftButListener(x, y, null);
            }
        });
        setContentView(mPaneView);

        // 设置宽度
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);


        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Returning false records the coordinates without consuming the event, so the button still
        // gets its click.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e( event.getRawX()+":"+ event.getRawY());
                        x = event.getRawX();
                        y = event.getRawY();
                        break;
                }
                return false;
            }
        });

    }
}
