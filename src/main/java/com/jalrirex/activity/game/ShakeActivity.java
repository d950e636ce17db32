/*
 * Runs a shake-to-win game screen for one chosen TV or radio channel. A ShakeDetector callback
 * checks popupShowing, isPlaying, canShake, login and channelId, then startShake plays a sound and
 * animation and, after shakeDelayMs, sends a shake request. shakeCallback then plays a result
 * sound and shows a prize, gold or error popup. Picking a channel in channelPopup sets tvInfo and
 * channelId and fetches that channel's sounds, which are downloaded and later found by id through
 * findSoundPath. A voice flow stops the recorder on msgCheckRecord, uploads the file, stores
 * voiceKey and polls a voice check through uiHandler messages, while onPause and onResume switch
 * canShake and isActive.
 */
package com.jalrirex.activity.game;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.activity.NXPHBActivity;
import com.jalrirex.activity.ShakeDetector;
import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.base.BaseActivity;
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
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.TvShakeVoiceResult;
import com.jalrirex.model.TvSound;
import com.jalrirex.model.TvSoundInfo;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.VoiceCheckresult;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.jump.ModelJsonParser;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.XChannelChooseViewNew;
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

/**
 * 声音摇奖界面
 */
public class ShakeActivity extends BaseActivity
{
	private Vibrator vibrator;
	private ShakeDetector shakeSensor = null;
	private ImageView shakeImage = null;
	private AnimationDrawable shakeAnim;
	private TvInfo tvInfo = null;
	private String channelId = null;
	private PopupWindowTwoButton twoButtonPopup = null;
	private PopupWindowAnimation animationPopup = null;
	private PopupWindowOneButton oneButtonPopup = null;
	private PopupWindowTwoButtonIcon iconPopup = null;
	private PopupWindowHuoDong prizePopup = null;
	private PopupWindowLists menuPopup = null;
	/**
	 * Set to true by the show*Popup helpers and back to false by every popup button listener;
	 * while it is true, onShake ignores shakes.
	 */
	private boolean popupShowing = false;
	private String title;
	private UserInfo userInfo = null;
	/**
	 * Loaded from the user's money map under key "0" and then raised locally by each gold prize's
	 * num, so the shown count can change between server refreshes.
	 */
	private long goldCount = 0;
	private MediaPlayer mediaPlayer = null;
	/**
	 * True from a successful MediaPlayer start until its completion callback runs; while it is
	 * true, both play methods do nothing and shakes are ignored, so a new sound is dropped rather
	 * than queued.
	 */
	private boolean isPlaying = false;
	private TextView goldText  = null;
	private ImageView tvBgImage  = null;
	private ImageView vBgImage  = null;
	private TextView titleText;
	private TextView checkChannelText;

	/**
	 * Filled by soundCallback for the selected channel with its entry and result sound lists; it
	 * stays null until that response arrives, which the lookups in shakeCallback check for.
	 */
	private TvSoundInfo soundInfo = null;

	// 摇一摇延迟时间(毫秒),大概一秒多.
	public final int shakeDelayMs = 1900;

	private ImageView prizeListImage;
	// 公共数据
	private ImageView myAwardImage;
	private ImageView rankImage;
	private TextView noticeText;
	private List<Notice> noticeList;

	private PopupWindowTvFm channelPopup;

	private boolean	canShake; // 是否可以摇一摇，页面不在前台时为 false。
	private boolean	isActive = true; // 页面是否在前台。
	private boolean	destroyed = false;
	private boolean	canRequest = true; // 是否可以发起摇奖请求，请求后 8 秒内为 false。
	private final int msgCheckRecord = 4;// 停止录制，判断是否录制到文件
	private final int msgShowHint = 5;// 恢复摇一摇提示
	private final int msgPollResult = 6;// 轮询录制的结果
	/**
	 * Reset to 0 on msgCheckRecord and raised by one on each msgPollResult, so each new recording
	 * gets a fresh set of maxRetry poll attempts.
	 */
	private int retryCount = 0;
	private final int maxRetry = 3;// 轮询录制的结果最大值
	private String recordFileName = "test.amr";
	/**
	 * Rebuilt in checkRecordFile from the same two parts; both upload callbacks delete the file at
	 * this path once the server answers or fails.
	 */
	private String recordPath = AppConstants.TV_SHAKE_DIR + recordFileName;
	private AudioRecorder voiceRecorder;
	private PopupWindowImageOneButton imageOneButtonPopup = null;

	/**
	 * initFields must run first because updateChannelView uses views that initView looks up. With
	 * a "tvInfo" extra the header and channelId are set at once and the panel is only built;
	 * without one, initChannelRunnable builds the panel and drops it down after 500 ms so the user
	 * picks a channel. In the extra path no sound info is requested, so soundInfo stays null until
	 * a channel is picked in the panel.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_ycl_activity);
		initFields();
		if(ObjTool.isNotNull(getIntent().getSerializableExtra("tvInfo"))){
			tvInfo = (TvInfo) getIntent().getSerializableExtra("tvInfo");
		}
		if(ObjTool.isNotNull(tvInfo)) {
			updateChannelView();
			channelId = tvInfo.getFc_id();
			showChannelPopup();
		} else {
			uiHandler.postDelayed(initChannelRunnable, 500);
		}
		loadTvFmStruct();
	}

	/**
	 * Message codes: 1 means the sound download finished, so the channel's current entry sound
	 * plays, falling back to the bundled one if it is not in the list; 2 means the download failed
	 * and plays the bundled entry sound; 3 lifts the shake throttle that startShake sets. The
	 * named codes drive the voice check flow.
	 */
	private WeakHandler uiHandler = new WeakHandler(this) {
		@Override
		protected void onMessage(Message msg) {
			switch (msg.what) {
				case 1:{
					// Message 1 is sent only by the download listener set up in soundCallback
					// after soundInfo has been assigned, so soundInfo is not null here.
					String path = findSoundPath(soundInfo.soundEnterNowId,soundInfo.soundEnterList);
					if(path != null){
						playFileSound(path);
					}else{
						playRawSound(R.raw.into);
					}
					break;
				}
				case 2:{
					playRawSound(R.raw.into);
					break;
				}
				case 3:
					canRequest  = true;
					break;
				//准备结束录音
				case msgCheckRecord:
					retryCount = 0;
					checkRecordFile();
					break;
				case msgShowHint:
					// Puts back the default prompt that the voice flow's error or result texts
					// replaced; showHintDelayed schedules this.
					channelPopup.cView.setVisibility(View.VISIBLE);
					channelPopup.cView.tv_notice1.setVisibility(View.VISIBLE);
					channelPopup.cView.tv_notice1.setText("摇一摇，可识别听到的节目");
					channelPopup.cView.tv_notice2.setVisibility(View.GONE);
					break;
				//轮询recordResult
				case msgPollResult:
					// retryCount is checked before it is increased, so with maxRetry 3 the
					// messages handled while it is 0, 1 or 2 call requestVoiceCheck, and any later
					// one only shows the timeout text.
					AppTool.tsMsg(mContext, "正在识别，请稍候");
					if(retryCount < maxRetry) {
						AppTool.tsMsg(mContext,"请求返回数据");
						requestVoiceCheck();
					} else {
						AppTool.tsMsg(mContext,"请求超时");
						channelPopup.cView.tv_notice1.setText("请求超时");
					}
					retryCount ++;
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Used only when no channel came with the intent. It builds the channel panel and shows it
	 * under the channel text view.
	 */
	private Runnable initChannelRunnable = new Runnable() {
		@Override
		public void run() {
			showChannelPopup();
			showChannelDropDown();
		}
	};

	/**
	 * mContext is set first because the popups and listeners created here use it. initHeader runs
	 * before initData, which reads the header's views.
	 */
	private void initFields()
	{
		mContext = this;
		title = getIntent().getStringExtra("title");
		pageName = title;
		voiceRecorder = new AudioRecorder();

		// Every button of the prize popup just closes it and clears popupShowing, so the next
		// shake is accepted.
		prizePopup = new PopupWindowHuoDong(ShakeActivity.this, new PopupWindowListener() {
			@Override
			public void rightButListener(float x, float y) {
				prizePopup.dismiss();
				popupShowing = false;
			}
			@Override
			public void leftButListener(float x, float y, Object obj) {
				prizePopup.dismiss();
				popupShowing = false;
			}
			@Override
			public void forkListener(float x, float y) {
				prizePopup.dismiss();
				popupShowing = false;
			}
		});
		twoButtonPopup = new PopupWindowTwoButton(ShakeActivity.this, new TwoButtonListener());
		iconPopup = new PopupWindowTwoButtonIcon(ShakeActivity.this, new IconPopupListener());
		oneButtonPopup = new PopupWindowOneButton(ShakeActivity.this, new OneButtonListener());
		imageOneButtonPopup = new PopupWindowImageOneButton(ShakeActivity.this,new OneButtonListener());
		animationPopup = new PopupWindowAnimation(ShakeActivity.this);
		// Item 0 opens a merchant sign-up web page and item 1 opens the game rules; any other id
		// does nothing.
		menuPopup = new PopupWindowLists(ShakeActivity.this, new PopupWindowLists.PopupListLintener() {
			@Override
			public void selectItem(int currentId) {
				//商家入驻
				if (currentId == 0) {
					JumpRouter.openWeb(mContext, "http://www.media-portal.example/index.php?m=formguide&c=index&a=show&formid=64&siteid=1", "商家加入");
				} else if (currentId == 1) {
					openGameRules();
				}
			}
		});

		initHeader();
		initView();
		initData();
	}

	/**
	 * The cast of the shake image's drawable requires the layout to give shake_imageView an
	 * AnimationDrawable. Stopping it and selecting frame 0 leaves the still first frame until a
	 * shake starts it.
	 */
	@Override
	public void initView(){
		vibrator = ((Vibrator)getApplication().getSystemService("vibrator"));
		shakeImage = (ImageView)findViewById(R.id.shake_imageView);
		goldText = (TextView)findViewById(R.id.textView_my_gold);
		tvBgImage = (ImageView)findViewById(R.id.image_bg_tv);
		vBgImage = (ImageView)findViewById(R.id.image_bg_v);
		titleText = (TextView) findViewById(R.id.tv_name_title);
		checkChannelText = (TextView) findViewById(R.id.textView_check_tv);
		noticeText = (TextView) findViewById(R.id.notice);
		prizeListImage = (ImageView) findViewById(R.id.jplm);
		prizeListImage.setVisibility(View.GONE);
		myAwardImage = (ImageView) findViewById(R.id.wdjp);
		rankImage = (ImageView) findViewById(R.id.phb);
		shakeAnim = (AnimationDrawable)shakeImage.getDrawable();
		shakeAnim.stop();
		shakeAnim.selectDrawable(0);
		shakeSensor = new ShakeDetector(ShakeActivity.this);
		shakeSensor.setOnShakeListener(new ShakeDetector.OnShakeListener() {
			@Override
			public void onShake() {
				// A shake counts only when no popup is open, no sound is playing and the page is
				// in the foreground. Login is checked before the channel, so a user with neither
				// first sees the login prompt.
				if(!popupShowing && !isPlaying && canShake) {
					if(!UserSession.isLoggedIn()){
						showOneButtonPopup(Html.fromHtml("亲，要登录才能玩哦！"), "确定");
					} else {
						if(!ObjTool.isNotNull(channelId)) {
							showOneButtonPopup(Html.fromHtml("亲，要选频道才能玩哦！"), "确定");
						} else {
							startShake();
							// Unregistering the sensor stops further shakes during this round;
							// stopShakeAnim registers it again when the shake response or error
							// arrives.
							shakeSensor.unregisterSensor();
						}
					}
				}
			}
		});
		checkChannelText.setOnClickListener(this);
		prizeListImage.setOnClickListener(this);
		myAwardImage.setOnClickListener(this);
		rankImage.setOnClickListener(this);
		checkChannelText.setOnClickListener(this);
	}

	@Override
	public void initData(){
		// The right header button gets a background image and color and opens the two-item menu
		// popup.
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headRightTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText(title);
		header.headRightTv.setBackgroundResource(R.drawable.image_gengdu);
		header.headRightTv.setTextColor(ContextCompat.getColor(mContext,R.color.cwzx_read));
		header.headRightTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showMenu();
			}
		});
		loadNotices();
	}

	// 调用系统录音
	private void startRecording(String name) {
		try {
			voiceRecorder.start(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//停止录制，判断是否录制到文件
	private void checkRecordFile(){
		// The sensor is registered again here because the voice round ends when recording stops.
		// File.length gives 0 both for an empty file and for a missing one, so either case takes
		// the "nothing recognized" branch and the prompt comes back 5 seconds later.
		voiceRecorder.stop();
		shakeSensor.registerSensor();
		recordPath = AppConstants.TV_SHAKE_DIR + recordFileName;
		File file = new File(recordPath);
		LogUtils.e("file.length():" + file.length());
		if(file.length() <= 0) {
			channelPopup.cView.tv_notice1.setVisibility(View.GONE);
			channelPopup.cView.tv_notice2.setText(Html.fromHtml("没有识别到相关内容<br>请调整节目音量 <font color=\"#3f3f3f\"><u>或检查麦克风设置</u></font>"));
			channelPopup.cView.tv_notice2.setVisibility(View.VISIBLE);
			showHintDelayed(5000);
		} else {
			uploadVoice(file);
			LogUtils.e("文件存在");
		}
	}

	/**
	 * Each call queues its own message, and each one only resets the prompt text, so overlapping
	 * calls are harmless.
	 */
	private void showHintDelayed(int delayTime) {
		Message message = new Message();
		message.what = msgShowHint;
		uiHandler.sendMessageDelayed(message,delayTime);
	}

	//上传录制的音频
	private void uploadVoice(File file){
		AppTool.tsMsg(mContext,"开始上传音频");
		// The upload API takes the folder (with a trailing slash) and the file name separately,
		// along with the session token.
		UploadApi.getInstance().uploadVoice(UserSession.getAuthToken(), file.getParent() + "/", file.getName(), uploadCallback);
	}

	/**
	 * Deleting the recording on both response and error means each recording is sent once. A null
	 * response only logs, so the prompt text is left as it was.
	 */
	JsonObjectCallback<String> uploadCallback = new JsonObjectCallback<String>() {
		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			FileTool.delFile(recordPath);
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				try{
					JSONObject jr = new JSONObject(response);
					LogUtils.e(response);
					// getString throws JSONException when "result" is absent, which lands in the
					// catch block and shows the "not found" text.
					if(jr.getString("result").equals("1")){
						TvShakeVoiceResult result = ModelJsonParser.parseTvShakeVoiceResult(jr.getJSONObject("data"));
						if(ObjTool.isNotNull(result)){
							// If the data does not parse into a result, voiceKey keeps the value
							// from the previous upload.
							voiceKey = result.getVoicekey();
						}
						AppTool.tsMsg(mContext, "上传成功");
						Message message = new Message();
						message.what = msgPollResult;
						// The first poll runs 3 seconds after a successful upload, giving the
						// server time to recognize the audio.
						uiHandler.sendMessageDelayed(message,3000);
					}else{
						String message = jr.getJSONObject("data").getString("message");
						LogUtils.e("上传失败："+ message);
						channelPopup.cView.tv_notice1.setText("未找到相关内容...");
						showHintDelayed(5000);
					}
				}catch(JSONException e){
					e.printStackTrace();
					channelPopup.cView.tv_notice1.setText("未找到相关内容...");
					showHintDelayed(5000);
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			FileTool.delFile(recordPath);
			channelPopup.cView.tv_notice1.setText("未找到相关内容...");
			showHintDelayed(5000);
			AppTool.tlMsg(mContext,"网络连接异常");
		}
	};
	/**
	 * Set by uploadCallback and sent with every checkVoice request.
	 */
	protected String voiceKey = "";
	/**
	 * With result 1 and data, switch_type "fail" only shows a toast. Any other type brings back
	 * the prompt after 1 second and, unless it is "shake", hands the switch type and value to
	 * JumpRouter to open the matching page. Result 1 with no data does nothing. Any other result,
	 * or an error, shows "not found" and brings back the prompt after 3 seconds.
	 */
	private void requestVoiceCheck(){
		ProgramApi.getInstance().checkVoice(new JsonObjectCallback<SingleResult<VoiceCheckresult>>() {
			@Override
			public void onResponse(SingleResult<VoiceCheckresult> response) {
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else {
					if (response.getResult() == 1) {
						if(response.getData() != null){
							VoiceCheckresult voiceCheckresult = response.getData();
							if("fail".equals(voiceCheckresult.getSwitch_type())){
								AppTool.tsMsg(mContext,"返回结果失败fail");
							}else{
								AppTool.tsMsg(mContext,"返回结果成功");
								showHintDelayed(1000);
								if(!"shake".equals(voiceCheckresult.getSwitch_type())){
									JumpRouter.jumpBySwitchType(mContext, voiceCheckresult.getSwitch_type(), voiceCheckresult.getSwitchValue(),
											"声摇", "", false, null);
								}
							}
						}
					} else {
						channelPopup.cView.tv_notice1.setText("未找到相关内容...");
						showHintDelayed(3000);
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				channelPopup.cView.tv_notice1.setText("未找到相关内容...");
				showHintDelayed(3000);
			}
		}, UserSession.getAuthToken(),voiceKey);
	}

	//创建频道选择面板
	private void showChannelPopup() {
		channelPopup = new PopupWindowTvFm(this,new XChannelChooseViewNew.OnChannelPaneClickListener() {
			@Override
			public void onChannelClick(TvInfo info) {
				if(ObjTool.isNotNull(info)){
					tvInfo = info;
					updateChannelView();
					if("0".equals(info.getFc_type())) {
						onClickInfo.setLabel(info.getFc_short()+info.getFc_name());
						MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
					} else {
						onClickInfo.setLabel(info.getFc_short() + info.getFc_name());
						MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
					}
					ProgramApi.getInstance().getTvSoundInfo(soundCallback,info.getFc_id());
					channelId = info.getFc_id();
					dismissChannelPopup();
				}
			}
		});
		// Lets the panel work with the soft keyboard and resize the window when the keyboard
		// appears.
		channelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		channelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	//显示频道下拉面板
	public void showChannelDropDown() {
		if(channelPopup != null){
			channelPopup.showAsDropDown(findViewById(R.id.textView_check_tv));
		}
	}

	/**
	 * On success it stores soundInfo, collects the entry URLs and then the result URLs, and
	 * downloads them into a folder for the channel. Download results go to uiHandler as message 1
	 * or 2, which picks what to play. A missing task, empty data or a request error plays the
	 * bundled entry sound straight away.
	 */
	JsonObjectCallback<SingleResult<TvSoundInfo>> soundCallback = new JsonObjectCallback<SingleResult<TvSoundInfo>>() {
		@Override
		public void onResponse(SingleResult<TvSoundInfo> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getResult()==1&&response.getData()!=null) {
					soundInfo = response.getData();
					List<String> urlList = new ArrayList<String>();
					if(soundInfo.soundEnterList != null){
						for(TvSound ts : soundInfo.soundEnterList){
							urlList.add(ts.getFsd_path());
						}
					}
					if(soundInfo.soundResultList != null){
						for(TvSound ts : soundInfo.soundResultList){
							urlList.add(ts.getFsd_path());
						}
					}
					// The folder is built from tvInfo's id the same way findSoundPath builds it,
					// so the downloaded files can be found later.
					Task task = FileManager.instance().downLoadFileToUrls(ShakeActivity.this, urlList, "/cdtv_mobile/cwzx/sound/"+tvInfo.getFc_id()+"/");
					if(task != null){
						task.addListener(new ITaskListener<ITask>() {

							@Override
							public void onStarted(ITask paramT, Object paramObject) {
							}

							@Override
							public void onCanceled(ITask paramT, Object paramObject) {
							}

							@Override
							public void onFail(ITask paramT,Object[] paramArrayOfObject) {
								uiHandler.sendEmptyMessage(2);
							}

							@Override
							public void onSuccess(ITask paramT,Object[] paramArrayOfObject) {
								uiHandler.sendEmptyMessage(1);
							}
						});
						// The task is posted to the application's worker handler instead of
						// running on this thread.
						CustomApplication.getWorkerHandler().post(task);
					}else{
						LogUtils.w("XShakeActivity:获取声音接口成功但是没有下载地址");
						playRawSound(R.raw.into);
					}
				} else {
					LogUtils.e("XShakeActivity:获取声音接口成功返回数据为空");
					playRawSound(R.raw.into);
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			LogUtils.e("XShakeActivity:获取声音接口失败");
			playRawSound(R.raw.into);
		}
	};

	/**
	 * fc_type "0" shows the v background and any other type shows the tv background; the prize
	 * list image is hidden in both cases. tvInfo must not be null here.
	 */
	private void updateChannelView(){
		if("0".equals(tvInfo.getFc_type())) {
			tvBgImage.setVisibility(View.GONE);
			vBgImage.setVisibility(View.VISIBLE);
			prizeListImage.setVisibility(View.GONE);
		}else{
			tvBgImage.setVisibility(View.VISIBLE);
			vBgImage.setVisibility(View.GONE);
			prizeListImage.setVisibility(View.GONE);
		}
		titleText.setText(tvInfo.getFc_short() + tvInfo.getFc_name());
	}

	/**
	 * Does a linear search for the first sound whose fsd_id equals id and turns its URL into a
	 * local path in the channel's sound folder. It returns null when the list is null or empty or
	 * no id matches. For example, with ids "a" and "b" and id "b", the result is the local path
	 * for b's fsd_path.
	 */
	private String findSoundPath(String id,List<TvSound> list){
		String url = null;
		String path = null;
		if (ObjTool.isNotNull(list)) {
			for (TvSound ts : list) {
				if (ts.getFsd_id().equals(id)) {
					url = ts.getFsd_path();
					break;
				}
			}
			if (url != null) {
				path = FileTool.getAbsoluteFilePath(url, "/cdtv_mobile/cwzx/sound/"+tvInfo.getFc_id()+"/");
			}
		}
		return path;
	}

	//游戏规则
	private void openGameRules() {
		Bundle bundle = new Bundle();
		bundle.putString("catID", "911");
		bundle.putString("title", "游戏规则");
		bundle.putString("pageName", pageName);
		TranTool.toAct(mContext, TxtImgNewActivity.class,bundle);
		onClickInfo.setLabel("游戏规则");
		MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
	}

	//读取公告列表
	private void loadNotices() {
		ProgramApi.getInstance().getNoticeList(new JsonObjectCallback<ListResult<Notice>>() {
			@Override
			public void onResponse(ListResult<Notice> response) {
				if (response == null) {
					LogUtils.e("--------->response==null");
				} else {
					if (response.getCode() == 0) {
						noticeList = response.getData();
						StringBuilder sb = new StringBuilder();
						for(Notice notice: noticeList){
							sb.append(notice.fra_title).append(";　　");
						}
						noticeText.setText(sb.toString());
					}else{
						AppTool.tlMsg(mContext, response.getMessage());
					}
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				dismissProgressDialog();
				AppTool.tlMsg(mContext, "网络连接异常");
			}
		});
	}

	/**
	 * Runs on every return to the foreground, so the gold count is refreshed from the server each
	 * time.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		canShake  = true;
		isActive = true;
		loadUserInfo();
	}

	/**
	 * The popup helpers check isActive, so results that arrive while the page is paused show no
	 * dialog.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		isActive = false;
		canShake  = false;
	}

	// 货币数量
	private void loadUserInfo()
	{
		// A user who is not logged in only sees a toast; the gold text keeps its previous value.
		if (UserSession.isLoggedIn())
		{
			UserApi.getInstance().getUserInfo("app", UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext), userCallback);
		}
		else
		{
			AppTool.tlMsg(mContext, "亲，要登录才能玩哦！");
		}
	}
	JsonObjectCallback<SingleResult<UserInfo>> userCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {
		@Override
		public void onResponse(SingleResult<UserInfo> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				// The gold count and the session's phone number are updated only when the money
				// map has a "0" entry.
				if (response.getCode() == 0) {
					userInfo = response.getData();
					if (userInfo.getMymoney() != null && userInfo.getMymoneyMap().get("0") != null)
					{
						goldCount = userInfo.getMymoneyMap().get("0").getFum_gold();
						goldText.setText(goldCount + "");
						UserSession.updateMobile(userInfo.getMobile());
					}
				} else {
					AppTool.tlMsg(mContext, response.getMessage());
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			com.jalrirex.protollib.util.LogUtils.e("response1==" + e.getMessage());
			dismissProgressDialog();
			AppTool.tlMsg(mContext, "网络连接异常");
		}
	};

	/**
	 * The request is sent shakeDelayMs after the sound and animation start, and only if canRequest
	 * is true; message 3 sets it back to true 8000 ms after the request. For example, with a shake
	 * at 0 s the request goes at 1.9 s and is allowed again at 9.9 s, so a shake whose delayed run
	 * falls before then gets the "too fast" popup.
	 */
	public void startShake()
	{
		playRawSound(R.raw.shake);
		shakeAnim.start();
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (null != tvInfo) {
					if(canRequest){
						ProgramApi.getInstance().shakeOnChannel(shakeCallback, UserSession.getAuthToken(), tvInfo.getFc_id(), "1");
						canRequest = false;
						uiHandler.sendEmptyMessageDelayed(3, 8000);
					} else {
						showOneButtonPopup(Html.fromHtml("亲,摇得太快了,休息一下吧！"), "确定");
						stopShakeAnim();
					}
				}
			}
		}, shakeDelayMs);
	}

	JsonObjectCallback<SingleResult<ShakeResult>> shakeCallback = new JsonObjectCallback<SingleResult<ShakeResult>>(

	) {
		@Override
		public void onResponse(SingleResult<ShakeResult> response) {
			// Stopping the animation first also registers the sensor again, so the next round can
			// begin whatever the response holds.
			stopShakeAnim();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					stopShakeAnim();
					if( ObjTool.isNotNull(response.getData()) ){
						final ShakeResult sr = response.getData();
						// The result sound is looked up by soundid among the downloaded result
						// sounds; a missing id, list, path or file falls back to the bundled coin
						// sound.
						if( ObjTool.isNotNull(sr.soundid) && soundInfo!=null && soundInfo.soundResultList != null){
							String path = findSoundPath(sr.soundid,soundInfo.soundResultList);
							if(path != null && FileTool.isFileExist(path)){
								playFileSound(path);
							}else{
								playRawSound(R.raw.coin);
							}
						}else{
							playRawSound(R.raw.coin);
						}
						ShakeFun shakeFun = new ShakeFun();
						shakeFun.setShake_channel(tvInfo.getFc_id());
						shakeFun.setShake_time(ServerTimeCache.currentServerTimeSeconds());
						shakeFun.setShake_gift(sr);
						MATool.getInstance().sendActionLog(mContext, "摇橙乐界面", "shake", JSONHelper.toJSON(shakeFun));
						// num 0 shows the "nothing" popup, type "item" shows the prize image, and
						// type "gold" shows the animation followed by the amount popup. Any other
						// type with a nonzero num shows no popup.
						if(sr.num==0){
							prizePopup.initDataNO("很遗憾，什么也没摇到，继续努力哦", "再摇一次");
							showPrizePopup();
						}else if("item".equals(sr.type) && sr.num!=0){
							prizePopup.initDataShiWu(Html.fromHtml(sr.message+"<br />恭喜您！摇到奖品了"), "我要继续", sr.itemimg);
							showPrizePopup();
						}else if(sr.num!=0 && "gold".equals(sr.type)){
							showGoldPopup();
							uiHandler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									animationPopup.dismiss();
									// For num 5, the text is "5个橙子" and goldCount goes from 100 to
									// 105. The size and color spans cover only the digits, whose
									// length is that of ""+num, so 12 gives a span of 2
									// characters.
									Spannable span= new SpannableString(sr.num+"个橙子");
									span.setSpan(new AbsoluteSizeSpan(100), 0,("" + sr.num).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.cwzx_read)), 0,("" + sr.num).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									prizePopup.initDataChengZhi(span,"恭喜您！摇到橙子了。", "我要继续");
									showPrizePopup();
									goldCount+=sr.num;
									goldText.setText(goldCount+"");
								}
							}, 2000);
						}
					}
				} else {
					ShakeResult sr = response.getData();
					String message = sr != null ? sr.message : response.getMessage();
					// A null message becomes "", so Html.fromHtml is always given a string.
					if (message == null) message = "";
					// Code 25000 gets a two-button dialog. Its right button ("去橙掌柜") goes to
					// UserAwardActivity through TwoButtonListener. Both branches show sr.message,
					// or the response's own message when there is no data.
					if (25000 == response.getCode())
					{
						showTwoButtonPopup(Html.fromHtml("游戏还未开始！"),Html.fromHtml(message),"去橙掌柜","取消");
					}else{
						showOneButtonPopup(Html.fromHtml(message), "确定");
					}
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			// On a network error the animation stops and a "nothing" popup is shown.
			stopShakeAnim();
			showOneButtonPopup(Html.fromHtml("什么也没有"), "确定");
		}
	};

	/**
	 * Rewinds the animation to its still first frame. The sensor is not registered once destroyed
	 * is set, so a late network callback cannot register it again after onDestroy has unregistered
	 * it.
	 */
	private void stopShakeAnim(){
		shakeAnim.stop();
		shakeAnim.selectDrawable(0);
		if (!destroyed) {
			shakeSensor.registerSensor();
		}
	}

	/**
	 * isPlaying becomes true only after start succeeds. The completion listener releases the
	 * player and clears the flag, so the next sound can play.
	 */
	private void playRawSound(int rId){
		if(!isPlaying){
			mediaPlayer = MediaPlayer.create(ShakeActivity.this,rId);
			mediaPlayer.setOnCompletionListener(new OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					isPlaying = false;
					mp.release();
				}
			});
			try {
				mediaPlayer.start();
				isPlaying = true;
			} catch (IllegalStateException e) {
				trackError(e, mContext);
				LogUtils.e(mContext.getClass().getName() + ":playMusic()" + e.getMessage());
				isPlaying = false;
			}
		}
	}

	/**
	 * prepare runs synchronously on the calling thread. IOException covers a missing or unreadable
	 * file; in either failure isPlaying stays false, so later sounds can still play.
	 */
	private void playFileSound(String path){
		if(!isPlaying){
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(path);
				mediaPlayer.setOnCompletionListener(new OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						isPlaying = false;
						mp.release();
					}
				});
				mediaPlayer.prepare();
				mediaPlayer.start();
				isPlaying = true;
			} catch (IllegalStateException e) {
				trackError(e, mContext);
				isPlaying = false;
				LogUtils.e(mContext.getClass().getName() + ":playMusic(String path)" + e.getMessage());
			} catch (IOException e) {
				trackError(e, mContext);
				isPlaying = false;
				LogUtils.e(mContext.getClass().getName() + ":playMusic(String path)" + e.getMessage());
			}
		}
	}

	/**
	 * Unlike the other show helpers, this one does not check isActive. It sets popupShowing so
	 * that shakes are ignored until a prize popup button clears it.
	 */
	protected void showPrizePopup(){
		prizePopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
		popupShowing = true;
	}

	public void vibrate() {
		long[] pattern = { 100L, 200L, 100L, 200L };
		// In this pattern the first value is the wait before vibrating, followed by vibrate 200,
		// pause 100, vibrate 200; -1 means it plays once with no repeat.
		this.vibrator.vibrate(pattern, -1);
	}

	/**
	 * Takes a View so it fits the click-handler signature; it only finishes the activity.
	 */
	public void shake_activity_back(View v)
	{
		finish();
	}

	public void linshi(View v){
		// Starts a round directly, skipping the login, channel, popup and sound checks in the
		// sensor listener.
		startShake();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Setting destroyed stops stopShakeAnim, called from a pending network callback, from
		// registering the sensor again.
		destroyed = true;
		if(shakeSensor!=null)
			shakeSensor.unregisterSensor();
	}

	protected void showOneButtonPopup(Spanned spanned,String butStr){
		// While paused, the message is dropped and popupShowing stays unchanged. The popup's
		// content line is passed as an empty string.
		if(isActive){
			oneButtonPopup.initData(spanned,"",butStr);
			oneButtonPopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
			popupShowing = true;
		}
	}

	protected void showMenu(){
		menuPopup.showAsDropDown(findViewById(R.id.headRight));
	}

	protected void showGoldPopup(){
		// Does not set popupShowing; the prize popup shown 2 seconds later in shakeCallback sets
		// it.
		if(isActive){
			animationPopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Like the other dialog helpers, it shows only in the foreground and marks a popup as open so
	 * shakes are ignored.
	 */
	protected void showImagePopup(Spanned title, String content,String butStr,int imageId){
		if(isActive){
			imageOneButtonPopup.initData(title,content,butStr,imageId);
			imageOneButtonPopup.showAtLocation((View) findViewById(R.id.headRl),Gravity.CENTER,0,0);
			popupShowing = true;
		}
	}

	protected void showTwoButtonPopup(Spanned title, Spanned content,String rightbutStr,String leftbutStr){
		if(isActive){
			twoButtonPopup.initData(title,content,rightbutStr,leftbutStr);
			twoButtonPopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
			popupShowing = true;
		}
	}

	protected void showIconPopup(String image_url, Spanned content,String rightbutStr,String leftbutStr){
		if(isActive){
			iconPopup.initData(image_url,content,rightbutStr,leftbutStr);
			iconPopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
			popupShowing = true;
		}
	}

	/**
	 * Uses the same iconPopup as showIconPopup, but through its text-only initData.
	 */
	protected void showTextIconPopup(Spanned content,String rightbutStr,String leftbutStr){
		if(isActive){
			iconPopup.initData(content,rightbutStr,leftbutStr);
			iconPopup.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
			popupShowing = true;
		}
	}

	private void dismissChannelPopup(){
		if(channelPopup != null){
			channelPopup.dismiss();
		}
	}

	@Override
	public void onClick(View v)
	{
		// wdjp opens the awards page and clears the activity stack above it, the channel text
		// toggles the panel, and phb opens the rankings. Other ids, including the prize list
		// image, are given no action.
		switch(v.getId())
		{
			case R.id.wdjp:
				TranTool.toActClearTop(mContext, UserAwardActivity.class);
				onClickInfo.setLabel("我的奖品");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
				break;
			case R.id.textView_check_tv:
				if(channelPopup != null) {
					if (channelPopup.isShowing()) {
						dismissChannelPopup();
					} else {
						showChannelDropDown();
					}
				}
				break;
			case R.id.phb:
				TranTool.toAct(mContext, NXPHBActivity.class);
				onClickInfo.setLabel("排行榜");
				MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open channel panel; the next one finishes the activity
		// without calling super.
		if (channelPopup != null && channelPopup.isShowing()) {
			dismissChannelPopup();
		} else {
			finish();
			return;
		}
	}

	/**
	 * Used by the two-button dialog shown for response code 25000. Every button clears
	 * popupShowing and saves the tap position through JumpRouter; the right button also opens the
	 * awards page and logs the click.
	 */
	public class TwoButtonListener implements PopupWindowListener{
		@Override
		public void leftButListener(float x, float y, Object obj) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext,x,y);
		}

		@Override
		public void rightButListener(float x, float y) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext,x,y);
			TranTool.toActClearTop(mContext, UserAwardActivity.class);
			onClickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
		}

		@Override
		public void forkListener(float x, float y) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext,x,y);
		}
	}

	/**
	 * Follows the same pattern as TwoButtonListener for the icon popup: the right button opens the
	 * awards page and every button clears popupShowing.
	 */
	class IconPopupListener implements PopupWindowListener{
		@Override
		public void leftButListener(float x, float y,Object obj) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext,x,y);
		}

		@Override
		public void rightButListener(float x, float y) {
			TranTool.toActClearTop(mContext, UserAwardActivity.class);
			onClickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
			popupShowing = false;
			JumpRouter.saveLocation(mContext,x,y);
		}

		@Override
		public void forkListener(float x, float y) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext,x,y);
		}
	}

	/**
	 * Shared by the one-button and image one-button popups; every button only clears popupShowing
	 * and saves the tap position.
	 */
	class OneButtonListener implements PopupWindowListener{
		@Override
		public void leftButListener(float x, float y,Object obj) {
			JumpRouter.saveLocation(mContext,x,y);
			JumpRouter.saveLocation(mContext,x,y);
			popupShowing = false;
		}

		@Override
		public void rightButListener(float x, float y) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext,x,y);
		}

		@Override
		public void forkListener(float x, float y) {
			popupShowing = false;
			JumpRouter.saveLocation(mContext,x,y);
		}
	}

	//摇橙乐界面频道列表初始化
	public void loadTvFmStruct(){
		ProgramApi.getInstance().getTvFmStruct(channelCallback,"");
	}
	JsonObjectCallback<SingleResult<TvFmStruct>> channelCallback = new JsonObjectCallback<SingleResult<TvFmStruct>>(

	) {
		@Override
		public void onResponse(SingleResult<TvFmStruct> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getResult()==1) {
					TvFmStruct struct = response.getData();
					//组装频道共通数据
					if (ObjTool.isNotNull(struct) && struct.isNotNull()) {
							CommonCache.TV_FM_STRUCT = struct;
					}
				}

			}
		}

		@Override
		public void onError(Call call, Exception e) {

		}
	};
}
