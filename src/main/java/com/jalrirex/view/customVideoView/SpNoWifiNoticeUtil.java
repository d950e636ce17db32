/*
 * Persists two independent no-Wi-Fi notice settings in the private preferences file
 * no_wifi_notice. One is a reminder mode string, ONE_TIME or EVERY_TIME; the other is a flag for
 * whether the notice has already been shown. Every method reopens the file through
 * CustomApplication.appContext and writes with commit, which saves synchronously before returning.
 */
package com.jalrirex.view.customVideoView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalrirex.app.CustomApplication;

public class SpNoWifiNoticeUtil {

    private static final String SP_NAME = "no_wifi_notice";
    private static final String SP_KEY = "no_wifi_notice";
    private static final String SP_KEY_IS_NOTICE = "is_notice";
    //一次性提醒
    public static final String ONE_TIME = "one_time";
    //每次提醒
    public static final String EVERY_TIME = "every_time";

    /**
     * 保存
     * @param mode
     */
    public static void save(String mode) {
        SharedPreferences siginShared = CustomApplication.appContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // 创建编辑器
        Editor siginEditor = siginShared.edit();
        siginEditor.putString(SP_KEY, mode);
        siginEditor.commit();
    }

    /**
     * Returns EVERY_TIME when no mode has been saved or after clear.
     */
    public static String get() {
        SharedPreferences siginShared = CustomApplication.appContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        return siginShared.getString(SP_KEY, EVERY_TIME);
    }

    /**
     * 是否已经弹出过非wifi提示
     * @param isNotice
     */
    public static void isNotice(boolean isNotice) {
        SharedPreferences siginShared = CustomApplication.appContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // 创建编辑器
        Editor siginEditor = siginShared.edit();
        siginEditor.putBoolean(SP_KEY_IS_NOTICE, isNotice);
        siginEditor.commit();
    }

    /**
     * Defaults to false, so a fresh install or a cleared file reports that no notice has been
     * shown yet.
     */
    public static boolean isNotice() {
        SharedPreferences siginShared = CustomApplication.appContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        return siginShared.getBoolean(SP_KEY_IS_NOTICE,false);
    }

    /**
     * 清除非wifi提示设置
     */
    public static void clear() {
        // Empties the whole file, resetting both the mode and the flag together. Any exception is
        // printed and swallowed, so callers never see a failure.
        try {
            SharedPreferences siginShared = CustomApplication.appContext.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
            Editor siginEditor = siginShared.edit();
            siginEditor.clear();
            siginEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
