/*
 * Saves and reads one top-image address under a fixed key in the same "bm" preferences file that
 * BmPrefs writes to.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.ObjTool;

public class BmTopImagePrefs {
	/*顶部图片*/
	public static String prefsName = "bm";
	/**
	 * BmPrefs.saveValue with this same key string would overwrite this entry.
	 */
	public static String topImgKey = "bm_top_img";
	
	/**
	 * 保存顶部图片
	 * 
	 */
	
	public static void saveTopImg(String adUrl) {
		// A rejected value is skipped, not cleared, so the earlier image address stays.
		if (ObjTool.isNotNull(adUrl)) {
			SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
			loginEditor.putString(topImgKey, adUrl);
			loginEditor.commit();
		}
	}

	/**
	 * 取得顶部图片
	 * @return
	 */
	public static String getTopImg() {
		SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return spold.getString(topImgKey, "");
	}


	/**
	 * 清空顶部图片
	 */
	public static void clear() {
		// Wipes the whole shared "bm" file, including values stored through BmPrefs.
		SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
