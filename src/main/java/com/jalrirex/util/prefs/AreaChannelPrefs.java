/*
 * Stores one area channel name under a single key in its own private preferences file. Saving a
 * value that ObjTool.isNotNull rejects clears the file instead. getChannel then returns the
 * empty-string default.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.ObjTool;

public class AreaChannelPrefs {
	//channel数据
	public static String prefsName = "area_channel";
	public static String channelKey = "area_channel_key";

	/**
	 * 保存频道
	 * 
	 */
	
	public static void saveChannel(String channelName){
		if(ObjTool.isNotNull(channelName)){
			SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
			loginEditor.putString(channelKey, channelName);
			loginEditor.commit();
		}else{
			clear();
		}
	}
	



	/**
	 * 取得频道
	 * @return
	 */
	public static String getChannel(){
		SharedPreferences spold=CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		
		// An empty string means no channel is saved.
		return spold.getString(channelKey, "");
	}


	/**
	 * 清空频道
	 */
	public static void clear() {
		SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
