/*
 * Plays one video, named by the intent extra "path", on a TextureView and lets the user play,
 * pause, seek, and then accept or edit it. The extra "type" is stored in sourceType and decides
 * which buttons show and what the accept and edit buttons return. Playback starts only once the
 * TextureView's surface is available. A Timer task then copies the player position into the
 * SeekBar unless the seeking flag, set by ProgressSeekListener, says the user is dragging. Results
 * go back to the caller as an intent with the chosen "path", either directly or after a round trip
 * through VideoEditActivity, which returns through onActivityResult.
 */
package com.jalrirex.readilyshoot.vrecorder;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.BaseActivityReadilyshoot;
import com.jalrirex.readilyshoot.vrecorder.utils.MediaFileUtils;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.yixia.weibo.sdk.util.StringUtils;
import com.yixia.weibo.sdk.VCamera;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频预览
 */
public class FFmpegPreviewActivity extends BaseActivityReadilyshoot implements MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, View.OnClickListener {

	/**
	 * Created in onCreate but given a data source only in startPlayback. releasePlayerAndFinish
	 * and onDestroy release it and set it to null.
	 */
	private MediaPlayer mediaPlayer;
	private TextureView previewView;
	private TextView nowTimeView, totalTimeView, backView, editView;
	private SeekBar seekBar;
	private ImageView playImage, orientationButton;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Timer and task created in startPlayback. The timer is cancelled in releasePlayerAndFinish
	 * and onDestroy.
	 */
	private Timer progressTimer;
	private TimerTask progressTask;
	private long duration;
	private String videoPath;
	/**
	 * Written on the UI thread by ProgressSeekListener and read by the timer task, so the bar
	 * stops tracking playback while the user drags it.
	 */
	private boolean seeking;
	public String resultPath;

	/**
	 * Request code for VideoEditActivity, matched again in onActivityResult.
	 */
	private final int editRequestCode = 10;

	private Button nextButton;
	/** 视频来源类型，2为编辑过的视频，3为剪辑结果预览*/
	private int sourceType;
	/**
	 * The 4:3 size set here is a provisional layout. For example, a 1080 pixel wide screen gives
	 * 1080 by 810, which adjustVideoLayout replaces once the video size is known.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ffmpeg_preview);
		backView = (TextView) findViewById(R.id.tv_back);
		backView.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);

		resultPath = null;
		//屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		previewView = (TextureView) findViewById(R.id.preview_video);
		seekBar = (SeekBar) findViewById(R.id.pbar);
		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
		nowTimeView = (TextView) findViewById(R.id.tv_nowtime);
		totalTimeView = (TextView) findViewById(R.id.tv_totaltime);
		orientationButton = (ImageView) findViewById(R.id.img_orizentation);
		orientationButton.setVisibility(View.GONE);
		orientationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					//切换为竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		editView = (TextView) findViewById(R.id.tv_edit);
		editView.setOnClickListener(this);
		editView.setVisibility(View.GONE);
		previewView.setSurfaceTextureListener(this);

		previewView.setOnClickListener(this);

		android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
		params.width = dm.widthPixels;
		params.height = dm.widthPixels * 3 / 4;
		previewView.setLayoutParams(params);

		videoPath = getIntent().getStringExtra("path");
		Log.e("ffmpegpreview", "path==" + videoPath);
		playImage = (ImageView) findViewById(R.id.previre_play);
		playImage.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.play_next);
		nextButton.setOnClickListener(this);

		sourceType = getIntent().getIntExtra("type",0);
		if (sourceType==1||sourceType==3) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
		// Remote http sources can't be copied or edited, so both action buttons are hidden
		// regardless of sourceType.
		if(videoPath!=null&&videoPath.startsWith("http")){
			nextButton.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
		}

		//编辑
		if(sourceType==3){
			nextButton.setVisibility(View.GONE);
			editView.setVisibility(View.VISIBLE);
			editView.setText("使用");
			titleText.setText("剪辑结果预览");
			editView.setOnClickListener(this);
		}

		// No data source is set yet. Playback waits for onSurfaceTextureAvailable, because the
		// player needs the TextureView's surface.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
	}

	@Override
	protected void onStop() {
		// Pausing shows the play icon again, so tapping it resumes playback from the same
		// position.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playImage.setVisibility(View.VISIBLE);
		}
		super.onStop();
	}

	/**
	 * reset lets the same player be reloaded, and prepare runs synchronously on the UI thread. On
	 * any failure the activity finishes and returns before the timer starts, so no task ever polls
	 * a player that failed to load.
	 */
	private void startPlayback(Surface surf) {
		try{
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setSurface(surf);
			mediaPlayer.prepare();
			mediaPlayer.seekTo(0);
		}catch(Exception e){
			LogUtils.e("e=="+e.getMessage());
			showToastShort("播放异常,请重试");
			finish();
			return;
		}
		adjustVideoLayout();

		// The duration is cast to int for the SeekBar, so bar progress and player position share
		// the same units, and seeks map directly back to positions.
		duration = mediaPlayer.getDuration();
		seekBar.setMax((int) duration);
		totalTimeView.setText(TimeUtil.formatDuration(duration));
		progressTimer = new Timer();
		progressTask = new TimerTask() {

			@Override
			public void run() {
				if (!seeking) {
					if (mediaPlayer != null )
						seekBar.setProgress(getCurrentPosition());
				}
			}
		};
		// Runs every 10 ms on the timer's own thread. getCurrentPosition swallows player
		// exceptions and returns 0 in that case.
		progressTimer.schedule(progressTask, 0, 10);
		mediaPlayer.start();

		playImage.setVisibility(View.GONE);
	}

	/**
	 * 获取当前播放的位置
	 */
	public int getCurrentPosition() {
		int position = 0;
		try {
			if (mediaPlayer != null)
				position = mediaPlayer.getCurrentPosition();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	private void adjustVideoLayout(){
		// Skipped when the player reports no video size, which also avoids dividing by zero. In
		// landscape the height is the screen height minus the dp100 dimension, and the width
		// follows the aspect ratio: a 1280x720 video at height 980 gets width 1280*980/720 = 1742.
		// In portrait the width is the screen width: 1080 gives height 1080*720/1280 = 607.
		if (mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
			android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int height = ScreenUtil2.getScreenHeight(this) - getResources().getDimensionPixelSize(R.dimen.dp100);
				params.height = height;
				params.width = mediaPlayer.getVideoWidth() * height / mediaPlayer.getVideoHeight();
				params.topMargin = 0;
				previewView.setLayoutParams(params);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				params.topMargin = PhoneUtil.dip2px(this, 30);
				params.width = ScreenUtil2.getScreenWidth(this);
				params.height = ScreenUtil2.getScreenWidth(this) * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
				previewView.setLayoutParams(params);
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		startPlayback(new Surface(surface));
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false leaves the SurfaceTexture for the application to release instead of the
		// TextureView.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			releasePlayerAndFinish();
		} else if (v.getId() == R.id.previre_play) {

			// After playback completes, start plays the video again from the beginning.
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
			playImage.setVisibility(View.GONE);
		} else if (v.getId() == R.id.preview_video) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playImage.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.play_next) {

			Log.e("ffmpegPreview", "path===" + videoPath);
			// Copies the file into the VCamera cache directory. The code treats the returned
			// string "1" as success and returns the new path only then. Otherwise it shows a toast
			// and stays on screen.
			if(sourceType==0){
				//将视频保存
				String newpath = VCamera.getVideoCachePath() + MediaFileUtils.getFileName(videoPath);
				Log.e("ffmpegPreview", "newpath===" + newpath);
				String copy = MediaFileUtils.copyFile(videoPath, newpath);
				if ("1".equals(copy)) {
					resultPath = newpath;
					Intent intent = new Intent();
					intent.putExtra("path", newpath);
					setResult(RESULT_OK,intent);
					scanMediaFile(newpath);
					finish();
				} else {
					Toast.makeText(FFmpegPreviewActivity.this,"视频保存失败请重试",Toast.LENGTH_LONG).show();
				}
			}else if(sourceType==2){
				resultPath = videoPath;
				Intent intent = new Intent();
				intent.putExtra("path", videoPath);
				setResult(RESULT_OK,intent);
				scanMediaFile(videoPath);
				finish();
			}
		} else if(v.getId()==R.id.tv_edit && ObjTool.isNotNull(videoPath)){
			if(sourceType==3){
				Intent intent = new Intent();
				intent.putExtra("path", videoPath);
				setResult(RESULT_OK,intent);
				finish();
			}else{

				// Forwards all of this activity's extras to the editor, adding "source" and a
				// "gif" flag for paths ending in .gif, then waits for editRequestCode in
				// onActivityResult.
				Intent intent = new Intent(this, VideoEditActivity.class);
				Bundle bundle = getIntent().getExtras();
				if(bundle==null){
					bundle = new Bundle();
				}
				bundle.putString("source", videoPath);
				if(StringUtils.isNotEmpty(videoPath) && videoPath.endsWith(".gif")){
					bundle.putBoolean("gif", true);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, editRequestCode);
			}
		}
	}

	private void scanMediaFile(String filename) {
		// Below API 19 a media-mounted broadcast asks for a rescan. From API 19 on,
		// MediaScannerConnection scans this single file, and its callback only logs.
		if(Build.VERSION.SDK_INT < 19){
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + filename)));
		}else{
			MediaScannerConnection.scanFile(this, new String[] { filename }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

				@Override
				public void onScanCompleted(String path, Uri uri) {
					Log.i("ExternalStorage", "Scanned " + path + ":");
					Log.i("ExternalStorage", "-> uri=" + uri);
				}
			});
        }
	}

	private void releasePlayerAndFinish() {
		// The progress timer is cancelled before the player is released. Setting mediaPlayer to
		// null then makes onDestroy skip a second release.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		releasePlayerAndFinish();
	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the play icon changes. The seek bar keeps whatever position the timer last set.
		playImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A zero dimension would divide by zero in the layout math below, so such reports are only
		// logged.
		if (width == 0 || height == 0) {
			LogUtils.e("invalid video width(" + width + ") or height(" + height + ")");
			return;
		}

		LogUtils.e("onVideoSizeChanged width:" + width + " height:" + height);
		int wid = mediaPlayer.getVideoWidth();
		int hig = mediaPlayer.getVideoHeight();
		// Wide videos request landscape, and square or tall ones request portrait.
		if(wid>hig){
			if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}else{
			if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		int margin;
		if (width > height) {
			height = screenHeight * width / height;
			width = screenWidth;

			margin = (width - height) / 2;
			LogUtils.d("margin:" + margin);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(margin, 0, margin, 0);
			previewView.setLayoutParams(layoutParams);
		} else {
			int scaledHeight = screenWidth * height / width;

			margin = (screenHeight - scaledHeight) / 2;
			LogUtils.d("margin:" + margin);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, margin, 0, margin);
			previewView.setLayoutParams(layoutParams);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results with any other request code, or a cancelled edit, are ignored.
		if(requestCode==editRequestCode && resultCode== RESULT_OK){

			// A raw recording comes back as an edited one. It switches to sourceType 2 and reloads
			// the new file into the same surface without starting. The play icon shows, so the
			// user starts it, and the next button now returns the edited path.
			if(sourceType==0){
				sourceType = 2;
				nextButton.setVisibility(View.VISIBLE);
				videoPath = data.getStringExtra("path");
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(videoPath);
					mediaPlayer.setSurface(new Surface(previewView.getSurfaceTexture()));
					mediaPlayer.prepare();
					playImage.setVisibility(View.VISIBLE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				// For every other source type the edited path goes straight back to the caller as
				// this activity's result.
				sourceType = 2;
				videoPath = data.getStringExtra("path");
				resultPath = videoPath;
				Intent intent = new Intent();
				intent.putExtra("path", videoPath);
				setResult(RESULT_OK,intent);
				finish();
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// The player calls are wrapped in try because isPlaying can throw IllegalStateException
		// when the player is in an invalid state.
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Fires for both timer updates and user drags, so the elapsed-time label follows
			// whichever is moving the bar.
			nowTimeView.setText(TimeUtil.formatDuration((long) (progress)));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens only when the drag ends, and the flag is cleared afterwards, so the
			// timer can't overwrite the chosen position first.
			mediaPlayer.seekTo(FFmpegPreviewActivity.this.seekBar.getProgress());
			seeking = false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the preview size for the new orientation from the video's own dimensions.
		adjustVideoLayout();
	}

	@Override
	protected void onDestroy() {
		// Releases whatever the back and close paths haven't already released. Those paths set
		// mediaPlayer to null, so release runs at most once.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void closeActivity() {
		super.closeActivity();
		// After the base class handles the close, the player is stopped and released and the
		// activity finishes.
		releasePlayerAndFinish();
	}

}
