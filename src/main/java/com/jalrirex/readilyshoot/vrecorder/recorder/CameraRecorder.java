package com.jalrirex.readilyshoot.vrecorder.recorder;

/**
 * The recorder of the capture screens over the camera (see VideoRecorder): the camera may be switched
 * between parts.
 */
public class CameraRecorder extends VideoRecorder {
}
