/*
 * Records a video comment as a series of press-and-hold segments on a camera preview, then encodes
 * and transcodes them into one file whose path goes back to the caller as the activity result.
 * onResume checks camera, audio and storage permission in that order. It then either starts the
 * preview, creating the recorder and its MediaObject on first use, or shows a settings dialog;
 * onPause pauses recording, stops the preview and gives up the wake lock and audio focus. While a
 * segment records, progressHandler redraws the progress bar every 30 ms, starts countdownHandler's
 * end countdown when under five seconds remain and stops at the 60-second cap, and the cancel
 * button undoes the last segment in two taps. The text and audio buttons finish with a
 * comment_type result instead, and uploadVideo chains an upload token request, the file upload and
 * the comment post, with every failure ending in onUploadFailed.
 */
package com.jalrirex.activity.comment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.api.CommentApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.img.settings.FileNameUtil;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.model.UploadBackBean;
import com.jalrirex.readilyshoot.model.UploadTokenBean;
import com.jalrirex.readilyshoot.vrecorder.BaseActivityRecorder;
import com.jalrirex.readilyshoot.vrecorder.recorder.CameraRecorder;
import com.jalrirex.readilyshoot.vrecorder.recorder.VideoRecorder;
import com.jalrirex.readilyshoot.vrecorder.recorder.VideoRecorder.ErrorListener;
import com.jalrirex.readilyshoot.vrecorder.recorder.VideoRecorder.ProgressListener;
import com.jalrirex.readilyshoot.vrecorder.utils.MediaFileUtils;
import com.jalrirex.readilyshoot.vrecorder.view.ProgressView;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.PermissionHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialogNoTitle;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.yixia.weibo.sdk.util.MD5;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.weibo.sdk.util.FileUtils;
import com.yixia.weibo.sdk.FFMpegUtils;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;
import com.yixia.weibo.sdk.VCamera;

import java.io.File;

import okhttp3.Call;

/**
 * Serves as the recorder's error and progress listener and as the click listener for each button
 * wired in initViews. The recorder and mediaObject fields are set together in createRecorder, and
 * the touch, click and handler code all read mediaObject's duration in milliseconds to decide what
 * is allowed.
 */
public class VideoCommentRecorderActivity extends BaseActivityRecorder implements View.OnClickListener, ErrorListener, ProgressListener{
    /** 最大录制时间 */
    private static int maxDuration=60*1000;
    /** 最小录制时间 */
    private static int minDuration=3*1000;

    /**
     * Set to this activity in onCreate before initViews, which needs it for the screen-size
     * lookups and the touch listener's toasts.
     */
    private Context context;
    //界面控件
    /*** 底层控件 **/
    private RelativeLayout bottomLayout;
    /*** 上方控件 **/
    private LinearLayout topLayout;
    /*** 预览surface **/
    private SurfaceView previewSurface;
    /**
     * Draws the segments of mediaObject on a scale of maxDuration. It is re-bound with setData
     * after each new segment and redrawn with invalidate whenever a part's remove flag or the
     * total duration changes.
     */
    private ProgressView progressView;
    private ImageView recordNoticeImg;
    /*** 录制时间提示(倒计时：3、2、1) **/
    private TextView timeOutNoticeTxt;
    /*** 关闭按钮 **/
    private ImageView closeBtnImg;
    /*** 切换前置摄像头按钮 **/
    private ImageView cameraBtnImg;
    /*** 闪光灯按钮 **/
    private ImageView flashBtnImg;

    /*** 录制按钮下面的控制部分 **/
    private RelativeLayout controlLayout;
    /**
     * Tap target for the two-step undo: the first tap marks the last segment for removal, and the
     * second tap deletes it (see onClick).
     */
    private LinearLayout cancelLayout;
    /*** 左侧返回按钮 **/
    private ImageView cancelImg;
    /*** 完成按钮 **/
    private TextView sendTxt;
    /*** 录制按钮 **/
    private ImageView recordBtnImg;

    /*** 评论类型控制 **/
    private TextView titleTxt;
    /**
     * Comment-type switches: text and audio finish this activity with a comment_type result, while
     * the video button is disabled in initViews, so clicks on it never reach onClick.
     */
    private ImageView textCommentBtnImg;
    private ImageView audioCommentBtnImg;
    private ImageView videoCommentBtnImg;

    //录制相关
    private volatile boolean isRecording=false;
    /**
     * Null until startCapture runs with all three permissions granted; while it is null the touch
     * listener does not consume touches and the recorder branches in onClick are skipped.
     */
    private VideoRecorder recorder;
    /*** 录制状态的各种参数 **/
    private MediaObject mediaObject;
    private SurfaceHolder surfaceHolder;
    /*** 闪光灯是否开启 **/
    private boolean flashOn=false;

    //音频控制相关
    private AudioManager audioManager;

    //权限相关
    private CustomDialogNoTitle cameraPermissionDialog;
    private CustomDialogNoTitle audioPermissionDialog;
    private CustomDialogNoTitle storagePermissionDialog;
    private static final String PACKAGE_PREFIX = "package:";
    /**
     * Shared by encoding and uploading; created once by showProgress and then reused with a new
     * message each time.
     */
    public ProgressDialog progressDialog2;

    //其他
    private File cacheDir;
    private CustomDialogNoTitle hintDialog;

    // WakeLock
    private PowerManager powerManager;
    /**
     * Acquired in startCapture and released in onPause, keeping the screen bright while the
     * preview is running.
     */
    private PowerManager.WakeLock wakeLock;
    
    /**
     * Identify what is being commented on; read from the launching intent and passed unchanged to
     * postCommentByType. Whether replay is empty also picks login request code 22 or 21 in
     * uploadVideo.
     */
    private String catId = "";
	private String conId = "";
	private String module = "";
	private String replay = "";
	/** 是否允许音频回复 */
	private String allowAudioComment;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_media_recorder);
        // Keeps the display awake for the whole activity, in addition to the wake lock taken in
        // startCapture.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CustomApplication.initCameraPath(this);
        context = this;
        
        // Extras are read before initViews because it decides the audio button's visibility from
        // allowAudioComment.
        catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		module = getIntent().getStringExtra("module");
		replay = getIntent().getStringExtra("replay");
		allowAudioComment = getIntent().getStringExtra("allowAudioComment");
        
        initViews();
        // Must run after context is set, since initAudio gets the AudioManager from it and
        // immediately requests focus.
        initAudio();
    }
	
	//===================初始化相关===================
	@SuppressWarnings("deprecation")
	public void initViews() {
		//底层布局
		bottomLayout = (RelativeLayout)findViewById(R.id.video_comment_bottom_controller_layout);
		//顶层布局
		topLayout = (LinearLayout)findViewById(R.id.video_comment_top_layout);
		
		/*** 设置预览界面的宽高 **/
		previewSurface = (SurfaceView)findViewById(R.id.preview_surface_view);
		RelativeLayout.LayoutParams SurfaceViewParams = (RelativeLayout.LayoutParams) previewSurface.getLayoutParams();
		// Preview height is 4:3 against the screen width, e.g. a 1080 px wide screen gives a 1440
		// px tall surface.
		SurfaceViewParams.height = PhoneUtil.getDMWidth(context) * 4 / 3;
		previewSurface.setLayoutParams(SurfaceViewParams);
		/*** 设置预览底层的高度 **/
		RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		// Remaining height after subtracting the screen width, the dp46 dimension and the status
		// bar, e.g. 1920 − 1080 − 138 (46dp at 3x density) − 72 = 630 px. If the status bar dimen
		// is missing, getStatusBarHeight returns -1 and one extra pixel is added instead.
		bottomLayoutParams.height = PhoneUtil.getDMHeight(context) - PhoneUtil.getDMWidth(context) - (int) getResources().getDimension(R.dimen.dp46) - getStatusBarHeight(context);
		bottomLayout.setLayoutParams(bottomLayoutParams);

		timeOutNoticeTxt = (TextView)findViewById(R.id.time_out_notice_txt);
		progressView = (ProgressView)findViewById(R.id.record_progress);
		// A full bar therefore equals the 60-second cap.
		progressView.setMaxDuration(maxDuration);
		recordNoticeImg = (ImageView)findViewById(R.id.record_notice_img);
		/*** 底层左上角的关闭按钮 */
		closeBtnImg = (ImageView)findViewById(R.id.close_btn_img);
		/*** 底层左上角的切换摄像头按钮 */
		cameraBtnImg = (ImageView)findViewById(R.id.camera_btn_img);
		/*** 底层右上角的闪光灯按钮 */
		flashBtnImg = (ImageView)findViewById(R.id.flash_btn_img);

		closeBtnImg.setOnClickListener(this);
		// The switch-camera and flash buttons are hidden when the device lacks a front camera or
		// an LED flash, so onClick only receives them when the hardware exists.
		if(VideoRecorder.hasFrontCamera()){
			cameraBtnImg.setOnClickListener(this);
		}else{
			cameraBtnImg.setVisibility(View.GONE);
		}

		if(DeviceUtils.isSupportCameraLedFlash(getPackageManager())){
			flashBtnImg.setOnClickListener(this);
		}else{
			flashBtnImg.setVisibility(View.GONE);
		}

		/*** 底层下面的控制区域 **/
		controlLayout = (RelativeLayout)findViewById(R.id.comment_control_layout);
		/*** 完成、撤回的按钮 **/
		cancelLayout = (LinearLayout)findViewById(R.id.cancel_layout);
		cancelImg = (ImageView)findViewById(R.id.cancel_img);
		sendTxt = (TextView)findViewById(R.id.send_txt);
		cancelLayout.setOnClickListener(this);
		sendTxt.setOnClickListener(this);
		/*** 底部中间的录制按钮 **/
		recordBtnImg = (ImageView)findViewById(R.id.record_btn_img);
		// Press-and-hold recording: each down starts a new segment and each up pauses it, so one
		// MediaObject collects several parts. Returning false while recorder is null leaves the
		// touch unconsumed.
		recordBtnImg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(recorder!=null){
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//如果当前时长达到预设的最大时长，则按钮不可用
						if(mediaObject.getDuration()>=maxDuration){
							return true;
						}
						// Pressing record drops any pending undo mark, so the marked segment is
						// kept.
						cancelPendingDelete();
						titleTxt.setText("视频最多可录60秒");
						recordBtnImg.setBackgroundResource(R.drawable.bg_camera_btn_error);
						startRecording();
						break;
					case MotionEvent.ACTION_UP:
						// If the total is still under 3 s, the user only gets a warning; the
						// segment is kept, and send_txt enforces the minimum before finishing.
						if(isRecording){
							if(mediaObject.getDuration()<minDuration){
								AppTool.tsMsg(context, "至少录制3s");
							}
							stopRecording();
						}
						//还原图标
						controlLayout.setVisibility(View.VISIBLE);
						// Restores the idle background that ACTION_DOWN swapped for the recording
						// one.
						recordBtnImg.setBackgroundResource(R.drawable.bg_camera_btn);
						break;
						default:break;
					}
					return true;
				}
				return false;
			}
		});

		titleTxt = (TextView)findViewById(R.id.video_comment_title_txt);
		textCommentBtnImg = (ImageView)findViewById(R.id.text_comment_btn_img);
		audioCommentBtnImg = (ImageView)findViewById(R.id.audio_comment_btn_img);
		videoCommentBtnImg = (ImageView)findViewById(R.id.video_comment_btn_img);
		textCommentBtnImg.setOnClickListener(this);
		audioCommentBtnImg.setOnClickListener(this);
		videoCommentBtnImg.setOnClickListener(this);
		// The video button gets image level 1 and the others level 0, which selects each
		// drawable's level state; the video button is also disabled.
		textCommentBtnImg.setImageLevel(0);
		audioCommentBtnImg.setImageLevel(0);
		videoCommentBtnImg.setImageLevel(1);
		videoCommentBtnImg.setEnabled(false);

		// Audio comments are offered only when the caller passed allowAudioComment as exactly "1";
		// null or any other value hides the button.
		if (ObjTool.isNotNull(allowAudioComment) && "1".equals(allowAudioComment)) {
			audioCommentBtnImg.setVisibility(View.VISIBLE);
		}else {
			audioCommentBtnImg.setVisibility(View.GONE);
		}

		// Orientation is sampled once, at creation, into a static flag on VideoRecorder.
		VideoRecorder.recordLandscape=isLandscape();
    }

	/** * 初始化 音频变化监听 **/
	public void initAudio(){
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		requestAudioFocus();
    }

	@Override
    public void onResume() {
        super.onResume();
        // The permissions are checked in the order camera, audio, storage. The first one missing
        // shows its dialog, posted 100 ms later on the bottom layout, and the preview is not
        // started.
        if(hasPermission(Manifest.permission.CAMERA)){
        	if(hasPermission(Manifest.permission.RECORD_AUDIO)){
                if(hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
                	startCapture();
                }else{
                	bottomLayout.postDelayed(new Runnable() {
            			@Override
            			public void run() {
            				showStoragePermissionDialog();
            			}
            		}, 100);
                }
        	}else{
        		bottomLayout.postDelayed(new Runnable() {
        			@Override
        			public void run() {
        				showAudioPermissionDialog();
        			}
        		}, 100);
        	}
        }else{
        	bottomLayout.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				showCameraPermissionDialog();
    			}
    		}, 100);
        }
	}

	/**
	 * On the first resume this creates the recorder, which also starts the preview. Later resumes
	 * restart the preview stopped in onPause and re-bind the progress bar to the same MediaObject,
	 * so earlier segments remain.
	 */
	private void startCapture() {
        if (recorder == null) {
        	createRecorder();
        } else {
            recorder.startPreview();
            progressView.setData(mediaObject);
        }
		powerManager = (PowerManager)getSystemService(POWER_SERVICE);
		// A screen-bright lock; ON_AFTER_RELEASE keeps the screen on for a short time after
		// onPause releases it.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "reocord");
		wakeLock.acquire();
	}

	public boolean hasPermission(String permission){
		return PermissionHelper.hasPermission(context, permission);
	}

	/**
	 * Built once and then reused. Both buttons finish the activity, the positive one after opening
	 * the app's settings page where the permission can be granted. Later calls re-show the dialog
	 * only when it is not already visible.
	 */
	public void showCameraPermissionDialog(){
		if(cameraPermissionDialog==null){
			CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(context);
			builder.setMessage("未获取授权使用摄像头");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					PermissionHelper.openAppSettings(context);
					finish();
				}
			});
			builder.setNegativeButton("取消", getResources().getColorStateList(R.color.dialog_cancel_color), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			cameraPermissionDialog = builder.create(true);
			cameraPermissionDialog.show();
		}else{
			if(!cameraPermissionDialog.isShowing()){
				cameraPermissionDialog.show();
			}
		}
	}

	/**
	 * Same pattern as showCameraPermissionDialog, for the record-audio permission.
	 */
	public void showAudioPermissionDialog(){
		if(audioPermissionDialog==null){
			CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(context);
			builder.setMessage("未获取授权使用录音");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					PermissionHelper.openAppSettings(context);
					finish();
				}
			});
			builder.setNegativeButton("取消", getResources().getColorStateList(R.color.dialog_cancel_color), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			audioPermissionDialog = builder.create(true);
			audioPermissionDialog.show();
		}else{
			if(!audioPermissionDialog.isShowing()){
				audioPermissionDialog.show();
			}
		}
	}

	/**
	 * Same pattern as showCameraPermissionDialog, for the storage permission.
	 */
	public void showStoragePermissionDialog(){
		if(storagePermissionDialog==null){
			CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(context);
			builder.setMessage("未获取授权使用存储");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					PermissionHelper.openAppSettings(context);
					finish();
				}
			});
			builder.setNegativeButton("取消", getResources().getColorStateList(R.color.dialog_cancel_color), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			storagePermissionDialog = builder.create(true);
			storagePermissionDialog.show();
		}else{
			if(!storagePermissionDialog.isShowing()){
				storagePermissionDialog.show();
			}
		}
	}

    /**
     * Ends any running segment through stopRecording, which also cancels pending timer messages,
     * before the preview is stopped. Audio focus is then given back.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRecording();
        if (recorder != null)
            recorder.stopPreview();
        if (wakeLock != null)
        	wakeLock.release();
        abandonAudioFocus();
    }

    /**
     * Sets up a CameraRecorder with bitrate 768 and this activity as its listeners, makes sure the
     * video cache directory exists, and creates a MediaObject keyed by the current time in
     * milliseconds. Its output directory is the cache path plus that key, e.g. key "123456" gives
     * cache path + "123456".
     */
    private void createRecorder() {
        recorder = new CameraRecorder();
        recorder.setBitrate(768);
        recorder.setProgressListener(this);
		recorder.setErrorListener(this);
		File f = new File(VCamera.getVideoCachePath());
		if (!FileUtils.checkFile(f)) {
			f.mkdirs();
		}
		final String key = String.valueOf(System.currentTimeMillis());
		//生成的MediaObject
		mediaObject = recorder.createMediaObject(key, VCamera.getVideoCachePath() + key);
		LogUtils.e("PATH : "+mediaObject.getOutputDirectory());
		surfaceHolder = previewSurface.getHolder();
		//绑定通信
        recorder.setPreviewDisplay(surfaceHolder);
        // The registered callback has empty methods; the preview is started right after the
        // display is set, not from surfaceCreated.
        surfaceHolder.addCallback(new EmptySurfaceCallback());
        recorder.startPreview();
        // Autofocus results are received but not acted on.
        recorder.setAutoFocusCallback(new Camera.AutoFocusCallback() {

			@Override
			public void onAutoFocus(boolean b, Camera camera) {
			}

		});
    }

    private class EmptySurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

    }

    //===================视频控制相关===================
	public boolean isLandscape(){
        // Any orientation other than landscape, including undefined, counts as portrait.
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            return true;
        }else if (ori == Configuration.ORIENTATION_PORTRAIT){
            return false;
        }else{
            return false;
        }
    }

    /**
     * Re-requests audio focus, which may have been abandoned on a focus loss or in onPause, then
     * starts a new MediaPart and binds it to the progress bar. If the recorder returns no part,
     * the method returns with isRecording still false.
     */
    private void startRecording() {
    	requestAudioFocus();
		if (this.recorder != null) {
			MediaPart part = recorder.startRecording();
			if (part == null)
				return;
			progressView.setData(mediaObject);
		}
        isRecording = true;
		// Message 0 starts the 30 ms progress loop, and message 1 is queued for when the remaining
		// time would run out, e.g. 20,000 ms already recorded gives a 40,000 ms delay.
		// removeMessages first keeps a single copy of each in the queue.
		if (progressHandler != null) {
			progressHandler.removeMessages(0);
			progressHandler.sendEmptyMessage(0);
			progressHandler.removeMessages(1);
			progressHandler.sendEmptyMessageDelayed(1, maxDuration-mediaObject.getDuration());
		}
		// Camera and flash switching are locked while a segment records and unlocked again in
		// stopRecording.
		cameraBtnImg.setEnabled(false);
		flashBtnImg.setEnabled(false);
    }

    /**
     * Reached from touch-up, onPause, audio focus loss, the max-duration check and the end
     * countdown. It clears pending timers and the countdown text and calls pauseRecording rather
     * than finishRecording; finishRecording is called only from the send button.
     */
    private void stopRecording() {
    	progressHandler.removeMessages(1);
    	countdownHandler.removeMessages(2);
    	timeOutNoticeTxt.setVisibility(View.GONE);
        isRecording = false;
        if (recorder != null){
        	recorder.pauseRecording();
        }
        cameraBtnImg.setEnabled(true);
        flashBtnImg.setEnabled(true);
    }

    /**
     * Removes the newest segment through removePart(p, true) and moves mCurrentPart to the new
     * last part, or to null when none remain, so getCurrentPart and the next undo act on the right
     * segment. For example, with three parts the third is removed and the second becomes current.
     * Returns false when there is nothing to remove.
     */
    public boolean deleteLastPart() {
        boolean removed = false;
    	if (mediaObject != null && mediaObject.mediaList != null) {
            int size = mediaObject.mediaList.size();
            if (size > 0) {
                MediaPart p = mediaObject.mediaList.get(size - 1);
                mediaObject.removePart(p, true);
                if(mediaObject.mediaList.size()>0){
                	mediaObject.mCurrentPart = mediaObject.mediaList.get(mediaObject.mediaList.size()-1);
                }else{
                	mediaObject.mCurrentPart = null;
                }
                removed = true;
            }
        }
        return removed;
    }

  //===================录制进度条控制===================
	/** 录制进度条处理Handler **/
    private Handler progressHandler =new Handler(){
		// Drives the progress loop for message 0 while the recorder exists and the activity is not
		// finishing.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (recorder != null && !isFinishing()) {
					if(progressView!=null){
						progressView.invalidate();
					}
					//当录制超过一定时间的时候，界面上就要提示录制完成的倒计时
					if(timeOutNoticeTxt.getVisibility()==View.GONE){
						if(maxDuration-mediaObject.getDuration()<(5*1000)){
							// 倒计时提示
							stopCountdown = ((maxDuration-mediaObject.getDuration())/1000)+1;
							countdownHandler.sendEmptyMessage(2);
						}
					}
					
					// Hard stop at the cap, independent of the countdown.
					if (mediaObject.getDuration() >= maxDuration) {
						stopRecording();
					}

					// Reschedules itself every 30 ms until stopRecording clears isRecording.
					if (isRecording) {
						sendEmptyMessageDelayed(0, 30);
					}
				}
				break;
				default:break;
			}
		}
	};




    @Override
    public void onVideoError(int what, int extra) {
    	// Errors are only logged and toasted; the recording state is left as it is.
    	LogUtils.e("on video error "+what+" | "+extra);
    	AppTool.tsMsg(context, getString(R.string.record_video_faild));
    }

    @Override
    public void onAudioError(int what, String message) {
    	LogUtils.e("on audio error "+what+" | "+message);
    	AppTool.tsMsg(context, getString(R.string.record_video_faild));
    }

    /*** 录制完成，开始处理视频压缩 **/
    @Override
    public void onEncodeStart() {
    	// The non-cancelable dialog stays up until onEncodeSuccess or onEncodeFailed hides it.
    	showProgress(getString(R.string.record_camera_progress_message));
    }

    @Override
    public void onEncodeProgress(int progress) {
    	LogUtils.e("onEncodeProgress..."+progress);
    }

    /**
     * Final file in the video cache directory, named after the encoder's temporary output file.
     */
    private String outputPath="";
    @Override
    public void onEncodeSuccess() {
      	hideProgress();
      	//编码成功，删除分段录制的文件
      	outputPath = VCamera.getVideoCachePath()+MediaFileUtils.getFileName(mediaObject.getOutputTempVideoPath());
      	//拷贝并转码视频文件
      	String result = MediaFileUtils.transcodeVideo(mediaObject.getOutputTempVideoPath(),outputPath);
      	// A result of "1" from transcodeVideo counts as success: the segment files are deleted and
      	// outputPath is returned as "video_path" with RESULT_OK. Any other result leaves the
      	// activity open with its segments intact.
      	if("1".equals(result)){
      	  	if (mediaObject != null){
         		mediaObject.delete();
         	}
      		//发送视频信息
      		Intent intent =new Intent();
      		intent.putExtra("video_path", outputPath);
      		setResult(RESULT_OK, intent);
      		finish();
      	}
      	if(progressView!=null){
      		progressView.invalidate();
      	}
      }

    /*** 视频处理异常 **/
    @Override
    public void onEncodeFailed() {
      	hideProgress();
      	AppTool.tsMsg(context, getString(R.string.record_video_transcoding_faild));
    }

	@Override
	public void onClick(View v) {
		// Any click other than the undo button drops a pending undo mark, so the two undo taps
		// must come one after the other.
		if(v.getId()!=R.id.cancel_layout){
			cancelPendingDelete();
		}
		switch (v.getId()) {
		case R.id.close_btn_img://关闭当前录制
			onBackPressed();
			break;
		case R.id.flash_btn_img://打开或关闭闪光灯
			// The flash toggles only on the rear camera. flashOn mirrors the torch state, and the
			// icon is set to the opposite-named drawable (flash_off while the flash is on).
			if (recorder!=null && !recorder.isFrontCamera()) {//前置摄像头无需开启
				if(flashOn){
					flashOn = false;
					flashBtnImg.setImageResource(R.drawable.ssp_icon_flash_on);
				}else{
					flashOn = true;
					flashBtnImg.setImageResource(R.drawable.ssp_icon_flash_off);
				}
				recorder.toggleFlash();
			}
			break;
		case R.id.camera_btn_img://切换前置摄像头
			//当前有后置开启的闪光灯，则需要先关闭闪光灯，再切换摄像头
			if (recorder!=null && flashOn) {
				flashOn = false;
				flashBtnImg.setImageResource(R.drawable.ssp_icon_flash_on);
				recorder.toggleFlash();
	        }
			if(recorder!=null){
				recorder.switchCamera();
			}
			if(ObjTool.isNotNull(recorder)){
				if(recorder.isFrontCamera()){
					flashBtnImg.setEnabled(false);
				}else{
					flashBtnImg.setEnabled(true);
				}
			}
			break;
		case R.id.cancel_layout://切换到清除和还原状态
              // Two-tap undo on the current, last part: the first tap sets part.remove and shows
              // the delete icon. The second tap clears the flag, deletes the part through
              // deleteLastPart and restores the return icon.
              if(mediaObject!=null){
            	  MediaPart part = mediaObject.getCurrentPart();
                  if(part!=null){
                	  if(part.remove){
                		  part.remove = false;
                		  deleteLastPart();//从片段列表中移除当前片段
                		  cancelImg.setImageResource(R.drawable.icon_comment_return);
                		  // After a deletion, an empty recording hides the controls and resets the
                		  // title; a total still under the cap shows the controls again and resets
                		  // the record button.
                		  if(mediaObject.getDuration()<=0){
                			  //没有录制的过程中不显示控制按钮
                              controlLayout.setVisibility(View.GONE);
                              titleTxt.setText("按住拍");
                          }else if(mediaObject.getDuration()<maxDuration){
                          	//没有录制完成的过程中需要重置按钮状态
                        	  controlLayout.setVisibility(View.VISIBLE);
                  			  recordBtnImg.setBackgroundResource(R.drawable.bg_camera_btn);
                          }
                	  }else{
                		  part.remove = true;
                		  cancelImg.setImageResource(R.drawable.icon_comment_delete);
                	  }
                  }
                  
                  if(progressView!=null){
              			progressView.invalidate();
              	  }
              }
			break;
		case R.id.send_txt:
			// Finishing needs at least 3 s in total across all segments.
			if(mediaObject.getDuration()<minDuration){
				AppTool.tsMsg(context, "至少录制3S");
				return;
			}
			//收尾工作---使用正在生成的情况下操作点击完成时、灯的状态是继续开启的，需要手动关闭
			if (recorder!=null && flashOn) {
				flashOn = false;
				flashBtnImg.setImageResource(R.drawable.ssp_icon_flash_on);
				recorder.toggleFlash();
	        }
			// Hands the segments to the recorder for encoding; the outcome arrives through
			// onEncodeStart, onEncodeSuccess or onEncodeFailed.
			if(ObjTool.isNotNull(recorder)){
				recorder.finishRecording();
			}
			break;
		// The text and audio buttons close with RESULT_OK and a comment_type of 1 or 2
		// respectively.
		case R.id.text_comment_btn_img:
			Intent intent1 =new Intent();
			intent1.putExtra("comment_type", 1);
			setResult(RESULT_OK, intent1);
			finish();
			break;
		case R.id.audio_comment_btn_img:
			Intent intent2 =new Intent();
			intent2.putExtra("comment_type", 2);
			setResult(RESULT_OK, intent2);
			finish();
			break;
		default:break;
		}
	}

	/**
	 * 取消片段删除状态
	 */
	private void cancelPendingDelete() {
		// Clears a removal mark left by the first undo tap without deleting anything; does nothing
		// when no part is marked.
		if(mediaObject!=null){
    	  MediaPart part = mediaObject.getCurrentPart();
          if(part!=null && part.remove){
        	  part.remove = false;
    		  cancelImg.setImageResource(R.drawable.icon_comment_return);
    		  if(progressView!=null){
    			progressView.invalidate();
    		  }
          }
		}
	}

	//===================录制时间控制===================
    /** 录制时间提示倒计时Handler **/
    int startCountdown = 3;
	/**
	 * Reset by progressHandler before each end countdown and decremented once per second by
	 * message 2.
	 */
	int stopCountdown = 5;
    /**
     * Message 1 counts startCountdown down and then calls startRecording; message 2 counts
     * stopCountdown down and then calls stopRecording. Each step shows the number, reposts itself
     * one second later while the number is above 0, and then decrements it.
     */
    final Handler countdownHandler=new Handler() {
		@Override
        public void handleMessage(Message msg) {
			Message tempMsg = null;
            switch (msg.what) {
			case 1://开始录制之前的提示
				timeOutNoticeTxt.setText("录制开始倒计时\n"+startCountdown);
                timeOutNoticeTxt.setVisibility(View.VISIBLE);
                if(startCountdown>0){
                	tempMsg = countdownHandler.obtainMessage(1);
                	countdownHandler.sendMessageDelayed(tempMsg,1000);
    			}else{
    				timeOutNoticeTxt.setVisibility(View.GONE);
    				startRecording();
    			}
    			startCountdown--;
    			break;
			case 2://快要到录制结束的时候的提示
				timeOutNoticeTxt.setText("录制结束倒计时"+stopCountdown);
				timeOutNoticeTxt.setVisibility(View.VISIBLE);
                if(stopCountdown>0){
                	tempMsg = countdownHandler.obtainMessage(2);
                	countdownHandler.sendMessageDelayed(tempMsg,1000);
    			}else{
    				timeOutNoticeTxt.setVisibility(View.GONE);
    				stopRecording();
    			}
    			stopCountdown--;
    			break;
            default:break;
        	}
            super.handleMessage(msg);
        }
    };

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns -1 when that
	 * resource is not found.
	 */
	public int getStatusBarHeight(Context context) {
		int result = -1;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/**
	 * Wraps a local video for upload with its path, file name, size on disk and filetype 2, and a
	 * thumbnail cached in the thumbs directory as MD5(path).jpg. An existing thumbnail is reused;
	 * otherwise FFMpegUtils.captureThumbnails is called with 0, and if that fails or throws,
	 * imgurl stays the video path. Returns null when ObjTool rejects the path.
	 */
	private FileItem buildFileItem(String filePath){
		// 缩略图的目录
		cacheDir = CustomApplication.getThumbsDir();
		if(cacheDir!=null && !cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		FileItem fileItem = null;
		if(ObjTool.isNotNull(filePath)){
			fileItem = new FileItem();
			fileItem.setImagePath(filePath);
			fileItem.setImgurl(filePath);
			fileItem.setFileName(FileNameUtil.getFileName(filePath));
			File file = new File(filePath);
			fileItem.setFilesize(file.length());
			fileItem.setFiletype(2);
			
			// 创建缩略图
			String key = MD5.getMD5(filePath);
			File thumbFile = new File(cacheDir, key+".jpg");
			if(FileUtils.checkFile(thumbFile)){
				fileItem.setImgurl(thumbFile.getPath());
			}else{
				try{
	                if(FFMpegUtils.captureThumbnails(filePath, thumbFile.getPath(),0)){
	                	if(FileUtils.checkFile(thumbFile)){
	                    	fileItem.setImgurl(thumbFile.getPath());
	                    }
	                }
                }catch(Exception e){
                	LogUtils.e(e.getMessage());
                }
			}
		}
		return fileItem;
	}
	
	private static final int MSG_PROGRESS = 0;
	private static final int MSG_UNUSED = 1;
	private static final int MSG_STOP = 2;
	/**
	 * 发布评论请求
	 */
	private void uploadVideo(final String filePath) {
		// 检查登录状态
		if (!UserSession.isLoggedIn()) {
			// When not logged in, the login screen opens instead of the upload, with request code
			// 22 when replay is empty and 21 otherwise.
			Intent intent = new Intent(context, LoginActivity.class);
	        if (TextUtils.isEmpty(replay)){
	        	startActivityForResult(intent, 22);
	        }else{
	        	startActivityForResult(intent, 21);
	        }
		}else {
			if (!ObjTool.isNotNull(filePath)) {
				AppTool.tsMsg(context.getApplicationContext(), "视频地址为空！");
				return;
			}
			
			// This progress dialog is closed by onUploadFailed or onUploadSucceeded, and each end
			// of the three chained calls below reaches one of them.
			showProgress("正在上传...");
			final FileItem item = buildFileItem(filePath);
			
			// Step 1 requests an upload token for the item. A response counts only when it is
			// non-null, has code 0 and carries data, the same test each later step applies.
			CommentApi.getInstance().getUploadToken(context, item, new JsonObjectCallback() {
				@Override
				public void onResponse(Object object) {
					handleTokenResult((SingleResult<UploadTokenBean>) object);
				}

				@Override
				public void onError(Call call, Exception e) {
					onUploadFailed();
				}

				public void handleTokenResult(final SingleResult<UploadTokenBean> result) {
					if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
						// Step 2 uploads the file at the item's path using the returned token.
						CommentApi.getInstance()
							.uploadFile(item.getImagePath(), result.getData().getToken(), new JsonObjectCallback() {
								@Override
								public void onResponse(Object object) {
									handleUploadResult((SingleResult<UploadBackBean>) object);
								}

								@Override
								public void onError(Call call, Exception e) {
									onUploadFailed();
								}

								public void handleUploadResult(final SingleResult<UploadBackBean> rs) {
									if (ObjTool.isNotNull(rs) && rs.getCode() == 0 && ObjTool.isNotNull(rs.getData())) {
										String path = rs.getData().getFilepath();
										
										// Step 3 posts the comment with the server path of the
										// uploaded file and type "3"; one text argument is empty
										// and one is null.
										CommentApi.getInstance().postCommentByType(catId, conId, module, replay, "",null, path, "3",
												new JsonObjectCallback() {
													@Override
													public void onResponse(Object object) {
														handlePostResult((SingleResult<Integer>) object);
													}
													
													@Override
													public void onError(Call call, Exception e) {
														onUploadFailed();
													}

													public void handlePostResult(SingleResult<Integer> rs) {
														if (ObjTool.isNotNull(rs) && rs.getCode() == 0 && ObjTool.isNotNull(rs.getData())) {
															onUploadSucceeded();
															
															// A success message carrying the "#CREDIT#" marker
															// is passed, with the marker removed, to
															// showCreditMessage, after onUploadSucceeded has
															// called finish.
															if (ObjTool.isNotNull(rs.getMessage()) && rs.getMessage().contains("#CREDIT#")) {
																String message = rs.getMessage().replace("#CREDIT#", "");
																showCreditMessage(message);
															}
														} else {
															onUploadFailed();
														}
													}
												});
									} else {
										onUploadFailed();
									}
								}
							});
					} else {
						onUploadFailed();
					}
				}
			});
		}
	}
	
	/**
	 * Hides the progress dialog and shows a failure toast; the activity stays open.
	 */
	private void onUploadFailed() {
		hideProgress();
		AppTool.tsMsg(context.getApplicationContext(), "上传失败！");
	}
	
	/**
	 * Closes the activity without calling setResult.
	 */
	private void onUploadSucceeded() {
		hideProgress();
		AppTool.tsMsg(context.getApplicationContext(), "上传成功！");
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Each of the three focus-loss kinds, including the duckable one, pauses the segment and gives
	 * focus back; startRecording asks for it again on the next press.
	 */
	public AudioManager.OnAudioFocusChangeListener audioFocusListener =new AudioManager.OnAudioFocusChangeListener() {
	    @Override
	    public void onAudioFocusChange(int focusChange) {
	        switch (focusChange) {
	            case AudioManager.AUDIOFOCUS_LOSS: //永久失去焦点
	            	abandonAudioFocus();
	                stopRecording();
	                break;
	            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: //临时失去焦点
	            	abandonAudioFocus();
	                stopRecording();
	                break;
	            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: //临时失去焦点，但是可以继续播放，音量减小
	            	abandonAudioFocus();
	                stopRecording();
	                break;
	            default:break;
	        }
	    }
	};

	private void requestAudioFocus() {
		// Requests permanent focus on the music stream, with audioFocusListener receiving later
		// changes.
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
    	if(audioManager!=null && audioFocusListener!=null){
    		audioManager.abandonAudioFocus(audioFocusListener);
    	}
    }
    
    @Override
    public void onBackPressed() {
    	// With any recorded time, the user must confirm. The negative button, labelled with the
    	// yes string, deletes the segments and closes, while the positive button just dismisses
    	// the dialog. Otherwise any existing MediaObject is deleted and the activity closes.
    	if(mediaObject!=null && mediaObject.getDuration()>1){
    	new AlertDialog.Builder(this)
         .setTitle(R.string.hint)
         .setMessage(R.string.record_camera_exit_dialog_message)
             .setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                	 mediaObject.delete();
                     finish();
                 }
             }).setPositiveButton(R.string.record_camera_cancel_dialog_no, null).setCancelable(false).show();	
    	}else{
    		if(mediaObject!=null){
    			mediaObject.delete();
    		}
            finish();
    	}
    }

    /*** 显示加载进度页面 **/
    protected void showProgress(String msg){
        // The dialog is created on first use and then reused, and it is made non-cancelable so the
        // back key cannot dismiss it during encoding or uploading.
        if (progressDialog2==null && context!=null) {
            progressDialog2 = new ProgressDialog(context);
        }
        progressDialog2.setCancelable(false);
        progressDialog2.setMessage(msg);
        progressDialog2.show();
    }
    /*** 隐藏加载进度条 **/
 	public void hideProgress(){
         if (progressDialog2!=null && progressDialog2.isShowing()) {
             progressDialog2.dismiss();
        }
    }
 	
 	public void showCreditMessage(String message){}
 	
 	/**
	 * 主动计算显示view需要的宽度
	 */
    public  int measureViewWidth(View view)
    {
    	// UNSPECIFIED with size 0 lets the view report its natural width, free of parent
    	// constraints.
    	int measurewidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    	int measureheight = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
    	view.measure(measurewidth, measureheight);
    	int width = view.getMeasuredWidth();

    	return width;
    }
}
