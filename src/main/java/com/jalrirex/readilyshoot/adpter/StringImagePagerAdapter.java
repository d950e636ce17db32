/*
 * Builds one zoomable PhotoView page for each string in urls and loads it through ImageLoader2
 * with pic_thumb as placeholder. Strings starting with "/" are turned into a uri by UriUtils
 * first, and others go to displayPhoto as given. Each page view is itself the key object the pager
 * tracks, added in instantiateItem and removed in destroyItem.
 */
package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.img.settings.UriUtils;
import com.jalrirex.readilyshoot.img.zoom.PhotoView;
import com.jalrirex.util.ImageLoader2;

import java.util.List;

/**
 * Pages of zoomable photos given by path or address; a local path is shown through its file uri.
 */
public class StringImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;

    public StringImagePagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        String url = urls.get(position);
        if (url != null && url.startsWith("/")) {
            ImageLoader2.getInstance().displayPhoto(context, photoView, UriUtils.toUri(url), R.drawable.pic_thumb);
        } else {
            ImageLoader2.getInstance().displayPhoto(context, photoView, url, R.drawable.pic_thumb);
        }
        // Each page fills the whole pager in both directions.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    /** Removed pages are redrawn after notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, every page is dropped and rebuilt through instantiateItem on each
        // refresh, so its image is loaded again each time.
        return POSITION_NONE;
    }
}
