/*
 * Keeps a most-recent-first list of announcement strings under one preferences key, stored as each
 * item followed by "@". add skips any value already present, ignoring case, and otherwise inserts
 * it at the front and saves. remove drops the first case-insensitive match, and getList and
 * getListAsMap parse the stored text back. A value that contains "@" comes back split into several
 * items.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnnouncementListPrefs {
	public static final int maxSize = 50;
	public static String prefsName = "annoument_list";
	public static String listKey = "annoument_key";
	/**
	 * 添加一条记录
	 * @param value
	 */
	public static void add(String value){
		List<String> searList = getList();
		boolean flag = false;
		if (ObjTool.isNotNull(searList)) {
			for (int i = 0; i < searList.size(); i++) {
				// value must not be null, because equalsIgnoreCase is called on it.
				if (value.equalsIgnoreCase(searList.get(i))) {
					flag = true;
					break;
				}
			}
		}else{
			searList = new ArrayList<String>();
		}
		if (!flag) {
			searList.add(0, value);
			// The list is trimmed only when it reaches exactly maxSize, dropping the oldest (last)
			// item; e.g. 49 stored plus 1 new makes 50, the 50th is removed, and 49 remain.
			if(searList.size()==maxSize){
				searList.remove(maxSize-1);
			}
			saveList(searList);
		}
	}
	/**
	 * 移除指定值
	 *
	 */
	public static void remove(String value) {
		List<String> searList = getList();
		if (searList == null) {
			return;
		}

		for(int i = 0; i < searList.size(); i++){
			if(value.equalsIgnoreCase(searList.get(i))){
				searList.remove(i);
				break;
			}
		}
		// The list is saved even when nothing matched, which rewrites the same content.
		saveList(searList);
	}
	/**
	 * 清空全部
	 *
	 */
	public static void clear() {
		SharedPreferences.Editor editor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * 保存集合记录
	 *
	 */
	private static void saveList(List<String> list) {
		SharedPreferences.Editor loginEditor = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		StringBuffer sbList = new StringBuffer();
		for (String string : list) {
			// Example: [a, b] is stored as "a@b@"; split drops the trailing empty piece when the
			// list is read back.
			sbList.append(string).append("@");
		}
		loginEditor.putString(listKey, sbList.toString());
		loginEditor.commit();
	}
	/**
	 * 取得集合记录
	 *
	 */
	public static ArrayList<String> getList(){
		SharedPreferences spold=CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Returns null, not an empty list, when nothing is stored or ObjTool.isNotNull rejects the
		// stored text.
		ArrayList<String> list=null;
		String listStr= spold.getString(listKey, "");
		if(ObjTool.isNotNull(listStr)){
			String[] listArray= listStr.split("@");
			list=StringTool.stringArrayToList(listArray);
		}

		return list;
	}

	/**
	 * 取得集合记录
	 *
	 */
	public static HashMap<String,String> getListAsMap(){
		// Maps each item to itself so callers can test membership; returns an empty map, not null,
		// when nothing is stored.
		HashMap<String,String> map = new HashMap<String,String>();
		SharedPreferences spold=CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String listStr= spold.getString(listKey, "");
		if(ObjTool.isNotNull(listStr)){
			for (String text:listStr.split("@")){
				map.put(text,text);
			}
		}
		return map;
	}
}
