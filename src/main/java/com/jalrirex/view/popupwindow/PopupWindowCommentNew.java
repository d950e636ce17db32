/*
 * A bottom popup for writing a comment in one of three modes: typed text, audio recorded in a
 * two-page pager (recorder page, then playback page), or video recorded in a separate activity.
 * Each constructor runs initPopuWin, which inflates the views, and then initViewPager, which
 * builds the audio pages. Callers call preInit before showing the popup, and onDismiss undoes its
 * window changes. Text goes through submitComment to sendCommentCallBack. A video path goes
 * through uploadVideo in three chained requests: token, file upload, comment post. Unsent text is
 * saved to CommentPrefs under the replay value on dismiss and restored when a later popup has the
 * same replay, while commentListener hears of every successful post.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.adapter.ViewPagerAdapter;
import com.jalrirex.activity.comment.VideoCommentRecorderActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.api.CommentApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.readilyshoot.img.settings.FileNameUtil;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.model.UploadBackBean;
import com.jalrirex.readilyshoot.model.UploadTokenBean;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.ThreadPool;
import com.jalrirex.util.prefs.CommentPrefs;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.PlayRecordViewNew;
import com.jalrirex.view.VoiceView;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.yixia.weibo.sdk.FFMpegUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PopupWindowCommentNew extends PopupWindow {
	private static Map<String,String> commentMap = new HashMap<String,String>();
	private Activity context;
	/**
	 * Only the exact string "1" shows the audio button. It is read once, in initPopuWin during
	 * construction.
	 */
	private String allowAudioComment;
	/**
	 * May be null. It is handed to both pager pages and told to release its player before the
	 * video recorder starts.
	 */
	private CommentListAdapter voiceAdapter;
	/**
	 * Pager pages in a fixed order: index 0 is the recorder and index 1 is the playback page. The
	 * setCurrentItem(0) and setCurrentItem(1) calls below depend on this order.
	 */
	private List<View> views = new ArrayList<View>();
	protected VoiceView voiceView;
	private String allowVideoComment;
	protected PlayRecordViewNew playRecordView;
	/**
	 * One listener serves the three mode buttons, send and cancel, and picks the action by view
	 * id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;
			// Text mode: image level 1 marks the selected icon. Disabling the selected button
			// means a second tap cannot toggle the keyboard closed again.
			case R.id.text_comment_btn_img:
				mTextCommentBtnImg.setImageLevel(1);
				mAudioCommentBtnImg.setImageLevel(0);
				mVideoCommentBtnImg.setImageLevel(0);
				mTextCommentBtnImg.setEnabled(false);
				mAudioCommentBtnImg.setEnabled(true);
				mVideoCommentBtnImg.setEnabled(true);
				mTextCommentBtnImg.setBackgroundResource(R.drawable.bg_comment_type_btn);
				mAudioCommentBtnImg.setBackgroundResource(R.color.white);
				mVideoCommentBtnImg.setBackgroundResource(R.color.white);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				mTextCommentLayout.setVisibility(View.VISIBLE);
				mAudioCommentLayout.setVisibility(View.GONE);
				break;
			// Audio mode hides the keyboard. The audio panel's height was set by the keyboard
			// listener to the measured keyboard height, so the panel takes the keyboard's place.
			case R.id.audio_comment_btn_img:
				mTextCommentBtnImg.setImageLevel(0);
				mAudioCommentBtnImg.setImageLevel(1);
				mVideoCommentBtnImg.setImageLevel(0);
				mTextCommentBtnImg.setEnabled(true);
				mAudioCommentBtnImg.setEnabled(false);
				mVideoCommentBtnImg.setEnabled(true);
				mTextCommentBtnImg.setBackgroundResource(R.color.white);
				mAudioCommentBtnImg.setBackgroundResource(R.drawable.bg_comment_type_btn);
				mVideoCommentBtnImg.setBackgroundResource(R.color.white);
				mAudioCommentLayout.setVisibility(View.VISIBLE);
				mTextCommentLayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Recorder setup and teardown run through ThreadPool.execute2 instead of inside
				// the click handler.
				ThreadPool.execute2(new Runnable() {
					@Override
					public void run() {
						voiceView.initRecord();
						voiceView.destroyRecord();
					}
				});
				break;
			// Video mode only proceeds when camera 0's info can be read. Audio playback is
			// stopped, the recorder activity gets the same ids, and its result goes to the host
			// activity under request code 102. The popup is dismissed right after the launch.
			case R.id.video_comment_btn_img:
				if(canGetCamera()){
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if(ObjTool.isNotNull(voiceAdapter)){
						voiceAdapter.releasePlayer();
					}
					
					Intent intent;
					intent = new Intent(context,VideoCommentRecorderActivity.class);
					intent.putExtra("catID", catID);
					intent.putExtra("conID", conID);
					intent.putExtra("module", module);
					intent.putExtra("replay", replay);
					intent.putExtra("replay", replay);
					
					context.startActivityForResult(intent, VIDEO_COMMENT_REQUEST);
					dismiss();
				}
				break;
			case R.id.send:
				submitComment();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Callback for text posts only. onAfter closes the progress dialog and re-enables send,
	 * reversing the two steps submitComment took before posting.
	 */
	JsonObjectCallback<SingleResult<Integer>> sendCommentCallBack = new JsonObjectCallback<SingleResult<Integer>>() {

		@Override
		public void onResponse(SingleResult<Integer> singleResult) {
			handleCommentResult(singleResult);
		}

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

		// A response counts only if its message is non-empty. On code 0, dismiss() runs onDismiss
		// at once while the text is still set and isSubmit is false, so the draft gets saved
		// there. The later CommentPrefs.clear is what removes it. A message such as "Done#CREDIT#"
		// goes to showPointNoticeToast as "Done".
		public void handleCommentResult(SingleResult<Integer> singleResult) {
			if (singleResult != null
					&& !TextUtils.isEmpty(singleResult.getMessage())) {
				if (singleResult.getCode() == 0) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					dismiss();
					if (commentListener != null) {
						commentListener.onSuccess();
					}
					if(ObjTool.isNotNull(singleResult.getMessage()) && singleResult.getMessage().contains("#CREDIT#")){
						showPointNoticeToast(singleResult.getMessage().replace("#CREDIT#",""));
					}else{
						AppTool.tlMsg(context.getApplicationContext(), singleResult.getMessage());
					}
					commentEt.setText("");
					isSubmit = true;
					CommentPrefs.clear(CommentPrefs.commentPrefsName);//发表成功后
				} else if (ObjTool.isNotNull(singleResult.getMessage())) {	
					AppTool.tlMsg(context.getApplicationContext(), singleResult.getMessage());//评论失败
				}
			}
		};
	};

	/**
	 * Values for setCommentType. Only TEXT and AUDIO are acted on there.
	 */
	public static final int COMMENT_TYPE_TEXT = 1;
	public static final int COMMENT_TYPE_AUDIO = 2;
	public static final int COMMENT_TYPE_VIDEO = 3;
	/**
	 * Request code for the video recorder activity started from the video button.
	 */
	public static final int VIDEO_COMMENT_REQUEST = 102;
	private EditText commentEt;
	private TextView cancel;
	private TextView send;
	private ImageView mTextCommentBtnImg;
	private ImageView mAudioCommentBtnImg;
	private ImageView mVideoCommentBtnImg;
	protected View mTextCommentLayout;
	protected View mAudioCommentLayout;
	protected ViewPager mViewPager;
	/**
	 * catID, conID, module and replay are sent with every text and video post. An empty replay
	 * picks a different login request code. key is forwarded to every CommentApi call, and
	 * pageName labels the action log.
	 */
	private String catID, conID, module, replay, key, conTitle, pageName, lastCatID, lastConID;
	private View mMenuView;
	private RelativeLayout mCommentTypeLayout;
	/**
	 * Keeps the keyboard height from being measured more than once for each time the keyboard is
	 * shown.
	 */
	private boolean isKeyBoardShow = false;
	protected InputMethodManager imm;
	/**
	 * Keyboard height in pixels: the decor view's bottom minus the bottom of the visible display
	 * frame.
	 */
	private int mKeyBoardHeight = 0;
	/**
	 * Set after a successful text post and never cleared in this class, so later dismisses of this
	 * instance save no draft.
	 */
	private boolean isSubmit = false;
	/**
	 * Video comments are off (null), and key falls back to ApiConfig.cachedUrl.
	 */
	public PopupWindowCommentNew(Activity context,String catID, String conID,String module, String replay, String allowAudioComment, CommentListAdapter voiceAdapter) {
		this(context, catID, conID, module, replay, allowAudioComment, null, voiceAdapter);
	}
	public PopupWindowCommentNew(Activity context, String catID, String conID, String module,
			String replay, String allowAudioComment,String allowVideoComment, CommentListAdapter voiceAdapter) {
		super(context);
		this.context = context;
		this.catID = catID;
		this.conID = conID;
		this.module = module;
		this.replay = replay;
		this.allowAudioComment = allowAudioComment;
		this.allowVideoComment = allowVideoComment;
		this.voiceAdapter = voiceAdapter;
		this.key = ApiConfig.cachedUrl;
		// initPopuWin must run first because it assigns mViewPager, which initViewPager uses.
		initPopuWin(context);
		initViewPager();
	}
	/**
	 * 带key的
	 * @param context
	 * @param catID
	 * @param conID
	 * @param module
	 * @param key
	 * @param replay
	 * @param allowAudioComment
	 * @param allowVideoComment
	 * @param voiceAdapter
	 */
	public PopupWindowCommentNew(Activity context, String catID, String conID, String module,
			String key ,String replay, String allowAudioComment,String allowVideoComment, CommentListAdapter voiceAdapter) {
		super(context);
		this.context = context;
		this.catID = catID;
		this.conID = conID;
		this.module = module;
		// A null or empty key falls back to the same cached URL the other constructor uses.
		if(ObjTool.isNotNull(key)){
			this.key = key;
		} else {
			this.key = ApiConfig.cachedUrl;
		}
		this.replay = replay;
		this.allowAudioComment = allowAudioComment;
		this.allowVideoComment = allowVideoComment;
		this.voiceAdapter = voiceAdapter;
		initPopuWin(context);
		initViewPager();
	}
	/**
	 * Only the text and video posts read these fields. The playback page keeps the ids it was
	 * given by setCatId in initViewPager.
	 */
	public void setCatIDConID(String catID, String conID) {
		this.catID = catID;
		this.conID = conID;
	}
	/**
	 * Changes only the field. Button visibility was already set in initPopuWin, so the visible
	 * buttons stay as they are.
	 */
	public void setAllowAudioComment(String allowAudioComment) {
		this.allowAudioComment = allowAudioComment;
	}
	public void setAllowVideoComment(String allowVideoComment) {
		this.allowVideoComment = allowVideoComment;
	}
	/**
	 * Builds the recorder and playback pages, which share voiceAdapter. When recording finishes,
	 * the pager moves to playback with the length in seconds. Cancel goes back to the recorder,
	 * and a successful playback post notifies the listener and closes the popup.
	 */
	private void initViewPager() {
		voiceView = new VoiceView(context, voiceAdapter);
		playRecordView = new PlayRecordViewNew(context, voiceAdapter);
		playRecordView.setCatId(catID, conID, replay, module);
		views.add(voiceView);
		views.add(playRecordView);
		ViewPagerAdapter mAdapter = new ViewPagerAdapter(views);
		mViewPager.setAdapter(mAdapter);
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
		playRecordView.setOnCancelListener(new PlayRecordViewNew.CancelListener() {

			@Override
			public void onCancel() {
				mViewPager.setCurrentItem(0);
			}

			@Override
			public void onSuccess() {
				if (commentListener != null) {
					commentListener.onSuccess();
				}
				dismiss();
			}
		});
	}

	/**
	 * 初始化PopupWindow
	 * 
	 * @param context
	 */
	private void initPopuWin(Activity context) {
		// Inflates the layout, restores or clears the draft, sets text as the starting mode, shows
		// mode buttons by permission, and configures the popup window.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mMenuView = inflater.inflate(R.layout.popup_vp_comment_video, null);
		commentEt = (EditText) mMenuView.findViewById(R.id.v_b_edittext);
		
		 // The draft is restored only when the saved replay equals this replay and the saved
		 // content is non-empty. Example: saved replay "A" holding "hi" puts "hi" back for replay
		 // "A"; replay "B" clears the prefs; a null replay touches nothing.
		 if (ObjTool.isNotNull(replay) && replay.equals(CommentPrefs.getReplay(CommentPrefs.commentPrefsName)) 
				 && ObjTool.isNotNull(CommentPrefs.getContent(CommentPrefs.commentPrefsName))) {
				commentEt.setText(CommentPrefs.getContent(CommentPrefs.commentPrefsName));
		 }else if (ObjTool.isNotNull(replay)&& !replay.equals(CommentPrefs.getReplay(CommentPrefs.commentPrefsName))) {//评论id不同
				CommentPrefs.clear(CommentPrefs.commentPrefsName);
				commentEt.setText("");
		}
		
		
		
		cancel = (TextView) mMenuView.findViewById(R.id.cancel);
		send = (TextView) mMenuView.findViewById(R.id.send);
		mTextCommentBtnImg = (ImageView) mMenuView.findViewById(R.id.text_comment_btn_img);
		mAudioCommentBtnImg = (ImageView) mMenuView.findViewById(R.id.audio_comment_btn_img);
		mVideoCommentBtnImg = (ImageView) mMenuView.findViewById(R.id.video_comment_btn_img);
		mTextCommentBtnImg.setOnClickListener(listener);
		mAudioCommentBtnImg.setOnClickListener(listener);
		mVideoCommentBtnImg.setOnClickListener(listener);
		// Text is the starting mode, matching the state the text button's click produces.
		mTextCommentBtnImg.setImageLevel(1);
		mAudioCommentBtnImg.setImageLevel(0);
		mVideoCommentBtnImg.setImageLevel(0);
		mTextCommentBtnImg.setEnabled(false);
		mTextCommentBtnImg.setBackgroundResource(R.drawable.bg_comment_type_btn);
		mTextCommentLayout = mMenuView.findViewById(R.id.text_comment_layout);
		mAudioCommentLayout = mMenuView.findViewById(R.id.audio_comment_layout);
		mViewPager = (ViewPager) mMenuView.findViewById(R.id.viewpager);
		mCommentTypeLayout = (RelativeLayout) mMenuView.findViewById(R.id.comment_type_layout);
		// Values such as "0" or null hide the button. The whole type bar is hidden only when both
		// audio and video are not "1".
		if (!TextUtils.isEmpty(allowAudioComment) && "1".equals(allowAudioComment)) {
			mAudioCommentBtnImg.setVisibility(View.VISIBLE);
		} else {
			mAudioCommentBtnImg.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(allowVideoComment) && "1".equals(allowVideoComment)) {
			mVideoCommentBtnImg.setVisibility(View.VISIBLE);
		} else {
			mVideoCommentBtnImg.setVisibility(View.GONE);
		}
		if ((!TextUtils.isEmpty(allowAudioComment) && "1".equals(allowAudioComment)) || (!TextUtils.isEmpty(allowVideoComment) && "1".equals(allowVideoComment))) {
			mCommentTypeLayout.setVisibility(View.VISIBLE);
		} else {
			mCommentTypeLayout.setVisibility(View.GONE);
		}

		// 发送
		send.setOnClickListener(listener);
		// 取消
		// 取消按钮
		cancel.setOnClickListener(listener);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置popWin点击空白部分让PopWin消失
		this.setOutsideTouchable(true);
		// Restores the full alpha and clears the dim flag that preInit set. It saves the draft
		// under replay when the text and replay are non-empty and no post has succeeded yet.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
				attributes.alpha = 1f;
				context.getWindow().setAttributes(attributes);
				context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				if(ObjTool.isNotNull(commentEt.getText().toString()) && ObjTool.isNotNull(replay)&& !isSubmit) { // 当弹出输入框的时候，没有退出，并且输入的文本不为空
					CommentPrefs.saveComment(replay, commentEt.getText().toString());//保存弹窗中回复不为空的内容
				}
				
			}

		});
		// Touches outside the popup dismiss it and are consumed. All other events return false and
		// reach the content.
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isClose = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {// 点击窗口外部时关闭
					dismiss();
					isClose = true;
				}
				return isClose;
			}
		});
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Compares the decor view's bottom with the visible frame's bottom. A gap no larger than
		// the navigation bar, with both bottoms nonzero, counts as keyboard hidden. Otherwise the
		// first such layout records the gap: bottom 1920, visible bottom 1100 and no bar give 820,
		// which becomes the audio panel's height.
		final View.OnLayoutChangeListener keyboardListener = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				Rect rect = new Rect();
				context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				if (bottom != 0 && oldBottom != 0 && (bottom - rect.bottom) <= getNavigationBarHeight(context)) {
					if (isKeyBoardShow) {
						isKeyBoardShow = false;
					}
				} else {
					if (!isKeyBoardShow) {
						mKeyBoardHeight = bottom - rect.bottom;
						LogUtils.e("KEYBOARD HEIGHT : " + mKeyBoardHeight);
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAudioCommentLayout.getLayoutParams();
						layoutParams.height = mKeyBoardHeight;
						mAudioCommentLayout.setLayoutParams(layoutParams);
						isKeyBoardShow = true;
					}
				}
			}
		};
		// The listener is attached only while the popup's view is in a window and removed on
		// detach, so the activity's decor view does not keep it once the popup is closed.
		mMenuView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				context.getWindow().getDecorView().addOnLayoutChangeListener(keyboardListener);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				context.getWindow().getDecorView().removeOnLayoutChangeListener(keyboardListener);
			}
		});
	}

	/**
	 * 显示前调暗背景并切换软键盘
	 */
	@SuppressWarnings("deprecation")
	public void preInit(boolean isNeedFlag) {
		WindowManager.LayoutParams attributes = context.getWindow()
				.getAttributes();
		// Dims the whole activity window to 60 percent opacity. onDismiss sets it back to 1.
		attributes.alpha = 0.6f;
		// FLAG_DIM_BEHIND is added only on request. onDismiss clears it either way.
		if (isNeedFlag) {
			attributes.dimAmount = 0.6f;
			context.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		context.getWindow().setAttributes(attributes);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Each showing starts on the recorder page, even if playback was left open.
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Uses performClick so the chosen mode goes through exactly the same listener code as a user
	 * tap. Other values, COMMENT_TYPE_VIDEO included, do nothing.
	 */
	public void setCommentType(int commentType) {
		switch (commentType) {
		case COMMENT_TYPE_TEXT:
			mTextCommentBtnImg.performClick();
			break;
		case COMMENT_TYPE_AUDIO:
			mAudioCommentBtnImg.performClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断是否可以获取camera
	 */
	private boolean canGetCamera(){
		// Only reads camera 0's info and does not open the camera. Any exception gives false after
		// a long toast.
		boolean b = true;
		try { 
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(0,cameraInfo);
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
			Toast.makeText(context.getApplicationContext(), "此设备不支持拍摄功能", Toast.LENGTH_LONG).show();
		}
		return b;
	}


	/**
	 * 未登录时跳转登录界面，否则提交文字评论
	 */
	public void submitComment() {

		// A logged-out user is sent to login with request code 22 when replay is empty, otherwise
		// 21, and nothing is posted.
		if (!UserSession.isLoggedIn()) {
			Intent intent = new Intent(context, LoginActivity.class);
			if (TextUtils.isEmpty(replay)) {
				context.startActivityForResult(intent, 22);
			} else {
				context.startActivityForResult(intent, 21);
			}

		} else {
			String content = commentEt.getText().toString();
			if (ObjTool.isNotNull(content)) {
				OnClickInfo onClickInfo = new OnClickInfo();
				onClickInfo.setLabel("评论");
				MATool.getInstance().sendActionLog(context, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
				// Send stays disabled until sendCommentCallBack's onAfter, which blocks a double
				// post while the request is running.
				send.setEnabled(false);
				showProgressDialog(context);
				// Type "1" posts the typed text with an empty file path. The video post uses type
				// "3" with empty text and the uploaded path.
				CommentApi.getInstance().postCommentByTypeWithKey(catID, conID, module, replay, content, null, "", "1", key, sendCommentCallBack);
			} else {
				AppTool.tsMsg(context, "评论内容不能为空");
			}
		}
	}
	
	/**
	 * Receives the server message with the #CREDIT# marker removed, in place of the plain toast.
	 */
	public void showPointNoticeToast (String text) {
    }
	

	/**
	 * Measures with UNSPECIFIED on both axes, so the width returned is the view's natural width,
	 * not limited by any parent.
	 */
	public int getViewWidth(View view){
		int measurewidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int measureheight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(measurewidth, measureheight);
		int width = view.getMeasuredWidth();
		return width;
	}

	/**
	 * onSuccess fires after a successful text post, a successful playback-page post, or a
	 * successful video comment post.
	 */
	public interface OnConmmentListener {
		void onSuccess();
	}

	private OnConmmentListener commentListener;

	public void setOnConmmentListener(OnConmmentListener commentListener) {
		this.commentListener = commentListener;
	}

	ProgressDialog progressDialog;

	protected void showProgressDialog(Context context) {
		// One dialog is created lazily, with the first context given, and reused for every later
		// request.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * On API 17 and above, the bar counts as shown when the real display height differs from the
	 * usable height: 1920 against 1794 means shown. On older versions it counts as shown when the
	 * device has neither a permanent menu key nor a back key.
	 */
	public boolean isNavigationBarShow() {
		boolean show;
		if (Build.VERSION.SDK_INT >= 17) {
			Display display = context.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			Point realSize = new Point();
			display.getSize(size);
			display.getRealSize(realSize);
			show = realSize.y != size.y;
		} else {
			boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
			boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			show = !(menu || back);
		}
		return show;
	}

	/**
	 * 得到底部虚拟键盘高度
	 *
	 * @param context
	 * @return
	 */
	public int getNavigationBarHeight(Context context) {
		// Stays 0 when the bar is not shown or the platform dimen is not found, so the keyboard
		// check then compares the gap against 0.
		int navigationBarHeight = 0;
		if (isNavigationBarShow()) {
			Resources resources = context.getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
		}
		return navigationBarHeight;
	}

	/**
	 * 得到状态栏高度
	 *
	 * @param context
	 * @return
	 */
	public int getStatusBarHeight(Context context) {
		// Returns -1 when the platform dimen "status_bar_height" is not found.
		int statusBarHeight = -1;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}
	/**
	 * Describes a local video as an upload item with filetype 2 and the size of the file on disk.
	 * The thumbnail is cached in the app's thumbs directory under the MD5 helper's result for the
	 * path plus ".jpg". Returns null for an empty path.
	 */
	private FileItem makeVideoToItem(String filePath) {
		File mThumbCacheDir = CustomApplication.getThumbsDir();
		if (mThumbCacheDir != null && !mThumbCacheDir.exists()) {
			mThumbCacheDir.mkdirs();
		}
		FileItem fileItem = null;
		if (ObjTool.isNotNull(filePath)) {
			fileItem = new FileItem();
			fileItem.setImagePath(filePath);
			// imgurl starts as the video path. It becomes the cached .jpg path only when the FileUtils.checkFile
			// check on that file passes, either at once or after captureThumbnails returns true.
			fileItem.setImgurl(filePath);
			fileItem.setFileName(FileNameUtil.getFileName(filePath));
			File f = new File(filePath);
			fileItem.setFilesize(f.length());
			fileItem.setFiletype(2);
			String md5 = com.yixia.weibo.sdk.util.MD5.getMD5(filePath);
			File thumbFile = new File(mThumbCacheDir, md5 + ".jpg");
			if (com.yixia.weibo.sdk.util.FileUtils.checkFile(thumbFile)) {
				fileItem.setImgurl(thumbFile.getPath());
			} else {
				try {
					// A thumbnail capture that fails or throws is only logged, and imgurl stays
					// the video path.
					if (FFMpegUtils.captureThumbnails(filePath, thumbFile.getPath(), 0) && com.yixia.weibo.sdk.util.FileUtils.checkFile(thumbFile)) {
						fileItem.setImgurl(thumbFile.getPath());
					}
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}
			}
		}
		return fileItem;
	}
	/**
	 * Remembered so the retry dialog can run the whole upload again with the same path.
	 */
	private String videoCommentPath = "";
	/**
	 * A logged-out user goes to login with code 32 when replay is empty, otherwise 21. Otherwise
	 * three requests are chained: upload token, file upload, then the comment post. Each step
	 * needs code 0 and non-null data, and any failure or network error ends in onUploadError.
	 */
	public void uploadVideo(String videoPath) {
		videoCommentPath = videoPath;
		if (!UserSession.isLoggedIn()) {
			Intent intent = new Intent(context, LoginActivity.class);
			if (TextUtils.isEmpty(replay)) {
				context.startActivityForResult(intent, 32);
			} else {
				context.startActivityForResult(intent, 21);
			}
		} else {
			if (ObjTool.isNotNull(videoPath)) {
				showProgressDialog(context);
				final FileItem item = makeVideoToItem(videoPath);
				CommentApi.getInstance().getUploadTokenWithKey(context, item, key, new JsonObjectCallback<SingleResult<UploadTokenBean>>() {
					@Override
					public void onResponse(SingleResult<UploadTokenBean> uploadTokenBeanSingleResult) {
						handleTokenResult(uploadTokenBeanSingleResult);
					}

					@Override
					public void onError(Call call, Exception e) {
						onUploadError();
					}

					public void handleTokenResult (SingleResult<UploadTokenBean> uploadTokenBeanSingleResult) {
						if (ObjTool.isNotNull(uploadTokenBeanSingleResult) && uploadTokenBeanSingleResult.getCode() == 0 && ObjTool.isNotNull(uploadTokenBeanSingleResult.getData())) {
							// Uploads the local video file (the item's image path) under the token
							// from the first step.
							CommentApi.getInstance().uploadFileWithKey(item.getImagePath(), uploadTokenBeanSingleResult.getData().getToken(), key, new JsonObjectCallback<SingleResult<UploadBackBean>>() {
								@Override
								public void onResponse(SingleResult<UploadBackBean> uploadBackBeanSingleResult) {
									handleUploadResult(uploadBackBeanSingleResult);
								}

								@Override
								public void onError(Call call, Exception e) {
									onUploadError();
								}

								public void handleUploadResult(SingleResult<UploadBackBean> uploadBackBeanSingleResult) {
									if (ObjTool.isNotNull(uploadBackBeanSingleResult) && uploadBackBeanSingleResult.getCode() == 0 && ObjTool.isNotNull(uploadBackBeanSingleResult.getData())) {
										String filePath = uploadBackBeanSingleResult.getData().getFilepath();
										// The server's stored file path becomes the comment body
										// for type "3".
										CommentApi.getInstance().postCommentByTypeWithKey(catID, conID, module, replay, "", null, filePath, "3", key, new JsonObjectCallback<SingleResult<Integer>>() {
											@Override
											public void onResponse(SingleResult<Integer> integerSingleResult) {
												handleCommentPostResult(integerSingleResult);
											}

											@Override
											public void onError(Call call, Exception e) {
												onUploadError();
											}

											public void handleCommentPostResult(SingleResult<Integer> integerSingleResult) {
												if (ObjTool.isNotNull(integerSingleResult) && integerSingleResult.getCode() == 0 && ObjTool.isNotNull(integerSingleResult.getData())) {
													onUploadSuccess();
													if (commentListener != null) {
														commentListener.onSuccess();
													}
													// The same #CREDIT# handling as text posts, but with
													// a short toast. The popup is not dismissed here
													// because it was already closed when the recorder
													// launched.
													if(ObjTool.isNotNull(integerSingleResult.getMessage()) && integerSingleResult.getMessage().contains("#CREDIT#")){
														showPointNoticeToast(integerSingleResult.getMessage().replace("#CREDIT#",""));
													}else{
														AppTool.tsMsg(context, integerSingleResult.getMessage());
													}
												} else {
													onUploadError();
												}
											}
										});
									} else {
										onUploadError();
									}
								}
							});
						} else {
							onUploadError();
						}
					}
				});
			} else {
				AppTool.tsMsg(context.getApplicationContext(), "视频地址为空！");
			}
		}
	}

	/**
	 * Every failing step of the video chain ends here: the progress dialog is closed and the retry
	 * dialog is offered.
	 */
	private void onUploadError() {
		dismissProgressDialog();
		showNoCameraPermissionDialog();
	}

	private void onUploadSuccess() {
		dismissProgressDialog();
	}

	private CustomDialogNoTitle mUploadErrorDialog;
	/**
	 * The dialog is built once and shown again only if it is not already showing. Retry calls
	 * uploadVideo with the stored path, which starts again from the login check and the token
	 * request.
	 */
	public void showNoCameraPermissionDialog() {
		if(mUploadErrorDialog == null) {
			CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(context);
			builder.setMessage("视频评论上传失败，是否重新上传");
			builder.setPositiveButton("重新上传", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					uploadVideo(videoCommentPath);
				}
			});
			builder.setNegativeButton("取消", context.getResources().getColorStateList(R.color.dialog_cancel_color), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mUploadErrorDialog = builder.create(true);
			mUploadErrorDialog.show();
		} else if(!mUploadErrorDialog.isShowing()){
			mUploadErrorDialog.show();
		}
	}
}
