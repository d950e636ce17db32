/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.model.VideoMusicModel;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Reads a music list (a JSON array of theme entries) from a URL for fetchWithCallback. */
class LoadMusicTask extends AsyncTask<String, Void, List> {
    private final VideoProcessEngine engine;

    LoadMusicTask(VideoProcessEngine engine) {
        this.engine = engine;
    }

    @Override
    protected List doInBackground(String... urls) {
        try {
            InputStreamReader in = new InputStreamReader(new URL(urls[0]).openStream(), "UTF-8");
            try {
                POThemeSingle[] themes = new Gson().fromJson(in, POThemeSingle[].class);
                List list = new ArrayList();
                for (POThemeSingle t : themes) list.add(new VideoMusicModel(t));
                return list;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List list) {
        if (engine.downloadCallback != null) engine.downloadCallback.onFetched(list);
    }
}
