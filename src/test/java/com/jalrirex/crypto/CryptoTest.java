/*
 * Checks that the two credential encoders pack the same fields differently, yet both decode to the
 * same list in order through UserHandler.decode. It also checks that CryptoUtil's stored password
 * turns back into plain text under each of its method names.
 */
package com.jalrirex.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jalrirex.util.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.UserHandler;

/** The credential packings the app sends, read back with the stand-in's user centre scheme, and the kept password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoTest {
    @Test
    public void fieldsComeBackInOrderAndEachPackingDiffers() throws Exception {
        // The fields mix a phone number, text with punctuation, spaces and non-ASCII characters,
        // and an empty string, so order, encoding and empty fields must all survive packing.
        String[] fields = {"13800000001", "p.a=s/s 中文", ""};
        String a = Crypto.encodeParams(fields);
        assertNotEquals(a, com.jalrirex.security.Crypto.encode(fields));
        assertEquals(Arrays.asList(fields), UserHandler.decode(a));
        assertEquals(Arrays.asList(fields), UserHandler.decode(com.jalrirex.security.Crypto.encrypt(fields)));
    }

    @Test
    public void storedPasswordTurnsBackWhicheverNameTheReloginCalls() {
        String stored = CryptoUtil.encrypt("pass 1234~");
        assertNotEquals("pass 1234~", stored);
        assertEquals("pass 1234~", CryptoUtil.decrypt(stored));
        // encrypt applied to an already stored value gives the plain password back, just as
        // decrypt does.
        assertEquals("pass 1234~", CryptoUtil.encrypt(stored));
        assertEquals("pass 1234~", CryptoUtil.decode(CryptoUtil.encode("pass 1234~")));
    }
}
