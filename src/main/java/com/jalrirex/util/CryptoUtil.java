package com.jalrirex.util;

/**
 * Scrambles the password kept with the saved user. Every printable ASCII character is mirrored
 * within ' '..'~' (c -> 158 - c); other characters stay. The mapping is its own inverse, so
 * encode, encrypt, decode and decrypt are one operation: the re-login paths turn the stored value
 * back into the password with whichever of them they call.
 */
public class CryptoUtil {

    public static String encrypt(String s) {
        if (s == null) return null;
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] >= ' ' && c[i] <= '~') c[i] = (char) (158 - c[i]);
        }
        return new String(c);
    }

    public static String decrypt(String s) {
        return encrypt(s);
    }

    public static String encode(String s) {
        return encrypt(s);
    }

    public static String decode(String s) {
        return encrypt(s);
    }
}
