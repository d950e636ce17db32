/*
 * Stores string values under caller-supplied keys in the preferences file named "bm", the same
 * file that BmTopImagePrefs opens, so clear here also removes the top image saved there.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.ObjTool;

public class BmPrefs {
	public static String prefsName = "bm";
	/**
	 * 保存缓存值
	 * 
	 */
	
	public static void saveValue(String key,String adUrl) {
		// A value that ObjTool.isNotNull rejects is ignored, and any earlier value under the key
		// stays in place.
		if (ObjTool.isNotNull(adUrl)) {
			SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
			loginEditor.putString(key, adUrl);
			loginEditor.commit();
		}
	}

	/**
	 * 取得缓存值
	 * @return
	 */
	public static String getValue(String key) {
		return CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
			.getString(key, "");
	}


	/**
	 * 清空缓存
	 */
	public static void clear() {
		SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
