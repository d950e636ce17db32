/*
 * A focusable, wrap-content popup offering two actions, mark as read and delete. A tap dismisses
 * the popup and then reports the action's constant to the OnActionListener. Callers can hide
 * either button with setCanRead or setCanDelete. setPosition stores the index of the item the
 * popup was opened for, so the caller can read it back.
 */
package com.jalrirex.msgCenter.widget;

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

/**
 * 弹层菜单-删除、已读
 */

public class MsgActionPopup extends PopupWindow {

    /**
     * Action ids passed to onActionClick, one per button.
     */
    public static final int ACTION_READ = 0;//已读动作
    public static final int ACTION_DELETE = 1;//删除动作

    private Context context;
    private View contentView;
    private TextView readBtnTxt;//已读按钮
    private TextView deleteBtnTxt;//删除按钮
    private OnActionListener actionListener = null; //点击监听
    /**
     * Only stored and returned; the popup itself never reads it.
     */
    private int position; //当前item位置

    /**
     * Both buttons start visible; the setters below change them at once.
     */
    private boolean canRead = true;//能否已读（默认可以）
    private boolean canDelete = true;//能否删除（默认能）


    public interface OnActionListener {
        public void onActionClick(int actionId);
    }

    /**
     * The listener must be non-null: both buttons call it without a check.
     */
    public MsgActionPopup(Context context, OnActionListener listener) {
        super(context);
        this.context = context;
        actionListener = listener;
        initView();
    }


    private void initView() {
        // Inflated without a parent, so its size comes from the popup's wrap-content width and
        // height set below.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_msg_action, null);
        readBtnTxt = (TextView) contentView.findViewById(R.id.read_btn_txt);
        deleteBtnTxt = (TextView) contentView.findViewById(R.id.delete_btn_txt);

        readBtnTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup dismisses itself first, then reports the action id.
                dismiss();
                actionListener.onActionClick(ACTION_READ);
            }
        });
        deleteBtnTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                // Same order as the read button: dismiss, then report ACTION_DELETE.
                actionListener.onActionClick(ACTION_DELETE);
            }
        });


        setContentView(contentView);
        //设置宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可获取焦点
        setFocusable(true);
        //设置进出场景动画
        setAnimationStyle(R.style.AnimScale);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x0000000); // 透明背景颜色
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        //触摸拦截，按下时打印坐标
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e(event.getRawX() + ":" + event.getRawY());
                        break;
                }
                // Returning false lets every touch go on to normal handling; the interceptor only
                // logs press coordinates.
                return false;
            }
        });
    }

    public View getMenuView() {
        return contentView;
    }

    /**
     * 设置能否被删除
     *
     * @param canDelete
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
        updateDeleteVisibility();
    }

    public boolean getCanDelete(){
        return this.canDelete;
    }

    /**
     * 更新删除按钮可见性
     */
    private void updateDeleteVisibility(){
        // Applied to the button immediately, so it affects the next time the popup is shown.
        if(this.canDelete){
            deleteBtnTxt.setVisibility(View.VISIBLE);
        }else{
            deleteBtnTxt.setVisibility(View.GONE);
        }
    }


    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
        updateReadVisibility();
    }

    public boolean getCanRead(){
        return this.canRead;
    }

    /**
     * 更新已读按钮可见性
     */
    private void updateReadVisibility(){
        // Applied to the button immediately, like the delete setting.
        if(this.canRead){
            readBtnTxt.setVisibility(View.VISIBLE);
        }else{
            readBtnTxt.setVisibility(View.GONE);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
