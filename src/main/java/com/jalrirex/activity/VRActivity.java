/*
 * Plays a remote video on a 360-degree surface rendered by MDVRLibrary, using the category and
 * content IDs passed in the launching intent. On each resume, checkNetworkAndPlay shows a
 * no-network or non-Wi-Fi dialog when needed. Otherwise it fetches the content detail on first
 * load, and the callback opens and prepares the URL; on later resumes it just restarts the player.
 * Once the player is prepared, it takes audio focus, fills the time labels and starts a Handler
 * loop. The Handler refreshes the seek bar each second and hides the controls three seconds after
 * they appear. The glasses button toggles display modes 101 and 102, and entering 102 runs a
 * three-second countdown before playback resumes.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.player.ProjectionModeFactory;
import com.jalrirex.player.VideoPlayerHolder;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.dialog.CustomDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;

import okhttp3.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Activity that also acts as the click listener for its buttons; mContext and exit() are inherited
 * from BaseActivity and used throughout.
 */
public class VRActivity extends BaseActivity {
    // 栏目ID
    private String categoryId;
    // 内容ID
    private String contentId;
    /**
     * Created in initData before the first onResume; every lifecycle callback below forwards to
     * it.
     */
    private MDVRLibrary vrLib;
    private AudioManager audioManager;
    /**
     * initData calls init() before any listener is attached to getPlayer().
     */
    private VideoPlayerHolder playerHolder = new VideoPlayerHolder();

    // 底部控制栏
    private View bottomControlBar;

    // 加载进度条
    private ProgressBar progressBar;

    // 视频播放/暂停按钮
    private ImageView pauseButton;

    // 画面显示模式
    private CheckBox displayModeCheckBox;

    // 画面当前播放时长时间显示
    private TextView leftTimeText;

    // 画面时长显示
    private TextView rightTimeText;

    // 进度条
    private SeekBar progressSeekBar;

    // 佩戴眼镜模式开关
    private ImageView glassesModeButton;

    // 返回按钮
    private ImageView backButton;

    /**
     * Passed to vrLib.setAntiDistortionEnabled when switching modes; this class never changes either value.
     */
    private boolean gyroEnabled = false;
    private boolean dualScreenEnabled = true;

    /**
     * Message ids used only as the what values handled by uiHandler.
     */
    private final int MSG_UPDATE_PROGRESS = 990;
    private final int MSG_HIDE_CONTROLS = 991;
    /**
     * True while the user drags the seek bar, which stops the progress loop from rescheduling
     * itself.
     */
    private boolean isSeeking = false;
    /**
     * The progress loop only reschedules itself while this is true, so hiding the controls also
     * ends the loop.
     */
    private boolean controlsVisible = false;
    /**
     * Set only when a transient focus loss paused a playing video, so AUDIOFOCUS_GAIN resumes only
     * playback it paused itself.
     */
    private boolean pausedByFocusLoss = false;

    // 倒计时
    private View countdownLayout;
    private TextView countdownText;
    /**
     * Reset to 3 each time glasses mode is entered; countdownRunnable lowers it once per run.
     */
    private int countdownSeconds = 3;

    // 状态变量
    private boolean isPaused = false;
    /**
     * Stays true until the player is prepared; while true, resuming fetches the content detail
     * instead of restarting the player.
     */
    private boolean isFirstLoad = true;
    /**
     * Guards against stacking dialogs; it is set after show() and cleared in every dialog button
     * handler.
     */
    private boolean isDialogShowing = false;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * creates the activity, where view updates are allowed.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    long position = playerHolder.getPlayer().getCurrentPosition();
                    long duration = playerHolder.getPlayer().getDuration();

                    if (progressSeekBar != null && duration > 0) {
                        // Maps the position to per-mille, the same scale seekBarListener divides
                        // by 1000. For example, 30000 ms of a 120000 ms video gives 250. The 1000L
                        // keeps the product in long arithmetic.
                        long pos = 1000L * position / duration;
                        progressSeekBar.setProgress((int) pos);
                    }

                    // One tick every 1000 ms while all three conditions hold. When any condition
                    // fails the chain stops, and the tap handler, onStopTrackingTouch, onPrepared
                    // and the resume paths restart it by sending a fresh message.
                    if (!isSeeking && controlsVisible && playerHolder.getPlayer().isPlaying()) {
                        Message message = obtainMessage(MSG_UPDATE_PROGRESS);
                        uiHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
                case MSG_HIDE_CONTROLS:
                    // Clearing the flag means the next progress tick does not reschedule.
                    controlsVisible = false;
                    bottomControlBar.setVisibility(View.GONE);
                    glassesModeButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted one second after entering glasses mode. From 3, the first run shows 2, the second
     * shows 1, and the third reaches 0 and starts playback, about three seconds in.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // isPaused is set by onPause and by leaving glasses mode, so a run still queued hides
            // the overlay and stops instead of starting playback.
            if (isPaused) {
                if (countdownLayout != null) countdownLayout.setVisibility(View.GONE);
                return;
            }

            countdownSeconds--;
            if (countdownSeconds > 0) {
                if (countdownText != null && uiHandler != null) {
                    countdownText.setText(countdownSeconds + "");
                    uiHandler.postDelayed(this, 1000);
                }
            } else {
                // The display-mode checkbox stays disabled until glasses mode is left, where
                // onClick re-enables it.
                displayModeCheckBox.setEnabled(false);
                vrLib.switchInteractiveMode(VRActivity.this, 1);
                countdownLayout.setVisibility(View.GONE);

                playerHolder.getPlayer().start();
                pauseButton.setImageResource(R.drawable.lb_zt_an);
            }
        }
    };

    // 第一次加载状态栏目数据
    JsonObjectCallback<SingleResult<ContentStruct>> videoCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {
        @Override
        public void onResponse(SingleResult<ContentStruct> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        // Code 0 means success, but playback starts only when the data and its video URL are
        // present; otherwise nothing happens. Other codes show the server message, and the + ""
        // turns a null message into the text "null".
        public void handleResponse(SingleResult<ContentStruct> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
                AppTool.tsMsg(mContext, "网络连接异常");
                return;
            }
            if (response.getCode() == 0) {
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getVideourl())) {
                    LogUtils.e("--->" + response.getData().getVideourl());
                    playUrl(response.getData().getVideourl());
                }
            } else {
                AppTool.tsMsg(mContext, response.getMessage() + "");
            }
        }
    };

    /**
     * Registered by requestAudioFocus once the player is prepared.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtils.e("AudioFocus: received AUDIOFOCUS_GAIN");
                    // Resumes only if the transient-loss branch paused the video and it has not
                    // been restarted since.
                    if (pausedByFocusLoss && !playerHolder.getPlayer().isPlaying()) {
                        pausedByFocusLoss = false;
                        pauseButton.setImageResource(R.drawable.lb_zt_an);
                        playerHolder.getPlayer().start();
                        uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS");
                    // A permanent loss gives up focus and stops the player instead of pausing it;
                    // pausedByFocusLoss is not set, so nothing resumes automatically.
                    abandonAudioFocus();
                    playerHolder.getPlayer().stop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    if (playerHolder.getPlayer().isPlaying()) {
                        pausedByFocusLoss = true;
                        pauseButton.setImageResource(R.drawable.lb_play_an);
                        playerHolder.getPlayer().pause();
                    }
                    break;
                // Ducking is only logged, and playback continues unchanged.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtils.e("AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                default:
                    LogUtils.e("Unknown audio focus change code");
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            isSeeking = true;
            // Drops any queued tick and pending hide, so the thumb is not moved and the bar does
            // not vanish during the drag.
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            long duration = playerHolder.getPlayer().getDuration();
            // Reverses the per-mille mapping: progress 250 with a 120000 ms duration gives 30000
            // ms. fromuser is ignored, so each setProgress from the progress loop also refreshes
            // the left time label.
            long position = progress * duration / 1000;
            leftTimeText.setText(StringTool.stringForTime(position));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            long duration = playerHolder.getPlayer().getDuration();
            long position = bar.getProgress() * duration / 1000;
            // The player seeks only on release, not while dragging.
            playerHolder.getPlayer().seekTo(position);
            isSeeking = false;
            // Restarts the progress loop and schedules the controls to hide three seconds after
            // the drag ends.
            uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, so both flags are set ahead
        // of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vr);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Missing extras leave both IDs null; checkNetworkAndPlay then shows a message and exits.
        if (ObjTool.isNotNull(getIntent().getExtras())) {
            categoryId = getIntent().getExtras().getString("catID");
            contentId = getIntent().getExtras().getString("conID");
        }

        // initView must come first because initData attaches listeners to the views it finds.
        initView();
        initData();
    }

    @Override
    public void initView() {
        bottomControlBar = findViewById(R.id.bottom_control_bar);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        pauseButton = (ImageView) findViewById(R.id.pause_iv);
        displayModeCheckBox = (CheckBox) findViewById(R.id.right_iv);
        displayModeCheckBox.setChecked(true);
        leftTimeText = (TextView) findViewById(R.id.left_time);
        rightTimeText = (TextView) findViewById(R.id.right_time);
        progressSeekBar = (SeekBar) findViewById(R.id.seekbar);
        glassesModeButton = (ImageView) findViewById(R.id.glasses_mode);
        backButton = (ImageView) findViewById(R.id.back_btn);
        countdownLayout = findViewById(R.id.countdown_layout);
        countdownText = (TextView) findViewById(R.id.countdown_tv);
    }

    @Override
    public void initData() {
        // createVRLib binds to R.id.gl_view, so it needs the layout set in onCreate.
        vrLib = createVRLib();
        playerHolder.init();
        playerHolder.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Clearing this makes later resumes restart the existing player rather than fetch
                // the URL again.
                isFirstLoad = false;
                requestAudioFocus();
                leftTimeText.setText(StringTool.stringForTime(mp.getCurrentPosition()));
                rightTimeText.setText(StringTool.stringForTime(mp.getDuration()));
                progressBar.setVisibility(View.GONE);
                vrLib.switchInteractiveMode(VRActivity.this, 2);

                // Tells the VR library the player now has content, after the interactive mode has
                // been switched to 2.
                if (vrLib != null) vrLib.notifyPlayerChanged();
                uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
            }
        });
        playerHolder.getPlayer().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                String error = String.format("Play Error what=%d extra=%d", what, extra);
                Toast.makeText(VRActivity.this, error, Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled; the user only sees a toast with the
                // two codes.
                return true;
            }
        });
        // 播放完成
        playerHolder.getPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Finishing the video closes the activity.
                exit();
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // All four buttons are routed to this activity's onClick, which dispatches by view id.
        pauseButton.setOnClickListener(this);
        displayModeCheckBox.setOnClickListener(this);
        glassesModeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // 先显示加载进度框，预加载执行完后关闭
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vrLib.onResume(this);
        playerHolder.resume();
        // Runs on every resume, so coming back from the system Settings screen re-checks the
        // network.
        checkNetworkAndPlay();
    }

    /**
     * Receives the URL from videoCallback. It prepares the player, and the prepared listener
     * continues the startup. A URL that fails the checks shows a message and closes the activity.
     */
    public void playUrl(String url) {
        if (ObjTool.isNotNull(url) && ObjTool.isNotNull(Uri.parse(url))) {
            playerHolder.openRemoteFile(url);
            playerHolder.prepare();
        } else {
            AppTool.tlMsg(mContext, "播放地址为空");
            exit();
        }
    }

    private void checkNetworkAndPlay() {
        // Handles three cases in turn: no network asks the user to open Settings, a non-Wi-Fi
        // connection asks for confirmation, and Wi-Fi proceeds directly.
        if (!PhoneUtil.isNetAvaiable(mContext)) {
            if (!isDialogShowing) {
                CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
                dialog.setTitle(getResources().getString(R.string.notice_title));
                dialog.setMessage(getResources().getString(R.string.no_net_dialog_message));
                dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDialogShowing = false;
                        dialog.dismiss();
                        // After Settings is closed, onResume runs this check again.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDialogShowing = false;
                        dialog.dismiss();
                        exit();
                    }
                });
                dialog.create(false).show();
                isDialogShowing = true;
            }
        } else if (!PhoneUtil.isWifi(mContext)) {
            showWifiWarning();
        } else {
            if (isFirstLoad) {
                if (ObjTool.isNotNull(categoryId) && ObjTool.isNotNull(contentId)) {
                    // The request is asynchronous; its result arrives in videoCallback, which then
                    // calls playUrl.
                    ContentApi2.getInstance().getContentDetail("", categoryId, contentId, videoCallback);
                } else {
                    AppTool.tlMsg(mContext, "栏目ID为空");
                    exit();
                }
            } else {
                // Once prepared, resuming only restarts the player and the progress loop.
                pauseButton.setImageResource(R.drawable.lb_zt_an);
                playerHolder.getPlayer().start();
                uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        }
    }

    /**
     * Repeats the Wi-Fi branch of checkNetworkAndPlay once the user confirms playback over the
     * current connection, and exits if the user declines.
     */
    private void showWifiWarning() {
        if (!isDialogShowing) {
            CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
            dialog.setTitle(getResources().getString(R.string.notice_title));
            dialog.setMessage(getResources().getString(R.string.not_wifi_dialog_message));
            dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDialogShowing = false;
                    dialog.dismiss();
                    if (isFirstLoad) {
                        if (ObjTool.isNotNull(categoryId) && ObjTool.isNotNull(contentId)) {
                            ContentApi2.getInstance().getContentDetail("", categoryId, contentId, videoCallback);
                        } else {
                            AppTool.tlMsg(mContext, "栏目ID为空");
                            exit();
                        }
                    } else {
                        pauseButton.setImageResource(R.drawable.lb_zt_an);
                        playerHolder.getPlayer().start();
                        uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                    }
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDialogShowing = false;
                    dialog.dismiss();
                    exit();
                }
            });
            dialog.create(false).show();
            isDialogShowing = true;
        }
    }

    /**
     * Asks for long-term focus on the music stream; later changes arrive at audioFocusListener.
     */
    private void requestAudioFocus() {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        // The null check lets this run from both onDestroy and the permanent-loss branch.
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Builds the VR view on R.id.gl_view, starting in display mode 101 and interactive mode 1. The
     * library hands its surface to playerHolder, so the video renders into the projection. Pinch
     * zoom runs from 0.1 to 8 with a default of 1, the camera starts at pitch 90, and barrel
     * distortion is off by default at scale 0.95. A tap toggles the controls.
     */
    protected MDVRLibrary createVRLib() {
        return MDVRLibrary.with(this)
            .displayMode(101)
            .interactiveMode(1)
            .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                @Override
                public void onSurfaceReady(Surface surface) {
                    // Until this callback runs, the player has no surface to draw into.
                    playerHolder.setSurface(surface);
                }
            })
            .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                @Override
                public void onNotSupport(int mode) {
                    String s = (mode == 1) ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode);
                    Toast.makeText(VRActivity.this, s, Toast.LENGTH_SHORT).show();
                }
            })
            .pinchConfig(new MDPinchConfig()
                .setDefaultValue(1.0f)
                .setMax(8.0f)
                .setMin(0.1f))
            .pinchEnabled(true)
            .directorFactory(new MD360DirectorFactory() {
                @Override
                public MD360Director createDirector(int index) {
                    return MD360Director.builder().setPitch(90.0f).build();
                }
            })
            .projectionFactory(new ProjectionModeFactory())
            .barrelDistortionConfig(new BarrelDistortionConfig()
                .setDefaultEnabled(false)
                .setScale(0.95f))
            .listenGesture(new MDVRLibrary.IGestureListener() {
                @Override
                public void onClick(MotionEvent event) {
                    // Only ACTION_DOWN toggles the controls. Hiding cancels the queued progress
                    // tick. Showing sends a tick at once and replaces any pending hide with a
                    // fresh three-second one, so quick repeat taps do not hide the controls early.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (controlsVisible) {
                            controlsVisible = false;
                            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
                            bottomControlBar.setVisibility(View.GONE);
                            glassesModeButton.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                        } else {
                            controlsVisible = true;
                            bottomControlBar.setVisibility(View.VISIBLE);
                            glassesModeButton.setVisibility(View.VISIBLE);
                            backButton.setVisibility(View.VISIBLE);

                            uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
                        }
                    }
                }
            })
            .build(R.id.gl_view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting isPaused stops a queued countdown run from restarting playback while the
        // activity is in the background.
        isPaused = true;
        vrLib.onPause(this);
        uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
        playerHolder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the VR library and the player, then gives up audio focus.
        vrLib.onDestroy();
        playerHolder.destroy();
        abandonAudioFocus();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the VR library adapt its rendering to the new orientation.
        vrLib.onOrientationChanged(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                exit();
                break;
            case R.id.pause_iv:
                // Resuming goes through checkNetworkAndPlay, so the network is checked again.
                // Before the first prepare, this also triggers the content fetch.
                if (playerHolder.getPlayer().isPlaying()) {
                    pauseButton.setImageResource(R.drawable.lb_play_an);
                    playerHolder.getPlayer().pause();
                } else {
                    checkNetworkAndPlay();
                }
                break;
            case R.id.right_iv:
                // The CheckBox has already toggled itself when onClick runs, so isChecked is the
                // new state: checked switches to interactive mode 2, unchecked to mode 1.
                if (displayModeCheckBox.isChecked()) {
                    displayModeCheckBox.setChecked(true);
                    vrLib.switchInteractiveMode(this, 2);
                } else {
                    displayModeCheckBox.setChecked(false);
                    vrLib.switchInteractiveMode(this, 1);
                }
                break;
            case R.id.glasses_mode:
                // From 101, it pauses playback, switches to 102 and starts the countdown, which
                // restarts playback. From any other mode it returns to 101 without restarting
                // playback.
                if (vrLib.getDisplayMode() == 101) {
                    isPaused = false;
                    countdownSeconds = 3;
                    countdownText.setText(countdownSeconds + "");
                    countdownLayout.setVisibility(View.VISIBLE);

                    pauseButton.setImageResource(R.drawable.lb_play_an);
                    playerHolder.getPlayer().pause();

                    vrLib.setAntiDistortionEnabled(dualScreenEnabled);
                    vrLib.switchDisplayMode(this, 102);
                    uiHandler.postDelayed(countdownRunnable, 1000);
                } else {
                    // Cancels any countdown still queued and re-enables the checkbox that the
                    // countdown disabled.
                    isPaused = true;
                    if (bottomControlBar.getVisibility() != View.GONE) {
                        bottomControlBar.setVisibility(View.GONE);
                    }
                    displayModeCheckBox.setEnabled(true);
                    vrLib.switchDisplayMode(this, 101);
                    vrLib.setAntiDistortionEnabled(gyroEnabled);
                }
                // Both branches leave the checkbox unchecked, which matches interactive mode 1 set
                // by the countdown.
                displayModeCheckBox.setChecked(false);
                break;
        }
    }
}
