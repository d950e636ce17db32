package com.jalrirex.sign;

import java.security.MessageDigest;

/**
 * The request signature of the culture service (X-Authentication of key + secret + nonce) and of
 * the official-account statistics ("key&timestamp"): the SHA-1 of the text's UTF-8 bytes in
 * lower-case hex.
 */
public class SignUtil {

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
