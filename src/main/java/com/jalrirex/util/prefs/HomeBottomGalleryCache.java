/*
 * Persists a list of ContentStruct items as one delimited string under a single key and rebuilds
 * the list from that string. saveList flattens each item with valueOrBlank, withoutSeparators and
 * joinItems. loadList reverses this by splitting on ";;", "@" and "!!" and reading fields by
 * position, so both methods must keep the same eleven-field order. clearList empties the file.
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

public class HomeBottomGalleryCache {
    public static String prefsName = "home_btm_gallery";
    public static String listKey = "home_btm_gallery_key";

    /**
     * Overwrites the stored list as a whole rather than appending to it, and commit writes it
     * before the method returns.
     */
    public static void saveList(List<ContentStruct> list) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = sp.edit();

        // Each item becomes 11 fields joined by "@" and ended by ";;". Title and description have
        // "@" and ";" replaced by their full-width forms; any other field holding either separator
        // shifts every later field on load.
        StringBuffer sbList = new StringBuffer();
        for (ContentStruct vs : list) {
            sbList.append(valueOrBlank(vs.getId()))
                    .append("@").append(valueOrBlank(vs.getCatid()))
                    .append("@").append(valueOrBlank(withoutSeparators(vs.getTitle())))
                    .append("@").append(valueOrBlank(withoutSeparators(vs.getDescription())))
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

    /**
     * Blank fields come back as the single space that valueOrBlank wrote, not as null or an empty
     * string.
     */
    public static ArrayList<ContentStruct> loadList() {
        ArrayList<ContentStruct> list = new ArrayList<ContentStruct>();
        SharedPreferences spold = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String listStr = spold.getString(listKey, "");
        if (ObjTool.isNotNull(listStr)) {
            // The trailing ";;" of the last record yields no extra empty record, because
            // String.split drops trailing empty strings.
            String[] listArray = listStr.split(";;");
            for (String string : listArray) {
                ContentStruct vs = new ContentStruct();
                String[] vsStrArray = string.split("@");
                vs.setId(vsStrArray[0]);
                vs.setCatid(vsStrArray[1]);
                vs.setTitle(vsStrArray[2]);
                vs.setDescription(vsStrArray[3]);
                vs.setThumb(vsStrArray[4]);
                vs.setKeywords_str(vsStrArray[5]);
                try {
                    // The stored update time is parsed with the pattern "MM-dd HH:mm" and the
                    // millisecond result is divided by 1000, so the item holds seconds as text. On
                    // ParseException the update time is left unset and the item is still added.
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
     * Ends every item with "!!", so {"a","b"} gives "a!!b!!"; an array rejected by
     * ObjTool.isNotNull gives an empty string.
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
     * Reverses joinItems: "a!!b!!" splits to {"a","b"} because the trailing empty piece is
     * dropped. Returns null when value fails ObjTool.isNotNull.
     */
    private static String[] splitItems(String value) {
        String[] array=null;
        if(ObjTool.isNotNull(value)) {
            array=value.split("!!");
        }
        return array;
    }
    /** Title and description text with "@" and ";" as their full-width forms; also used by HomeTopGalleryCache and WatchHistoryPrefs. */
    static String withoutSeparators(String value) {
        return value == null ? null : value.replace("@", "\uFF20").replace(";", "\uFF1B");
    }
    /**
     * Writes a single space for any value ObjTool.isNotNull rejects, so every field keeps some
     * text. Otherwise split("@") would drop an empty last field and index 10 would be missing on
     * load.
     */
    private static String valueOrBlank(String value){
        if(!ObjTool.isNotNull(value)){
            return " ";
        }
        return value;
    }
}
