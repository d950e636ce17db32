package com.jalrirex.readilyshoot.vrecorder.recorder;

/**
 * The recorder of the capture screens over the camera (a plain stand-in, see VideoRecorder).
 */
public class CameraRecorder extends VideoRecorder {
}
