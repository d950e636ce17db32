/*
 * Records a press-and-hold voice comment. Touching down on the voice icon pauses the adapter's
 * playback, takes audio focus and records the microphone to comment_record.amr under RECORD_DIR,
 * while a 100 ms timer drives the elapsed-time text and the ripple runs. Releasing or cancelling
 * the touch, losing audio focus, reaching 60 seconds or detaching during a recording all go
 * through stopRecord. stopRecord tears down the timer, ripple and recorder, then reports the tick
 * count to the OnRecordFinishListener unless the press lasted under 400 ms or isGotoNext was
 * cleared.
 */
package com.jalrirex.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.util.PlayerUtil;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceView extends FrameLayout {
	protected View imgVoice;
	protected TextView tvTimer;
	protected View tvVoice;
	protected View rlTimer;
	protected MediaRecorder mMediaRecorder;
	protected VoiceLippleView voiceLippleView;
	protected Timer mTimer;
	/**
	 * Set right after the 60 s automatic stop so that the finger's later release returns from
	 * stopRecord at once; each new press clears it.
	 */
	protected boolean isAutoGoNext;
	private CommentListAdapter voiceAdapter;
	/**
	 * Uptime at touch down, which stopRecord uses to reject presses shorter than 400 ms.
	 */
	protected long pressTime;
	/**
	 * When false, stopRecord still tears everything down but skips the listener. A failure in
	 * initRecord and onDetachedFromWindow both clear it.
	 */
	private boolean isGotoNext = true;

	public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * This constructor supplies the adapter whose playback is stopped when a recording starts;
	 * with a null adapter that step is skipped.
	 */
	public VoiceView(Context context, CommentListAdapter voiceAdapter) {
		this(context, null, 0);
		this.voiceAdapter = voiceAdapter;
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_vioce, this);
		imgVoice = findViewById(R.id.iv_voice);
		voiceLippleView = (VoiceLippleView) findViewById(R.id.view_lipple);
		tvVoice = findViewById(R.id.tv_voice);
		rlTimer = findViewById(R.id.rl_timer);
		tvTimer = (TextView) findViewById(R.id.tv_timer);

		imgVoice.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startRecord();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopRecord();
					break;

				}
				// Consuming the down event keeps the following UP or CANCEL coming to this
				// listener, so each start is matched by a stop.
				return true;
			}
		});

		File file = new File(AppConstants.RECORD_DIR);
		
		// mkdir creates only the last path element, so the parent of RECORD_DIR must already
		// exist.
		if (!file.exists()&&!file.isDirectory()) {
			file.mkdir();
		}
		
		mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	private void startRecord() {
		requestAidioFocus();
		
		isAutoGoNext = false;
		// a previous failed attempt must not suppress this recording's callback
		isGotoNext = true;

		pressTime = SystemClock.uptimeMillis();

		if (voiceAdapter != null) {
			voiceAdapter.stopVoiceAnimation();
			voiceAdapter.releasePlayer();
 		
			voiceAdapter.pauseVoice();
			
			Intent intent = new Intent();
			intent.setAction("com.cditv.cando.AUDIO_SERVICE_PAUSE");
			getContext().sendBroadcast(intent);
			
		}

		// The first tick fires at once, then one every 100 ms. TimerTask runs on the timer thread,
		// so each tick is handed to mHander.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHander.obtainMessage().sendToTarget();
			}
		}, 0, 100);
		tvVoice.setVisibility(INVISIBLE);
		rlTimer.setVisibility(VISIBLE);
		voiceLippleView.startWave();
		initRecord();
	}

	/**
	 * Deletes and recreates the same file, so each recording overwrites the last one. Any failure
	 * from setup to start shows a permission toast via mHander and ends the attempt through
	 * stopRecord. isGotoNext is cleared first, so no listener call follows.
	 */
	public void initRecord() {
		try {
			tvTimer.setText("00:00");
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			File mRecAudioFile = new File(AppConstants.RECORD_DIR, "comment_record.amr");

			if (mRecAudioFile.exists()) {
				mRecAudioFile.delete();
			}

			mRecAudioFile.createNewFile();
			mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());

			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (Exception e) {
			mHander.post(new Runnable() {

				@Override
				public void run() {
					AppTool.tsMsg(getContext(), "请打开录音权限");
				}
			});
			isGotoNext = false;
			stopRecord();

			e.printStackTrace();

		}
	}

	// ticks every 100 ms; updates the timer text each second and stops after 60 s
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cnt++;

			// Example: cnt 10 shows formatTime(1), and cnt 600 ends the recording. stopRecord runs
			// before isAutoGoNext is set, so that stop completes and reports 600.
			if (cnt % 10 == 0) {
				int tint = cnt / 10;

				tvTimer.setText(PlayerUtil.formatTime(tint));
				if (cnt >= 10 * 60) {
					stopRecord();
					isAutoGoNext = true;
				}

			}
		};
	};
	private int cnt;
	private OnRecordFinishListener listener;
	private AudioManager mAudioManager;

	/**
	 * cnt arrives here as ticks of 100 ms, about 10 per second. It is reset to 0 at the end, so
	 * the next recording counts from zero.
	 */
	public void stopRecord() {
		if (isAutoGoNext) {
			return;
		}

		long timeOffset = SystemClock.uptimeMillis() - pressTime;

		if (mTimer != null) {
			mTimer.cancel();
		}
		voiceLippleView.stopWave();
		tvVoice.setVisibility(VISIBLE);
		rlTimer.setVisibility(INVISIBLE);
		// MediaRecorder.stop can throw when no valid audio was captured; catching it lets release
		// still run.
		if (mMediaRecorder != null) {
			try {

				mMediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;

		}
		LogUtils.e("===timeOffset====="+timeOffset);
		// A press under 400 ms only shows a too-short toast, and the listener is not called.
		if (timeOffset < 400) {
			AppTool.tsMsg(getContext(), "说话时间太短");
		}
		else {
			LogUtils.e("====cnt==="+cnt);
			if (listener != null&&isGotoNext) {
				listener.onRecordFinish(cnt);
			}
		}

		cnt = 0;
		releaseAudioFocus();
		
		
	}

	/**
	 * Stops the recorder without touching the UI or the listener.
	 */
	public void destroyRecord() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	public interface OnRecordFinishListener {
		void onRecordFinish(int cnt);
	}

	public void setOnRecordFinishListener(OnRecordFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A recording still held ends as a release ends it, timer and wave too, but reaches no
		// listener.
		if (mMediaRecorder != null) {
			isGotoNext = false;
			stopRecord();
		}
	}
	
	
	
	
	/**
	 * Gain is ignored. Every kind of loss, even a duckable one, gives up focus and stops the
	 * recording.
	 */
	public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				 
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				releaseAudioFocus();
				stopRecord();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				releaseAudioFocus();
				stopRecord();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

				releaseAudioFocus();
				stopRecord();
				
				break;
			default:
				break;
			}
		}
	};
	
	// 音频获取焦点
		private void requestAidioFocus() {
			// Transient focus on the music stream is requested before recording starts;
			// releaseAudioFocus at the end of stopRecord gives it back.
			mAudioManager.requestAudioFocus(mAudioFocusListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}

		// 音频释放焦点
		private void releaseAudioFocus() {
			if (mAudioManager != null && mAudioFocusListener != null) {
				mAudioManager.abandonAudioFocus(mAudioFocusListener);
			}
		}
}
