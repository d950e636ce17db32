package com.jalrirex.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密 (AES/ECB/PKCS5Padding, 密文为 Base64)
 */
public class AesUtil {

    /** The key is taken as its caller passes it, its UTF-8 bytes fit to an AES key size: zero-padded to 16, 24 or 32 bytes, cut at 32. */
    public static String decrypt(String key, String base64Text) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(base64Text, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
