/*
 * Static helpers that turn parameter text into UTF-8 bytes and form-encoded keys, and convert
 * signature bytes to and from Android Base64 text.
 */
package cn.cynevel.sandbox.impl;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CodecUtils {
    public static String urlEncode(String key) throws UnsupportedEncodingException {
        // Spaces become "+", so "a b" encodes as "a+b".
        return URLEncoder.encode(key, "UTF-8");
    }

    public static byte[] utf8Bytes(String s) throws UnsupportedEncodingException {
        return s.getBytes("UTF-8");
    }

    public static String base64Encode(byte[] signature) {
        // With DEFAULT flags the output can contain line breaks.
        return Base64.encodeToString(signature, Base64.DEFAULT);
    }

    public static byte[] base64Decode(String sigStr) {
        return Base64.decode(sigStr, Base64.DEFAULT);
    }
}
