/*
 * Shows a confirm dialog with an optional title, a message, and OK and cancel buttons, handing
 * each button click to a caller-supplied MySWOnclickListener. Constructors only store the context,
 * listener, texts, gravity and cancel-button flag. The views are bound when Dialog runs onCreate
 * on first show, which sets the layout and calls init. The click handler does not dismiss, so
 * closing the dialog is up to the listener.
 */
package com.jalrirex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.evnoto.util.ObjTool;

/**
 * 确认提交对话框
 */
public class SureSubmitDialog extends Dialog implements android.view.View.OnClickListener {

    private Button ok_button, cancle_button; //确定按钮、取消按钮
    private String messageStr;//内容
    private TextView message;//内容显示框
    private TextView title;//标题
    /**
     * Gravity given to the message view; 0 keeps the layout's own gravity, while Gravity.CENTER
     * (17), for example, centres the text.
     */
    private int loca = 0;
    private String titleStr;//标题内容
    private boolean isCancelBtnVisiable = true; //取消按钮是否可见
    private Context context;
    private MySWOnclickListener listener;

    /**
     * Leaves the listener unset, so setListener must be called before a button is clicked.
     */
    public SureSubmitDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SureSubmitDialog(Context context, int theme, MySWOnclickListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public SureSubmitDialog(Context context, int theme, MySWOnclickListener listener, String titleStr, String messageStr) {
        super(context, theme);
        this.context = context;
        this.messageStr = messageStr;
        this.titleStr = titleStr;
        this.listener = listener;
    }

    public SureSubmitDialog(Context context, int theme, MySWOnclickListener listener, String titleStr, String messageStr, int loca) {
        super(context, theme);
        this.context = context;
        this.messageStr = messageStr;
        this.titleStr = titleStr;
        this.listener = listener;
        this.loca = loca;
    }

    public SureSubmitDialog(Context context, int theme, MySWOnclickListener listener, String titleStr, String messageStr, boolean isCancleBtnVisible) {
        super(context, theme);
        this.context = context;
        this.messageStr = messageStr;
        this.titleStr = titleStr;
        this.listener = listener;
        this.isCancelBtnVisiable = isCancleBtnVisible;
    }

    /**
     * onClick reads this field at click time, so a listener set after the dialog is shown still
     * receives clicks.
     */
    public void setListener(MySWOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_sure_submit);
        init();
    }

    /**
     * Runs from onCreate after setContentView; until then the button and text fields stay null.
     */
    public void init() {
        message = (TextView) this.findViewById(R.id.message);
        title = (TextView) this.findViewById(R.id.title);

        ok_button = (Button) findViewById(R.id.button_ok);
        cancle_button = (Button) findViewById(R.id.button_cancle);
        ok_button.setOnClickListener(this);
        cancle_button.setOnClickListener(this);

        // The flag only hides the button; when it is true the layout's own visibility is kept.
        if (!isCancelBtnVisiable)
            cancle_button.setVisibility(View.GONE);

        // The title shows only when titleStr passes ObjTool.isNotNull and is hidden otherwise.
        if (ObjTool.isNotNull(titleStr)) {
            title.setText(titleStr);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        message.setText(messageStr);
        if (loca != 0) {
            message.setGravity(loca);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here; the listener tells them apart by v.getId(), button_ok or
        // button_cancle.
        listener.onClick(v);
    }

    /**
     * 按钮点击监听
     */
    public interface MySWOnclickListener {
        public void onClick(View v);
    }

    public interface ListenerThree {
        public void onClick(View v);
    }

    public Button getOk_button() {
        return ok_button;
    }

    public void setOk_button(Button ok_button) {
        this.ok_button = ok_button;
    }

    /**
     * Looks the cancel button up on demand when init has not stored it yet.
     */
    public Button getCancle_button() {
        if (cancle_button == null)
            cancle_button = (Button) findViewById(R.id.button_cancle);
        return cancle_button;
    }

    public void setCancle_button(Button cancle_button) {
        this.cancle_button = cancle_button;
    }
}
