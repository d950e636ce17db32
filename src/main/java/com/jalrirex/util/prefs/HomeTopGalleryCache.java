/*
 * Caches the home top gallery list in its own preferences file, using the same eleven-field record
 * format as HomeBottomGalleryCache and calling its withoutSeparators for title and description.
 * saveList flattens the list into one string under listKey. loadList splits it back by ";;", "@"
 * and "!!" and maps fields by position, and clearList empties the file. Save and load must keep
 * the same field order, since nothing in the stored text names the fields.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.model.ContentStruct;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class HomeTopGalleryCache {
    public static String prefsName = "home_top_gallery";
    public static String listKey = "home_top_gallery_key";

    /**
     * Replaces the whole stored list, and commit finishes the write before the method returns.
     */
    public static void saveList(List<ContentStruct> conList) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = sp.edit();

        // One record per item: 11 fields separated by "@", terminated by ";;". Title and description
        // have "@" and ";" replaced by their full-width forms; other field text must not contain "@"
        // or ";;".
        StringBuffer sbList = new StringBuffer();
        for (ContentStruct vs : conList) {
            sbList.append(valueOrBlank(vs.getId()))
                    .append("@").append(valueOrBlank(vs.getCatid()))
                    .append("@").append(valueOrBlank(HomeBottomGalleryCache.withoutSeparators(vs.getTitle())))
                    .append("@").append(valueOrBlank(HomeBottomGalleryCache.withoutSeparators(vs.getDescription())))
                    .append("@").append(valueOrBlank(vs.getThumb()))
                    .append("@").append(valueOrBlank(vs.getKeywords_str()))
                    .append("@").append(valueOrBlank(vs.getUpdateTime()))
                    .append("@").append(valueOrBlank(vs.getContenttype()))
                    .append("@").append(valueOrBlank(vs.getFull_path()))
                    .append("@").append(valueOrBlank(vs.getSwitch_type()))
                    .append("@").append(valueOrBlank(joinItems(vs.getSwitchValue())))
                    .append(";;");
        }
        loginEditor.putString(listKey, sbList.toString());
        loginEditor.commit();
    }

    public static ArrayList<ContentStruct> loadList() {
        ArrayList<ContentStruct> list = new ArrayList<ContentStruct>();
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String listStr = spold.getString(listKey, "");
        if (ObjTool.isNotNull(listStr)) {
            // String.split drops the empty string after the final ";;", so the last record does
            // not turn into an extra item.
            String[] listArray = listStr.split(";;");
            for (String string : listArray) {
                ContentStruct vs = new ContentStruct();
                // Fields that were saved blank arrive as a single space rather than as null or
                // empty.
                String[] vsStrArray = string.split("@");
                vs.setId(vsStrArray[0]);
                vs.setCatid(vsStrArray[1]);
                vs.setTitle(vsStrArray[2]);
                vs.setDescription(vsStrArray[3]);
                vs.setThumb(vsStrArray[4]);
                vs.setKeywords_str(vsStrArray[5]);
                try {
                    // Parses the stored time with "MM-dd HH:mm" and divides the milliseconds by
                    // 1000, storing seconds as text. A ParseException leaves the update time
                    // unset, but the item is still added.
                    vs.setUpdateTime("" + (StringTool.strDateToTimeStamp(vsStrArray[6], "MM-dd HH:mm")/1000L));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                vs.setContenttype(vsStrArray[7]);
                vs.setFull_path(vsStrArray[8]);
                vs.setSwitch_type(vsStrArray[9]);
                vs.setSwitchValue(splitItems(vsStrArray[10]));
                list.add(vs);
            }
        }
        return list;
    }

    public static void clearList() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Appends "!!" after each item, so {"x"} becomes "x!!"; an array rejected by ObjTool.isNotNull
     * yields "".
     */
    private static String joinItems(String[] strArray) {
        StringBuffer sb=new StringBuffer();
        if(ObjTool.isNotNull(strArray)){
            for (String item:strArray){
                sb.append(item).append("!!");
            }
        }
        return sb.toString();
    }
    /**
     * Inverse of joinItems: "x!!" splits to {"x"}. Returns null when value is rejected by
     * ObjTool.isNotNull.
     */
    private static String[] splitItems(String value) {
        String[] array=null;
        if(ObjTool.isNotNull(value)) {
            array=value.split("!!");
        }
        return array;
    }
    /**
     * A single space for a rejected value keeps each field present after split("@"), including the
     * last one. Otherwise split would drop a trailing empty field and leave index 10 out of range.
     */
    private static String valueOrBlank(String value){
        if(!ObjTool.isNotNull(value)){
            return " ";
        }
        return value;
    }
}
