package com.jalrirex.readilyshoot.vrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jalrirex.readilyshoot.model.MediaObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A saved recording's parts are laid end to end by their lengths; an object without a file is not saved. */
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

        BaseActivityRecorder.computePartTimes(recording);
        assertEquals(0, first.startTime);
        assertEquals(1000, first.endTime);
        assertEquals(1000, second.startTime);
        assertEquals(3500, second.endTime);

        assertFalse(BaseActivityRecorder.saveMediaObject(recording));
        assertNull(BaseActivityRecorder.readMediaObject("/no/such/recording.obj"));
    }
}
