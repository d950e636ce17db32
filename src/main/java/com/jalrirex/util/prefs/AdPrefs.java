/*
 * Caches three advertisement strings, an image address, a link address and an id, each in its own
 * private preferences file under one key. A save whose value ObjTool.isNotNull rejects clears that
 * file instead of storing it. Reads fall back to an empty string when nothing is stored, and
 * clearAll wipes the three files one after another.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.ObjTool;

public class AdPrefs {
	/**
	 * Each name and key pair addresses a separate file, so clearing one value leaves the other two
	 * in place.
	 */
	public static String imgName = "ad_img";
	public static String imgKey = "ad_img_key";
	
	public static String urlName = "ad_url";
	public static String urlKey = "ad_url_key";
	
	public static String idName = "ad_id";
	public static String idKey = "ad_id_key";
	/**
	 * 保存广告图
	 * 
	 */
	
	public static void saveImgUrl(String adUrl){
		// A rejected value empties the file rather than writing an empty entry, so getImgUrl then
		// returns its empty default.
		if(ObjTool.isNotNull(adUrl)){
			SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(imgName, Context.MODE_PRIVATE).edit();
			loginEditor.putString(imgKey, adUrl);
			loginEditor.commit();
		}else{
			clearImg();
		}
	}
	
	/**
	 * 保存广告Id
	 * 
	 */
	
	public static void saveAdId(String id){
		if(ObjTool.isNotNull(id)){
			SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(idName, Context.MODE_PRIVATE).edit();
			loginEditor.putString(idKey, id);
			loginEditor.commit();
		}else{
			clearId();
		}
	}
	
	/**
	 * 保存广告url
	 * 
	 */
	
	public static void saveAdUrl(String url){
		if(ObjTool.isNotNull(url)){
			SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(urlName, Context.MODE_PRIVATE).edit();
			loginEditor.putString(urlKey, url);
			loginEditor.commit();
		}else{
			clearUrl();
		}
	}
	
	/**
	 * 取得广告图
	 * @return
	 */
	public static String getImgUrl(){
		SharedPreferences spold=CustomApplication.appContext.getSharedPreferences(imgName, Context.MODE_PRIVATE);
		
		// An empty result means no image address was stored or it was cleared.
		return spold.getString(imgKey, "");
	}
	
	/**
	 * 取得广告id
	 * @return
	 */
	public static String getAdId(){
		SharedPreferences spold=CustomApplication.appContext.getSharedPreferences(idName, Context.MODE_PRIVATE);
		
		return spold.getString(idKey, "");
	}
	
	/**
	 * 取得广告url
	 * @return
	 */
	public static String getAdUrl(){
		SharedPreferences spold=CustomApplication.appContext.getSharedPreferences(urlName, Context.MODE_PRIVATE);
		
		return spold.getString(urlKey, "");
	}
	
	/**
	 * 清空广告图
	 */
	public static void clearImg() {
		SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(imgName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 清空广告Url
	 */
	public static void clearUrl() {
		SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(urlName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 清空广告id
	 */
	public static void clearId() {
		SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(idName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 清空全部广告缓存
	 */
	public static void clearAll() {
		// The three clears are independent, so their order does not matter.
		clearImg();
		clearUrl();
		clearId();
	}
}
