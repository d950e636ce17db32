/*
 * A bottom popup offering a text comment or a recorded voice comment on a content item, or a reply
 * when replay is set. A ViewPager holds a VoiceView for recording and a PlayRecordView for
 * playback and sending. Finishing a recording moves to the playback page, and cancelling there
 * returns to the recorder. Callers should run preInit before each showing: it dims the host
 * window, clears the text and resets the pager, and the dismiss listener restores the window. Text
 * comments go through CommentApi.postComment. Both the text path and the voice path notify
 * OnConmmentListener on success and close the popup.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.adapter.ViewPagerAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.app.R;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.ThreadPool;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.PlayRecordView;
import com.jalrirex.view.VoiceView;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 评论 组件
 */
public class PopupWindowCommentVideo extends PopupWindow {
    private Activity context;
    private View mMenuView;
    private EditText commentEt;
    private TextView cancel, send;
    private String catID;
    private String conID;
    private String conTitle;
    private String pageName;
    /**
     * Optional; set through setOnConmmentListener. Both success paths check it for null before
     * calling it.
     */
    private OnConmmentListener commentListener;
    protected VoiceView voiceView;
    protected PlayRecordView playRecordView;
    protected View popLayout;
    protected View popLayoutBot;
    protected ViewPager mViewPager;
    protected InputMethodManager imm;
    /**
     * Pager pages in order: index 0 is the recorder, index 1 is playback.
     */
    private List<View> views = new ArrayList<View>();
    private CommentListAdapter voiceAdapter;
    /**
     * Empty for a top-level comment; otherwise passed as the reply target to postComment and
     * PlayRecordView, and it also chooses the login request code.
     */
    private String replay;
    /**
     * Created lazily and reused across submissions.
     */
    ProgressDialog progressDialog;
    public PopupWindowCommentVideo(Activity context, String catID, String conID, String  replay, CommentListAdapter voiceAdapter) {
        super(context);
        this.context = context;
        this.catID = catID;
        this.conID = conID;
        this.replay=replay;
        this.voiceAdapter=voiceAdapter;
        // Order matters: initViewPager uses mViewPager, which initPopuWin looks up, so swapping
        // these calls would leave the pager null.
        initPopuWin(context);
        initViewPager();
    }


    /**
     * Both pages share the caller's CommentListAdapter. PlayRecordView also gets the category,
     * content and reply ids so it can post the recording itself.
     */
    private void initViewPager(){
        voiceView = new VoiceView(context,voiceAdapter);
        playRecordView = new PlayRecordView(context, voiceAdapter);
        playRecordView.setCatId(catID,conID,replay);
        views.add(voiceView);
        views.add(playRecordView);
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(mAdapter);
        // A finished recording switches to the playback page and hands it the length in seconds;
        // exceptions from either step are printed rather than thrown.
        voiceView.setOnRecordFinishListener(new VoiceView.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(int sec) {
                try {
                    mViewPager.setCurrentItem(1);
                    playRecordView.setSec(sec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Cancel on the playback page returns to the recorder. A successful voice post notifies
        // the same listener that text comments use.
        playRecordView.setOnCancelListener(new PlayRecordView.CancelListener() {
            @Override
            public void onCancel() {
                mViewPager.setCurrentItem(0);
            }

            @Override
            public void onSuccess() {
                if (commentListener!=null){
                    commentListener.onSuccess();
                }

                //隐藏
                dismiss();
            }
        });
    }

    /**
     * Inflates the layout, caches the text and voice sections so the click handler can switch
     * between them, and configures the popup window.
     */
    private void initPopuWin(Activity context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_vp_comment_video,null);
        commentEt = (EditText) mMenuView.findViewById(R.id.v_b_edittext);
        cancel = (TextView) mMenuView.findViewById(R.id.cancel);
        send = (TextView) mMenuView.findViewById(R.id.send);
        ImageView btnVoice = (ImageView) mMenuView.findViewById(R.id.audio_comment_btn_img);
        popLayout = mMenuView.findViewById(R.id.text_comment_layout);
        popLayoutBot = mMenuView.findViewById(R.id.audio_comment_layout);
        mViewPager = (ViewPager) mMenuView.findViewById(R.id.viewpager);
        btnVoice.setOnClickListener(listener);
        send.setOnClickListener(listener);
        cancel.setOnClickListener(listener);

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // A background is set together with outside-touchable so touches outside the popup can
        // close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        this.setOutsideTouchable(true);
        // Undoes preInit: restores full window alpha and clears the dim flag, whichever way the
        // popup was closed.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp= context.getWindow().getAttributes();
                lp.alpha=1f;
                context.getWindow().setAttributes(lp);
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        // Any touch outside the popup's bounds closes it and is consumed; all other touches go on
        // as normal.
        setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    PopupWindowCommentVideo.this.dismiss();
                    return true;
                }
                return false;
            }
        });

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Must run before each showing: it lowers the host window alpha to 0.6 and resets state left
     * over from an earlier use. isNeedFlag decides whether FLAG_DIM_BEHIND is added as well;
     * onDismiss clears that flag either way.
     */
    public void preInit(boolean isNeedFlag){

            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 0.6f;
            if (isNeedFlag) {
               context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            context.getWindow().setAttributes(lp);

            this.update();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            commentEt.setText("");
            // The second setSoftInputMode call replaces the first, so the mode that remains is
            // SOFT_INPUT_ADJUST_RESIZE.
            this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Always reopens on the recorder page, even if the last use ended on playback.
            mViewPager.setCurrentItem(0);

    }

    /**
     * Handles cancel, the voice button and send, dispatching on the clicked view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    PopupWindowCommentVideo.this.dismiss();
                    break;
                // Hides the keyboard and swaps the text section for the voice section. initRecord
                // and destroyRecord are then handed to ThreadPool.execute2 instead of running in
                // the click handler.
                case R.id.audio_comment_btn_img:
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    popLayout.setVisibility(View.GONE);
                    popLayoutBot.setVisibility(View.VISIBLE);
                    //初始化
                    ThreadPool.execute2(new Runnable() {
                        @Override
                        public void run() {
                            voiceView.initRecord();
                            voiceView.destroyRecord();
                        }
                    });
                    break;
                case R.id.send:
                    PopupWindowCommentVideo.this.submitComment();
                    break;

            }

        }
    };

    /**
     * The Integer result is not read; only the code and message are used.
     */
    JsonObjectCallback<SingleResult<Integer>> sendCommentCallBack = new JsonObjectCallback<SingleResult<Integer>>() {
        @Override
        public void onResponse(SingleResult<Integer> result) {
            handleVideoCommentResponse(result);
        }

        // Clears the busy state that submitComment set: hides the progress dialog and re-enables
        // send.
        @Override
        public void onAfter() {
            super.onAfter();
            dismissProgressDialog();
            send.setEnabled(true);
        }

        @Override
        public void onError(Call call, Exception e) {
            AppTool.tsMsg(context, "网络连接异常");
        }

        // Nothing happens unless the result is non-null and has a non-empty message; in that case
        // the message is always toasted. Only code 0 also toggles the keyboard, closes the popup
        // and notifies the listener. So a code-0 result with an empty message leaves the popup
        // open and unannounced.
        public void handleVideoCommentResponse(SingleResult<Integer> result) {
            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                AppTool.tsMsg(context, result.getMessage());
                if (result.getCode() == 0) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    PopupWindowCommentVideo.this.dismiss();
                    if (commentListener != null) {
                        commentListener.onSuccess();
                    }
                }
            }
        }
    };
    /**
     * 提交评论
     */
    public void submitComment() {
        /*检查登录*/
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            // Picks the login request code from the comment kind: 22 for a top-level comment, 21
            // for a reply. No comment is sent on this path.
            if (TextUtils.isEmpty(replay)){
                context.startActivityForResult(intent, 22);
            }else {
                context.startActivityForResult(intent, 21);
            }
        } else {
            String content = commentEt.getText().toString();
            if (ObjTool.isNotNull(content)) {

                OnClickInfo onClickInfo = new OnClickInfo();
                onClickInfo.setLabel("评论");
                MATool.getInstance().sendActionLog(context, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));


                // Disabled, with the dialog shown, before the request starts; onAfter restores
                // both.
                send.setEnabled(false);

                showProgressDialog(context);
                // The optional reply id goes third; the fifth argument is passed as null for a
                // text comment.
                CommentApi.getInstance().postComment(catID, conID, replay,content,null, sendCommentCallBack);

            } else {
                AppTool.tsMsg(context, "评论内容不能为空");
            }
        }
    }

    public void setOnConmmentListener(OnConmmentListener commentListener) {
        this.commentListener = commentListener;
    }

    public interface OnConmmentListener {
        public void onSuccess();
    }


    /**
     * The dialog is built from the context passed on the first call only; later calls reuse it and
     * reset its message. It is cancelable, so the user can close it while the request continues.
     */
    protected void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so onAfter can call it
     * unconditionally.
     */
    protected void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
