/*
 * Persists one action-menu entry, made of type, title, icon and value strings, in the private
 * preferences file named by prefsName, then reads it back or wipes it. Each call fetches the
 * preferences from the application context. Any exception is sent to the error-log tool and
 * written to the log rather than thrown. A save overwrites the earlier entry, so only one entry is
 * ever kept.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.model.ActionMenuStruct;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

public class ActionMenuPrefs {
    /**
     * Public and not final, so reassigning it points save, load and clear at another file.
     */
    public static String prefsName = "PUSH";

    /**
     * 保存菜单信息
     *
     * @param actionMenuStruct
     */

    public static void save(ActionMenuStruct actionMenuStruct) {
        try {
            // commit writes synchronously; a null struct throws before commit, which the catch
            // only logs, so the stored entry stays unchanged.
            SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            loginEditor.putString("type", actionMenuStruct.getType());
            loginEditor.putString("title", actionMenuStruct.getTitle());
            loginEditor.putString("icon",actionMenuStruct.getIcon());
            loginEditor.putString("value",actionMenuStruct.getValue());
            loginEditor.commit();
        } catch (Exception e) {
            MATool.getInstance().sendErrorLog("SpActionMenuStructUtil", e.getMessage());
            LogUtils.e("actionMenuStruct:" + e.getMessage());
        }
    }

    /**
     * Joins items with the separator, e.g. {"a","b","c"} with "," gives "a,b,c"; if
     * ObjTool.isNotNull rejects the array or the separator, the result is an empty string.
     */
    private static String join(String[] array, String separator) {
        String result = "";
        if (!ObjTool.isNotNull(array))
            return result;
        if (!ObjTool.isNotNull(separator))
            return result;
        for (int i = 0; i < array.length; i++) {
            if (i != array.length - 1)
                result += array[i] + separator;
            else
                result += array[i];
        }
        return result;
    }

    public static ActionMenuStruct load() {
        ActionMenuStruct actionMenuStruct = null;
        try {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Missing keys load as empty strings, so a never-saved or cleared file still yields a
            // struct with all four fields empty; on an exception, null is returned if construction
            // had not happened yet, otherwise a partly filled struct.
            actionMenuStruct = new ActionMenuStruct();
            actionMenuStruct.setTitle(sp.getString("title", ""));
            actionMenuStruct.setType(sp.getString("type", ""));
            actionMenuStruct.setValue(sp.getString("value", ""));
            actionMenuStruct.setIcon(sp.getString("icon", ""));
        } catch (Exception e) {
            MATool.getInstance().sendErrorLog("SpActionMenuStructUtil", e.getMessage());
            LogUtils.e("ActionMenuStruct():" + e.getMessage());
        }
        return actionMenuStruct;
    }
    public static void clear() {
        try {
            SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            // clear removes every key in the file, not only the four menu keys.
            loginEditor.clear();
            loginEditor.commit();
        } catch (Exception e) {
            MATool.getInstance().sendErrorLog("SpActionMenuStructUtil", e.getMessage());
            LogUtils.e("clearActionMenuStruct():" + e.getMessage());
        }
    }
}
