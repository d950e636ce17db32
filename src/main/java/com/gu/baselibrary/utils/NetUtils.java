/*
 * Sorts the active connection into none, Wi-Fi or mobile, and splits mobile by whether its extra
 * info names a WAP access point.
 */
package com.gu.baselibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtils {

    public enum NetType {
        WIFI, CMNET, CMWAP, NONE
    }

    /** 当前连接的网络类型，无连接时为 NONE */
    public static NetType getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no connection.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        String extra = info.getExtraInfo();
        // Extra info "CMWAP" lowercases to "cmwap" and gives CMWAP; null extra info gives CMNET.
        return extra != null && extra.toLowerCase().contains("wap") ? NetType.CMWAP : NetType.CMNET;
    }
}
