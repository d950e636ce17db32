/*
 * Plays back the recorded comment audio file and uploads it as a comment, inside a panel with a
 * round progress bar, a countdown label and cancel and send buttons. setSec sets the countdown
 * length. Tapping the progress bar starts MediaPlayer and two timers: one posts a countdown tick
 * to mHandler every second, and the other fills the bar to maxProgress over secSolid seconds.
 * stopPlay resets the timers, bar and player; it runs on a pause tap, on cancel, on send, when the
 * screen turns off and on detach. Send posts the file with the ids from setCatId and reports back
 * through CancelListener.
 */
package com.jalrirex.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.CommentApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.ScreenStateMonitor;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.TranTool;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class PlayRecordView extends FrameLayout implements View.OnClickListener {

    /**
     * The bar has 100 steps, and the progress timer's period is secSolid*1000/100 ms, so 5 seconds
     * gives a 50 ms tick.
     */
    private final int maxProgress = 100;

    protected RoundProgressBar progressBar;
    protected ImageView ivPlayStatus;
    protected TextView tvTimer;

    protected Timer mTimer;//计时
    /**
     * sec counts down during playback, while secSolid keeps the full length; each start and each
     * stop restore the label and count from secSolid.
     */
    private int sec, secSolid;//计时秒数，秒数缓存
    /**
     * Bound to the looper of the thread that constructs the view, so the timer's messages update
     * the label on that thread. Each tick shows sec, then decrements it, and cancels the timer
     * once it has shown 0.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            tvTimer.setText(PlayerUtil.formatTime(sec));
            if (sec <= 0) {
                mTimer.cancel();
            }
            sec--;

        }

        ;
    };

    protected Timer progressTimer;//进度条计时
    private int playProgress;//进度条进度

    private boolean isPlaying;//是否正在播放录音
    protected MediaPlayer mPlayer;
    protected File file;

    /**
     * Passed unchanged to postComment as its first three arguments.
     */
    private String catId, conId, replay;

    protected ScreenStateMonitor screenListener;//屏幕监听
    ProgressDialog progressDialog;

    private CancelListener listener;

    private CommentListAdapter voiceAdapter;

    public PlayRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * voiceAdapter must be set for a play tap, which pauses the adapter's voice playback first.
     */
    public PlayRecordView(Context context, CommentListAdapter voiceAdapter) {
        this(context, null, 0);
        this.voiceAdapter = voiceAdapter;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_record_play, this);

        View tv_cancel = findViewById(R.id.tv_cancel);
        View tv_send = findViewById(R.id.tv_send);
        progressBar = (RoundProgressBar) findViewById(R.id.progressbar);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        ivPlayStatus = (ImageView) findViewById(R.id.iv_play_status);

        tv_cancel.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        progressBar.setMax(maxProgress);
    }

    /**
     * 设置播放时间
     *
     * @param sec
     */
    public void setSec(int sec) {
        // The argument is divided by 10 and held to at least 1 second, so 57 gives 5 and 15 gives
        // 1. The label then shows that full length.
        int s = sec / 10;
        LogUtils.e("===sec===" + s);

        if (s >= 2) {
            this.sec = s;
            this.secSolid = s;
        } else if (s <= 1) {
            this.sec = 1;
            this.secSolid = 1;
        } else {
            this.sec = s;
            this.secSolid = s;
        }
        tvTimer.setText(PlayerUtil.formatTime(secSolid));
    }

    /**
     * 设置栏目id、文章id及replay参数
     *
     * @param catId
     * @param conId
     * @param replay
     */
    public void setCatId(String catId, String conId, String replay) {
        this.catId = catId;
        this.conId = conId;
        this.replay = replay;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.progressbar:
                // isPlaying decides whether the tap stops or starts playback. Starting pauses the
                // adapter's voice and starts the timers before the player itself.
                if (isPlaying) {
                    stopPlay();
                    ivPlayStatus.setImageResource(R.drawable.btn_voice_play);
                } else {
                    voiceAdapter.pauseVoice();
                    startComputeTime();
                    startPlayRecord();
                }
                break;
            case R.id.tv_cancel:
                stopPlay();
                if (listener != null)
                    listener.onCancel();
                break;
            case R.id.tv_send:
                if (isPlaying) {
                    stopPlay();
                    ivPlayStatus.setImageResource(R.drawable.btn_voice_play);
                }
                // Sending needs a signed-in user, otherwise LoginActivity opens. If the fixed
                // record file is missing, nothing is posted and the user is asked to record again.
                if (UserSession.isLoggedIn()) {
                    if (file == null)
                        file = new File(AppConstants.RECORD_DIR + "comment_record.amr");
                    if (file.exists()) {
                        showProgressDialog(getContext());
                        CommentApi.getInstance().postComment(catId, conId, replay, "", file, new JsonObjectCallback() {
                            @Override
                            public void onResponse(Object res) {
                                handleSendResult((SingleResult<Integer>)res);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                dismissProgressDialog();
                                AppTool.tsMsg(getContext(), "发送失败，请检查网络");
                            }

                            // The dialog is dismissed first, then any non-empty server message is
                            // shown; only code 0 calls onSuccess.
                            public void handleSendResult(SingleResult<Integer> result) {
                                dismissProgressDialog();
                                if (result!=null && !TextUtils.isEmpty(result.getMessage())) {
                                    AppTool.tsMsg(getContext(), result.getMessage());
                                }
                                if (result!=null && result.getCode() == 0 && listener != null)
                                    listener.onSuccess();

                            }
                        });

                    } else {
                        AppTool.tsMsg(getContext(), "发送失败，请重新录音");
                    }
                } else {
                    TranTool.toAct(getContext(), LoginActivity.class);
                }
                break;
        }
    }


    /**
     * 开始播放
     */
    private void startPlayRecord() {
        // Sends a broadcast with the audio-service pause action before playing, then prepares and
        // starts the fixed record file. An IOException from the player is only printed.
        try {
            Intent intent = new Intent();
            intent.setAction("com.cditv.cando.AUDIO_SERVICE_PAUSE");
            getContext().sendBroadcast(intent);
            file = new File(AppConstants.RECORD_DIR + "comment_record.amr");

            if (file.exists()) {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(AppConstants.RECORD_DIR + "comment_record.amr");
                mPlayer.prepare();
                mPlayer.start();
            } else {
                AppTool.tsMsg(getContext(), "播放失败，请重新录音");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始计时
     */
    private void startComputeTime() {
        // Resets the countdown to the full length and schedules the label tick to run at once and
        // then every second.
        isPlaying = true;
        ivPlayStatus.setImageResource(R.drawable.btn_voice_stop);

        sec = secSolid;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage().sendToTarget();
            }
        }, 0, 1000);// 每隔1秒钟发送更新计时器的消息

        progressTimer = new Timer();
        // The progress task increments until the count passes maxProgress, then calls stopPlay
        // from the timer thread.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (playProgress <= maxProgress) {
                    playProgress++;
                } else {
                    stopPlay();
                }
                progressBar.setProgress(playProgress);
            }
        }, 0, secSolid * 1000 / maxProgress);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // sec is zeroed and the timer cancelled first, so no further tick changes the label. The
        // label and icon reset go through mHandler, so they run on its thread even when stopPlay
        // is called from the progress timer.
        sec = 0;
        if (mTimer != null)
            mTimer.cancel();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tvTimer.setText(PlayerUtil.formatTime(secSolid));
                ivPlayStatus.setImageResource(R.drawable.btn_voice_play);
            }
        });


        playProgress = 0;
        progressBar.setProgress(playProgress);
        if (progressTimer != null)
            progressTimer.cancel();

        isPlaying = false;

        // Errors from stop or release are printed and ignored.
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onCancel follows the cancel button once playback has stopped, and onSuccess follows a send
     * whose result code is 0.
     */
    public interface CancelListener {
        void onCancel();

        void onSuccess();
    }

    public void setOnCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    /**
     * Screen monitoring lasts only while the view is attached: turning the screen off stops
     * playback, and detaching stops both playback and the monitor.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        screenListener = new ScreenStateMonitor(getContext());
        screenListener.start(new ScreenStateMonitor.ScreenListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                stopPlay();
            }

            @Override
            public void onUserPresent() {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
        if (screenListener != null)
            screenListener.stop();
    }

    /**
     * One dialog is kept per view, created with the context passed on the first call, and the user
     * can cancel it.
     */
    protected void showProgressDialog(Context context) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
