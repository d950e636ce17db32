package com.jalrirex.readilyshoot.img.settings;

/**
 * Checks a mobile number as typed: 11 digits, the first a 1 (spaces are not allowed).
 */
public class PhoneValidator {
    public static boolean isValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
