/* Working replacement for a piece of the video SDK (com.yixia, not served) that VideoProcessEngine uses. */
package com.yixia.weibo.sdk;

import android.os.AsyncTask;

import com.yixia.weibo.sdk.cache.DataCache;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.model.StoreMvCategory;
import com.yixia.weibo.sdk.model.VideoEffectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the store's music videos (type 5), caches them and hands them to the store callback;
 * a failed fetch keeps what the cache delivered.
 */
class LoadStoreMvTask extends AsyncTask<Void, Void, List> {
    final VideoProcessEngine engine;

    LoadStoreMvTask(VideoProcessEngine engine) {
        this.engine = engine;
    }

    /** Whether a store entry is listed; every one is. */
    boolean keep(VideoEffectModel model) {
        return true;
    }

    @Override
    protected List doInBackground(Void... v) {
        ArrayList themes = com.yixia.weibo.sdk.api.ThemeApi.getThemes(1);
        if (themes == null) return null;
        List list = new ArrayList();
        for (Object o : themes) {
            VideoEffectModel m = new VideoEffectModel((POThemeSingle) o);
            m.effectType = 5;
            if (keep(m)) list.add(m);
        }
        DataCache.saveStoreMvList(engine.context, list);
        return list;
    }

    @Override
    protected void onPostExecute(List list) {
        if (list == null) return;
        StoreMvCategory category = new StoreMvCategory();
        category.setEffects(list);
        engine.storeEffects = category.getEffects();
        if (engine.storeCallback != null) engine.storeCallback.onStoreMvLoaded(category);
    }
}
