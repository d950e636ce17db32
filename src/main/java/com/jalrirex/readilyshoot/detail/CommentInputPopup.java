/*
 * Shows a bottom popup with a text box for commenting on an article, optionally in reply to a
 * comment, and submits the text through ReadilyShootApi. Sending first checks the login session
 * and opens LoginActivity with request code 19 when the user is signed out. It then rejects empty
 * text, logs a click event, and submits with the auth token. The shared sendCallback closes the
 * popup and enables the send button again after a request. It tells the OnCommentSentListener only
 * when the server replies with code 0.
 */
package com.jalrirex.readilyshoot.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.R;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 功能：发表评论
 *
 */
public class CommentInputPopup extends PopupWindow implements View.OnClickListener {
    private OnCommentSentListener listener;

    private Activity activity;

    private TextView sendButton;
    private TextView cancelButton;
    public EditText commentInput;

    private String articleId;
    private String commentId;

    private View contentView;

    /**
     * article_id and comment_id are passed unchanged to submitComment; listener may be null.
     */
    public CommentInputPopup(Activity context, String article_id, String comment_id, OnCommentSentListener listener) {
        super(context);

        activity = context;
        articleId = article_id;
        commentId = comment_id;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_vp_comment, null);

        commentInput = (EditText) contentView.findViewById(R.id.v_b_edittext);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        sendButton = (TextView) contentView.findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        // Focusable lets the EditText in the popup take keyboard input and lets the popup receive
        // key events.
        setFocusable(true);

        setAnimationStyle(R.style.AnimBottom);
        // The translucent black background shows through the part of the layout above the input
        // row.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touch positions are in contentView coordinates, so releasing above the top of
                // text_comment_layout closes the popup. Returning true consumes every touch,
                // including touches on the input row's own background.
                int height = contentView.findViewById(R.id.text_comment_layout).getTop();
                int y = (int) event
                        .getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        commentInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // The back key is handled on the EditText itself, so one press closes the popup.
                // Other keys return false and typing goes on normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    flag = true;
                }
                return flag;
            }
        });

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state instead of asking it to show, so it
        // opens the keyboard only when the keyboard was closed as the popup is built.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public interface OnCommentSentListener {
        public void onCommentSent();
    }

    /**
     * 发布评论
     */
    public void sendComment() {
        // A signed-out user is sent to login; the typed text stays in the box and nothing is
        // submitted.
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 19);
        } else {
            String content = commentInput.getText().toString();
            if (ObjTool.isNotNull(content)) {

                // Stays disabled until onAfter, so a second tap cannot submit the same text twice.
                sendButton.setEnabled(false);

                OnClickInfo onClickInfo = new OnClickInfo();
                onClickInfo.setLabel("评论");
                MATool.getInstance().sendActionLog(activity, "随手拍", "btn_click", JSONHelper.toJSON(onClickInfo));

                //发送评论
                ReadilyShootApi.getInstance().submitComment(articleId, commentId, UserSession.getAuthToken(), content, sendCallback);
            } else {
                AppTool.tsMsg(activity, "评论内容不能为空");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.send:
                sendComment();
                break;
            default:
                break;
        }
    }

    /**
     * A single callback instance serves every send made from this popup.
     */
    JsonObjectCallback<JSONObject> sendCallback = new JsonObjectCallback<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            handleResponse(response);
        }

        @Override
        public void onAfter() {
            dismiss();
            // 重置发送按钮
            sendButton.setEnabled(true);
            super.onAfter();
        }

        @Override
        public void onError(Call call, Exception error) {
            // A failure only shows a toast and prints the trace; the typed text stays in
            // commentInput.
            AppTool.tsMsg(activity, "发布失败");
            error.printStackTrace();
        }

        /**
         * 处理Json响应
         */
        public void handleResponse(JSONObject jsonObj) {
            // A null response is only logged, and a non-zero code is dropped without any message
            // to the user.
            if (jsonObj == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (jsonObj.optInt("code") == 0) {
                    if(listener!=null){
                        listener.onCommentSent();
                    }
                    // Shows the server's message when it has one; otherwise a default success
                    // toast is shown.
                    AppTool.tsMsg(activity, TextUtils.isEmpty(jsonObj.optString("message")) ? "发布成功" : jsonObj.optString("message"));
                }
            }
        }
    };
}
