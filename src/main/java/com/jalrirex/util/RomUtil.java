/*
 * Reads the EMUI version system property through reflection and treats any non-empty value as an
 * EMUI device.
 */
package com.jalrirex.util;

import java.lang.reflect.Method;

/**
 * 系统 ROM 判断 (EMUI)
 */
public class RomUtil {
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    public static boolean isEmui() {
        String v = getEmuiVersion();
        return v != null && v.length() > 0;
    }

    /** 如 "EmotionUI_4.1", 非 EMUI 为 "" */
    public static String getEmuiVersion() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the receiver is null; an unset property gives the default "".
            return (String) get.invoke(null, KEY_EMUI_VERSION, "");
        } catch (Exception e) {
            return "";
        }
    }
}
