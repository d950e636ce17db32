/*
 * Tests RequestSigner's parameter signing through an HMAC-SHA256 subclass. signParams must add
 * exactly one "hjsig" entry. verifyParams must accept that map unchanged and refuse it after a
 * changed value, a removed signature, a signature that is not base64, or keys and values regrouped
 * into the same concatenated text. Input that cannot be signed must raise SandboxException with
 * exact messages.
 */
package cn.cynevel.sandbox.impl;

import cn.cynevel.sandbox.SandboxException;

import org.junit.Test;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RequestSignerTest {
    /** An HMAC-SHA256 key for the test; RequestSigner supplies the parameter handling. */
    static class HmacSigner extends RequestSigner {
        public byte[] sign(byte[] data) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                // With a fixed key, signing the same bytes always gives the same 32-byte MAC, so
                // verify can recompute it.
                mac.init(new SecretKeySpec("test-secret".getBytes("UTF-8"), "HmacSHA256"));
                return mac.doFinal(data);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public boolean verify(byte[] data, byte[] signature) {
            // Recomputes the MAC over the data and compares the whole arrays with
            // MessageDigest.isEqual.
            return MessageDigest.isEqual(sign(data), signature);
        }
    }

    private static Map<String, String> request() {
        Map<String, String> m = new HashMap<>();
        m.put("user", "li lei");
        // The space and the ampersand check that values containing query characters still verify
        // after signing.
        m.put("amount", "12&3");
        return m;
    }

    @Test
    public void signedRequestVerifiesAndTamperedOneIsRefused() {
        HmacSigner signer = new HmacSigner();
        Map<String, String> signed = signer.signParams(request());
        // The two request entries plus the added "hjsig".
        assertEquals(3, signed.size());
        assertTrue(signer.verifyParams(signed));

        Map<String, String> tampered = new HashMap<>(signed);
        tampered.put("amount", "999");
        assertFalse(signer.verifyParams(tampered));

        Map<String, String> unsigned = new HashMap<>(signed);
        unsigned.remove("hjsig");
        assertFalse(signer.verifyParams(unsigned));

        // A signature that is not base64 is refused, not thrown.
        Map<String, String> garbled = new HashMap<>(signed);
        garbled.put("hjsig", "not base64!");
        assertFalse(signer.verifyParams(garbled));
    }

    @Test
    public void pairsRegroupedIntoTheSameTextAreRefused() {
        HmacSigner signer = new HmacSigner();
        Map<String, String> pairs = new HashMap<>();
        pairs.put("a", "x");
        pairs.put("ab", "y");
        Map<String, String> regrouped = new HashMap<>();
        regrouped.put("a", "xa");
        regrouped.put("b", "y");
        // {a=x, ab=y} and {a=xa, b=y} both read "axaby" when keys and values are joined in key
        // order with nothing between them, so the first map's signature must not verify the
        // second.
        regrouped.put("hjsig", signer.signParams(pairs).get("hjsig"));
        assertFalse(signer.verifyParams(regrouped));
    }

    @Test
    public void paramsThatCannotBeSignedAreRejected() {
        HmacSigner signer = new HmacSigner();
        Map<String, String> withSig = request();
        withSig.put("hjsig", "x");
        try {
            signer.signParams(withSig);
            fail();
        } catch (SandboxException e) {
            // A map that already holds "hjsig" is rejected rather than having its value
            // overwritten.
            assertEquals("the params already contains 'hjsig'", e.getMessage());
        }
        Map<String, String> withNull = request();
        withNull.put("user", null);
        try {
            signer.signParams(withNull);
            fail();
        } catch (SandboxException e) {
            // The message names the key whose value is null.
            assertEquals("the value of key 'user' is null", e.getMessage());
        }
    }
}
