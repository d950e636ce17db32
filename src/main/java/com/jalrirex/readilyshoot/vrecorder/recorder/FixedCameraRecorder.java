package com.jalrirex.readilyshoot.vrecorder.recorder;

/**
 * The camera recorder for a fixed preview size (a plain stand-in, see VideoRecorder).
 */
public class FixedCameraRecorder extends CameraRecorder {
}
