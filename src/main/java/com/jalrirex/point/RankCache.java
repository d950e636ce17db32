/*
 * Caches one user rank bean per type key as a JSON string in a private SharedPreferences file.
 * saveRank serializes with Gson and writes, loadRank reads back and parses, giving null when
 * nothing usable is stored, and clearRanks wipes every key at once.
 */
package com.jalrirex.point;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.point.model.PointUserRankBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evnoto.util.ObjTool;

/**
 * 排名信息本地缓存
 */
public class RankCache {

    /**
     * One preferences file is shared by all three methods, and each rank type is a separate key
     * inside it.
     */
    private final static String prefsName = "rank_data";

    public static void saveRank(String type, PointUserRankBean bean){
        SharedPreferences preferences = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(bean);
        editor.putString(type, strJson);
        // commit writes synchronously, so a loadRank called right after this returns sees the new
        // value.
        editor.commit();

    }

    public static PointUserRankBean loadRank(String type){

        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key falls back to an empty string, and only a value that passes the ObjTool
        // check is parsed; otherwise null is returned.
        String strJson = sp.getString(type, "");
        PointUserRankBean bean = null;

        //json数据解析
        if (ObjTool.isNotNull(strJson)) {
            try {
                Gson gson = new Gson();
                bean = gson.fromJson(strJson, PointUserRankBean.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only logged, so the caller gets null, the same result as
                // having no entry.
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * 清空缓存列表
     */
    public static void clearRanks(){
        try {
            SharedPreferences preferences = CustomApplication.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // clear removes the entries for every type, not just one key.
            editor.clear();
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
