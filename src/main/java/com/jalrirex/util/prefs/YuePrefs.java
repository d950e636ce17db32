/*
 * Stores a list of YueStruct records as one comma-separated string in the yue_list preferences
 * file. saveYue2 and removeYue read the whole list through readYueList, change it in memory and
 * rewrite it through saveYueList. A record is identified by conID and catID, compared ignoring
 * case, together with an equal timeStamp. New records are appended at the end, so the list keeps
 * insertion order.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.model.YueStruct;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class YuePrefs {
    public static String yueListPrefName = "yue_list";
    /**
     * The single key that holds the whole serialized list.
     */
    public static String yueListKey = "yue_list_str";

    public static boolean saveYue2(YueStruct vs) {
        boolean flag = false;
        try {
            List<YueStruct> watchList = readYueList();
            // vs is added only when no stored record shares its identity. The method returns true
            // when it adds vs, and false for a duplicate, a null conID or catID in vs, or any
            // failure such as an unparsable stored timestamp.
            boolean isSave = false;
            for (YueStruct yue : watchList) {
                if (vs.conID.equalsIgnoreCase(yue.conID) && vs.catID.equalsIgnoreCase(yue.catID) && vs.timeStamp == yue.timeStamp) {
                    isSave = true;
                    break;
                }
            }
            if (!(isSave)) {
                System.out.println("-------save success");
                watchList.add(vs);
                saveYueList(watchList);
                flag = true;
            } else {
                System.out.println("-------no   save ");
                flag = false;
            }

        } catch (Exception e) {
            MATool.getInstance().sendErrorLog("SpYueUtil", e.getMessage());
            LogUtils.e("SpYueUtil:saveYue():" + e.getMessage());
        }
        return flag;
    }

    public static void removeYue(YueStruct vs) {
        // Nothing is caught here; only the first matching record is removed, and the list is
        // rewritten even when none matched.
        List<YueStruct> watchList = readYueList();
        for (int i = 0; i < watchList.size(); i++) {
            if (vs.conID.equalsIgnoreCase(watchList.get(i).conID) && vs.catID.equalsIgnoreCase(watchList.get(i).catID) && vs.timeStamp == watchList.get(i).timeStamp) {
                watchList.remove(i);
                break;
            }
        }
        saveYueList(watchList);
    }

    public static void clearYueList() {
        SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(yueListPrefName, Context.MODE_PRIVATE);
        Editor loginEditor = spInfo.edit(); // 获取编辑器
        loginEditor.clear();
        loginEditor.commit();
    }

    /**
     * 写预约列表
     *
     * @param list 预约列表
     */
    private static void saveYueList(List<YueStruct> list) {
        SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(yueListPrefName, Context.MODE_PRIVATE);
        Editor loginEditor = spInfo.edit(); // 获取编辑器

        // Each record is six fields joined by "@" and ended by ","; empty text becomes one space
        // so split keeps every position. For example, conID 7, catID 3, time 20:00, names A and B
        // and timeStamp 42 give "7@3@20:00@A@B@42,". conID, catID and time are written unchanged.
        StringBuffer sbList = new StringBuffer();
        for (YueStruct vs : list) {
            sbList.append(placeholderIfEmpty(vs.conID))
                    .append("@").append(placeholderIfEmpty(vs.catID))
                    .append("@").append(placeholderIfEmpty(vs.time))
                    .append("@").append(placeholderIfEmpty(withoutSeparators(vs.pdName)))
                    .append("@").append(placeholderIfEmpty(withoutSeparators(vs.catName)))
                    .append("@").append(vs.timeStamp).append(",");
        }

        loginEditor.putString(yueListKey, sbList.toString());
        loginEditor.commit();
    }

    private static String placeholderIfEmpty(String value) {
        return ObjTool.isNotNull(value) ? value : " ";
    }

    private static String withoutSeparators(String value) {
        // Replaces "," and "@" with their full-width forms; null passes through so
        // placeholderIfEmpty can still decide on it, and the replacement is not undone on read.
        return value == null ? null : value.replace(",", "\uFF0C").replace("@", "\uFF20");
    }

    /**
     * 读取预约列表
     */
    public static ArrayList<YueStruct> readYueList() {
        ArrayList<YueStruct> list = new ArrayList<YueStruct>();

        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(yueListPrefName, Context.MODE_PRIVATE);
        String listStr = spold.getString(yueListKey, "");

        if (ObjTool.isNotNull(listStr)) {
            // Splitting on "," drops the empty piece after the final comma. A record with fewer
            // than six fields or a non-numeric timestamp throws out of this method.
            String[] listArray = listStr.split(",");
            for (String string : listArray) {
                YueStruct vs = new YueStruct();
                String[] vsStrArray = string.split("@");
                vs.conID = vsStrArray[0];
                vs.catID = vsStrArray[1];
                vs.time = vsStrArray[2];
                vs.pdName = vsStrArray[3];
                vs.catName = vsStrArray[4];
                vs.timeStamp = Long.parseLong(vsStrArray[5]);
                list.add(vs);
            }

        }

        return list;
    }

}
