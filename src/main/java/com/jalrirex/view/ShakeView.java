/*
 * Runs a shake-to-win game screen for a chosen TV or radio channel, as a frame layout that
 * inflates its own layout and is driven by the hosting activity. loadView must run first: it binds
 * views and the shake detector, builds every popup, starts the channel-structure, notice and
 * banner loads, and after 500 ms builds the channel chooser, opening it when no channel is set.
 * Picking a channel stores tvInfo and tvInfoId, then fetches and downloads that channel's sounds,
 * and basicHandler messages 1 and 2 play the entry sound afterwards. A shake runs the animation,
 * sends the shake request after ANIM_SHOW_TIME, and shakeCallback plays a result sound and shows a
 * result popup. Shared flags gate the flow: popIsShow, isPlay and isOnshow block shakes,
 * isAllowShake throttles them, and isActivity, cleared by onDestroy, makes late messages and
 * callbacks skip their work. A second path records voice, uploads it and asks for a recognition
 * result through handler messages 4 to 6.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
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
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.activity.NXPHBActivity;
import com.jalrirex.activity.OrangeMallActivity;
import com.jalrirex.activity.ShakeDetector;
import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.home.GameActivity;
import com.jalrirex.activity.recorder.AudioRecorder;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.api.ProgramApi;
import com.jalrirex.api.UploadApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.CommonCache;
import com.jalrirex.common.WeakHandler;
import com.jalrirex.model.Notice;
import com.jalrirex.model.ShakeFun;
import com.jalrirex.model.ShakeResult;
import com.jalrirex.model.SystemInfoOther;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.TvMoney;
import com.jalrirex.model.TvShakeVoiceResult;
import com.jalrirex.model.TvSound;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.VoiceCheckresult;
import com.jalrirex.model.newhttp.NewTvSoundInfo;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.jump.ModelJsonParser;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.UserPrefs;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.TextView.MarqueeTextView;
import com.jalrirex.view.popupwindow.PopupWindowAnimation;
import com.jalrirex.view.popupwindow.PopupWindowHuoDong;
import com.jalrirex.view.popupwindow.PopupWindowImageOneButton;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowLists;
import com.jalrirex.view.popupwindow.PopupWindowOneButton;
import com.jalrirex.view.popupwindow.PopupWindowTvFm;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeView extends BaseFrameLayout implements View.OnClickListener {

	private View view;
	private AdImage adView;

	/**
	 * Milliseconds the shake animation runs before startAnim sends the shake request.
	 */
	public static final int ANIM_SHOW_TIME = 1900;
	/**
	 * Unregistered as soon as a shake is accepted and registered again by stopAnim or
	 * stopRecording, so only one shake round runs at a time.
	 */
	private ShakeDetector XShakeListener = null;
	private ImageView shake_imageView = null;

	/**
	 * The current channel; tvInfoId is set beside it, and onShake refuses to play while tvInfoId
	 * is null.
	 */
	private TvInfo tvInfo = null;
	private String tvInfoId = null;

	private AnimationDrawable anim;

	private String title;
	/**
	 * Last tap coordinates reported by a popup button listener.
	 */
	private float xL;
	private float yL;

	private PopupWindowHuoDong popupWindowHuoDong = null;
	private PopupWindowTwoButton popupWindowTwoButton = null;
	private PopupWindowAnimation popupWindowAnimation = null;
	private PopupWindowOneButton popupWindowOneButton = null;
	private PopupWindowTwoButtonIcon popupWindowTwoButtonIcon = null;
	private PopupWindowImageOneButton popupWindowImageOneButton = null;
	private PopupWindowLists popupWindowLists = null;
	/**
	 * True while a message or result popup is up; onShake ignores shakes until a popup button
	 * listener sets it false again.
	 */
	private boolean popIsShow = false;


	private UserInfo userinfo = null;
	/**
	 * Gold shown in textViewMyGold, loaded from the user info and increased locally by each gold
	 * win.
	 */
	private long goldCount = 0;

	private MediaPlayer mediaPlayer = null;
	/**
	 * True while a sound plays; both playMusic overloads do nothing while it is set, and onShake
	 * also waits for it, until the completion listener clears it.
	 */
	private boolean isPlay = false;

	private TextView textViewMyGold = null;
	private Vibrator mVibrator;

	private ImageView tvImage = null;
	private ImageView vImage = null;
	private TextView headTitle = null;
	private LinearLayout moreGame;

	/**
	 * Sound sets for the current channel, null until a sound-list request succeeds; handler
	 * message 1 reads it, so it only arrives after that request has filled it.
	 */
	private NewTvSoundInfo tvSoundInfo = null;

	private TextView tv_name_title = null;
	private TextView textView_check_tv = null;
	private ImageView jplm = null, wdjp = null, phb = null;
	/**
	 * Set to count plus prize name on a win and cleared at the start of each shake.
	 */
	private String shareStr = "";
	private MarqueeTextView notice = null;
	private List<Notice> noticeList = null;
	private PopupWindowTvFm popWin = null;
	/**
	 * One of the four conditions onShake requires before a shake is accepted.
	 */
	private boolean isOnshow = true;

	/**
	 * Throttle for shake requests: cleared when a request is sent and set back by handler message
	 * 3 sent 8000 ms later.
	 */
	private boolean isAllowShake  = true;
	
	private AudioRecorder mSensor;

	/**
	 * Cleared only by onDestroy; the handler, mRunnable, stopAnim and the showPop methods check it
	 * so that nothing acts on a torn-down screen.
	 */
	private boolean isActivity = true;
	
	/**
	 * Handler message codes; codes 1 to 3 are used as literals inside basicHandler.
	 */
	private final int SEND_VOICE = 4;
	private final int INVISIBILITY_NOTICE = 5;
	private final int CHECK_VOICE_RESULT = 6;


	/**
	 * Compared with maxCount and then increased by each CHECK_VOICE_RESULT message; SEND_VOICE
	 * resets it to 0.
	 */
	private int checkCount = 0;
	private final int maxCount = 3;
	private String voiceName = "test.amr";
	/**
	 * Recording file; stopRecording rebuilds it and the upload callback deletes it whether the
	 * upload works or fails.
	 */
	private String path = AppConstants.TV_SHAKE_DIR+voiceName;
	private View mHeadRLView;
	private WeakHandler basicHandler = new WeakHandler(this) {
		@Override
		protected void onMessage(Message msg) {
			// All messages are dropped after onDestroy, since delayed messages can still arrive
			// then.
			if (!isActivity) {
				return;
			}
			switch (msg.what) {
				// 声音文件下载完成，播放进场音
				case 1:
					// Looks up the entry sound whose id matches soundEnterNowId among the
					// downloaded entry sounds; with no entry set or no match the path is null and
					// the bundled entry sound plays.
					String path = tvSoundInfo.getSound_enter() != null ? getFilePath(tvSoundInfo.soundEnterNowId,tvSoundInfo.getSound_enter().getSound_data()) : null;
					if(path != null){
					playMusic(path);
					}else{
						playMusic(R.raw.into);
					}
					break;

				// 声音文件下载失败，播放默认进场音
				case 2:
					playMusic(R.raw.into);
					break;
				// 允许再次摇一摇
				case 3:
					isAllowShake = true;
					break;
				case SEND_VOICE:
					checkCount = 0;
					stopRecording();
					break;
				case INVISIBILITY_NOTICE:
					// Returns the chooser's notice area to its idle prompt: first line visible
					// with the default text, second line hidden. popWin exists only after
					// mRunnable has run.
					popWin.cView.setVisibility(View.VISIBLE);
					popWin.cView.tv_notice1.setVisibility(View.VISIBLE);
					popWin.cView.tv_notice1.setText("摇一摇，可识别听到的节目");
					popWin.cView.tv_notice2.setVisibility(View.GONE);
					break;
				case CHECK_VOICE_RESULT:
					AppTool.tsMsg(mContext,"正在识别，请稍候");
					// With maxCount 3, messages arriving at checkCount 0, 1 and 2 send a
					// recognition request; at 3 or more only the timeout text is shown.
					if(checkCount < maxCount){
						AppTool.tsMsg(mContext,"请求返回数据");
						voiceCheckResult();
					}else {
						AppTool.tsMsg(mContext,"请求超时");
						popWin.cView.tv_notice1.setText("请求超时");
					}
					checkCount++;
					break;
			}
		}
	};

	/**
	 * All three constructors end in init, so the layout is inflated whatever way the view is
	 * created.
	 */
	public ShakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShakeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ShakeView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		this.mContext = context;
		pageName = "摇橙乐";
		// Inflating with this as root attaches the layout to this frame and returns this frame, so
		// view.findViewById searches this view's own children.
		view = LayoutInflater.from(mContext).inflate(R.layout.nx_ycl_activity, this);
	}

	/**
	 * Must run once before any other public method, because it creates the views, the recorder and
	 * the popups that the other methods use; mContext must be an Activity, and a GameActivity for
	 * onShake. setTitle comes after initView because it writes to the views that initView binds.
	 */
	public void loadView( TvInfo tvInfo,String gameUrl) {
		this.gameUrl = gameUrl;
		this.tvInfo = tvInfo;
		initView();
		if (ObjTool.isNotNull(tvInfo)) {
			setTitle();
			tvInfoId = tvInfo.getFc_id();
		}
		// The chooser popup is built 500 ms later by mRunnable, which also opens it when no
		// channel was passed in.
		basicHandler.postDelayed(mRunnable,500);
		loadTvFm();

		mSensor = new AudioRecorder();

		popupWindowTwoButton = new PopupWindowTwoButton((Activity) mContext,
				new PopupWindowTwoButtonListener());

		popupWindowTwoButtonIcon = new PopupWindowTwoButtonIcon((Activity) mContext, new IconButtonListener());
		popupWindowOneButton = new PopupWindowOneButton((Activity) mContext,
				new OneButtonListener());

		popupWindowImageOneButton = new PopupWindowImageOneButton((Activity) mContext,
				new OneButtonListener());

		// 弹出活动 监听实例化
		popupWindowHuoDong = new PopupWindowHuoDong((Activity) mContext,
				new PopupWindowListener() {

					// Every button of the result popup only closes it and clears popIsShow, which
					// lets the next shake through.
					public void rightButListener(float xC, float yC) {
						popupWindowHuoDong.dismiss();
						popIsShow = false;
					}
					@Override
					public void leftButListener(float xC, float yC, Object o) {
						popupWindowHuoDong.dismiss();
						popIsShow = false;
					}

					public void forkListener(float xC, float yC) {
						popupWindowHuoDong.dismiss();
						popIsShow = false;
					}
				});

		popupWindowLists = new PopupWindowLists((Activity) mContext,
				new PopupWindowLists.PopupListLintener() {
					@Override
					public void selectItem(int currentId) {
						// Item 0 opens a web form page and item 1 opens the game rules page; other
						// ids do nothing.
						if (currentId == 0) {
							JumpRouter.openWeb(
									mContext,
									"http://www.tvstation.example/index.php?m=formguide&c=index&a=show&formid=64&siteid=1",
									"商家加入");
						} else if (currentId == 1) {
							turnYxgz();
						}

					}

				});

		initData();
		initBanner();
	}

	public void initView() {
		// Binds views, resets the shake animation and attaches the shake listener; click handling
		// for the bound views goes to onClick.
		mVibrator = (Vibrator) mContext.getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		//更多游戏
		moreGame = (LinearLayout) view.findViewById(R.id.moreGame);
		shake_imageView = (ImageView) view.findViewById(R.id.shake_imageView);

		textViewMyGold = (TextView) view.findViewById(R.id.textView_my_gold);
		tvImage = (ImageView) view.findViewById(R.id.image_bg_tv);
		vImage = (ImageView) view.findViewById(R.id.image_bg_v);
		tv_name_title = (TextView) view.findViewById(R.id.tv_name_title);
		textView_check_tv = (TextView) view.findViewById(R.id.textView_check_tv);
		headTitle = (TextView) view.findViewById(R.id.headTitle);
		notice = (MarqueeTextView) view.findViewById(R.id.notice);
		jplm = (ImageView) view.findViewById(R.id.jplm);
		jplm.setVisibility(View.GONE);
		wdjp = (ImageView) view.findViewById(R.id.wdjp);
		phb = (ImageView) view.findViewById(R.id.phb);
		mHeadRLView = findViewById(R.id.headRl);

		// The shake image's drawable must be an AnimationDrawable; stopping it and selecting frame
		// 0 shows the still first frame.
		anim = (AnimationDrawable) shake_imageView.getDrawable();
		anim.stop();
		anim.selectDrawable(0);
		XShakeListener = new ShakeDetector(mContext);
		// 摇一摇事件监听
		XShakeListener.setOnShakeListener(new ShakeDetector.OnShakeListener() {
			@Override
			public void onShake() {
				// A shake counts only while the host activity is resumed, no popup is up, no sound
				// is playing and isOnshow holds; it then needs a login and a chosen channel.
				if (((GameActivity)mContext).resumed && !popIsShow && !isPlay && isOnshow) {
					if (!UserSession.isLoggedIn()) {
						showPopOne(Html.fromHtml("亲，要登录才能玩哦！"),"确定");
					} else if(!ObjTool.isNotNull(tvInfoId)){
						showPopOne(Html.fromHtml("亲，要选频道才能玩哦！"),"确定");
					} else {
						// Unregistering the detector right after startAnim ignores further shakes
						// until stopAnim registers it again.
						shareStr = "";
						startAnim();
						XShakeListener.unregisterSensor();
					}
				}
			}

		});

		textView_check_tv.setOnClickListener(this);
		jplm.setOnClickListener(this);
		wdjp.setOnClickListener(this);
		phb.setOnClickListener(this);
		moreGame.setOnClickListener(this);

	}

	public void initData() {
		loadNoticeInfo();
	}

	private void initBanner() {
		// The banner ad shows only when the stored system info's other module has getInfogetor
		// equal to 1; otherwise the ad view is hidden.
		adView = (AdImage) view.findViewById(R.id.adView);
		SystemInfoOther sysOther = UserPrefs.readSystemInfo().getOtherMod();
		LogUtils.e("sysOther=="+sysOther);
		if (sysOther != null && 1 == sysOther.getInfogetor()) {
			adView.setVisibility(View.VISIBLE);
			com.melvozo.mobsdk.ads.AdLoader.showAdImage((Activity) mContext, adView.getImageView(), adView.getImageClose());
			LogUtils.e("adview====visible");
		} else {
			adView.setVisibility(View.GONE);
			LogUtils.e("adview====gone");
		}
	}

	/**
	 * 开始录音
	 */
	private void startRecording(String name) {
		// Any exception from the recorder is only printed, so a failed start leaves an empty or
		// missing file for stopRecording to find.
		try {
			mSensor.start(name);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭录音
	 */
	private void stopRecording() {
		// Stops the recorder and registers the shake detector again, then uploads the file only
		// when it has content; File.length returns 0 for a missing file, so a missing file takes
		// the same branch as an empty one.
		mSensor.stop();
		XShakeListener.registerSensor();
		path = AppConstants.TV_SHAKE_DIR+voiceName;
		File file = new File(path);
		LogUtils.e("file.length():"+file.length());
		if (file.length() <= 0){
			//弹出提示，没有获取到录音文件的提示
			popWin.cView.tv_notice1.setVisibility(View.GONE);
			popWin.cView.tv_notice2.setText(Html.fromHtml("没有识别到相关内容<br>请调整节目音量 <font color=\"#3f3f3f\"><u>或检查麦克风设置</u></font>"));
			popWin.cView.tv_notice2.setVisibility(View.VISIBLE);
			// After 5000 ms the notice area returns to its idle prompt.
			hideNotice(5000);
		}else {
			sendVoice(file);
			LogUtils.e("文件存在");
		}
	}

	private void hideNotice(int delayTime){
		// Schedules INVISIBILITY_NOTICE after delayTime milliseconds, which restores the idle
		// prompt.
		Message message = new Message();
		message.what = INVISIBILITY_NOTICE;
		basicHandler.sendMessageDelayed(message,delayTime);
	}

	/**
	 * 上传音频文件
	 */
	private void sendVoice(File file) {
		AppTool.tsMsg(mContext,"开始上传音频");
		// The upload takes the folder with a trailing slash and the file name as separate
		// arguments.
		UploadApi.getInstance().uploadVoice(UserSession.getAuthToken(),file.getParent()+"/",file.getName(),uploadCallback);
	}


	/**
	 * Key returned by the upload and sent with the recognition request; it keeps its earlier value
	 * if the parsed result is null.
	 */
	protected String voicekey = "";
	JsonObjectCallback<String> uploadCallback = new JsonObjectCallback<String>() {
		@Override
		public void onResponse(String s) {
			handleUploadResponse(s);
		}

		@Override
		public void onError(Call call, Exception e) {
			FileTool.delFile(path);
			popWin.cView.tv_notice1.setText("未找到相关内容...");
			hideNotice(5000);
			AppTool.tlMsg(mContext,"网络连接异常");
		}

		public void handleUploadResponse(String response) {
			// The recording is deleted first, whatever the reply says. A "result" of "1" schedules
			// the recognition check 3000 ms later; any other value, or JSON missing a field, shows
			// the not-found text and restores the prompt after 5 s. A null reply is only logged.
			FileTool.delFile(path);
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				try {
					JSONObject jr = new JSONObject(response);
					LogUtils.e(response);
					if (jr.getString("result").equals("1")) {
						//上传成功，获取返回结果
						TvShakeVoiceResult result = ModelJsonParser.parseTvShakeVoiceResult(jr.getJSONObject("data"));
						if (ObjTool.isNotNull(result)){
							voicekey = result.getVoicekey();
						}
						AppTool.tsMsg(mContext,"上传成功");
						Message message = new Message();
						message.what = CHECK_VOICE_RESULT;
						basicHandler.sendMessageDelayed(message,3000);

					} else {
						String message = jr.getJSONObject("data").getString("message");
						LogUtils.e("上传失败："+message);
						popWin.cView.tv_notice1.setText("未找到相关内容...");
						hideNotice(5000);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					popWin.cView.tv_notice1.setText("未找到相关内容...");
					hideNotice(5000);
				}
			}
		}
	};


	/**
	 * 获取识别结果
	 */
	private void voiceCheckResult() {
		// Sends voicekey with the token. When the reply's result is 1 with data, a switch type of
		// "fail" only shows a toast; any other type restores the prompt after 1 s and, unless it
		// is "shake", is handed to JumpRouter. A result other than 1, or a network error, shows
		// the not-found text and restores the prompt after 3 s.
		ProgramApi.getInstance().checkVoice(new JsonObjectCallback<SingleResult<VoiceCheckresult>>() {
			@Override
			public void onResponse(SingleResult<VoiceCheckresult> response) {
				voiceCheckResult(response);
			}

			@Override
			public void onError(Call call, Exception e) {
				popWin.cView.tv_notice1.setText("未找到相关内容...");
				hideNotice(3000);
			}

			public void voiceCheckResult(SingleResult<VoiceCheckresult> response) {
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else {
					LogUtils.e("voiceCheckResult=="+response);
					if (response.getResult() == 1) {
						if (response.getData() != null){

							VoiceCheckresult voiceCheckresult = response.getData();
							if ("fail".equals(voiceCheckresult.getSwitch_type())){
								AppTool.tsMsg(mContext,"返回结果失败fail");
							}else {//返回结果成功
								AppTool.tsMsg(mContext,"返回结果成功");
								hideNotice(1000);
								if(!"shake".equals(voiceCheckresult.getSwitch_type())){
									JumpRouter.jumpBySwitchType(mContext,voiceCheckresult.getSwitch_type(),voiceCheckresult.getSwitchValue(),"声摇","",false,null);
								}
							}
						}
					} else {
						popWin.cView.tv_notice1.setText("未找到相关内容...");
						hideNotice(3000);
					}

				}
			}

		},UserSession.getAuthToken(),voicekey);
	}


	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs 500 ms after loadView; skipped if the screen was destroyed first.
			if (!isActivity) {
				return;
			}
			initCommentPopWin();
			if(!ObjTool.isNotNull(tvInfoId)){
				showPop();
			}

		}
	};

	/**
	 * 频道内容选择框
	 */
	private void initCommentPopWin() {
		// Builds the channel chooser. Picking a channel ignores null, stores it as the current
		// channel, updates the title, logs the click with short name plus name, requests that
		// channel's sounds and closes the chooser.
		popWin = new PopupWindowTvFm((Activity) mContext,
				new XChannelChooseViewNew.OnChannelPaneClickListener() {

					@Override
					public void onChannelClick(TvInfo tvInfos) {
						if (!ObjTool.isNotNull(tvInfos)) {
							return;
						}
						tvInfo = tvInfos;
						setTitle();

						if ("0".equals(tvInfo.getFc_type())) {
							onClickInfo.setLabel(tvInfo.getFc_short() + tvInfo.getFc_name());
							MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(onClickInfo));
						} else {
							onClickInfo.setLabel(tvInfo.getFc_short() + tvInfo.getFc_name());
							MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(onClickInfo));
						}
						tvInfoId = tvInfo.getFc_id();

						// The reply goes to tvSoundListTaskCallBack, which downloads the sounds
						// and then plays the entry sound.
						ProgramApi.getInstance().getNewTvSoundInfo(tvSoundListTaskCallBack,tvInfo.getFc_id());

						popWinDismss();

					}
				});
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}


	public void showPop() {
		// Does nothing until mRunnable has built popWin. On API 24 and later the popup is placed
		// at the header's bottom edge in window coordinates; for example, a header at window y 200
		// and 120 high puts the popup at y 320. Older versions drop it down from the header.
		if(null != popWin){
		if (Build.VERSION.SDK_INT >= 24){
			int[] a = new int[2];
			mHeadRLView.getLocationInWindow(a);
			popWin.showAtLocation(((Activity)mContext).getWindow().getDecorView(),0,0,a[1] + mHeadRLView.getHeight());
		}else
			popWin.showAsDropDown( mHeadRLView, 0, 0 );
		}

	}


	public void onDestroy() {
		// isActivity is cleared first so that pending handler messages, mRunnable and stopAnim
		// skip their work; then the detector stops, the player is released and every popup that is
		// showing is closed.
		isActivity = false;
		if (null != XShakeListener) {
			XShakeListener.unregisterSensor();
		}
		if (null != mediaPlayer) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (null != popWin && popWin.isShowing()) {
			popWin.dismiss();
		}
		if (null != popupWindowHuoDong && popupWindowHuoDong.isShowing()) {
			popupWindowHuoDong.dismiss();
		}
		if (null != popupWindowTwoButton && popupWindowTwoButton.isShowing()) {
			popupWindowTwoButton.dismiss();
		}
		if (null != popupWindowAnimation && popupWindowAnimation.isShowing()) {
			popupWindowAnimation.dismiss();
		}
		if (null != popupWindowOneButton && popupWindowOneButton.isShowing()) {
			popupWindowOneButton.dismiss();
		}
		if (null != popupWindowTwoButtonIcon && popupWindowTwoButtonIcon.isShowing()) {
			popupWindowTwoButtonIcon.dismiss();
		}
		if (null != popupWindowImageOneButton && popupWindowImageOneButton.isShowing()) {
			popupWindowImageOneButton.dismiss();
		}
		if (null != popupWindowLists && popupWindowLists.isShowing()) {
			popupWindowLists.dismiss();
		}
	}


	private void setTitle(){
		// Requires tvInfo to be set. Type "0" shows vImage and hides tvImage, and every other type
		// does the reverse; jplm stays hidden in both cases.
		if ("0".equals(tvInfo.getFc_type())) {
			tvImage.setVisibility(View.GONE);
			vImage.setVisibility(View.VISIBLE);
			jplm.setVisibility(View.GONE);
		} else {
			tvImage.setVisibility(View.VISIBLE);
			vImage.setVisibility(View.GONE);
			jplm.setVisibility(View.GONE);
		}

		tv_name_title.setText(tvInfo.getFc_short()+ tvInfo.getFc_name());
	}


	public void onClick(View v) {
		switch (v.getId()) {
			// 我的奖品
			case R.id.wdjp:
				TranTool.toActClearTop(mContext, UserAwardActivity.class);
				onClickInfo.setLabel("我的奖品");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(onClickInfo));
				break;
			// Toggles the channel chooser; ignored until popWin has been built.
			case R.id.textView_check_tv:
				if (null != popWin) {
					if (popWin.isShowing()) {
						popWinDismss();
					} else {
						showPop();
					}
				}
				break;
			case R.id.moreGame:
				JumpRouter.openWeb(mContext, gameUrl, "看度游戏");
				onClickInfo.setLabel("更多游戏");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(onClickInfo));
				break;
			// 排行榜
			case R.id.phb:
				TranTool.toAct(mContext, NXPHBActivity.class);
				onClickInfo.setLabel("排行榜");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(onClickInfo));
				break;
			default:
				break;
		}
	}

	JsonObjectCallback<SingleResult<NewTvSoundInfo>> tvSoundListTaskCallBack = new JsonObjectCallback<SingleResult<NewTvSoundInfo>>() {
		@Override
		public void onResponse(SingleResult<NewTvSoundInfo> response) {
			handleTvSoundList(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			LogUtils.e("XShakeActivity:获取声音接口失败");
			playMusic(R.raw.into);
		}

		// On result 1 with data, stores a fresh sound set, gathers every entry and result sound
		// path into one list and downloads them all into a per-channel folder on the app's worker
		// handler. The download outcome comes back as handler message 1 or 2. Every other outcome,
		// including a null task, plays the bundled entry sound at once.
		public void handleTvSoundList(SingleResult<NewTvSoundInfo> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getResult() == 1) {
					tvSoundInfo = new NewTvSoundInfo();
					// Only flag and the two sound sets are filled in; the other fields of the new
					// object keep their defaults.
					tvSoundInfo.flag = 1;
					if (response.getData() != null){
						tvSoundInfo.sound_enter = response.getData().getSound_enter();
						tvSoundInfo.sound_result = response.getData().getSound_result();
						List<String> urlList = new ArrayList<>();
						if(ObjTool.isNotNull(tvSoundInfo.getSound_enter()) && ObjTool.isNotNull(tvSoundInfo.getSound_enter().getSound_data())){
							for (TvSound ts:tvSoundInfo.getSound_enter().getSound_data()) {
								urlList.add(ts.getFsd_path());
							}
						}

						if(ObjTool.isNotNull(tvSoundInfo.getSound_result()) && ObjTool.isNotNull(tvSoundInfo.getSound_result().getSound_data())){
							for (TvSound ts:tvSoundInfo.getSound_result().getSound_data()) {
								urlList.add(ts.getFsd_path());
							}
						}
						// The folder includes the channel id, the same folder getFilePath reads
						// from, so each channel keeps its own sounds.
						Task task = FileManager.instance().downLoadFileToUrls(mContext,urlList,"/cdtv_mobile/cwzx/sound/" +tvInfo.getFc_id()+"/");
						if (task != null){
							task.addListener(new ITaskListener<ITask>() {

								@Override
								public void onStarted(ITask task, Object arg) {

								}
								@Override
								public void onCanceled(ITask task, Object arg) {
								}
								@Override
								public void onFail(ITask task, Object[] arg) {
									basicHandler.sendEmptyMessage(2);
								}
								@Override
								public void onSuccess(ITask task, Object[] arg) {
									basicHandler.sendEmptyMessage(1);
								}
							});
							CustomApplication.getWorkerHandler().post(task);
							// Returning here leaves playback to the handler once the download
							// finishes.
							return;
						}else {
							LogUtils.w("XShakeActivity:获取声音接口成功但是没有下载地址");
							playMusic(R.raw.into);
						}
					}else {

						LogUtils.e("XShakeActivity:获取声音接口成功返回数据为空");
						playMusic(R.raw.into);
					}
				}else {

					LogUtils.e("XShakeActivity:获取声音接口失败");
					playMusic(R.raw.into);
				}
			}
		}
	};


	private String getFilePath(String id,List<TvSound> list){
		// Takes the first sound whose id equals id and maps its URL to a local path in the current
		// channel's sound folder. For example, with ids "3" and "7" and id "7", the second sound's
		// path is used. It returns null for an empty list or no match.
		String url = null,path = null;
		if (ObjTool.isNotNull(list)) {
			for (TvSound ts : list) {
				if (ts.getFsd_id().equals(id)) {
					url = ts.getFsd_path();
					break;
				}
			}

			if(url != null){
				path = FileTool.getAbsoluteFilePath(url, "/cdtv_mobile/cwzx/sound/" +tvInfo.getFc_id()+"/");
			}
		}
		return path;
	}


	/**
	 * 跳游戏规则界面
	 */
	private void turnYxgz() {
		// Opens the rules article, category 911, passing this page's name, and logs the click.
		Bundle bundle = new Bundle();
		bundle.putString("catID", "911");
		bundle.putString("title", "游戏规则");
		bundle.putString("pageName", pageName);
		TranTool.toAct(mContext, TxtImgNewActivity.class, bundle);
		onClickInfo.setLabel("游戏规则");
		MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(onClickInfo));
	}

	private String gameUrl;

	/**
	 * 获取通知
	 */
	private void loadNoticeInfo() {
		// The reply goes to callback, which fills the marquee.
		ProgramApi.getInstance().getNoticeList(callback);
	}

	JsonObjectCallback<ListResult<Notice>> callback = new JsonObjectCallback<ListResult<Notice>>() {

		@Override
		public void onResponse(ListResult<Notice> response) {
			handleNoticeList(response);
		}

		@Override
		public void onError(Call call, Exception e) {
		}

		public void handleNoticeList(ListResult<Notice> response) {
			if(response == null){
				LogUtils.e("--------->response==null");
				return;
			}
			if (response.getCode()==0) {
				noticeList = response.getData();
				if (ObjTool.isNotNull(noticeList)) {
					StringBuilder sb = new StringBuilder();
					for (Notice notice : noticeList) {
						sb.append(notice.fra_title).append(";　　");
					}
					notice.setText(sb.toString());
				}
			}else{
				AppTool.tlMsg(mContext, response.getMessage());
			}
		}
	};

	/**
	 * 获取用户信息
	 */
	private void loadData() {
		// Fetches user info with the device id only when logged in; otherwise only shows a login
		// toast.
		if (UserSession.isLoggedIn()) {
			UserApi.getInstance().getUserInfo("app",UserSession.getAuthToken(),PhoneUtil.getDeviceId(mContext),userGoldcallBack);
		} else {
			AppTool.tlMsg(mContext,"亲，要登录才能玩哦！");
		}
	}


	JsonObjectCallback<SingleResult<UserInfo>> userGoldcallBack = new JsonObjectCallback<SingleResult<UserInfo>>() {
		@Override
		public void onResponse(SingleResult<UserInfo> response) {
			handleUserGold(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			AppTool.tlMsg(mContext, "网络连接异常");
		}

		public void handleUserGold(SingleResult<UserInfo> response) {
			// On code 0, takes gold from the money map entry "0" and also updates the stored
			// mobile number; without money data or that entry, nothing changes.
			if(response == null){
				LogUtils.e("--------->response==null");
				return;
			}
			if (response.getCode()==0) {
				userinfo = response.getData();
				if (userinfo.getMymoney() != null) {
					if (userinfo.getMymoneyMap().get("0")!= null) {
						goldCount = userinfo.getMymoneyMap().get("0").getFum_gold();
						textViewMyGold.setText(goldCount+"");
						UserSession.updateMobile(userinfo.getMobile());
					}
				}
			} else {
				AppTool.tlMsg(mContext,response.getMessage());
			}
		}
	};

	public void startAnim() {
		// Plays the shake sound, starts the animation and, ANIM_SHOW_TIME later, sends the shake
		// request if a channel is set and isAllowShake holds. For example, a shake at 0 s sends
		// its request at 1.9 s, and message 3 allows the next request at 9.9 s. A shake within
		// that window shows a too-fast popup and stops the animation.
		playMusic(R.raw.shake);
		anim.start();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tvInfo != null) {
					if (isAllowShake) {
						LogUtils.e("getSkakeResult==开始");
						ProgramApi.getInstance().shakeOnChannel(shakeCallback,UserSession.getAuthToken(), tvInfo.getFc_id(),"1");
						isAllowShake = false;
						basicHandler.sendEmptyMessageDelayed(3, 8000);
					} else {
						showPopOne(Html.fromHtml("亲,摇得太快了,休息一下吧！"),"确定");
						stopAnim();
					}
				}
			}
		}, ANIM_SHOW_TIME);
	}

	JsonObjectCallback<SingleResult<ShakeResult>> shakeCallback = new JsonObjectCallback<SingleResult<ShakeResult>>() {
		@Override
		public void onResponse(SingleResult<ShakeResult> response) {
			handleShakeResult(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			stopAnim();
			showPopOne(Html.fromHtml("什么也没有"), "确定");
			LogUtils.e("shakeCallback==e="+e.getMessage());
		}

		public void handleShakeResult(SingleResult<ShakeResult> response) {
			// stopAnim runs before any check so the detector is registered again even for a null
			// reply. On code 0 it plays the result sound matching soundid if that file was
			// downloaded, otherwise the coin sound, and logs the shake with server time. Code
			// 25000 offers a popup with a mall button; any other code shows the server message.
			stopAnim();
			if(response == null){
				LogUtils.e("--------->response==null");
				return;
			}
				LogUtils.e("shakeCallback=="+response);
				if (response.getCode() == 0) {
					final ShakeResult sr = response.getData();
					if (ObjTool.isNotNull(sr.soundid) && tvSoundInfo != null && tvSoundInfo.getSound_result() != null && tvSoundInfo.getSound_result().getSound_data() != null) {
						String path = getFilePath(sr.soundid,tvSoundInfo.getSound_result().getSound_data());
						if(path != null && FileTool.isFileExist(path)){
							playMusic(path);
						}else{
							playMusic(R.raw.coin);
						}
					}else {
						playMusic(R.raw.coin);
					}

					ShakeFun shakeFun = new ShakeFun();
					shakeFun.setShake_channel(tvInfo.getFc_id());
					shakeFun.setShake_time(ServerTimeCache.currentServerTimeSeconds());
					shakeFun.setShake_gift(sr);
					MATool.getInstance().sendActionLog(mContext, "摇橙乐界面", "shake",JSONHelper.toJSON(shakeFun));

					// Only num 0, type "item" or type "gold" show a popup; a nonzero num of any
					// other type shows none.
					if (sr.num == 0) { // 未摇中内容

						popupWindowHuoDong.initDataNO("很遗憾，什么也没摇到，继续努力哦", "再摇一次");
						showPopResult();
					} else if ("item".equals(sr.type) && sr.num != 0) {
						shareStr = sr.num + sr.name;
						popupWindowHuoDong.initDataShiWu(
								Html.fromHtml(sr.message + "<br />恭喜您！摇到奖品了"),
								"我要继续", sr.itemimg);
						showPopResult();
					} else if (sr.num != 0&&"gold".equals(sr.type)) {
						// The gold popup opens 50 ms later, and the local gold count goes up; for
						// example, 120 plus 5 shows 125.
						basicHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								shareStr = sr.num + sr.name;
								Spannable span = new SpannableString(sr.num + "个橙子");
								// The size and colour spans cover only the digits; for example,
								// num 15 styles the first 2 characters of "15个橙子".
								span.setSpan(new AbsoluteSizeSpan(100), 0, ("" + sr.num).length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cwzx_read)),
										0, ("" + sr.num).length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								popupWindowHuoDong.initDataChengZhi(span,"恭喜您！摇到橙子了。", "我要继续");
								showPopResult();
								goldCount += sr.num;
								textViewMyGold.setText(goldCount + "");
							}
						}, 50);

					}

				}else if (25000 == response.getCode()){
					showPopTwo(Html.fromHtml("游戏还未开始！"),Html.fromHtml(response.getMessage()),"去橙掌柜","取消");
				}else {
					showPopOne(Html.fromHtml(response.getMessage()),"确定");
				}
		}
	};

	private void stopAnim() {
		// Returns the animation to its first frame, and registers the detector again only while
		// the screen is alive, so no sensor listener is added after onDestroy.
		anim.stop();
		anim.selectDrawable(0);
		if (isActivity) {
			XShakeListener.registerSensor();
		}
	}

	private void playMusic(int rId) {
		// Ignored while a sound plays. The previous player is released before a new one is
		// created, so only one player exists; a start failure leaves isPlay false so the next call
		// can play.
		if (!isPlay) {
			// 创建MediaPlayer音频资源
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(mContext, rId);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							isPlay = false;
						}
					});
			try { // 开始播放音乐
				mediaPlayer.start();
				isPlay = true;
			} catch (IllegalStateException e) {
				LogUtils.e(mContext.getClass().getName()+":playMusic()"+e.getMessage());
				isPlay = false;
			}
		}
	}

	private void playMusic(String path){
		// Same rules as the resource overload, but the file is prepared synchronously, and an IO
		// or state error leaves isPlay false.
		if (!isPlay) {
			try {
				// 创建MediaPlayer音频资源
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(path);
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								isPlay = false;
							}
						});
				mediaPlayer.prepare();
				mediaPlayer.start();//开始播放音频
				isPlay = true;

			} catch (IllegalStateException e) {
				isPlay = false;
				LogUtils.e(mContext.getClass().getName()+":playMusic(String path)"+e.getMessage());
			} catch (IOException e) {
				isPlay = false;
				LogUtils.e( mContext.getClass().getName()+":playMusic(String path)"+e.getMessage());
			}

		}
	}

	protected void showPopResult() {
		// Centres the result popup over the header and sets popIsShow, which blocks shakes until a
		// button closes it.
		if (isActivity) {
			popupWindowHuoDong.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER,0, 0);
			popIsShow = true;
		}
	}

	public void startVibrato() {
		// Pattern: wait 100 ms, vibrate 200 ms, wait 100 ms, vibrate 200 ms; -1 means it does not
		// repeat.
		mVibrator.vibrate(new long[] { 100, 200, 100, 200 }, -1);
	}

	public void linshi(View v) {
		// Starts the animation and shake request directly, without the checks in onShake.
		startAnim();
	}

	protected void showPopOne(Spanned content,String butStr) {
		// Every showPop method below except showPopList is skipped after onDestroy and, except
		// showPopAnim, sets popIsShow so shakes wait for a button.
		if (isActivity) {
			popupWindowOneButton.initData(content,"",butStr);
			popupWindowOneButton.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER,0, 0);
			popIsShow = true;
		}
	}

	protected void showPopImageOne(Spanned title, String content, String butStr, int imageId) {
		if (isActivity) {
			popupWindowImageOneButton.initData(title, content, butStr, imageId);
			popupWindowImageOneButton.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER,0, 0);
			popIsShow = true;
		}
	}

protected void showPopList() {
	// Same placement rules as showPop, for the list popup, without the isActivity check.
	if (Build.VERSION.SDK_INT >= 24){
		int[] a = new int[2];
		mHeadRLView.getLocationInWindow(a);
		popupWindowLists.showAtLocation(((Activity)mContext).getWindow().getDecorView(),0,0,a[1] + mHeadRLView.getHeight());
	}else
		popupWindowLists.showAsDropDown( mHeadRLView, 0, 0 );
}


	protected void showPopAnim() {
		// Creates the animation popup on first use and stops the shake animation 2000 ms after
		// showing it; it does not set popIsShow.
		if (isActivity) {
			if (popupWindowAnimation == null) {
				popupWindowAnimation = new PopupWindowAnimation((Activity) mContext);
			}
			popupWindowAnimation.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER,0, 0);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					stopAnim();
				}
			}, 2000);
		}
	}

	protected void showPopTwo(Spanned title,Spanned content,String rightbutStr,String leftbutStr) {
		// The right button label comes before the left one, matching initData's order.
		if (isActivity) {
			popupWindowTwoButton.initData(title,content,rightbutStr,leftbutStr);
			popupWindowTwoButton.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER,0, 0);
			popIsShow = true;
		}
	}

	protected void showPopTwoIcon(String image_url, Spanned content, String rightbutStr, String leftbutStr) {
		if (isActivity) {
			popupWindowTwoButtonIcon.initData(image_url, content, rightbutStr, leftbutStr);
			popupWindowTwoButtonIcon.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER,0, 0);
			popIsShow = true;
		}
	}

	protected void showPopTwoIcon( Spanned content, String rightbutStr, String leftbutStr) {
		if (isActivity) {
			popupWindowTwoButtonIcon.initData(content, rightbutStr, leftbutStr);
			popupWindowTwoButtonIcon.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER,0, 0);
			popIsShow = true;
		}
	}

	private void popWinDismss(){
		if(popWin != null)
			popWin.dismiss();
	}

	/**
	 * Each button records the tap point, clears popIsShow and saves the location through
	 * JumpRouter; the right button also opens the awards screen and logs the click.
	 */
	class IconButtonListener implements PopupWindowListener {

		@Override
		public void leftButListener(float x, float y, Object obj) {
			xL = x;
			yL = y;
			popIsShow = false;
			JumpRouter.saveLocation(mContext,x,y);
		}

		@Override
		public void rightButListener(float x,float y) {
			xL = x;
			yL = y;
			TranTool.toActClearTop(mContext, UserAwardActivity.class);
			onClickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(onClickInfo));
			popIsShow = false;

			JumpRouter.saveLocation(mContext,x,y);
		}

		@Override
		public void forkListener(float x,float y) {
			xL = x;
			yL = y;
			popIsShow = false;

			JumpRouter.saveLocation(mContext,x,y);
		}

	}

	/***
	 * 两按钮监听实例
	 */
	public class PopupWindowTwoButtonListener implements PopupWindowListener {

		/**
		 * Each button clears popIsShow and saves its tap point; only leftButListener also opens
		 * the mall screen and logs the click.
		 */
		public void rightButListener(float x,float y) {
			xL = x;
			yL = y;
			popIsShow = false;
			JumpRouter.saveLocation(mContext, x, y);
		}
		public void leftButListener(float xC, float yC, Object o) {
			xL = xC;
			yL = yC;
			popIsShow = false;
			JumpRouter.saveLocation(mContext, xC, yC);

			TranTool.toActClearTop(mContext, OrangeMallActivity.class);
			onClickInfo.setLabel("橙掌柜");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click",JSONHelper.toJSON(onClickInfo));
		}

		@Override
		public void forkListener(float xC, float yC) {
			xL = xC;
			yL = yC;
			popIsShow = false;
			JumpRouter.saveLocation(mContext, xC, yC);
		}

	}

	/***
	 * 单按钮监听实例
	 */
	class OneButtonListener implements PopupWindowListener {

		/**
		 * Clears popIsShow and saves the location, but unlike the other two buttons does not
		 * record xL and yL.
		 */
		public void rightButListener(float x, float y) {
			popIsShow = false;
			JumpRouter.saveLocation(mContext, x, y);
		}

		public void leftButListener(float xC, float yC, Object o) {
			JumpRouter.saveLocation(mContext, xC, yC);
			xL = xC;
			yL = yC;
			JumpRouter.saveLocation(mContext, xC, yC);
			popIsShow = false;
		}

		public void forkListener(float xC, float yC) {
			xL = xC;
			yL = yC;
			popIsShow = false;
			JumpRouter.saveLocation(mContext, xC, yC);
		}
	}

	public void loadTvFm() {
		// The reply goes to pdCallBack, which saves and caches the channel structure.
		ProgramApi.getInstance().getTvFmStruct(pdCallBack);
	}

	JsonObjectCallback<SingleResult<TvFmStruct>> pdCallBack = new JsonObjectCallback<SingleResult<TvFmStruct>>() {
		@Override
		public void onResponse(SingleResult<TvFmStruct> response) {
			handleTvFmResult(response);
		}

		@Override
		public void onError(Call call, Exception e) {
		}

		public void handleTvFmResult(SingleResult<TvFmStruct> response) {
			// On result 1, writes the whole reply as JSON to TV_FM_FILE, where a write failure is
			// only printed, and then puts the data in CommonCache when it is non-null and reports
			// itself non-empty.
			if(response == null){
				LogUtils.e("--------->response==null");
				return;
			}
			if (response.getResult()==1) {
				try {
					FileTool.writeFileSdcardFile(AppConstants.TV_FM_FILE,
							JSON.toJSONString(response));
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(response.getData()!=null&&response.getData().isNotNull())
					CommonCache.TV_FM_STRUCT = response.getData();
			}
		}
	};
}
