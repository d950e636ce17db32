package com.jalrirex.util;

import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.prefs.WatchHistoryPrefs;

import java.util.HashMap;

/**
 * 已读记录：观看记录里的内容 id
 */
public class HistoryUtil {

	/** The ids of the contents in the watch history, as keys (the value is the title). */
	public static HashMap<String, String> getListAsMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		for (ContentStruct content : WatchHistoryPrefs.readWatchList()) {
			map.put(content.getId(), content.getTitle());
		}
		return map;
	}
}
