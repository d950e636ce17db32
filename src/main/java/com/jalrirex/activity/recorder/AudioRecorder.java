/*
 * Records microphone audio to an AMR file in AppConstants.TV_SHAKE_DIR and reports loudness while
 * recording. start builds and starts a MediaRecorder only when external storage is mounted and
 * none is active; stop releases it and clears the field so start can run again. pause and resume
 * act only on Android N or later, and getSmoothedAmplitude blends each new getAmplitude reading
 * into a running value that start resets.
 */
package com.jalrirex.activity.recorder;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.jalrirex.common.AppConstants;
import com.evnoto.util.LogUtils;

import java.io.File;

/**
 * 录音器控制器
 */
public class AudioRecorder {

	/**
	 * Weight of the newest reading. With previous 1.0 and new 2.0: 0.6*2.0 + 0.4*1.0 = 1.6.
	 */
	private final  double  SMOOTHING_FACTOR = 0.6;

	private MediaRecorder recorder = null;

	private double smoothedAmplitude = 0;

	/**
	 * 开始录音
	 * @param fileName 录音文件名
	 */
	public void start(String fileName){
		//判断是否有外部存储设备sdcard
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

			// Calling start while a recorder exists does nothing, so the current file keeps
			// recording.
			if (recorder==null) {

				try {

					recorder = new MediaRecorder();

					// 设置音频的来源
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

					// 指定输出格式
					recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);


					// 指定音频编码
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

					// 设置音频质量
					recorder.setAudioEncodingBitRate(48000);

					// mkdir makes only the last level of the path.
					File file  = new File(AppConstants.TV_SHAKE_DIR);
					if (!file.exists()) {
						file.mkdir();
					}


					// The directory path and fileName are joined with no separator, so
					// TV_SHAKE_DIR must end with one.
					recorder.setOutputFile(AppConstants.TV_SHAKE_DIR+fileName);

					// 准备好前三步后就可以开始录音了

					recorder.prepare();



					// 开始录音

					recorder.start();

					smoothedAmplitude = 0;

				} catch (IllegalStateException e) { // 错误状态

					// Any failure releases the half-built recorder and leaves the field null, so a
					// later start can try again.
					if (recorder != null) {
						recorder.release();
						recorder = null;
					}

					LogUtils.e("+++++"+e.getMessage());

					e.printStackTrace(); // 在控制台打印错误轨迹

				} catch (Exception e) { // 错误状态

					if (recorder != null) {
						recorder.release();
						recorder = null;
					}

					LogUtils.e("+++++"+e.getMessage());

					e.printStackTrace(); // 在控制台打印错误轨迹

				}

			}


		}

	}

	/**
	 * 停止录音
	 */
	public void stop(){

		if (recorder!=null) {

			try {

				recorder.stop();

				// Even if stop() throws, the finally block releases the recorder and clears the
				// field so start() can build a new recorder.

			} catch (RuntimeException e) {

				e.printStackTrace();

			} finally {

				recorder.release();

				recorder = null;

			}

		}

	}

	/**
	 * 暂停录音
	 */
	public void pause(){

		if (recorder!=null) {

			try {

				// Below Android N, pause does nothing and recording continues.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					recorder.pause();
				}

			} catch (IllegalStateException e) {

				e.printStackTrace();

			}

		}

	}

	/**
	 * 恢复录音
	 */
	public void resume(){

		if (recorder!=null) {

			try {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					recorder.resume();
				}

			} catch (IllegalStateException e) {

				e.printStackTrace();

			}

		}

	}

	/**
	 * 获取从上次调用此方法后录音期间出现的最大振幅
	 * @return 最大振幅除以2700，没有录音时返回0
	 */
	public  double getAmplitude(){


		// getMaxAmplitude returns the peak since its last call, so each call starts a new window;
		// getSmoothedAmplitude calls this too, so the two calls share those peaks. A peak of 5400
		// gives 2.0.
		return recorder != null ? ( recorder.getMaxAmplitude()/ 2700.0 ) : 0;

	}

	/**
	 * 获取音频来源的最大值。
	 * @return 音频来源的最大值 如果不存在录音，则返回0
	 */
	public double getMaxAudioSource(){

		return recorder != null ? MediaRecorder.getAudioSourceMax() : 0;

	}

	/**
	 * 获取录音振幅的线性平滑值
	 * @return 录音振幅的线性平滑值
	 */
	public double getSmoothedAmplitude(){

		double output =  getAmplitude();
		smoothedAmplitude = (SMOOTHING_FACTOR * output) + (1 - SMOOTHING_FACTOR) * smoothedAmplitude;
		return smoothedAmplitude;
	}

}
