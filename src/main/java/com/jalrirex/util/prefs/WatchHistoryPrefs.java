/*
 * Keeps a most-recent-first watch history as one string under the key watch_list in its own
 * preferences file. saveWatch and removeWatch each read the whole list, change it in memory and
 * rewrite the whole string through saveWatchList. readWatchList parses that string back into
 * ContentStruct objects. Entries are matched by id, ignoring case.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class WatchHistoryPrefs {
	public static String historyPrefName = "watch_history";
	
	/**
	 * 保存观看记录
	 */
	public static boolean saveWatch(ContentStruct vs)
	{
        // Becomes true only after the rewrite; a null vs or id, or any other failure, is logged
        // and gives false.
        boolean flag = false;
		try {
			List<ContentStruct> watchList = readWatchList();
			
			// Drops the first entry with the same id so that watching again moves it to the front
			// instead of duplicating it; no limit on list length is applied.
			for(int i = 0;i < watchList.size();i++){
				if(vs.getId().equalsIgnoreCase(watchList.get(i).getId())){
					watchList.remove(i);
					break;
				}
			}
			
			watchList.add(0, vs);
			
			saveWatchList(watchList);
            flag = true;
		} catch (Exception e) {
			MATool.getInstance().sendErrorLog("SpWatchHisUtil", e.getMessage());
			LogUtils.e("SpWatchHisUtil:saveLatestWatch():" + e.getMessage());
		}
		return flag;
	}
	
	/**
	 * 移除观看记录
	 */
	public static void removeWatch(ContentStruct vs)
	{
		// Unlike saveWatch, nothing is caught here, and the list is rewritten even when no entry
		// matched.
		List<ContentStruct> watchList = readWatchList();
		
		for(int i = 0;i < watchList.size();i++){
			if(vs.getId().equalsIgnoreCase(watchList.get(i).getId())){
				watchList.remove(i);
				break;
			}
		}
		
		saveWatchList(watchList);
	}
	
	/**
	 * 清空观看记录
	 */
	public static void clearWatchHistory()
	{
		// Removes every key in the file, so readWatchList returns an empty list afterwards.
		SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(historyPrefName, Context.MODE_PRIVATE);
		Editor loginEditor = spInfo.edit(); // 获取编辑器
		
		loginEditor.clear();
		loginEditor.commit();
	}
	
	/**
	 * 写入观看记录 列表
	 * @param list 观看记录
	 */
	private static void saveWatchList(List<ContentStruct> list)
	{
		SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(historyPrefName, Context.MODE_PRIVATE);
		Editor loginEditor = spInfo.edit(); // 获取编辑器
		
		// Each record is seven fields joined by "@" and ended by ";;". Empty fields become one
		// space so split keeps every position; for example, id "12" with an empty catid writes
		// "12@ @". Title and description have "@" and ";" replaced by their full-width forms.
		StringBuffer sbList = new StringBuffer();
		for (ContentStruct vs : list) {
			sbList.append(placeholderIfEmpty(vs.getId()))
			.append("@").append(placeholderIfEmpty(vs.getCatid()))
			.append("@").append(placeholderIfEmpty(HomeBottomGalleryCache.withoutSeparators(vs.getTitle())))
			.append("@").append(placeholderIfEmpty(HomeBottomGalleryCache.withoutSeparators(vs.getDescription())))
			.append("@").append(placeholderIfEmpty(vs.getThumb()))
			.append("@").append(placeholderIfEmpty(vs.getKeywords_str()))
			.append("@").append(placeholderIfEmpty(vs.getUpdateTime())).append(";;");
		}
		
		loginEditor.putString("watch_list", sbList.toString());
		loginEditor.commit();
	}
	
	private static String placeholderIfEmpty(String value){
		return ObjTool.isNotNull(value) ? value : " ";
	}
	
	/**
	 * 读取观看记录 列表
	 */
	public static ArrayList<ContentStruct> readWatchList()
	{
		ArrayList<ContentStruct> list = new ArrayList<ContentStruct>();
		
		SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(historyPrefName, Context.MODE_PRIVATE);
		String listStr = spInfo.getString("watch_list", "");
		
		if(ObjTool.isNotNull(listStr)){
			// split drops trailing empty strings, so the final ";;" adds no empty record. Each
			// record must yield all seven fields, or indexing throws out of this method.
			String[] listArray = listStr.split(";;");
			
			for(String string:listArray){
				ContentStruct vs = new ContentStruct();
				
				String[] vsStrArray = string.split("@");
				// Placeholder spaces are not turned back into empty strings, so an empty field
				// saved as " " reads back as " ".
				vs.setId(vsStrArray[0]);
				vs.setCatid(vsStrArray[1]);
				vs.setTitle(vsStrArray[2]);
				vs.setDescription(vsStrArray[3]);
				vs.setThumb(vsStrArray[4]);
				vs.setKeywords_str(vsStrArray[5]);
				try {
					// The seventh field is parsed with the pattern MM-dd HH:mm and turned from
					// milliseconds into a seconds string; if it does not match, the exception is
					// printed, the update time stays unset and the entry is still added.
					vs.setUpdateTime(StringTool.strDateToTimeStamp(vsStrArray[6],"MM-dd HH:mm")/1000+"");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				list.add(vs);
			}
		}
		
		return list;
	}
	
}
