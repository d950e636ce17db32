/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.weibo.sdk.model.VideoEffectModel;
import com.yixia.weibo.sdk.model.VideoMusicModel;

import java.util.ArrayList;
import java.util.List;

/** The store and online music lists last fetched, kept as JSON in preferences. */
public class DataCache {
    private static final String PREFS = "yixia_data_cache";

    public static ArrayList getStoreMvList(Context context) {
        return read(context, "store_mv", new TypeToken<ArrayList<VideoEffectModel>>() {});
    }

    public static void saveStoreMvList(Context context, List list) {
        write(context, "store_mv", list);
    }

    public static ArrayList getOnlineMusicList(Context context) {
        return read(context, "online_music", new TypeToken<ArrayList<VideoMusicModel>>() {});
    }

    /** The cached online music list, as getOnlineMusicList. */
    public static ArrayList getMusicList(Context context) {
        return getOnlineMusicList(context);
    }

    public static void saveOnlineMusicList(Context context, ArrayList list) {
        write(context, "online_music", list);
    }

    private static ArrayList read(Context context, String key, TypeToken<? extends ArrayList> type) {
        if (context == null) return null;
        String json = prefs(context).getString(key, null);
        return json == null ? null : (ArrayList) new Gson().fromJson(json, type.getType());
    }

    private static void write(Context context, String key, List list) {
        if (context != null) prefs(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
