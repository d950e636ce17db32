package com.jalrirex.security;

/**
 * The registration and password-reset screens' name for the credential packing of
 * {@link com.jalrirex.crypto.Crypto}: the same string, read back the same way by the user centre.
 */
public class Crypto {
    public static String encode(String[] fields) {
        return com.jalrirex.crypto.Crypto.encrypt(fields);
    }

    public static String encrypt(String[] fields) {
        return com.jalrirex.crypto.Crypto.encrypt(fields);
    }
}
