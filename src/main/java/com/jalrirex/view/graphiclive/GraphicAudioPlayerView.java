/*
 * Shows a small audio control bar but never plays sound itself. Play, pause and stop go to
 * AudioPlayService as startService intents carrying a numeric flag, the URL, title, content and a
 * saved position. PlaybackReceiver picks up broadcasts that match the current URL and uses them to
 * update the times, the seek bar and the button. The play button's drawable level is the only play
 * state: 0 means paused or not started and 1 means playing, and pause(), isPlay() and the receiver
 * all read or write it. loadAudio must come before the controls have a URL to send, and onDestroy
 * unregisters the receiver that init registers.
 */
package com.jalrirex.view.graphiclive;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrirex.activity.AudioPlayService;
import com.jalrirex.app.R;
import com.jalrirex.util.PlayerUtil;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import io.vov.vitamio.MediaPlayer;

/**
 * 音频播放
 */
public class GraphicAudioPlayerView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Kept for inflating, starting the service, sending the seek broadcast, and registering and
	 * unregistering the receiver.
	 */
	private Context mContext;
	/** 音频播放控件 **/
	private ImageView mVoiceBeginBtn;//播放暂停
	private ImageView mVoiceCloseBtn;//关闭音频播放窗口
	private SeekBar mVoiceSeekBar;//音频进度
	private TextView mVoiceStartTime;//音频时间
	private TextView mVoiceEndTime;//音频结束时间
	/**
	 * Loading overlay. It is shown while audio loads or the bar is dragged, and hidden once
	 * progress arrives.
	 */
	private View mLoadView;//加载中的效果
	private View mView;
	
	private OnAudioCompletionListener mOnAudioCompletionListener;
	/**
	 * Registered in init for the whole life of the view, so onDestroy must be called to unregister
	 * it.
	 */
	private PlaybackReceiver receiver;
	
	/**
	 * URL of the current audio. It is the target of every service command and the filter for
	 * incoming broadcasts, and stays null until loadAudio accepts a URL.
	 */
	private String videoUrl;
	private OnPlayingListener onPlayingListener;
	/**
	 * Sent to the service with every command, so they must be set before playAudio runs.
	 */
	private String mTitle = "", mContent = "";


	public GraphicAudioPlayerView(Context context) {
		super(context);
		init(context);
	}

	public GraphicAudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GraphicAudioPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Shared by all three constructors, so every instance inflates the layout and registers its
	 * own receiver.
	 */
	private void init(Context context) {
		mContext = context;
		mView = LayoutInflater.from(context).inflate(R.layout.view_graphic_audio_play, this);
		mVoiceBeginBtn = (ImageView) mView.findViewById(R.id.voice_play_btn);
		mLoadView = mView.findViewById(R.id.loading_layout);
		mVoiceBeginBtn.setOnClickListener(this);

		mVoiceStartTime = (TextView) mView.findViewById(R.id.start_time);
		mVoiceSeekBar = (SeekBar) mView.findViewById(R.id.graphic_seekbar);
		mVoiceSeekBar.setProgress(0);
		mVoiceEndTime = (TextView) mView.findViewById(R.id.end_time);

		mVoiceCloseBtn = (ImageView) mView.findViewById(R.id.audio_close_btn);
		mVoiceCloseBtn.setOnClickListener(this);

		mVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sends the bar's raw progress value as "pos"; the view does not seek on its own.
				Intent intent = new Intent();
				intent.setAction("com.cditv.audio_play_one");
				intent.putExtra("pos", seekBar.getProgress());
				mContext.sendBroadcast(intent);
				mLoadView.setVisibility(View.GONE);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The overlay is shown as soon as a drag starts and is cleared in
				// onStopTrackingTouch or by the next progress change.
				mLoadView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Any change hides the overlay, including the setProgress calls the receiver
				// makes.
				if (mLoadView.getVisibility() == View.VISIBLE)
					mLoadView.setVisibility(View.GONE);
			}
		});

		// One filter covers playback progress and the three widget status actions handled in
		// PlaybackReceiver.
		receiver = new PlaybackReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cditv.audio_play");
		filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START");
		filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP");
		filter.addAction("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE");
		mContext.registerReceiver(receiver, filter);
	}

	public void loadAudio(String url, String title, String content) {
		// An empty URL hides the whole bar and shows a toast, leaving the earlier URL and metadata
		// unchanged.
		if (!ObjTool.isNotNull(url)) {
			setVisibility(GONE);
			AppTool.tsMsg(mContext, "音频地址为空");
			return;
		}
		videoUrl = url;
		mTitle = title;
		mContent = content;
		// Fields are assigned first because playAudio reads mTitle and mContent when it builds the
		// intent.
		playAudio(1, url);
		setVisibility(VISIBLE);
		mLoadView.setVisibility(View.VISIBLE);

	}

	/**
	 * flag: 1 播放, 2 暂停, 4 停止
	 */
	public void playAudio(int flag, String url) {

		LogUtils.e("flag==" + flag);

		Intent myIntent = new Intent(mContext, AudioPlayService.class);

		myIntent.putExtra("url", url);
		// The start position comes from the static PlayerUtil.lastTimestamp, not from this view's
		// seek bar.
		myIntent.putExtra("position", PlayerUtil.lastTimestamp);
		myIntent.putExtra("flag", flag);
		myIntent.putExtra("title", mTitle);
		myIntent.putExtra("content", mContent);
		mContext.startService(myIntent);

		// Flag 1 resets the button to level 0. After loadAudio it therefore stays "paused" until a
		// progress broadcast with pos other than -1 sets it to 1.
		if (flag == 1)
			mVoiceBeginBtn.setImageLevel(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.voice_play_btn:
			pause();
			break;
		case R.id.audio_close_btn:
			stop();
			if (mOnAudioCompletionListener != null) {
				mOnAudioCompletionListener.onAudioCompletion(null);
			}
			break;

		}
	}

	public void pause() {

		// Level 0 starts playback. setImageLevel(1) must follow playAudio, because playAudio(1,
		// ...) sets the level back to 0.
		if (mVoiceBeginBtn.getDrawable().getLevel() == 0) {// 未开始播放
			mLoadView.setVisibility(View.VISIBLE);
			playAudio(1, videoUrl);
			mVoiceBeginBtn.setImageLevel(1);
			if (ObjTool.isNotNull(onPlayingListener)) {
				onPlayingListener.onPlaying();
			}
		} else {
			// Level 1 pauses. The button flips to 0 before flag 2 is sent.
			mVoiceBeginBtn.setImageLevel(0);
			playAudio(2, videoUrl);
		}

	}

	public boolean isPlay() {
		// Reports the same state that pause() toggles, so it depends on the button's drawable
		// level being kept current.
		boolean result = mVoiceBeginBtn.getDrawable().getLevel() == 0 ? false : true;
		return result;
	}

	public void onDestroy() {
		// Stop is sent before unregistering. A second call still sends stop, but the unregister
		// throws, and that exception is caught and printed.
		stop();
		try {
			mContext.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止音频播放
	 */
	public void stop() {
		// Sends flag 4 and hides the bar. It does not reset the button or seek bar; only the
		// widget STOP branch does that.
		playAudio(4, videoUrl);
		setVisibility(GONE);
	}

	@SuppressLint("SimpleDateFormat")
	public String getShowTime(long milliseconds) {
		String showTimer = "";

		long totalSecond = milliseconds / (1000);
		long sec = (totalSecond % 60);
		long min = (totalSecond % (60 * 60)) / 60;
		long hour = totalSecond / (60 * 60);

		if (hour > 0) {
			showTimer = String.format("%02d:%02d:%02d", hour, min, sec);
		} else {
			showTimer = String.format("%02d:%02d", min, sec);
		}
		return showTimer;
	}



	private class PlaybackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String url = intent.getStringExtra("url");
				long pos = intent.getLongExtra("pos", 0);
				long cunrrentPostion = intent.getLongExtra("currentPostion", 0);
				long dur = intent.getLongExtra("duration", 0);
				// Broadcasts for a different URL, or with no URL, are dropped before the action is
				// checked.
				if (url == null || !PlayerUtil.isSameUrl(url, videoUrl)) {
					return;
				}

				String action = intent.getAction();
				if (action == null) {
					return;
				}

				// Widget status actions only change the button level; they send nothing to the
				// service.
				if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START".equals(action)) {
					if (mVoiceBeginBtn != null) {
						mVoiceBeginBtn.setImageLevel(1);
					}
				} else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE".equals(action)) {
					if (mVoiceBeginBtn != null) {
						mVoiceBeginBtn.setImageLevel(0);
					}
				} else if ("com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)) {
					if (mVoiceBeginBtn != null) {
						mVoiceBeginBtn.setImageLevel(0);
					}

					if (mVoiceSeekBar != null) {
						mVoiceSeekBar.setProgress(0);
					}

					// After resetting the controls, stop() sends flag 4 to the service again and
					// hides the bar.
					stop();
					
				} else {
				
					
					// The overlay is cleared only by a progress broadcast whose current position
					// is past 0.
					if ("com.cditv.audio_play".equals(action) && cunrrentPostion > 0) {
						
						if (mLoadView.getVisibility() == View.VISIBLE)
							mLoadView.setVisibility(View.GONE);
					}
					
					LogUtils.e(cunrrentPostion + "--" + dur);
					if (mVoiceStartTime != null) {
						// Both extras default to 0, which formats as "00:00".
						mVoiceStartTime.setText(getShowTime(cunrrentPostion));
					}
					if (mVoiceEndTime != null) {
						mVoiceEndTime.setText(getShowTime(dur));
					}

					if (mVoiceSeekBar != null && mVoiceBeginBtn != null) {

						// The seek bar takes "pos" directly. A pos of -1 shows the paused level,
						// and any other value marks the audio as playing.
						mVoiceSeekBar.setProgress((int) pos);
						if (pos == -1) {
							mVoiceBeginBtn.setImageLevel(0);
						} else {
							mVoiceBeginBtn.setImageLevel(1);
						}
					}
				}

			}
		}

	}

	/**
	 * The close button calls this listener with a null player after stopping.
	 */
	public void setOnAudioCompletionListener(OnAudioCompletionListener mLinstener) {
		this.mOnAudioCompletionListener = mLinstener;
	}

	public interface OnAudioCompletionListener {
		void onAudioCompletion(MediaPlayer vp);
	}

	/**
	 * Called only when the user starts playback through the play button.
	 */
	public void setOnPlayingListener(OnPlayingListener onPlayingListener) {
		this.onPlayingListener = onPlayingListener;
	}

	public interface OnPlayingListener {
		public void onPlaying();
	}
}
