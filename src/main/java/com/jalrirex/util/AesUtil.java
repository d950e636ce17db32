package com.jalrirex.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密 (AES/ECB/PKCS5Padding, 密文为 Base64)
 */
public class AesUtil {

    public static String decrypt(String key, String base64Text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(base64Text, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
