/*
 * Video capture screen that records clips in segments into a MediaObject through a CameraRecorder
 * previewed on a SurfaceView, then encodes them and passes the result to EditAct. onResume creates
 * or re-prepares the recorder, takes a wake lock and checks microphone access, and onPause stops
 * any segment and releases the recorder. Recording starts and stops from the record control's
 * touch handler or from a tap, which first runs a three-second countdown on countdownHandler.
 * While recording, progressHandler polls about every 30 ms to update the progress text, start the
 * closing countdown and stop at timeLimit. The next button calls startEncoding, and the encode
 * callbacks copy the output into the video cache folder and open the editor; an existing video can
 * also be picked through VideoFolderSelectActivity.
 */
package com.jalrirex.readilyshoot.vrecorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.readilyshoot.EditAct;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.readilyshoot.vrecorder.recorder.CameraRecorder;
import com.jalrirex.readilyshoot.vrecorder.recorder.FixedCameraRecorder;
import com.jalrirex.readilyshoot.vrecorder.recorder.VideoRecorder;
import com.jalrirex.readilyshoot.vrecorder.recorder.VideoRecorder.EncodeListener;
import com.jalrirex.readilyshoot.vrecorder.recorder.VideoRecorder.ErrorListener;
import com.jalrirex.readilyshoot.vrecorder.recorder.VideoRecorder.ProgressListener;
import com.jalrirex.readilyshoot.vrecorder.utils.AudioPermissionChecker;
import com.jalrirex.readilyshoot.vrecorder.utils.LogUtils;
import com.jalrirex.readilyshoot.vrecorder.utils.MediaFileUtils;
import com.jalrirex.readilyshoot.vrecorder.view.ProgressView;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.StatusBarUtil;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.weibo.sdk.util.FileUtils;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;
import com.yixia.weibo.sdk.VCamera;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity is its own click listener and the recorder's error, progress and encode listener;
 * both error callbacks just finish it.
 */
public class MediaRecorderActivity extends BaseActivityRecorder implements View.OnClickListener, ErrorListener, ProgressListener,
        EncodeListener {

    /**
     * Set to true when a recorder is created, when a segment starts and when a segment is deleted;
     * set to false after each onEncodeFinished.
     */
    private boolean partsDirty;
    /** 录制限制时间 */
    public static final String TIME_LIMIT_KEY = "limittime";
    /**
     * Request code for VideoFolderSelectActivity; onActivityResult reads the chosen path from the
     * "data" extra.
     */
    public static final int PICK_VIDEO_REQUEST = 0X0052;
    /** 最小分段时间3秒 */
    public static final int MIN_PART_DURATION = 3000;
    /** 最大录制时间 */
    public static int timeLimit = 60 * 1000;
    private boolean initialized = false;
    private boolean firstRecord = true;
    /** 准备完成 */
    private boolean ready;
    /**
     * 是否正在录制
     */
    private volatile boolean recording;

    /**
     * Returned by recorder.setOutputDirectory; it holds the segment list, the current part and the
     * total duration that drive the whole UI.
     */
    private MediaObject mediaObject;

    /**
     * When true, the next onPause skips recorder.release(); onPause resets it to false every time.
     */
    private volatile boolean pauseSkipped;

    private PowerManager powerManager;
    /**
     * A new wake lock is created and acquired in each onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock;

    private Animation focusAnimation;
    private View bottomLayout;
    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;

    private VideoRecorder recorder;

    protected TextView progressText;

    private CheckBox cameraSwitchBox;

    private TextView nextButton;
    private CheckedTextView deleteBox;

    private ImageView focusImage;
    /**
     * Focus indicator size, 64 dp in pixels, used to keep the indicator inside screenWidth.
     */
    private int focusSize;
    private int screenWidth;
    private TextView controllerView;
    private CheckBox flashBox;
    /**
     * The bottom bar uses the pressed color while a segment records and goes back to black in
     * stopRecording.
     */
    private int bottomColorIdle, bottomColorPressed;
    /**
     * 录制倒计时
     */
    protected int countdownStart = 3;
    /**
     * Recomputed in progressHandler from the remaining time before message 2 starts the closing
     * countdown.
     */
    protected int stopCountdown = 5;
    private TextView timeHintView;
    /** 横竖屏切换 */
    private ImageView orientationButton;
    private View focusLayout;
    private View hintLayout;
    /** 默认可以切换横竖屏，录制线程的时候，不能切换 */
    private boolean canSwitchOrientation = true;
    private static final int PHASE_NONE = 0;
    private static final int PHASE_START = 1;
    private static final int PHASE_END = 2;

    /** 时间进度条 */
    private ProgressView progressView;
    /**
     * Read from the "type" extra; a value of 1 hides the photo-camera entry.
     */
    private int recordType;
    /** 垂直布局的ScrollView */
    private ScrollView mainScrollView;
    private Context appContext;
    private ImageView pickVideoButton;

    /**
     * Passed unchanged to CameraActivity and EditAct as the "typeBean" extra.
     */
    ReadilyShootTypeBean typeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before super.onCreate so that touches cannot start focusing before the views
        // exist.
        ready = false;
        super.onCreate(savedInstanceState);
        appContext = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 接收端参数
        typeBean = (ReadilyShootTypeBean) getIntent().getSerializableExtra("typeBean");
        recordType = getIntent().getIntExtra("type", 0);

        // The layout is chosen from the current configuration; the orientation button later
        // switches between these same two layouts.
        if (isLandscape()) {
            setContentView(com.jalrirex.app.R.layout.activity_media_recorder_land);
        } else {
            setContentView(com.jalrirex.app.R.layout.activity_media_recorder_port);
        }
        StatusBarUtil.setStatusBarColor(this, com.jalrirex.app.R.color.color_default_white);
        CustomApplication.initCameraPath(this);
        // Must be read before bindViews, because bindViews sets the progress view's maximum from
        // timeLimit.
        timeLimit = getIntent().getIntExtra("timeLimit", 60 * 1000);
        initSizes();
        bindViews();

        ready = true;
    }

    /**
     * Runs AudioPermissionChecker.check on a background thread and acts on the main thread: 1 does
     * nothing, -2 shows a dialog that opens the general Settings screen or finishes the activity,
     * and -1 shows an in-use message. It runs on every onResume.
     */
    public void checkAudioPermission() {
        new AsyncTask() {
            protected Object doInBackground(Object[] params) {
                return checkRecordPermission((Void[]) params);
            };

            protected void onPostExecute(Object result) {
                handleRecordPermission((Integer) result);
            };

            protected Integer checkRecordPermission(Void... params) {
                return AudioPermissionChecker.check();
            }

            ;

            protected void handleRecordPermission(Integer result) {
                super.onPostExecute(result);
                if (result == 1) { // 麦克风可以使用
                } else if (result == -2) { // 麦克风被禁止使用
                    AlertDialog dialog = new AlertDialog.Builder(MediaRecorderActivity.this).setMessage("录音权限被禁止了，请去权限设置中打开").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
                    dialog.show();
                } else if (result == -1) { // 麦克风被使用
                    AppTool.tlMsg(MediaRecorderActivity.this, "麦克风正在使用中");
                }
            }


        }.execute(new Void[0]);
    }

    /**
     * Starts the intent with request code 16061 from an Activity, a support Fragment or a
     * framework Fragment, and ignores any other object; onActivityResult handles 16061 by deleting
     * the media object and finishing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startActivityForResultCompat(Object mObject, Intent intent) {
        final int requestCode = 16061;
        if (mObject instanceof Activity) {
            ((Activity) mObject).startActivityForResult(intent, requestCode);
        } else if (mObject instanceof Fragment) {
            ((Fragment) mObject).startActivityForResult(intent, requestCode);
        } else if (mObject instanceof android.app.Fragment) {
            ((android.app.Fragment) mObject).startActivityForResult(intent, requestCode);
        }
    }

    private void initSizes() {
        screenWidth = DeviceUtils.getScreenWidth(this);
        // Focus size converted to pixels once and used for clamping in focusAtTouch.
        focusSize = ConvertUtils.dipToPx(this, 64);
        bottomColorIdle = ContextCompat.getColor(this, com.jalrirex.app.R.color.black);
        bottomColorPressed = ContextCompat.getColor(this, com.jalrirex.app.R.color.camera_bottom_press_bg);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // setContentView replaces the whole view tree, so bindViews runs after each orientation
        // switch as well as in onCreate: it looks up every view again and re-attaches every
        // listener.
        previewView = (SurfaceView) findViewById(com.jalrirex.app.R.id.record_preview);
        cameraSwitchBox = (CheckBox) findViewById(com.jalrirex.app.R.id.record_camera_switcher);
        nextButton = (TextView) findViewById(com.jalrirex.app.R.id.title_next);
        focusImage = (ImageView) findViewById(com.jalrirex.app.R.id.record_focusing);
        progressView = (ProgressView) findViewById(com.jalrirex.app.R.id.record_progress);
        deleteBox = (CheckedTextView) findViewById(com.jalrirex.app.R.id.record_delete);
        controllerView = (TextView) findViewById(com.jalrirex.app.R.id.record_controller);
        bottomLayout = findViewById(com.jalrirex.app.R.id.bottom_layout);
        flashBox = (CheckBox) findViewById(com.jalrirex.app.R.id.record_camera_led);
        mainScrollView = (ScrollView) findViewById(com.jalrirex.app.R.id.main_layout);

        View tvCamera = findViewById(com.jalrirex.app.R.id.camera);
        View tvVideo = findViewById(com.jalrirex.app.R.id.video);

        tvVideo.setOnClickListener(this);

        if (recordType == 1) {
            tvCamera.setVisibility(View.GONE);
        } else {
            tvCamera.setVisibility(View.VISIBLE);
            tvCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera entry only works while the next button is hidden, that is while
                    // less than MIN_PART_DURATION has been recorded; it opens CameraActivity and
                    // finishes this screen.
                    if (nextButton.getVisibility() == View.INVISIBLE || nextButton.getVisibility() == View.GONE) {
                        Intent intent = new Intent(MediaRecorderActivity.this, CameraActivity.class);
                        intent.putExtra("typeBean", typeBean);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
        orientationButton = (ImageView) findViewById(com.jalrirex.app.R.id.img_lanpor);
        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The requested orientation is changed first and the matching layout is then
                // inflated and rebound; nothing happens once a countdown has locked the
                // orientation.
                if (canSwitchOrientation) {
                    if (isLandscape()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        setContentView(com.jalrirex.app.R.layout.activity_media_recorder_port);
                        bindViews();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        setContentView(com.jalrirex.app.R.layout.activity_media_recorder_land);
                        bindViews();
                    }
                }
            }
        });

        timeHintView = (TextView) findViewById(com.jalrirex.app.R.id.tv_time_hint);
        // Tap-to-focus is only wired on ICS and later, because focusAtTouch needs Camera.Area and
        // the touch-size fields.
        if (DeviceUtils.hasICS()) {
            previewView.setOnTouchListener(focusTouchListener);
        }

        nextButton.setOnClickListener(this);
        findViewById(com.jalrirex.app.R.id.title_back).setOnClickListener(this);
        deleteBox.setOnClickListener(this);

        controllerView.setOnTouchListener(recordTouchListener);

        progressText = (TextView) findViewById(com.jalrirex.app.R.id.tv_progress);

        // The switcher is hidden on devices without a front camera, and the flash box is hidden
        // when there is no LED flash.
        if (VideoRecorder.isSupportFrontCamera()) {
            cameraSwitchBox.setOnClickListener(this);
        } else {
            cameraSwitchBox.setVisibility(View.GONE);
        }

        if (DeviceUtils.isSupportCameraLedFlash(getPackageManager())) {
            flashBox.setOnClickListener(this);
        } else {
            flashBox.setVisibility(View.GONE);
        }

        // An OutOfMemoryError while decoding the focus drawable is logged, and binding continues
        // without the image.
        try {
            focusImage.setImageResource(com.jalrirex.app.R.drawable.video_focus);
        } catch (OutOfMemoryError e) {
            LogUtils.logError(e);
        }

        progressView.setMaxDuration(timeLimit);
        adjustPreviewSize();
        // This static VideoRecorder flag is set to match the current orientation each time the
        // views are bound.
        VideoRecorder.canSwitchOrientation = isLandscape();

        pickVideoButton = (ImageView) findViewById(com.jalrirex.app.R.id.pick_video);
        pickVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaRecorderActivity.this, VideoFolderSelectActivity.class);
                startActivityForResult(intent, PICK_VIDEO_REQUEST);
            }
        });

        try {
            // Shows the thumbnail of the latest device video on the pick button, falling back to
            // the default drawable when the path is empty; any exception is only printed.
            ImageLoader2.getInstance().displayImage(appContext, pickVideoButton, findLatestThumbnailPath(appContext), com.jalrirex.app.R.drawable.ssp_btn_zhaopian_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview takes its width from DeviceUtils.getScreenWidth and is 4:3 tall, e.g. 1080 * 4 / 3 = 1440. The bottom
     * layout's top margin equals the width, so it starts 1080 px down, over the lower part of the
     * preview.
     */
    private void adjustPreviewSize() {
        int width = DeviceUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        params.topMargin = width;
        int height = width * 4 / 3;
        params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        params.width = width;
        params.height = height;
        previewView.setLayoutParams(params);
    }

    /**
     * Any orientation other than landscape, undefined included, counts as portrait.
     */
    public boolean isLandscape() {
        Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Added to the preview holder in initRecorder; all three callbacks do nothing.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /**
     * Each new recorder gets its own output folder named by the current milliseconds, appended
     * directly to VCamera.getVideoCachePath(). Listeners and the surface holder are set before prepare.
     */
    private void initRecorder() {
        // 初始化摄像头
        recorder = new CameraRecorder();
        partsDirty = true;
        // 设置视频码率
        recorder.setVideoBitRate(768);
        recorder.setOnProgressListener((ProgressListener) this);
        recorder.setOnErrorListener((ErrorListener) this);// 设置出错监听
        File f = new File(VCamera.getVideoCachePath());
        // Creates the cache folder when FileUtils.checkFile reports it missing, before the
        // per-recording folder is named under it.
        if (!FileUtils.checkFile(f)) {
            f.mkdirs();
        }

        // The same millisecond string is used as the key and as the folder name, so a key of
        // 123456 gives the folder VCamera.getVideoCachePath() + "123456".
        String key = String.valueOf(System.currentTimeMillis());
        mediaObject = recorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);
        surfaceHolder = previewView.getHolder();
        recorder.setSurfaceHolder(surfaceHolder);// 设置视频预览源
        surfaceHolder.addCallback(new SurfaceCallback());
        // prepare comes last, after the bit rate, listeners and surface holder are all set.
        recorder.prepare();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume builds the recorder. Later resumes reuse it: the flash box is
        // unchecked, prepare runs again, and the progress view is bound again to the existing
        // mediaObject so earlier segments still show.
        if (recorder == null) {
            initRecorder();
        } else {
            flashBox.setChecked(false);
            recorder.prepare();

            progressView.setData(mediaObject);
        }
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Keeps the screen bright while this screen is in front, under the "reocord" tag.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "reocord");
        wakeLock.acquire();


        /**检测是否有录音权限**/
        checkAudioPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any segment in progress is ended first and the controls refreshed, then the recorder is
        // released unless pauseSkipped was set.
        stopRecording();

        if (!pauseSkipped && recorder != null) {
            recorder.release();
        }
        pauseSkipped = false;

        if (wakeLock != null) {
            wakeLock.release();
        }

    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean focusAtTouch(MotionEvent event) {

        focusImage.setVisibility(View.GONE);

        float x = event.getX();
        float y = event.getY();

        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2), (int) (x + touchMajor / 2), (int) (y + touchMinor / 2));

        if (touchRect.right > 1000)
            touchRect.right = 1000;
        if (touchRect.bottom > 1000)
            touchRect.bottom = 1000;
        if (touchRect.left < 0)
            touchRect.left = 0;
        if (touchRect.right < 0)
            touchRect.right = 0;

        // A rectangle of zero or negative size returns false; no focus is requested and the
        // indicator stays hidden.
        if (touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom) {
            return false;
        }

        ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        focusAreas.add(new Camera.Area(touchRect, 1000));

        // The indicator is hidden again when the autofocus callback reports, whether it succeeded
        // or not.
        boolean temp = recorder.manualFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera cameras) {
                focusImage.setVisibility(View.GONE);
            }
        }, focusAreas);

        if (!temp) {
            focusImage.setVisibility(View.GONE);
        }

        // Only the horizontal margin moves: the indicator's left edge is rect.left - focusSize /
        // 2, clamped to 0 through screenWidth - focusSize. Example: left 480 and focusSize 168
        // give 396.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
        final int left = touchRect.left - focusSize / 2;
        if (left < 0) {
            params.leftMargin = 0;
        } else {
            if (left + focusSize > screenWidth) {
                params.leftMargin = screenWidth - focusSize;
            } else {
                params.leftMargin = left;
            }
        }
        focusImage.setLayoutParams(params);

        focusImage.setVisibility(View.VISIBLE);
        if (focusAnimation == null)
            focusAnimation = AnimationUtils.loadAnimation(this, com.jalrirex.app.R.anim.record_focus);
        focusImage.startAnimation(focusAnimation);
        progressHandler.sendEmptyMessageDelayed(2, 3500);

        return true;
    }

    /**
     * Touches are ignored until a recorder exists and onCreate has finished; after that every
     * event is consumed and only ACTION_DOWN triggers focusing.
     */
    private View.OnTouchListener focusTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (recorder == null || !ready) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    focusAtTouch(event);
                    break;
            }
            return true;
        }
    };


    /**
     * Press-and-hold recording. On down, nothing happens once the limit is reached, and a segment
     * marked for deletion is unmarked instead of starting a new one. On up, a running segment is
     * stopped, and if the limit was reached the next button is clicked so encoding starts.
     */
    private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (recorder != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Uses >= here, so a press when exactly timeLimit is recorded does
                        // nothing.
                        if (mediaObject.getDuration() >= timeLimit) {
                            return true;
                        }
                        if (discardMarkedPart()) {
                            return true;
                        }
                        //按下去，scrollView不能滚动了
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        startRecording();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (recording) {

                            //松开了，scrollView可以滚动了
                            mainScrollView.requestDisallowInterceptTouchEvent(false);

                            stopRecording();
                            if (mediaObject.getDuration() >= timeLimit) {
                                nextButton.performClick();
                            }
                        }
                        break;
                }
                return true;
            }
            return false;
        }

    };
    /**
     * Only message 0 is handled. It redraws the progress bar and, while recording, sets text such
     * as 12345 ms of 60000 as "12.3/60". It starts the closing countdown when less than 5000 ms
     * remain and stops and encodes once the duration exceeds timeLimit. It reschedules itself
     * every 30 ms until recording is cleared.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 进度更新
                case 0:
                    // 刷新界面的时候判断，是否正在录制线程中，是否finishing
                    if (recorder == null || isFinishing())
                        break;

                    if (progressView != null) {
                        progressView.invalidate();
                    }
                    if (recording) {
                        progressText.setText(String.format("%.1f", mediaObject.getDuration() / 1000F) + "/" + (timeLimit / 1000));
                    }
                    // 录制结束倒计时，5S后结束
                    if (timeHintView.getVisibility() == View.GONE && timeLimit - mediaObject.getDuration() < 5000) {
                        // Rounds the remaining seconds up by one: 4200 ms left gives 4 + 1 = 5.
                        stopCountdown = ((timeLimit - mediaObject.getDuration()) / 1000) + 1;
                        countdownHandler.sendEmptyMessage(2);
                    }
                    // 如果超过最长录制，则停止录制并跳转到编辑页面
                    if (mediaObject.getDuration() > timeLimit) {
                        stopRecording();
                        nextButton.performClick();
                    }
                    if (recording)
                        sendEmptyMessageDelayed(0, 30);

                    break;
            }
        }
    };

    /**
     * Message 1 runs the start countdown and message 2 the closing countdown. Each message shows
     * the current count and sends itself again one second later while the count is above 0. At 0
     * it hides the hint and starts or stops recording, then decrements the count. Starting from 3,
     * the counts 3, 2, 1, 0 start recording about 3 s after the first message.
     */
    final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://倒计时开始
                    timeHintView.setText("录制开始倒计时\n" + countdownStart);
                    timeHintView.setVisibility(View.VISIBLE);
                    if (countdownStart > 0) {
                        Message nmsg = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(nmsg, 1000);
                    } else {
                        timeHintView.setVisibility(View.GONE);
                        startRecording();
                    }
                    countdownStart--;
                    break;
                case 2://倒计时结束
                    timeHintView.setText("录制结束倒计时" + stopCountdown);
                    timeHintView.setVisibility(View.VISIBLE);
                    if (stopCountdown > 0) {
                        Message nmsg = countdownHandler.obtainMessage(2);
                        countdownHandler.sendMessageDelayed(nmsg, 1000);
                    } else {
                        timeHintView.setVisibility(View.GONE);
                        stopRecording();
                    }
                    stopCountdown--;
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * If recorder.startRecord returns null, the method returns with the UI unchanged. Otherwise it
     * marks recording, removes any pending progress message 0 so only one 30 ms loop runs, and
     * queues message 1 for the remaining time. It also hides delete and next and disables the
     * switch and flash controls until stopRecording.
     */
    private void startRecording() {
        MediaPart part = null;
        if (recorder != null) {
            part = recorder.startRecord();
            if (part == null)
                return;

            // With a FixedCameraRecorder the camera cannot be switched, so the switcher is hidden
            // as soon as a segment starts.
            if (recorder instanceof FixedCameraRecorder) {
                cameraSwitchBox.setVisibility(View.GONE);
            }

            progressView.setData(mediaObject);
        }
        partsDirty = true;
        recording = true;
        bottomLayout.setBackgroundColor(bottomColorPressed);

        if (progressHandler != null) {
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessage(0);
            progressHandler.removeMessages(1);
            // The delay is the time left under the limit: 60000 ms limit minus 20000 ms recorded
            // gives 40000 ms.
            progressHandler.sendEmptyMessageDelayed(1, timeLimit - mediaObject.getDuration());
        }
        deleteBox.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        cameraSwitchBox.setEnabled(false);
        flashBox.setEnabled(false);
    }

    /**
     * With a segment marked for deletion, back only unmarks it. Otherwise a recording longer than
     * 1 ms asks for confirmation: the negative button deletes the media object and finishes, and
     * the positive button just closes the dialog. An empty recording is deleted and the activity
     * finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (deleteBox != null && deleteBox.isChecked()) {
            discardMarkedPart();
        } else {
            if (mediaObject != null && mediaObject.getDuration() > 1) {
                new AlertDialog.Builder(this).setTitle(com.jalrirex.app.R.string.hint).setMessage(com.jalrirex.app.R.string.record_camera_exit_dialog_message).setNegativeButton(com.jalrirex.app.R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mediaObject.delete();
                        finish();
                    }
                }).setPositiveButton(com.jalrirex.app.R.string.record_camera_cancel_dialog_no, null).setCancelable(false).show();
            } else {
                if (mediaObject != null) {
                    mediaObject.delete();
                }
                finish();
            }
        }
    }

    /**
     * Does not check recording first, so every call, including the one from onPause, calls
     * recorder.stopRecord and resets the controls.
     */
    private void stopRecording() {
        recording = false;
        bottomLayout.setBackgroundColor(bottomColorIdle);
        if (recorder != null) {
            recorder.stopRecord();
        }
        deleteBox.setVisibility(View.VISIBLE);
        cameraSwitchBox.setEnabled(true);
        flashBox.setEnabled(true);
        // Removes the pending limit message and any closing countdown, so the hint cannot come
        // back after the stop.
        progressHandler.removeMessages(1);
        countdownHandler.removeMessages(2);
        timeHintView.setVisibility(View.GONE);
        refreshControls();
    }

    /**
     * Any click other than delete first removes the pending limit message and unmarks a segment
     * marked for deletion, so a deletion mark only survives a second tap on delete.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (progressHandler.hasMessages(1)) {
            progressHandler.removeMessages(1);
        }
        if (id != com.jalrirex.app.R.id.record_delete && mediaObject != null) {
            MediaPart part = mediaObject.getCurrentPart();
            if (part != null) {
                if (part.remove) {
                    part.remove = false;
                    deleteBox.setChecked(false);

                    if (progressView != null) {
                        progressView.invalidate();
                    }
                }
            }
        }
        if (id == com.jalrirex.app.R.id.title_back) {
            onBackPressed();

        } else if (id == com.jalrirex.app.R.id.record_camera_switcher) {// 前后镜头切换
            // With the flash on, it is toggled off and the box unchecked before switching; the
            // flash box is then disabled for the front camera and enabled for the back camera.
            if (flashBox.isChecked()) {
                if (recorder != null) {
                    recorder.toggleFlashMode();
                }
                flashBox.setChecked(false);
            }
            if (recorder != null) {
                recorder.switchCamera();
            }
            if (recorder != null && recorder.isFrontCamera()) {
                flashBox.setEnabled(false);
            } else {
                flashBox.setEnabled(true);
            }
        } else if (id == com.jalrirex.app.R.id.record_camera_led) {// 闪光灯
            // Flash toggling is skipped on the front camera.
            if (recorder != null && recorder.isFrontCamera()) {
            } else {
                if (recorder != null) {
                    recorder.toggleFlashMode();
                }
            }
        } else if (id == com.jalrirex.app.R.id.title_next) {// 下一步
            // Turns the flash off before encoding, then finishRecording starts encoding and the
            // onEncode callbacks carry the flow on.
            if (DeviceUtils.isSupportCameraLedFlash(getPackageManager()) && flashBox.isChecked()) {
                if (recorder != null) {
                    recorder.toggleFlashMode();
                }
                flashBox.setChecked(false);
            }
            finishRecording();
        } else if (id == com.jalrirex.app.R.id.record_delete) {// 删除段
            // Deleting takes two taps: the first marks the current part and checks the box, and
            // the second clears the mark and removes the last part. The progress view is redrawn
            // and the controls refreshed either way.
            if (mediaObject != null) {
                MediaPart part = mediaObject.getCurrentPart();
                if (part != null) {
                    if (part.remove) {
                        partsDirty = true;
                        part.remove = false;
                        removeLastPart();
                        deleteBox.setChecked(false);
                    } else {
                        part.remove = true;
                        deleteBox.setChecked(true);
                    }
                }

                if (progressView != null) {
                    progressView.invalidate();
                }
                refreshControls();
            }
        } else if (id == com.jalrirex.app.R.id.record_controller) {// 录制
            // Taps are ignored while the countdown hint is showing.
            if (timeHintView.getVisibility() == View.VISIBLE) {
            } else {
                if (recording) {
                    stopRecording();
                    if (mediaObject.getDuration() >= timeLimit) {
                        nextButton.performClick();
                    }
                } else {// 短按录制
                    // The first tap locks orientation and starts the three-second countdown
                    // through message 1. After that, a tap records at once unless the limit is
                    // reached or the tap only unmarked a segment marked for deletion.
                    if (canSwitchOrientation) {// 判断是否可以切换横竖屏
                        canSwitchOrientation = false;

                        timeHintView.setVisibility(View.VISIBLE);
                        timeHintView.setText("录制开始倒计时\n3");
                        Message nmsg = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessage(nmsg);
                        orientationButton.setImageLevel(1);

                    } else {
                        orientationButton.setImageLevel(1);
                        if (mediaObject.getDuration() < timeLimit && !discardMarkedPart()) {
                            startRecording();
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除上一段视频
     *
     * @return 是否移除成功
     */
    public boolean removeLastPart() {
        if (mediaObject != null && mediaObject.mediaList != null) {
            // 如果初始化了录制片段，尝试从集合中删除
            int size = mediaObject.mediaList.size();
            if (size > 0) {
                MediaPart part = mediaObject.mediaList.get(size - 1);
                mediaObject.removePart(part, true);
                // 如果删除后 视频片段集合尺寸大于0，则将最后一个视频片段，作为当前录制片段
                if (mediaObject.mediaList.size() > 0) {
                    mediaObject.mCurrentPart = mediaObject.mediaList.get(mediaObject.mediaList.size() - 1);
                } else {
                    mediaObject.mCurrentPart = null;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Starts encoding on the current recorder; progress and the result come back through
     * onEncodeStart, onEncodeFinished or onEncodeFailed.
     */
    private void finishRecording() {
        (recorder).startEncoding();
    }

    /**
     * Returns true after clearing a deletion mark on the current part, so callers treat the press
     * or tap as used up; returns false when there is no mark to clear.
     */
    private boolean discardMarkedPart() {
        if (mediaObject != null) {
            MediaPart part = mediaObject.getCurrentPart();
            if (part != null) {
                if (part.remove) {
                    part.remove = false;
                    deleteBox.setChecked(false);
                    if (progressView != null) {
                        progressView.invalidate();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 刷新按钮
     *
     * @return 当前录制时长
     */
    private int refreshControls() {
        // 刷新界面的时候判断，是否正在录制线程中，是否finishing
        if (isFinishing() || mediaObject == null)
            return 0;
        int duration = mediaObject.getDuration();
        if (duration < MIN_PART_DURATION) {
            if (duration == 0) {
                cameraSwitchBox.setVisibility(View.VISIBLE);
                deleteBox.setVisibility(View.GONE);
            }
            if (nextButton.getVisibility() != View.INVISIBLE) {
                nextButton.setVisibility(View.INVISIBLE);
                pickVideoButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (nextButton.getVisibility() != View.VISIBLE) {
                nextButton.setVisibility(View.VISIBLE);
                pickVideoButton.setVisibility(View.GONE);
            }
        }
        return duration;
    }

    @Override
    public void onEncodeStart() {
        // A progress dialog with an empty title covers the screen until an encode callback
        // dismisses it.
        showProgressDialog("", getString(com.jalrirex.app.R.string.record_camera_progress_message));
    }

    @Override
    public void onEncodeProgress(int progress) {
        LogUtils.logDebug("[MediaRecorderActivity]onEncodeProgress..." + progress);
    }

    @Override
    public void onEncodeFinished() {
        dismissProgressDialog();

        // The encoded temp file is copied into VCamera.getVideoCachePath() under the same file name. Only a result of
        // "1" opens the editor, deletes the media object and finishes; otherwise the activity
        // stays open.
        String newPath = VCamera.getVideoCachePath() + MediaFileUtils.getFileName(mediaObject.getOutputTempVideoPath());
        String result = MediaFileUtils.copyFile(mediaObject.getOutputTempVideoPath(), newPath);
        // On other results the dialog is already gone and the activity stays open with its
        // segments.
        if ("1".equals(result)) {
            Intent intent = new Intent(this, EditAct.class);
            intent.putExtra("path", newPath);
            intent.putExtra("type", 1);
            intent.putExtra("typeBean", typeBean);
            startActivity(intent);
            if (mediaObject != null) {
                mediaObject.delete();
            }
            finish();
        }
        // Cleared whether or not the copy returned "1".
        partsDirty = false;
    }

    @Override
    public void onEncodeFailed() {
        dismissProgressDialog();

        // A short failure toast is shown, then the activity closes.
        Toast.makeText(this, com.jalrirex.app.R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRecordError(int what, int extra) {
        finish();
    }

    @Override
    public void onRecordErrorMessage(int what, String detail) {
        finish();
    }

    @Override
    public void onCameraReady() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A picked video's path from the "data" extra goes to EditAct
        // with type 1 and this screen finishes; request code 16061 deletes the media object and
        // finishes.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case PICK_VIDEO_REQUEST:
                    if (ObjTool.isNotNull(data)) {
                        String selectedVideoPath = data.getStringExtra("data");

                        Intent intent = new Intent(this, EditAct.class);
                        intent.putExtra("path", selectedVideoPath);
                        intent.putExtra("type", 1);
                        intent.putExtra("typeBean", typeBean);
                        startActivity(intent);

                        finish();
                    }
                    break;

                case 16061: // 删除当前界面
                    if (mediaObject != null) {
                        mediaObject.delete();
                    }

                    finish();
                    break;
            }
        }
    }

    /**
     * Re-applies the preview size for the new screen width and shows a short toast naming the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustPreviewSize();
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Toast.makeText(this, "横屏", Toast.LENGTH_SHORT).show();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Toast.makeText(this, "竖屏", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 获取最近的缩略图
     *
     * @param context
     * @return 缩略图路径，找不到时为空字符串
     */
    public String findLatestThumbnailPath(Context context) {
        String thumbnailPath = "";

        String[] projection =
                new String[]{
                        MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID
                };

        String[] proj =
                new String[]{
                        MediaStore.Video.Media._ID, // 视频ID
                        MediaStore.Video.Media.DATA, // 文件路径
                        MediaStore.Video.Media.DURATION, // 时长
                };

        Cursor cursorVideo = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);

        if (cursorVideo == null) {
            return thumbnailPath;
        } else if (cursorVideo.moveToLast()) {
            do {
                int id = cursorVideo.getInt(cursorVideo.getColumnIndex(MediaStore.Video.Media._ID));
                // The selection is built by joining the integer id to the column name.
                Cursor cursor =
                        context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);

                // Both cursors are closed before the early return; on the other paths the
                // thumbnail cursor and then the video cursor are closed.
                if (cursor != null && cursor.moveToFirst()) {
                    thumbnailPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                    cursorVideo.close();
                    return thumbnailPath;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } while (cursorVideo.moveToNext());
        }

        cursorVideo.close();
        return thumbnailPath;
    }
}
