/*
 * Static helpers for a blank-string check, tag and alias validation against TAG_ALIAS, and a
 * connectivity test through ConnectivityManager.
 */
package com.dralezo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 推送相关的小工具
 */
public class ExampleUtil {

    /** 推送的标签和别名只能由汉字、字母、数字和 _!@#$&*+=.| 组成 */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /**
     * Blank means null or only whitespace, so "  " counts as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValidTagAndAlias(String s) {
        // TextUtils.isEmpty rejects null and "" first, so the matcher never receives null.
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both give false, not an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
