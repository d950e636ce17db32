/* Plain stand-in for Tencent MTA's settings (MTA is not served): what it is given is kept in fields. */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    public static String appKey, installChannel;
    public static boolean debugEnable, autoExceptionCaught;
    public static StatReportStrategy strategy = StatReportStrategy.APP_LAUNCH;

    public static void setAppKey(Context context, String key) { appKey = key; }

    public static void setInstallChannel(Context context, String channel) { installChannel = channel; }

    public static void setDebugEnable(boolean enable) { debugEnable = enable; }

    public static void setAutoExceptionCaught(boolean caught) { autoExceptionCaught = caught; }

    public static void setStatSendStrategy(StatReportStrategy s) { strategy = s; }
}
