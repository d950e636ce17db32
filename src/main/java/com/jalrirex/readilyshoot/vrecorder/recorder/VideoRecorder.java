package com.jalrirex.readilyshoot.vrecorder.recorder;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.yixia.weibo.sdk.model.MediaObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The recorder the capture screens drive. It previews the camera (back or front) on the screen's
 * surface, records each part with MediaRecorder from the camera into its own file in the
 * MediaObject's folder, and encodes: joins the parts' tracks, one after the other, into the
 * MediaObject's output video on a worker thread, reporting start, progress and success or failure on
 * the main looper.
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
	/** In kbit/s. */
	protected int bitrate;
	protected boolean previewing, frontCamera, flashOn, surfaceReady;
	protected Camera camera;
	protected Camera.Size videoSize;
	protected MediaRecorder mediaRecorder;
	/** The rotation the parts are played with. */
	protected int orientation;

	public static boolean isSupportFrontCamera() {
		return hasFrontCamera();
	}

	public static boolean hasFrontCamera() {
		return cameraId(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0;
	}

	/** The id of the first camera facing that way, -1 when there is none. */
	public static int cameraId(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) return i;
		}
		return -1;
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
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder created) {
				surfaceReady = true;
				if (camera != null) startPreview();
			}

			@Override
			public void surfaceChanged(SurfaceHolder changed, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder destroyed) {
				surfaceReady = false;
			}
		});
	}

	public void setPreviewDisplay(SurfaceHolder holder) {
		setSurfaceHolder(holder);
	}

	/** Focuses once the preview runs, and each time it starts again. */
	public void setAutoFocusCallback(Camera.AutoFocusCallback cb) {
		autoFocusCallback = cb;
		if (previewing) manualFocus(cb);
	}

	/** Starts the preview; the camera is ready. */
	public void prepare() {
		startPreview();
		if (camera != null && progressListener instanceof EncodeListener) {
			final EncodeListener l = (EncodeListener) progressListener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					l.onCameraReady();
				}
			});
		}
	}

	/** Opens the camera (front or back) if it is not open, and shows its preview once the surface is there. */
	public void startPreview() {
		try {
			if (camera == null) openCamera();
			// Without a surface yet the preview waits: surfaceCreated hands it over.
			if (surfaceReady) camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			previewing = true;
			if (autoFocusCallback != null) manualFocus(autoFocusCallback);
		} catch (IOException | RuntimeException e) {
			stopPreview();
			if (errorListener != null) errorListener.onRecordErrorMessage(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, "camera: " + e.getMessage());
		}
	}

	private void openCamera() {
		int id = cameraId(frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
		if (id < 0) throw new RuntimeException("no " + (frontCamera ? "front" : "back") + " camera");
		camera = Camera.open(id);
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(id, info);
		int degrees = recordLandscape ? 90 : 0;
		orientation = frontCamera ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
		camera.setDisplayOrientation(frontCamera ? (360 - orientation) % 360 : orientation);
		Camera.Parameters parameters = camera.getParameters();
		videoSize = videoSize(parameters.getSupportedPreviewSizes());
		parameters.setPreviewSize(videoSize.width, videoSize.height);
		camera.setParameters(parameters);
	}

	/** The preview size nearest to 640x480 (VGA, what the screens' bit rate suits): the parts are recorded at it. */
	protected Camera.Size videoSize(List<Camera.Size> sizes) {
		Camera.Size best = sizes.get(0);
		for (Camera.Size s : sizes) {
			if (Math.abs(s.width * s.height - 640 * 480) < Math.abs(best.width * best.height - 640 * 480)) best = s;
		}
		return best;
	}

	/** Stops the preview and lets the camera go. */
	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		previewing = false;
		flashOn = false;
	}

	public void release() {
		stopRecord();
		stopPreview();
	}

	/** Focuses the camera; false when it is not open or can't focus. */
	public boolean manualFocus(Camera.AutoFocusCallback cb) {
		if (camera == null) return false;
		try {
			camera.autoFocus(cb);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Focuses on the areas, where the camera takes areas. */
	public boolean manualFocus(Camera.AutoFocusCallback cb, java.util.List<Camera.Area> areas) {
		if (camera == null) return false;
		try {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getMaxNumFocusAreas() > 0) {
				parameters.setFocusAreas(areas);
				camera.setParameters(parameters);
			}
		} catch (RuntimeException e) {
			return false;
		}
		return manualFocus(cb);
	}

	/** Records a new part from the camera into its own file; null without a recording, a camera, or when the recorder fails to start. */
	public MediaObject.MediaPart startRecord() {
		if (mediaObject == null || camera == null) return null;
		stopRecord();
		MediaObject.MediaPart part = new MediaObject.MediaPart();
		part.index = mediaObject.mediaList.size();
		new File(mediaObject.getOutputDirectory()).mkdirs();
		part.mediaPath = mediaObject.getOutputDirectory() + File.separator + part.index + ".mp4";
		MediaRecorder recorder = new MediaRecorder();
		try {
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoSize(videoSize.width, videoSize.height);
			recorder.setVideoEncodingBitRate(bitrate * 1000);
			recorder.setOrientationHint(orientation);
			recorder.setOutputFile(part.mediaPath);
			recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				@Override
				public void onError(MediaRecorder mr, final int what, final int extra) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (errorListener != null) errorListener.onRecordError(what, extra);
						}
					});
				}
			});
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			recorder.release();
			camera.lock();
			if (errorListener != null) errorListener.onVideoError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
			return null;
		}
		mediaRecorder = recorder;
		part.startTime = SystemClock.uptimeMillis();
		part.recording = true;
		mediaObject.mediaList.add(part);
		mediaObject.mCurrentPart = part;
		return part;
	}

	public MediaObject.MediaPart startRecording() {
		return startRecord();
	}

	/** Ends the part being recorded; a part stopped before it held a frame is dropped. */
	public void stopRecord() {
		MediaObject.MediaPart part = mediaObject == null ? null : mediaObject.mCurrentPart;
		if (part != null && part.recording) {
			part.endTime = SystemClock.uptimeMillis();
			part.duration = (int) (part.endTime - part.startTime);
			part.recording = false;
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				mediaObject.removePart(part, true);
			}
			mediaRecorder.release();
			mediaRecorder = null;
			camera.lock();
		}
	}

	public void pauseRecording() {
		stopRecord();
	}

	/** Ends recording and encodes. */
	public void finishRecording() {
		stopRecord();
		startEncoding();
	}

	/** Joins the parts into the output video on a worker thread: start, the progress after each part, then success or failure. */
	public void startEncoding() {
		final ProgressListener l = progressListener;
		if (l == null) return;
		final MediaObject recording = mediaObject;
		l.onEncodeStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean joined = recording != null && join(recording, l);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (joined) {
							l.onEncodeSuccess();
							l.onEncodeFinished();
						} else {
							l.onEncodeFailed();
						}
					}
				});
			}
		}, "encode").start();
	}

	/** Writes each part's tracks, shifted by the length of the parts before it, into one MP4; false when a part has no tracks or not the first part's. */
	private boolean join(MediaObject recording, final ProgressListener l) {
		List<MediaObject.MediaPart> parts = new ArrayList<MediaObject.MediaPart>(recording.mediaList);
		if (parts.isEmpty()) return false;
		MediaMuxer muxer = null;
		try {
			muxer = new MediaMuxer(recording.getOutputTempVideoPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			int[] tracks = null;
			long offsetUs = 0;
			ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			for (int p = 0; p < parts.size(); p++) {
				MediaExtractor extractor = new MediaExtractor();
				try {
					extractor.setDataSource(parts.get(p).mediaPath);
					if (tracks == null) {
						tracks = new int[extractor.getTrackCount()];
						for (int t = 0; t < tracks.length; t++) tracks[t] = muxer.addTrack(extractor.getTrackFormat(t));
						muxer.setOrientationHint(orientation);
						muxer.start();
					}
					if (tracks.length == 0 || extractor.getTrackCount() != tracks.length) return false;
					for (int t = 0; t < tracks.length; t++) {
						extractor.selectTrack(t);
						extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
						for (int size; (size = extractor.readSampleData(buffer, 0)) >= 0; extractor.advance()) {
							info.set(0, size, offsetUs + extractor.getSampleTime(), extractor.getSampleFlags());
							muxer.writeSampleData(tracks[t], buffer, info);
							buffer.clear();
						}
						extractor.unselectTrack(t);
					}
				} finally {
					extractor.release();
				}
				offsetUs += parts.get(p).duration * 1000L;
				final int progress = (p + 1) * 100 / parts.size();
				handler.post(new Runnable() {
					@Override
					public void run() {
						l.onEncodeProgress(progress);
					}
				});
			}
			muxer.stop();
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		} finally {
			if (muxer != null) {
				try {
					muxer.release();
				} catch (RuntimeException e) {
					// not started: nothing was written
				}
			}
		}
	}

	/** Turns to the other camera; the flash goes off. */
	public void switchCamera() {
		frontCamera = !frontCamera;
		if (camera != null) {
			stopPreview();
			startPreview();
		}
	}

	public boolean isFrontCamera() {
		return frontCamera;
	}

	/** The back camera's light (torch) on or off. */
	public void toggleFlashMode() {
		flashOn = !flashOn;
		if (camera == null) return;
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
			parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	public void toggleFlash() {
		toggleFlashMode();
	}
}
