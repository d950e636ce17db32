package com.jalrirex.readilyshoot.vrecorder.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Whether the microphone can record: 1 usable, -2 blocked (no permission or no recorder), -1 in use by
 * another app (it would not start recording).
 */
public class AudioPermissionChecker {
	private static final int RATE = 44100;

	public static int check() {
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (size <= 0) size = 4096;
		AudioRecord record = null;
		try {
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			if (record.getState() != AudioRecord.STATE_INITIALIZED) return -2;
			record.startRecording();
			if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return -1;
			short[] buf = new short[size];
			if (record.read(buf, 0, buf.length) < 0) return -2;
			record.stop();
			return 1;
		} catch (SecurityException | IllegalStateException | IllegalArgumentException e) {
			return -2;
		} finally {
			if (record != null) record.release();
		}
	}
}
