/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import android.os.AsyncTask;

import java.util.List;

/** Loads the online music list in the background and hands it to the engine's music callback. */
class LoadOnlineMusicTask extends AsyncTask<Void, Void, List> {
    private final VideoProcessEngine engine;

    LoadOnlineMusicTask(VideoProcessEngine engine) {
        this.engine = engine;
    }

    @Override
    protected List doInBackground(Void... v) {
        return engine.loadMusicList();
    }

    @Override
    protected void onPostExecute(List list) {
        if (engine.onlineMusicCallback != null) engine.onlineMusicCallback.onMusicListLoaded(list);
    }
}
