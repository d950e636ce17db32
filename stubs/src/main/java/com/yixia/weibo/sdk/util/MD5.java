/* Working replacement for the video SDK's digest helper (com.yixia, not served): md5 of a text. */
package com.yixia.weibo.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; "" for null. */
    public static String getMD5(String text) {
        if (text == null) return "";
        try {
            byte[] sum = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : sum) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
