package com.jalrirex.readilyshoot.vrecorder.recorder;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.yixia.weibo.sdk.model.MediaObject;

import java.io.File;

/**
 * The recorder the capture screens drive (a plain stand-in: no camera or encoder runs). It keeps what
 * it is given, times the parts on the clock and reports the encoding as done, on the main looper.
 */
public abstract class VideoRecorder {
	/** Set by the screens from their orientation. */
	public static boolean recordLandscape, canSwitchOrientation;

	public interface ErrorListener {
		default void onRecordError(int what, int extra) {
		}

		default void onRecordErrorMessage(int what, String detail) {
		}

		default void onVideoError(int what, int extra) {
		}

		default void onAudioError(int what, String message) {
		}
	}

	public interface ProgressListener {
		default void onEncodeStart() {
		}

		default void onEncodeProgress(int progress) {
		}

		default void onEncodeSuccess() {
		}

		default void onEncodeFinished() {
		}

		default void onEncodeFailed() {
		}
	}

	public interface EncodeListener {
		default void onCameraReady() {
		}
	}

	protected final Handler handler = new Handler(Looper.getMainLooper());
	protected MediaObject mediaObject;
	protected SurfaceHolder surfaceHolder;
	protected Camera.AutoFocusCallback autoFocusCallback;
	protected ProgressListener progressListener;
	protected ErrorListener errorListener;
	protected int bitrate;
	protected boolean previewing, frontCamera, flashOn;

	public static boolean isSupportFrontCamera() {
		return hasFrontCamera();
	}

	public static boolean hasFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return true;
		}
		return false;
	}

	public void setVideoBitRate(int rate) {
		bitrate = rate;
	}

	public void setBitrate(int rate) {
		bitrate = rate;
	}

	public void setOnProgressListener(ProgressListener l) {
		progressListener = l;
	}

	public void setProgressListener(ProgressListener l) {
		progressListener = l;
	}

	public void setOnErrorListener(ErrorListener l) {
		errorListener = l;
	}

	public void setErrorListener(ErrorListener l) {
		errorListener = l;
	}

	/** A new recording named key in the folder path. */
	public MediaObject createMediaObject(String key, String path) {
		mediaObject = new MediaObject(key, path);
		return mediaObject;
	}

	public MediaObject setOutputDirectory(String key, String path) {
		return createMediaObject(key, path);
	}

	public void setSurfaceHolder(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	public void setPreviewDisplay(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	public void setAutoFocusCallback(Camera.AutoFocusCallback cb) {
		autoFocusCallback = cb;
	}

	/** Starts the preview; the camera is ready. */
	public void prepare() {
		startPreview();
		if (progressListener instanceof EncodeListener) {
			final EncodeListener l = (EncodeListener) progressListener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					l.onCameraReady();
				}
			});
		}
	}

	public void startPreview() {
		previewing = true;
	}

	public void stopPreview() {
		previewing = false;
	}

	public void release() {
		stopPreview();
		stopRecord();
	}

	/** Focusing is reported as done at once. */
	public boolean manualFocus(Camera.AutoFocusCallback cb) {
		if (cb != null) cb.onAutoFocus(true, null);
		return true;
	}

	/** Focusing on the areas is reported as done at once. */
	public boolean manualFocus(Camera.AutoFocusCallback cb, java.util.List<Camera.Area> areas) {
		return manualFocus(cb);
	}

	/** A new part, timed from now; null without a recording. */
	public MediaObject.MediaPart startRecord() {
		if (mediaObject == null) return null;
		stopRecord();
		MediaObject.MediaPart part = new MediaObject.MediaPart();
		part.index = mediaObject.mediaList.size();
		part.mediaPath = mediaObject.getOutputDirectory() + File.separator + part.index + ".mp4";
		part.startTime = SystemClock.uptimeMillis();
		part.recording = true;
		mediaObject.mediaList.add(part);
		mediaObject.mCurrentPart = part;
		return part;
	}

	public MediaObject.MediaPart startRecording() {
		return startRecord();
	}

	/** Ends the part being recorded. */
	public void stopRecord() {
		MediaObject.MediaPart part = mediaObject == null ? null : mediaObject.mCurrentPart;
		if (part != null && part.recording) {
			part.endTime = SystemClock.uptimeMillis();
			part.duration = (int) (part.endTime - part.startTime);
			part.recording = false;
		}
	}

	public void pauseRecording() {
		stopRecord();
	}

	/** Ends recording and reports the encoding. */
	public void finishRecording() {
		stopRecord();
		startEncoding();
	}

	/** Reports the encoding: start, 100 and success; the temp video is a stand-in file naming the parts' length. */
	public void startEncoding() {
		final ProgressListener l = progressListener;
		if (l == null) return;
		if (mediaObject != null) {
			File video = new File(mediaObject.getOutputTempVideoPath());
			video.getParentFile().mkdirs();
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(video)) {
				out.write(("stand-in recording, " + mediaObject.getDuration() + " ms").getBytes("UTF-8"));
			} catch (java.io.IOException e) {
				// reported as done all the same: the screens then find no file
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onEncodeStart();
				l.onEncodeProgress(100);
				l.onEncodeSuccess();
				l.onEncodeFinished();
			}
		});
	}

	public void switchCamera() {
		frontCamera = !frontCamera;
		if (frontCamera) flashOn = false;
	}

	public boolean isFrontCamera() {
		return frontCamera;
	}

	public void toggleFlashMode() {
		flashOn = !flashOn;
	}

	public void toggleFlash() {
		toggleFlashMode();
	}
}
