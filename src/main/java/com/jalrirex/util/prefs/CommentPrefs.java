/*
 * Keeps one pending reply and content pair per preferences file. The caller passes the file name,
 * and contentPrefsName and commentPrefsName are the two names provided. Nothing is written unless
 * both strings pass ObjTool.isNotNull, and reads return an empty string for anything missing.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.ObjTool;

public class CommentPrefs {
    public static String contentPrefsName = "commentForContent";
    public static String commentPrefsName = "commentForComment";
    private static String replayKey = "replay";
    private static String contentKey = "content";

    /**
     * 保存评论记录
     */
    public static void saveComment(String replay, String content) {
        // saveComment always writes to commentPrefsName; saving under contentPrefsName goes
        // through saveToPrefs directly.
        saveToPrefs(commentPrefsName, replay, content);
    }
    public static void saveToPrefs(String prefsName, String replay, String content) {
        if (ObjTool.isNotNull(replay) && ObjTool.isNotNull(content)) {
            SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            loginEditor.putString(replayKey, replay);
            loginEditor.putString(contentKey, content);
            // Both keys go in one commit, so the pair is written together.
            loginEditor.commit();
        }
    }

    public static String getReplay(String prefsName){
        return getValue(prefsName,replayKey);
    }
    public static String getContent(String prefsName){
        return getValue(prefsName,contentKey);
    }

    public static String getValue(String prefsName, String key) {
        return CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 清空记录
     */
    public static void clear(String prefsName) {
        SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
