package com.jalrirex.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Packs credential fields (account, passwords, nickname...) into the one string the user centre
 * reads back. Each field is Base64 (URL-safe, UTF-8), the fields are joined with '.', and the
 * result is AES/CBC/PKCS5 encrypted under KEY with a fresh random IV. The value sent is
 * Base64(IV + cipher text), without line breaks. The field order is the order of the array.
 */
public class Crypto {
    private static final String KEY = "jalrirex-account";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The account and password of a login, as the "auth" parameter. */
    public static String encodeAuth(String[] fields) {
        return encrypt(fields);
    }

    /** Fields of a change request (old, new, confirm password; nickname and password). */
    public static String encodeParams(String[] fields) {
        return encrypt(fields);
    }

    public static String encrypt(String[] fields) {
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) plain.append('.');
            String f = fields[i] == null ? "" : fields[i];
            plain.append(Base64.encodeToString(f.getBytes(UTF8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        }
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(plain.toString().getBytes(UTF8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
