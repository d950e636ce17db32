/*
 * Stores the user's chosen video definition as an int in the private preferences file named video.
 * Reads return -1 when nothing is stored. Clearing wipes the whole file rather than just the one
 * key.
 */
package com.jalrirex.view.customVideoView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.ObjTool;

/**
 * @description: 视频清晰度
 */
public class SpVideoDefinitionUtil {
    /*默认清晰度*/
    private final static int DEFAUT = -1;

    public final static String SP_NAME = "video";

    public final static String SP_KEY = "video_definition";

    /**
     * 保存视频清晰度
     * @param type 保存的类型
     */
    public static void saveVideoDefinition(int type) {
        // The int is boxed for ObjTool.isNotNull. When that check fails, the whole file is cleared
        // instead of the value being written.
        if(ObjTool.isNotNull(type)){
            SharedPreferences loginShared = CustomApplication.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            Editor loginEditor = loginShared.edit(); // 获取编辑器
            loginEditor.putInt(SP_KEY,type);
            // commit writes synchronously before returning.
            loginEditor.commit(); // 提交修改
        }else {
            clear();
        }
    }

    /**
     * 获取映射清晰度类型
     * @return
     */
    public static int getVideoDefinition() {
        SharedPreferences loginShared = CustomApplication.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Falls back to DEFAUT (-1) when the key is absent.
        return  loginShared.getInt(SP_KEY,DEFAUT);
    }

    /**
     * 清除保存的视频信息
     */
    public static void clear() {
        SharedPreferences loginShared = CustomApplication.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor loginEditor = loginShared.edit(); // 获取编辑器
        loginEditor.clear();
        loginEditor.commit(); // 提交修改
    }
}
