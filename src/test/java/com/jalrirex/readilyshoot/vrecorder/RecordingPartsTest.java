/*
 * The first test builds a MediaObject with parts of 1000 ms and 2500 ms. It computes their start
 * and end times, then checks that saving fails when no file is set and that reading a missing path
 * gives null. The second test wires a CameraRecorder to a listener that appends every event to a
 * list. It records two parts of 1.5 s each on a camera registered with Robolectric, and gives only
 * the first part's file a video track. The first finishRecording must report start, 50, failed.
 * Once the second part also has a track, the next run must report the full sequence and write both
 * parts' samples.
 */
package com.jalrirex.readilyshoot.vrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.media.MediaFormat;

import com.jalrirex.readilyshoot.model.MediaObject;
import com.jalrirex.readilyshoot.vrecorder.recorder.CameraRecorder;
import com.jalrirex.readilyshoot.vrecorder.recorder.VideoRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.StandIn;

/**
 * A saved recording's parts are laid end to end by their lengths; an object without a file is not
 * saved. The recorder's encoding tells its listener each part joined, and fails on a part that holds
 * no video.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingPartsTest {

    @Test
    public void partsAreLaidEndToEndAndNothingIsSavedWithoutAFile() {
        MediaObject recording = new MediaObject();
        MediaObject.MediaPart first = new MediaObject.MediaPart();
        first.duration = 1000;
        MediaObject.MediaPart second = new MediaObject.MediaPart();
        second.duration = 2500;
        recording.getMedaParts().add(first);
        recording.getMedaParts().add(second);

        // Each part starts where the previous one ended: the first runs 0 to 1000, and the second
        // runs 1000 to 1000 + 2500 = 3500.
        BaseActivityRecorder.computePartTimes(recording);
        assertEquals(0, first.startTime);
        assertEquals(1000, first.endTime);
        assertEquals(1000, second.startTime);
        assertEquals(3500, second.endTime);

        // No file path was ever set on this recording, so saving returns false.
        assertFalse(BaseActivityRecorder.saveMediaObject(recording));
        assertNull(BaseActivityRecorder.readMediaObject("/no/such/recording.obj"));
    }

    @Test
    public void theEncodingReportsEachPartAndFailsOnAPartWithoutVideo() {
        // Registers camera 0 with Robolectric so that the recorder finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The list keeps events in the order the listener receives them, and the asserts compare
        // the whole sequence.
        final List<String> told = new ArrayList<>();
        VideoRecorder recorder = new CameraRecorder();
        recorder.setBitrate(768);
        recorder.setProgressListener(new VideoRecorder.ProgressListener() {
            public void onEncodeStart() {
                told.add("start");
            }

            public void onEncodeProgress(int progress) {
                told.add(String.valueOf(progress));
            }

            public void onEncodeSuccess() {
                told.add("success");
            }

            public void onEncodeFinished() {
                told.add("finished");
            }

            public void onEncodeFailed() {
                told.add("failed");
            }
        });
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recording");
        // This is the SDK's MediaObject, not the model one above. Its mediaList holds the part
        // paths that the extractor is told about below.
        com.yixia.weibo.sdk.model.MediaObject recording = recorder.createMediaObject("r", folder.getPath());
        recorder.startPreview();
        for (int part = 0; part < 2; part++) {
            recorder.startRecord();
            // Moves the main looper 1.5 s forward so each part has a length before it is stopped.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            recorder.stopRecord();
        }
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480);
        // Only the first part's file gets an AVC track with a 4096-byte sample.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(recording.mediaList.get(0).mediaPath), video, new byte[4096]);

        // The second part's file holds no video.
        recorder.finishRecording();
        assertTrue(StandIn.waitFor(() -> told.contains("failed")));
        // Progress steps by 100 / 2 parts = 50. The first part is joined, then the second fails,
        // so neither 100, success nor finished is reported.
        assertEquals(Arrays.asList("start", "50", "failed"), told);

        told.clear();
        // Now the second part's file also holds a video track, so the same recording can be
        // finished again.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(recording.mediaList.get(1).mediaPath), video, new byte[4096]);
        recorder.finishRecording();
        assertTrue(StandIn.waitFor(() -> told.contains("finished")));
        assertEquals(Arrays.asList("start", "50", "100", "success", "finished"), told);
        // The joined output holds both parts' samples, 2 x 4096 = 8192 bytes.
        assertEquals(2 * 4096, new File(recording.getOutputTempVideoPath()).length());
    }
}
