/*
 * Saves the fields of a JumpModel plus a title into one preferences file and reads them back
 * later. saveJump writes auth, check, login, switch_type, switch_value_android and title together.
 * loadJump rebuilds a new JumpModel from the first five, and loadTitle reads the title separately.
 * clearJump empties the file, after which the loaders return zeros and empty strings; the file's
 * public methods catch and print exceptions instead of throwing them.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.model.JumpModel;
import com.evnoto.util.ObjTool;

public class PushJumpCache {
    public static final String prefsName = "PUSH_JUMP_MODEL";

    /**
     * If jumpModel is null, the first getter throws before commit, so nothing is written and the
     * exception is only printed.
     */
    public static void saveJump(JumpModel jumpModel, String title) {
        try {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("auth", jumpModel.getAuth());
            editor.putInt("check", jumpModel.getCheck());
            editor.putInt("login", jumpModel.getLogin());
            editor.putString("switch_type", jumpModel.getSwitch_type());
            editor.putString("switch_value_android", jumpModel.getSwitch_value_android());
            editor.putString("title", title);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String joinItems(String[] arr, String temp) {
        String str = "";
        if (ObjTool.isNotNull(arr) && ObjTool.isNotNull(temp)) {
            for (int i = 0; i < arr.length; i++) {
                if (i != arr.length - 1) {
                    str += arr[i] + temp;
                } else {
                    str += arr[i];
                }
            }
        }
        return str;
    }

    /**
     * Missing keys read as 0 or "", so a load after clearJump or before any save yields a model
     * with those values. If reading fails partway, the fields already set are kept.
     */
    public static JumpModel loadJump() {
        JumpModel jumpModel = new JumpModel();
        try {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            jumpModel.setAuth(sp.getInt("auth", 0));
            jumpModel.setCheck(sp.getInt("check", 0));
            jumpModel.setLogin(sp.getInt("login", 0));
            jumpModel.setSwitch_type(sp.getString("switch_type", ""));
            jumpModel.setSwitch_value_android(sp.getString("switch_value_android", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jumpModel;
    }

    /**
     * Returns "" when no title was saved or when reading fails.
     */
    public static String loadTitle() {
        String title = "";
        try {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            title = sp.getString("title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    public static void clearJump() {
        try {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
