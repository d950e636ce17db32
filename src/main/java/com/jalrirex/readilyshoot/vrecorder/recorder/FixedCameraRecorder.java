package com.jalrirex.readilyshoot.vrecorder.recorder;

/**
 * The camera recorder that keeps one camera, so one preview size, for a whole recording: once a part
 * is recorded the camera no longer switches (the recorder screen then hides its switch).
 */
public class FixedCameraRecorder extends CameraRecorder {
	@Override
	public void switchCamera() {
		if (mediaObject == null || mediaObject.mediaList.isEmpty()) super.switchCamera();
	}
}
