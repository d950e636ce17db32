/*
 * Maps a content id to its icon URL in one private preferences file, one key per id. saveIcon
 * ignores a URL that ObjTool.isNotNull rejects, so an earlier icon for that id stays, and getIcon
 * returns an empty string for an id never saved.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.protollib.util.ObjTool;

public class VideoIconPrefs {
	public static String iconPrefName = "video_icon";
	
	public static void saveIcon(String id,String iconUrl)
	{
		if(!ObjTool.isNotNull(iconUrl))
			return;
		SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(iconPrefName, Context.MODE_PRIVATE);
		Editor loginEditor = spInfo.edit(); // 获取编辑器
		
		loginEditor.putString(id,iconUrl);
		loginEditor.commit();
	}
	
	public static String getIcon(String id){
		SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(iconPrefName, Context.MODE_PRIVATE);
		return  spInfo.getString(id, "");
	}
}
