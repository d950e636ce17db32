/*
 * Runs a shake-to-win game screen for one room, whose id comes from the "roomId" intent extra; if
 * the extra is missing, the activity finishes at once. On each resume the user must be logged in,
 * must not be a third-party account and must have a verified mobile, or a dialog blocks play. Once
 * the user passes, the screen loads notices and room info until room info succeeds, and refreshes
 * the user's gold every time. Room info starts a background download of the room's sounds, which
 * reports back through messageHandler, and may ask for a verification code that is then sent with
 * every shake request. A detected shake plays a sound and an animation, waits shakeDelay, asks the
 * server for a result, shows a prize popup and updates the gold kept locally, while popupShowing,
 * playingSound, resumed and canShake decide whether another shake is accepted.
 */
package com.jalrirex.activity.game;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.ShakeDetector;
import com.jalrirex.api.ProgramApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.AuthenticationPhoneActivity;
import com.jalrirex.activity.NXFJGZActivity;
import com.jalrirex.activity.OrangeMallActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.activity.user.PlatformCheckBind;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.WeakHandler;
import com.jalrirex.model.Notice;
import com.jalrirex.model.RoomInfo;
import com.jalrirex.model.ShakeFun;
import com.jalrirex.model.ShakeResult;
import com.jalrirex.model.TvSound;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowEditor;
import com.jalrirex.view.popupwindow.PopupWindowHuoDong;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowOneButton;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.jalrirex.view.popupwindow.PopupWindowTwoButtonIcon;
import com.evnoto.net.ITask;
import com.evnoto.net.ITaskListener;
import com.evnoto.net.Task;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileManager;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the mall, awards and room-rules views that initView
 * registers.
 */
public class HuoDongShakeActivity extends BaseActivity implements View.OnClickListener { 
	/**
	 * Unregistered as soon as a shake is accepted and registered again by stopShakeAnimation, so
	 * only one shake is handled until its result or the too-fast popup arrives.
	 */
	private ShakeDetector shakeDetector = null;
	private AnimationDrawable shakeAnimation;
	private ImageView shakeImage = null;
	private PopupWindowHuoDong huoDongPopup = null;
	private PopupWindowTwoButton twoButtonPopup = null;
	private PopupWindowOneButton oneButtonPopup = null;
	private PopupWindowTwoButtonIcon twoButtonIconPopup = null;
	private PopupWindowEditor editorPopup = null;
	/**
	 * Every show*Popup helper sets this to true and the popup listeners clear it; while it is
	 * true, onShake ignores shakes.
	 */
	private boolean popupShowing = false;
	private UserInfo userInfo = null;
	private CustomDialog authDialog, loginDialog,bindDialog;
	/**
	 * Seeded from the server gold under money key "0" in handleUserInfo, then changed locally
	 * after each shake result until the next user-info refresh.
	 */
	private long myGold = 0L;
	private MediaPlayer mediaPlayer = null;
	private Vibrator vibrator;
	/**
	 * True from a successful MediaPlayer.start until its completion callback; while it is set,
	 * both play methods return without playing and onShake ignores shakes.
	 */
	private boolean playingSound = false;
	private TextView goldText = null;
	/**
	 * 摇一摇的延时
	 */
	public final int shakeDelay = 1900;
	private TextView awardText = null,orangeMallText = null,noticeText = null;
	private List<Notice> notices = null;
	/**
	 * resumed follows onResume and onPause, so shakes are ignored while the screen is not in
	 * front; canShake is cleared when a shake request is sent and set again by message 3 eight
	 * seconds later.
	 */
	private boolean resumed = false,canShake = true;
	private ImageView shakeBgImage = null;
	private TextView userNameText = null,costOrangeText = null,roomRulesText = null,roomNameText = null;
	private String roomId = "";
	private RoomInfo room = null;
	private ImageView headPortrait = null;
    private TextView imageMText = null;
	private LinearLayout noticeLayout = null;
	/**
	 * Set only after a room response with code 0 and data, so checkLoginState asks for notices and
	 * room info again on each resume until one succeeds.
	 */
	private boolean roomLoaded = false;
	/**
	 * Code typed into the editor popup; it stays null for rooms that never ask for one and is
	 * passed to every shake request.
	 */
	private String  verifyCode = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.clh_yyy_activity);
		StatusBarUtil.setStatusBarColor(this, R.color.color_default_red);
		// roomId feeds the room request, the sound directory and every shake request, so without
		// it the page is never built and the activity finishes.
		roomId = getIntent().getStringExtra("roomId");
		if (ObjTool.isNotNull(roomId)) {
			initPage(); // 初始化
		}else{
			exit();
		}
	}

	private void initPage() {
		mContext = this;
		pageName = getResources().getString(R.string.NXXCYShakeActivity);
		// These popups are built once here and reused, and each listener clears popupShowing when
		// the user leaves its popup; the editor popup is created lazily in showEditorPopup
		// instead.
		huoDongPopup = new PopupWindowHuoDong((Activity) mContext, new PrizePopupListener());
		twoButtonPopup = new PopupWindowTwoButton((Activity) mContext, new ExitPopupListener());
		twoButtonIconPopup = new PopupWindowTwoButtonIcon((Activity) mContext, new AwardListener());
		oneButtonPopup = new PopupWindowOneButton((Activity) mContext, new DismissPopupListener());
		
		// 在执行到initData之前 所有界面元素必需被加载完成
		initHeader();
		initView();// 初始化页面
		initData();// 初始化页面数据
	}

	@Override
	public void initView() {
		//设置返回按钮
		Drawable drawable= ContextCompat.getDrawable(mContext, R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
		
		vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		shakeImage = (ImageView) this.findViewById(R.id.shake_imageView);
		goldText = (TextView) this.findViewById(R.id.textView_my_gold);
		roomRulesText = (TextView) this.findViewById(R.id.room_rules);
		noticeText = (TextView) this.findViewById(R.id.notice);
		userNameText = (TextView) this.findViewById(R.id.user_name);
		costOrangeText = (TextView) this.findViewById(R.id.cost_orange);
		shakeBgImage = (ImageView) this.findViewById(R.id.shake_bg);
		headPortrait = (ImageView) this.findViewById(R.id.headPortrait);
		roomNameText = (TextView) this.findViewById(R.id.room_name);
		imageMText = (TextView) this.findViewById(R.id.image_m);
		noticeLayout = (LinearLayout) this.findViewById(R.id.linearLayout_noice);
		awardText = (TextView) this.findViewById(R.id.wdjp);
		orangeMallText = (TextView) this.findViewById(R.id.czg);
		
		// The layout must give shake_imageView an AnimationDrawable or this cast fails; stopping
		// it and selecting frame 0 shows the still first frame until a shake starts.
		shakeAnimation = (AnimationDrawable) shakeImage.getDrawable();
		shakeAnimation.stop();
        shakeAnimation.selectDrawable(0);
        
		shakeDetector = new ShakeDetector(this);
		
		// A shake counts only when no popup is open, no sound is playing and the activity is
		// resumed. A logged-out user gets a one-button popup instead; otherwise the sensor is
		// unregistered so further motion is ignored until stopShakeAnimation registers it again.
		shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
			@Override
			public void onShake() {
				if(!popupShowing && !playingSound && resumed){
					if(!UserSession.isLoggedIn()){
						showOneButtonPopup(Html.fromHtml("亲，要登录才能玩哦！"),"确定");
					}else{
						startShake();
						shakeDetector.unregisterSensor();
					}
				}
			}
		});
		
		orangeMallText.setOnClickListener(this);
		awardText.setOnClickListener(this);
		roomRulesText.setOnClickListener(this);
	}

	
	@Override
	public void initData() {
		// Only the header is filled here; room and user data arrive through checkLoginState in
		// onResume.
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText("摇一摇");
    }
	
	
	/**
	 * Finds the first TvSound whose id equals id and turns its remote path into a local path under
	 * this room's sound directory, the same directory handleRoomInfo downloads into. Returns null
	 * when the list fails ObjTool.isNotNull or no id matches, and callers then fall back to a
	 * bundled raw sound.
	 */
	private String getSoundPath(String id , List<TvSound> list){
		String url = null;
		String path = null;
		if(ObjTool.isNotNull(list)){
			for (TvSound ts : list) {
				if(ts.getFsd_id().equals(id)){
					url = ts.getFsd_path();
					break;
				}
			}
			if(url != null){
				path = FileTool.getAbsoluteFilePath(url, "/cdtv_mobile/cwzx/sound/" + roomId + "/");
			}
			return path;
		}else{
			return path;
		}
	}
	/**
	 * 加载公告列表
	 */
	private void loadNotices(){
		// Joins every notice title, each followed by a semicolon and two full-width spaces, into
		// one line for noticeText; empty data leaves the text unchanged and a non-zero code shows
		// the server message.
		ProgramApi.getInstance().getNoticeList(new JsonObjectCallback(){
            @Override
            public void onResponse(Object o) {
                handleNotices((ListResult<Notice>) o);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                dismissProgressDialog();
                AppTool.tlMsg(mContext, "网络连接异常");
            }

            public void handleNotices(ListResult<Notice> response){
                if (response == null) {
                    LogUtils.e("--------->response==null");
                }else if(response.getCode() == 0){
                    if(ObjTool.isNotNull(response.getData())){
                        notices = response.getData();
                        StringBuilder sb = new StringBuilder();
                        for(Notice notice : notices){
                            sb.append(notice.fra_title).append(";　　");
                        }
                        noticeText.setText(sb.toString());
                    }
                }else{
                    AppTool.tlMsg(mContext, response.getMessage());
                }
            }
        });

	}

	/**
	 * 加载房间信息
	 */
	private void loadRoomInfo(){
		// The result lands in roomCallback; the user id is sent along with the room id.
		ProgramApi.getInstance().getRoomInfo(roomCallback, UserSession.getUserId(), roomId);
	}

	//房间信息回调
	JsonObjectCallback<SingleResult<RoomInfo>> roomCallback = new JsonObjectCallback<SingleResult<RoomInfo>>() {
        @Override
        public void onResponse(SingleResult<RoomInfo> response) {
            handleRoomInfo(response);
        }

        @Override
        public void onError(okhttp3.Call call, Exception e) {
            AppTool.tsMsg(mContext, "获取房间信息失败");
            exit();
        }

        public void handleRoomInfo(SingleResult<RoomInfo> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData())) {
                    room = response.getData();
                    // Collects the start and end sound paths into one list so that a single
                    // download task fetches both sets into the room's directory.
                    List<String> urlList = new ArrayList<String>();
                    if (ObjTool.isNotNull(room.sound_start)) {
                        for (TvSound ts : room.sound_start) {
                            urlList.add(ts.getFsd_path());
                        }
                    }
                    if (ObjTool.isNotNull(room.sound_end)) {
                        for (TvSound ts : room.sound_end) {
                            urlList.add(ts.getFsd_path());
                        }
                    }
                    // getSoundPath builds local paths with the same directory string, so the two
                    // must stay in step for downloaded sounds to be found.
                    Task task = FileManager.instance().downLoadFileToUrls(mContext, urlList, "/cdtv_mobile/cwzx/sound/" + roomId + "/");
                    if (task != null) {
                        task.addListener(new ITaskListener<ITask>() {
                            @Override
                            public void onStarted(ITask task, Object arg) {
                            }

                            @Override
                            public void onCanceled(ITask task, Object arg) {

                            }

                            @Override
                            public void onFail(ITask task, Object[] arg) {
                                // The download callbacks only post a message and messageHandler
                                // picks the sound; message 2 means falling back to the bundled
                                // entry sound.
                                HuoDongShakeActivity.this.messageHandler.sendEmptyMessage(2);
                            }

                            @Override
                            public void onSuccess(ITask task, Object[] arg) {
                                HuoDongShakeActivity.this.messageHandler.sendEmptyMessage(1);
                            }
                        });
                        // The task runs by being posted to the application's worker handler, not
                        // inside this callback.
                        CustomApplication.getWorkerHandler().post(task);
                    } else {
                        LogUtils.w("XShakeActivity:获取声音接口成功但是没有下载地址");
                        // With no task there is nothing to download, so the bundled entry sound
                        // plays right away.
                        playRawSound(R.raw.into);
                    }

                    ImageLoader2.getInstance().displayImage(mContext, shakeBgImage, room.fc_bgimage, R.drawable.transparent_drawable);
                    // fc_ispay is shown as the cost, and the notice layout below is visible only
                    // when it is positive.
                    costOrangeText.setText(room.fc_ispay + " ");
                    roomNameText.setText(room.fc_name);

                    if (room.fc_ispay > 0) {
                        noticeLayout.setVisibility(View.VISIBLE);
                    } else {
                        noticeLayout.setVisibility(View.GONE);
                    }

                    // A room with fc_isauth "1" opens the verification-code editor, and its
                    // listener sends the code through joinRoom.
                    if ("1".equals(room.fc_isauth)) {
                        showEditorPopup(Html.fromHtml("参与游戏，请先输入验证码"), "确定", "取消");
                    }

                    roomLoaded = true;

                } else {
                    AppTool.tlMsg(mContext, response.getMessage());
                }
            } else {
                AppTool.tsMsg(mContext, response.getMessage());
            }
        }
    };

    /**
     * Message 1 means the downloads finished, so it plays the room's sound_now entry from
     * sound_start, or the bundled entry sound when that entry has no local path. Message 2 means
     * the download failed and the bundled sound plays. Message 3 comes eight seconds after a shake
     * request and allows the next request.
     */
    private WeakHandler messageHandler = new WeakHandler(this) {
        @Override
        protected void onMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String path = getSoundPath(room.sound_now, room.sound_start);
                    if(path != null){
                        playFileSound(path) ;
                    }else{
                        playRawSound(R.raw.into);
                    }
                    break;
                case 2:
                    playRawSound(R.raw.into);
                    break;
                case 3:
                    canShake = true;
                    break;
            }
        }
    };

	@Override
	protected void onResume() {
		super.onResume();
		// resumed gates onShake. checkLoginState runs on every resume, so coming back from the
		// login, binding or verification screens checks access again.
		resumed = true;
		checkLoginState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}
	
	/**
	 * Checks in order that the user is logged in, is not a third-party account and has a verified
	 * mobile. Any failed step shows its dialog and stops there. Only a user who passes all steps
	 * triggers the notice and room load until it succeeds, plus the user-info refresh, which
	 * repeats on every resume to update gold.
	 */
	private void checkLoginState(){
		if(UserSession.isLoggedIn()){
			if(UserSession.getCurrentUser().is_thirdpart()) {
				showBindPhoneDialog();
			} else if(!UserSession.getCurrentUser().isMobile_checked()){
				showAuthDialog();
			} else {
				if(!roomLoaded){
					loadNotices();
					loadRoomInfo();
				}
				UserApi.getInstance().getUserInfo("app",UserSession.getUserId(), PhoneUtil.getDeviceId(mContext), userCallback);
			}
		}else{
			showLoginDialog();
		}
	}

    /**
     * Network errors are only logged, so the old gold stays on screen.
     */
    JsonObjectCallback<SingleResult<UserInfo>> userCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {
        @Override
        public void onResponse(SingleResult<UserInfo> response) {
            handleUserInfo(response);
        }

        @Override
        public void onError(okhttp3.Call call, Exception e) {
            LogUtils.e("e=="+e.getMessage());
        }

        public void handleUserInfo(SingleResult<UserInfo> response){
            if (response == null) {
                LogUtils.e("--------->response==null");
            }else if(response.getCode() == 0){
                if(ObjTool.isNotNull(response.getData())){
                    userInfo = response.getData();
                    // Gold is read from the money map entry keyed "0"; without it the name, avatar
                    // and mobile are not updated either, and the server message is shown.
                    if(userInfo.getMymoney() != null && userInfo.getMymoneyMap().get("0") != null){
                        myGold = userInfo.getMymoneyMap().get("0").getFum_gold();
                        goldText.setText(""+myGold);
                        userNameText.setText(userInfo.getUsername());
                        // The avatar comes from the cached UserSession user, not from the userInfo
                        // just fetched.
                        ImageLoader2.getInstance().displayAvatar(mContext,headPortrait, UserSession.currentUser.getAvatar(), R.drawable.def_user);
                        UserSession.updateMobile(userInfo.getMobile());
                    }else{
                        AppTool.tlMsg(mContext, response.getMessage());
                    }
                }
            }else{
                AppTool.tlMsg(mContext, response.getMessage());
            }
        }
    };
	
	/**
	 * Builds the dialog once and reuses it; later calls show it only if it is not already showing,
	 * so repeated resumes do not stack dialogs. Cancel or Back closes the activity, while the
	 * positive button opens phone authentication and the next onResume checks again.
	 */
	public void showAuthDialog(){
	 	if(authDialog == null){
	         CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
	         builder.setTitle(getResources().getString(R.string.notice_title));
	         builder.setMessage(getResources().getString(R.string.need_authenticate_message));
	         builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int which) {
	               dialog.dismiss();
	               TranTool.toAct(mContext, AuthenticationPhoneActivity.class);
	             }
	         });
	         builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                exit();
	              }
	          });
	         authDialog = builder.create(false);
	         authDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
	         @Override
	         public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
	             // Back on key-down dismisses the dialog and finishes the activity; returning
	             // false leaves the event unconsumed.
	             if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { 
	                 dialog.dismiss();
	                 exit();
	             } 
	             return false;
	         }            
	         });
	         authDialog.show();
	 	}else if(!authDialog.isShowing()){
	 		authDialog.show();
	 	}
	 }
	 
	 /**
	  * Uses the same build-once pattern as showAuthDialog and is shown to third-party accounts;
	  * yes opens PlatformCheckBind, while no or Back finishes the activity.
	  */
	 private void showBindPhoneDialog(){
	 	if(bindDialog == null){
	         CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
	         builder.setTitle(getResources().getString(R.string.notice_title));
	         builder.setMessage("还未绑定手机号，是否现在去绑定？");
	         builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int which) {
	               dialog.dismiss();
	               TranTool.toAct(mContext, PlatformCheckBind.class);
	             }
	         });
	         builder.setNegativeButton(getResources().getString(R.string.no),  new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                exit();
	              }
	          });
	         bindDialog = builder.create(false);
	         bindDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
		         @Override
		         public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
		             if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { 
		                 dialog.dismiss();
		                 exit();
		             } 
		             return false;
		         }            
		     });
	         bindDialog.show();
	 	}else if(!bindDialog.isShowing()){
	 		bindDialog.show();
	 	}
	 }
	 
	 /**
	  * Uses the same pattern for logged-out users; yes opens LoginActivity and the next onResume
	  * runs the checks again.
	  */
	 public void showLoginDialog(){
	 	if(loginDialog == null){
	         CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
	         builder.setTitle(getResources().getString(R.string.notice_title));
	         builder.setMessage("还未登录，是否现在去登录？");
	         builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int which) {
	               dialog.dismiss();
	    	       TranTool.toAct(mContext, LoginActivity.class);
	             }
	         });
	         builder.setNegativeButton(getResources().getString(R.string.no),  new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                exit();
	              }
	          });
	         loginDialog = builder.create(false);
	         loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
		         @Override
		         public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
		             if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { 
		                 dialog.dismiss();
		                 exit();
		             } 
		             return false;
		         }            
		     });
	         loginDialog.show();
	 	}else if(!loginDialog.isShowing()){
	 		loginDialog.show();
	 	}
	 }
	
	//摇一摇
	public void startShake() {
		// The shake sound sets playingSound, which blocks other sounds and new shakes until it
		// completes; the animation runs until stopShakeAnimation.
		playRawSound(R.raw.shake);
		shakeAnimation.start();

		//延时
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// canShake allows at most one request every eight seconds. Example: a request sent
				// at 1.9 s clears canShake until message 3 arrives at 9.9 s; a shake at 5 s
				// reaches this check at 6.9 s and gets the too-fast popup, whose path also
				// registers the sensor again.
				if(canShake){
					ProgramApi.getInstance().shake(new JsonObjectCallback(){
                        @Override
                        public void onResponse(Object o) {
                            handleShakeResult((SingleResult<ShakeResult>) o);
                        }

                        @Override
                        public void onError(okhttp3.Call call, Exception e) {
                            stopShakeAnimation();
                            showOneButtonPopup(Html.fromHtml("什么也没有"),"确定");
                        }

                        public void handleShakeResult(SingleResult<ShakeResult> response){
                            // Stopping the animation also registers the sensor again, so the next
                            // shake can be detected once popups and sounds allow it.
                            stopShakeAnimation();
                            if (response == null) {
                                LogUtils.e("--------->response==null");
                            }else if(response.getResult() == 1){
                                if(ObjTool.isNotNull(response.getData())){
                                    // A result-specific sound plays only if the server names one,
                                    // the room has end sounds and the downloaded file exists;
                                    // otherwise the bundled coin sound plays. If the shake sound
                                    // is still playing, the playingSound check skips either one.
                                    if(ObjTool.isNotNull(response.getData().soundid) && room != null && room.sound_end != null){
                                        String path = getSoundPath(response.getData().soundid, room.sound_end);
                                        if(path != null && FileTool.isFileExist(path)){
                                            playFileSound(path);
                                        }else{
                                            playRawSound(R.raw.coin);
                                        }
                                    }else{
                                        playRawSound(R.raw.coin);
                                    }
                                    ShakeResult sr = response.getData();
                                    // Logs the shake to MATool as a JSON action log, with the room
                                    // id, the server time in seconds and the full result.
                                    ShakeFun shakeFun = new ShakeFun();
                                    shakeFun.setShake_channel(roomId);
                                    shakeFun.setShake_time(ServerTimeCache.currentServerTimeSeconds());
                                    shakeFun.setShake_gift(sr);
                                    MATool.getInstance().sendActionLog(mContext,"单产品界面", "shake", JSONHelper.toJSON(shakeFun));
                                    // A paid shake takes the room cost off the local balance.
                                    // Example: with 50 gold, fc_ispay 2 and a gold result of 5,
                                    // the balance shown below is 50 - 2 + 5 = 53.
                                    if("1".equals(sr.getIspay()) && room != null){
                                        myGold = myGold - room.fc_ispay;
                                    }
                                    // num 0 means nothing was won; type "item" shows the item
                                    // popup with its image; type "gold" shows the gold popup and
                                    // credits num. Any other type with a non-zero num shows no
                                    // popup, but the balance text is still refreshed.
                                    if(sr.num == 0){
                                        huoDongPopup.initDataNO("很遗憾，什么也没摇到，继续努力哦","再摇一次");
                                        showHuoDongPopup();
                                    }else if(("item").equals(sr.type) && sr.num != 0){
                                        huoDongPopup.initDataShiWu(Html.fromHtml(sr.message+"<br />恭喜您！摇到奖品了"), "我要继续",sr.itemimg);
                                        showHuoDongPopup();
                                    }else if(sr.num != 0 && "gold".equals(sr.type)){

                                        // Enlarges and colours only the digits of num: for num 12
                                        // the text starts with "12", and both spans cover
                                        // characters 0 to 2.
                                        Spannable span = new SpannableString(sr.num+"个橙子");
                                        span.setSpan(new AbsoluteSizeSpan(100), 0, (sr.num+"").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.cwzx_read)), 0, (sr.num+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                                        huoDongPopup.initDataChengZhi(span, "恭喜您！摇到橙子了。","我要继续");
                                        showHuoDongPopup();
                                        myGold = myGold + sr.num;
                                    }
                                    goldText.setText(""+myGold);
                                }
                            }else{
                                showOneButtonPopup(Html.fromHtml("什么也没有"),"确定");
                            }
                        }
                    }, UserSession.getUserId(), roomId,verifyCode);
					// Cleared as soon as the request is issued, not when it answers, so the
					// eight-second window starts when the request is sent.
					canShake = false;
					messageHandler.sendEmptyMessageDelayed(3, 8000);
				}else{
					showOneButtonPopupWithContent(Html.fromHtml("亲,摇得太快了!"), "休息一下吧,等下再摇吧。", "确定");
					stopShakeAnimation();
				}
			}
		}, shakeDelay);
	}

	/**
	 * Returns to the first frame and registers the sensor again; the isDestroyed check stops a
	 * late response from registering it after onDestroy unregistered it.
	 */
	private void stopShakeAnimation() {
		shakeAnimation.stop();
		shakeAnimation.selectDrawable(0);
		if(!isDestroyed()){
			shakeDetector.registerSensor();
		}
	}
	/**
	 * Does nothing while another sound is playing, so a new request never cuts off the current
	 * sound. The previous player is released before a new one is created, and playingSound becomes
	 * true only if start succeeds; the completion listener clears it.
	 */
	private void playRawSound(int rId){
		if(!playingSound){
			if(mediaPlayer != null){
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(this, rId);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playingSound = false;
				}
			});
			try {
				mediaPlayer.start();
				playingSound = true;
			} catch (IllegalStateException e) {
				trackError(e, mContext);
				LogUtils.e(mContext.getClass().getName() + ":playMusic()" + e.getMessage());
				playingSound = false;
			}
		}
	}
	
	/**
	 * Follows the same rules as playRawSound for a local file path. prepare runs synchronously,
	 * and an IOException or IllegalStateException is reported and leaves playingSound false.
	 */
	private void playFileSound(String path){
		if(!playingSound){
			try {
				if(mediaPlayer != null){
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(path);
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						playingSound = false;
					}
				});
				mediaPlayer.prepare();
				mediaPlayer.start();
				playingSound = true;
			} catch (IllegalStateException e) {
				trackError(e, mContext);
				playingSound = false;
				LogUtils.e(mContext.getClass().getName() + ":playMusic(String path)" + e.getMessage());
			} catch (IOException e) {
				trackError(e, mContext);
				playingSound = false;
				LogUtils.e(mContext.getClass().getName() + ":playMusic(String path)" + e.getMessage());
			}
		}
	}
	
	public void vibrate() {
		// The pattern alternates off and on times in milliseconds: wait 100, vibrate 200, wait
		// 100, vibrate 200; -1 means the pattern does not repeat.
		vibrator.vibrate(new long[] { 100, 200, 100, 200 }, -1);
	}

	public void shake_activity_back(View v) {
		this.exit();
	}

	/**
	 * Starts a shake directly, skipping onShake's checks for popups, sound, resume state and
	 * login.
	 */
	public void linshi(View v) {
		startShake();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the sensor and releases the player so neither outlives the activity;
		// mediaPlayer is set to null so it is not released again.
		super.onDestroy();
		 if(shakeDetector != null){
		 	shakeDetector.unregisterSensor();
		 }
		 if(mediaPlayer != null){
		 	mediaPlayer.release();
		 	mediaPlayer = null;
		 }
	}
	
    /**
     * Every popup helper centres its popup on headRl and sets popupShowing; that popup's listener
     * must clear the flag, or shakes stay blocked.
     */
    protected void showOneButtonPopup(Spanned spanned, String butStr){
      oneButtonPopup.initData(spanned,"",butStr);
      oneButtonPopup.showAtLocation((View) this.findViewById(R.id.headRl),Gravity.CENTER, 0, 0);
      popupShowing = true;
    }
    
    protected void showOneButtonPopupWithContent(Spanned spanned,String content, String butStr){
      oneButtonPopup.initData(spanned,content,butStr);
      oneButtonPopup.showAtLocation((View) this.findViewById(R.id.headRl),Gravity.CENTER, 0, 0);
      popupShowing = true;
    }

    /**
     * Creates the editor once, then reuses it both for the first request and for a retry after a
     * rejected code. The input-method and ADJUST_RESIZE settings let the soft keyboard open and
     * resize the window for typing.
     */
    protected void showEditorPopup(Spanned spanned, String lsftStr, String rightStr){
    	if(!ObjTool.isNotNull(editorPopup)){
    		editorPopup = new PopupWindowEditor((Activity) mContext, new VerifyCodeListener());
    	}
	    editorPopup.initData(spanned,lsftStr,rightStr);
		editorPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		editorPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    editorPopup.showAtLocation((View) this.findViewById(R.id.headRl),Gravity.CENTER, 0, 0);
	    popupShowing = true;
	}
    
    protected void showHuoDongPopup(){
    	huoDongPopup.showAtLocation((View) this.findViewById(R.id.headRl),Gravity.CENTER, 0, 0);
		popupShowing = true;
    }
    
    protected void showTwoButtonPopup(Spanned title , Spanned content ,String rightbutStr, String leftbutStr){
    	twoButtonPopup.initData(title, content,rightbutStr,leftbutStr);
		twoButtonPopup.showAtLocation((View) this.findViewById(R.id.headRl),Gravity.CENTER, 0, 0);
		popupShowing = true;
    }
    
    /**
     * Both icon-popup helpers share twoButtonIconPopup and its AwardListener; the second one uses
     * the initData overload without an image URL.
     */
    protected void showImageTwoButtonPopup(String image_url , Spanned content,String rightbutStr, String leftbutStr){
    	twoButtonIconPopup.initData(image_url, content,rightbutStr,leftbutStr);
		twoButtonIconPopup.showAtLocation((View) this.findViewById(R.id.headRl),Gravity.CENTER, 0, 0);
		popupShowing = true;
    }
    
    protected void showTwoButtonIconPopupNoImage( Spanned content,String rightbutStr, String leftbutStr){
    	twoButtonIconPopup.initData( content,rightbutStr,leftbutStr);
		twoButtonIconPopup.showAtLocation((View) this.findViewById(R.id.headRl),Gravity.CENTER, 0, 0);
		popupShowing = true;
    }

	@Override
	public void onClick(View v) {
		// The rules entry opens the rules screen with room.fc_info only after room info has
		// loaded; before that the tap does nothing.
		switch (v.getId()) {
			case R.id.czg:
				TranTool.toActClearTop(mContext,OrangeMallActivity.class);
				break;
			case R.id.wdjp:
				TranTool.toAct(mContext, UserAwardActivity.class);
				break;
			case R.id.room_rules:
				if(ObjTool.isNotNull(room)){
					Bundle bundle = new Bundle();
					bundle.putString("info", room.fc_info);
					TranTool.toAct(mContext, NXFJGZActivity.class,bundle);
				}
			default:
				break;
		}
	}

	/**
	 * Listener for twoButtonIconPopup: the right button opens the award list with clear-top, and
	 * every button clears popupShowing and passes the tap coordinates to JumpRouter.saveLocation.
	 */
	class AwardListener implements PopupWindowListener {
		@Override
		public void leftButListener(float cursorX, float cursorY, Object obj) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
		}
		@Override
		public void rightButListener(float cursorX, float cursorY) {
			TranTool.toActClearTop(mContext, UserAwardActivity.class);
			popupShowing = false;
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
		}
		@Override
		public void forkListener(float cursorX, float cursorY) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
		}
	}

	/**
	 * Listener for twoButtonPopup: the right button and the fork finish the activity, while the
	 * left button only clears popupShowing.
	 */
	class ExitPopupListener implements PopupWindowListener {
		@Override
		public void leftButListener(float cursorX, float cursorY, Object obj) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
		}
		@Override
		public void rightButListener(float cursorX, float cursorY) {
			popupShowing = false;
			exit();
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
		}
		@Override
		public void forkListener(float cursorX, float cursorY) {
			popupShowing = false;
			exit();
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
		}
	}

	/**
	 * Listener for the prize popup: the right button opens the award list, while the left button
	 * and the fork only clear popupShowing so shaking can resume.
	 */
	class PrizePopupListener implements PopupWindowListener {
		@Override
		public void leftButListener(float cursorX, float cursorY, Object obj) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
		}
		@Override
		public void rightButListener(float cursorX, float cursorY) {
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
			popupShowing = false;
			TranTool.toActClearTop(mContext, UserAwardActivity.class);
		}
		@Override
		public void forkListener(float cursorX, float cursorY) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
		}
	}

	/**
	 * The left button receives the typed code as obj, stores it for shake requests and sends it to
	 * joinRoom; the right button and the fork leave the game.
	 */
	class VerifyCodeListener implements PopupWindowListener {

		@Override
		public void leftButListener(float cursorX, float cursorY, Object obj) {
			verifyCode = (String) obj;
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
			ProgramApi.getInstance().joinRoom(new JsonObjectCallback(){
                @Override
                public void onResponse(Object o) {
                    handleVerifyResult((SingleResult<String>) o);
                }

                @Override
                public void onError(okhttp3.Call call, Exception e) {
                    AppTool.tlMsg(mContext,"验证失败");
                }

                public void handleVerifyResult(SingleResult<String> response){
                    if (response == null) {
                        LogUtils.e("--------->response==null");
                    }else {
                        if(response.getCode() == 0) {
                            // When the code is accepted, a paying room shows the per-shake cost
                            // popup and a free room shows nothing more. A rejected code reopens
                            // the editor so the user can try again, and the server message is
                            // shown as a toast in both cases.
                            if (room.fc_ispay > 0) {
                                showTwoButtonPopup(Html.fromHtml("摇奖提示"), Html.fromHtml("每次摇奖将消耗<font color=\"#e22d1e\">" + room.fc_ispay + "</font>个橙子"), "继续摇奖", "取消摇奖");
                            }
                        }else{
                            showEditorPopup(Html.fromHtml("请输入"), "确定", "取消");
                        }
                        AppTool.tsMsg(mContext,response.getMessage());
                    }

                }
            }, UserSession.getUserId(), obj, roomId);
			// Cleared right after the request is sent, before its answer; a rejected code reopens
			// the editor, which sets the flag again.
			popupShowing = false;
		}
		@Override
		public void rightButListener(float cursorX, float cursorY) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
			exit();
		}
		@Override
		public void forkListener(float cursorX, float cursorY) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext, cursorX, cursorY);
			exit();
		}
	}

	/**
	 * Listener for the one-button popup: every button only clears popupShowing.
	 */
	class DismissPopupListener implements PopupWindowListener {
		@Override
		public void leftButListener(float cursorX, float cursorY, Object obj) {
			popupShowing = false;
		}
		@Override
		public void rightButListener(float cursorX, float cursorY) {
			popupShowing = false;
		}
		@Override
		public void forkListener(float cursorX, float cursorY) {
			popupShowing = false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; the method returns false for every key and does not call the
		// superclass.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) { 
			exit();
		}
		return false;
	}
	
	@Override
	protected void exit(){
		this.finish();
	}
}
