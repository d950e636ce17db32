/*
 * Keeps a most-recent-first list of search strings as one "@"-joined string in preferences.
 * addSearch and removeSearch each load the whole list, change it in memory and write it back
 * through saveSearchList, so the stored text is the only state. loadSearchList returns null rather
 * than an empty list when nothing is stored.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryCache {
    public static String prefsName = "search_history";

    /**
     * Matching ignores case and only the first match is removed, so re-adding "Foo" after "foo"
     * leaves one entry, "Foo", at the front. Returns false, after logging, if any step throws.
     */
    public static boolean addSearch(String str) {
        boolean flag = false;

        try {
            List<String> searchList = loadSearchList();
            if (ObjTool.isNotNull(searchList)) {
                for (int i = 0; i < searchList.size(); i++) {
                    if (str.equalsIgnoreCase(searchList.get(i))) {// 1.防重
                        searchList.remove(i);
                        break;
                    }
                }
            } else
                searchList = new ArrayList<String>();

            searchList.add(0, str);// 2.添加到列表第一位

            saveSearchList(searchList);// 3.重新保存列表
            flag = true;
        } catch (Exception e) {
            MATool.getInstance().sendErrorLog("SpSearchHisUtil", e.getMessage());
            LogUtils.e("SpSearchHisUtil:saveSearchValue()" + e.getMessage());
        }
        return flag;
    }

    /**
     * Does nothing when the list is null; otherwise it removes the first case-insensitive match,
     * if any, and saves even when nothing matched.
     */
    public static void removeSearch(String value) {

        List<String> searList = loadSearchList();
        if (searList == null)
            return;
        for (int i = 0; i < searList.size(); i++) {
            if (value.equalsIgnoreCase(searList.get(i))) {// 1.防重
                searList.remove(i);
                break;
            }
        }
        saveSearchList(searList);// 2.重新保存列表
    }

    public static void clearSearch() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
    /**
     * Each entry is followed by "@", so [a, b] becomes "a@b@"; an entry that contains "@" comes
     * back as several entries.
     */
    private static void saveSearchList(List<String> list) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = sp.edit();

        StringBuffer sbList = new StringBuffer();
        for (String string : list) {
            sbList.append(string).append("@");
        }
        loginEditor.putString("search_list", sbList.toString());
        loginEditor.commit();
    }

    public static ArrayList<String> loadSearchList() {
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String listStr = spold.getString("search_list", "");
        ArrayList<String> list = null;// 可能为null
        if (ObjTool.isNotNull(listStr)) {
            // String.split drops the empty piece after the final "@", so "a@b@" yields exactly two
            // entries.
            String[] listArray = listStr.split("@");
            list = StringTool.stringArrayToList(listArray);
        }
        return list;
    }

}
