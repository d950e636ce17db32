/*
 * A bottom popup for commenting on a topic, where the user also picks a side (support or oppose)
 * before sending. The caller passes the two side labels, the initial side, a dismiss listener and
 * an optional parent comment. The click listener keeps exactly one side selected and records the
 * choice in isSupport, which submitComment turns into direction 1 or 2 for CommentApi2. During a
 * request the send button is disabled and a progress dialog is shown; sendCommentCallBack undoes
 * both on response or error. Every dismissal reports the final isSupport to
 * PopDismissLIstener.upUi, so the caller can refresh its own support state.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.api.CommentApi2;
import com.jalrirex.app.R;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

/**
 * 专题评论 组件
 */
public class PopupWindowCommentTopic extends PopupWindow{
    private Activity mContext;
    private View mMenuView;
    private TextView cancel;
    public EditText commentEt;
    private TextView supportTv;//支持数
    private TextView notSupportTv;//不支持

    private TextView summitTv;
    /**
     * Set from isSupport right before each submission, so its starting value of 0 is never sent.
     */
    private int direction = 0;

    private String catID;

    private String mConID;
    private String conTitle;
    private String pageName;
    private boolean isSupport;//是否支持，默认为false
    private CommentStruct commentStruct;

    /**
     * Reuses the callback interface of PopupWindowComment, so both popups report a sent comment
     * the same way.
     */
    private PopupWindowComment.CommentListener commentListener;

    /**
     * Created lazily on first use and reused for later submissions.
     */
    private ProgressDialog progressDialog;


    public PopupWindowCommentTopic(Activity context, String catID, String conID, String title, String pageName, String zheng_per, String fan_per, final boolean isSupport, final PopDismissLIstener dislistener,
                                   CommentStruct commentStruct, PopupWindowComment.CommentListener commentListener) {
        super(context);
        mContext = context;
        this.catID = catID;
        this.conTitle = title;
        this.pageName = pageName;
        this.isSupport = isSupport;
        this.mConID = conID;
        this.commentStruct = commentStruct;
        this.commentListener=commentListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        //获取main组件
        mMenuView = inflater.inflate(
                R.layout.popup_vp_comment_new, null);
        commentEt = (EditText) mMenuView.findViewById(R.id.v_b_edittext);
        supportTv = (TextView) mMenuView.findViewById(R.id.support_tv);
        notSupportTv = (TextView) mMenuView.findViewById(R.id.not_support_tv);
        summitTv = (TextView) mMenuView.findViewById(R.id.send);
        cancel = (TextView) mMenuView.findViewById(R.id.cancel);

        supportTv.setOnClickListener(listener);
        notSupportTv.setOnClickListener(listener);
        summitTv.setOnClickListener(listener);
        cancel.setOnClickListener(listener);



        // The caller supplies both labels as ready-made text; no formatting is done here.
        supportTv.setText(zheng_per);

        notSupportTv.setText(fan_per);

        // Only one side starts selected, matching the isSupport value that submitComment will
        // read.
        if (isSupport){
            supportTv.setSelected(true);
        }else{
            notSupportTv.setSelected(true);
        }
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Consumes every touch on the root view; a release above the top of text_comment_layout
        // closes the popup, while touches on or below it do not.
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.text_comment_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // Returns false so the back key event is not consumed after the popup is dismissed.
        commentEt.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        // Toggles the soft keyboard's visibility while the popup is built, readying the edit box
        // for typing.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


        // Reads the field rather than the constructor argument, so the side the user last picked
        // is reported even when the popup is closed without sending.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                dislistener.upUi(PopupWindowCommentTopic.this.isSupport);
            }
        });



    }

    /**
     * The two side buttons behave as a radio pair: each click sets isSupport and flips both
     * selected states, so they never both appear selected.
     */
    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.support_tv:
                    isSupport=true;
                    notSupportTv.setSelected(false);
                    supportTv.setSelected(true);
                    break;
                case R.id.not_support_tv:
                    isSupport=false;
                    notSupportTv.setSelected(true);
                    supportTv.setSelected(false);
                    break;

                case R.id.cancel:
                    PopupWindowCommentTopic.this.dismiss();
                    break;
                case R.id.send:
                    PopupWindowCommentTopic.this.submitComment();
                    break;

            }
        }
    };


    /**
     * The server result is typed as a String and is not read; only its code and message are used.
     */
    JsonObjectCallback<SingleResult<String>> sendCommentCallBack = new JsonObjectCallback<SingleResult<String>>() {

        @Override
        public void onResponse(SingleResult<String> response) {
            handleTopicCommentResponse(response);
        }

        // Undoes the busy state so the user can retry, and leaves the popup open with its text
        // intact.
        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            summitTv.setEnabled(true);
            AppTool.tsMsg(mContext, "评论失败");
        }

        // The dialog is closed and send re-enabled before anything else, so the busy state clears
        // even when the response is null. For code 0 the listener gets commentStruct.id, or an
        // empty string for a top-level comment, plus the current text. Any non-null response
        // closes the popup and toasts the server message, whatever the code.
        public void handleTopicCommentResponse(SingleResult<String> response) {
            dismissProgressDialog();
            summitTv.setEnabled(true);
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    String id = "";
                    if (ObjTool.isNotNull(commentStruct)) {
                        id = commentStruct.id;
                    }
                    if (commentListener != null) {
                        commentListener.sentComment(id,commentEt.getText().toString());
                    }
                }
                // Dismissing here also triggers the dismiss listener, so the caller's upUi runs
                // after every non-null response.
                PopupWindowCommentTopic.this.dismiss();
                AppTool.tsMsg(mContext, response.getMessage());

            }
        }
    };


    /**
     * 提交评论
     */
    public void submitComment() {
        /*检查登录*/
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivityForResult(intent, 19);
        } else {
            String content = commentEt.getText().toString();
            if (ObjTool.isNotNull(content)) {
                // The dialog appears only once the content check has passed, so a blank comment
                // never leaves it showing.
                showProgressDialog("数据提交中请稍候...");
                OnClickInfo onClickInfo = new OnClickInfo();
                onClickInfo.setLabel("评论");
                MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                // E.g. catID "7" and mConID "120" give the key "content_7-120-1".
                StringBuffer sb = new StringBuffer("content_").append(catID)
                        .append("-").append(mConID).append("-1");

                // Maps the chosen side to the API's direction: support sends 1, oppose sends 2.
                if (isSupport) {
                    direction = 1;
                } else {
                    direction = 2;
                }
                String id = "";
                if (ObjTool.isNotNull(commentStruct)) {
                    id = commentStruct.id;
                }

                // Stays disabled until handleTopicCommentResponse or onError re-enables it, which
                // blocks duplicate submissions.
                summitTv.setEnabled(false);
                CommentApi2.getInstance().submitComment(
                        sendCommentCallBack, sb.toString(), content,
                        direction, id, UserSession.getAuthToken());

            } else {

                AppTool.tsMsg(mContext, "评论内容不能为空");
            }
        }
    }

    /**
     * Reuses one dialog instance and only updates its message. It is cancelable, so the user can
     * hide it while the request keeps running.
     */
    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Safe to call when no dialog was ever created or it was already closed by the user.
     */
    protected void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Notified with the final support choice each time the popup is dismissed.
     */
    public interface PopDismissLIstener {
        public void upUi(boolean isSupport);
    }
}
