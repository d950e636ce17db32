/*
 * A bottom popup where the user types a comment on a content item and sends it through
 * CommentApi2. The constructor inflates the layout, wires the cancel and send buttons to one click
 * listener, and toggles the soft keyboard. Send runs submitComment, which either opens
 * LoginActivity or disables send and posts the text with the callback field sendCommentCallBack.
 * That callback passes a parent id and the typed text to CommentListener on success, toasts the
 * server message, then dismisses the popup and re-enables send in onAfter.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 评论 组件
 */
public class PopupWindowComment extends PopupWindow {

	/**
	 * Receives the parent comment id (or the new comment's id when not replying) and the text
	 * still in the edit box after a submission the server accepted.
	 */
	public interface CommentListener {
		public void sentComment(String parentId, String parentContent);

	}

	private Activity context;
	private View mMenuView;
	private EditText commentEt;
	private TextView cancel, send,pinglun;
	/**
	 * Never reassigned in this class, so every submission sends direction 0.
	 */
	private int direction = 0;
	private String catID;
	private String conID;
	private String conTitle;
	private String pageName;
	private CommentListener commentListener;
	/**
	 * When non-null, the comment being replied to; its id is sent as the parent id and also
	 * reported to the listener.
	 */
	private CommentStruct commentStruct;

	public PopupWindowComment(Activity context, String catID, String conID, String conTitle, String pageName, CommentStruct commentStruct, CommentListener commentListener) {
		super(context);
		this.context = context;
		this.catID = catID;
		this.conID = conID;
		this.conTitle = conTitle;
		this.pageName = pageName;

		this.commentStruct = commentStruct;
		this.commentListener = commentListener;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_vp_comment,null);
		commentEt = (EditText)mMenuView.findViewById(R.id.v_b_edittext);
		cancel=(TextView)mMenuView.findViewById(R.id.cancel);
		send=(TextView)mMenuView.findViewById(R.id.send);
		send.setOnClickListener(listener);
		cancel.setOnClickListener(listener);


		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// Consumes every touch on the root view and dismisses only on ACTION_UP above the top of
		// text_comment_layout; for example, with that layout's top at 300px, a release at y=120
		// closes the popup and a release at y=450 does not.
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.text_comment_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				return true;
			}
		});
		// Returns false so the back key event still reaches the edit text and the rest of the
		// chain after the popup is dismissed.
		commentEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dismiss();
				}
				return false;
			}
		});
		// Toggles the soft keyboard's visibility as the popup is built, so the input is ready for
		// typing.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * A single listener shared by cancel and send, dispatching on the clicked view's id.
	 */
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
                PopupWindowComment.this.dismiss();
				break;
			case R.id.send:
                PopupWindowComment.this.submitComment();
				break;

			}

		}
	};

	/**
	 * Shared by every submission from this popup; it runs on the request's callback, not at the
	 * call site.
	 */
	JsonObjectCallback<SingleResult<CommentStruct>> sendCommentCallBack = new JsonObjectCallback<SingleResult<CommentStruct>>() {
		@Override
		public void onResponse(SingleResult<CommentStruct> response) {
			handleCommentResponse(response);
		}

		// Re-enables send, which submitComment disabled to block a second request while one is in
		// flight.
		@Override
		public void onAfter() {
			PopupWindowComment.this.dismiss();
			send.setEnabled(true);
			super.onAfter();
		}

		@Override
		public void onError(Call call, Exception e) {
			AppTool.tsMsg(context, "网络连接异常");
		}

		// The listener fires only for code 0, but the server message is toasted for any non-null
		// response. The id starts from the returned data and is then overwritten by
		// commentStruct.id when replying: a reply to comment "42" reports "42" even if the server
		// returns "99".
		public void handleCommentResponse(SingleResult<CommentStruct> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					String id = "";
					if (ObjTool.isNotNull(response.getData())) {
						id = response.getData().getId();
					}
					if (ObjTool.isNotNull(commentStruct)) {
						id = commentStruct.id;
					}
					if (commentListener != null) {
						commentListener.sentComment(id, commentEt.getText().toString());
					}

				}
				AppTool.tsMsg(context, response.getMessage());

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
			// Request code 19 lets the host activity recognise the login result; no comment is
			// sent on this path.
			context.startActivityForResult(intent, 19);
		} else {
			String content = commentEt.getText().toString();
			// Empty text never reaches the API; the user gets a toast instead.
			if (ObjTool.isNotNull(content)) {

				OnClickInfo onClickInfo = new OnClickInfo();
				onClickInfo.setLabel("评论");
				MATool.getInstance().sendActionLog(context, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));

				// Builds the target key from the category and content ids, e.g. catID "5" and
				// conID "88" give "content_5-88-1".
				StringBuffer sb = new StringBuffer("content_").append(catID)
						.append("-").append(conID).append("-1");
				String id = "";
				if (ObjTool.isNotNull(commentStruct)) {
					id = commentStruct.id;
				}

				// Disabled before the request starts so repeated taps cannot send duplicates.
				send.setEnabled(false);
				CommentApi2.getInstance().submitComment(
						sendCommentCallBack, sb.toString(), content,
						direction, id, UserSession.getAuthToken());
			} else {
				AppTool.tsMsg(context, "评论内容不能为空");
			}
		}
	}

}
