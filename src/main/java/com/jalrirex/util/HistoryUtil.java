package com.jalrirex.util;

import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.prefs.WatchHistoryPrefs;

import java.util.HashMap;
import java.util.List;

/**
 * 已读 (观看记录) 内容: id -> 标题
 */
public class HistoryUtil {

    public static HashMap<String, String> getListAsMap() {
        HashMap<String, String> map = new HashMap<>();
        List<ContentStruct> list = WatchHistoryPrefs.readWatchList();
        if (list != null) {
            for (ContentStruct c : list) {
                if (c != null && c.getId() != null) map.put(c.getId(), c.getTitle());
            }
        }
        return map;
    }
}
