/*
 * ViewPager adapter that builds a zoomable PhotoView page for each FileItem when the pager asks
 * for it, and removes that page when the pager destroys it. instantiateItem returns the view
 * itself, so isViewFromObject is a plain identity check. Because getItemPosition returns
 * POSITION_NONE, the pager rebuilds every page after notifyDataSetChanged.
 */
package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.app.R;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.readilyshoot.img.settings.UriUtils;
import com.jalrirex.readilyshoot.img.zoom.PhotoView;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private List<FileItem> items = new ArrayList<>();
    private Context context;

    public PhotoPagerAdapter(Context context, List<FileItem> dataList) {
        this.context = context;
        // The caller's list is kept, not copied, so changes to it reach the pager only through
        // notifyDataSetChanged.
        items = dataList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiatePhoto(container, position);
    }

    public View instantiatePhoto(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FileItem item = (FileItem) getItemAt(position);
        if (null != item) {
            // A local image path takes precedence over the remote URL; with neither, the page
            // stays an empty PhotoView.
            if(ObjTool.isNotNull(item.getImagePath())){
                ImageLoader2.getInstance().displayPhoto(context, photoView, UriUtils.toUri(item.getImagePath()), R.drawable.pic_thumb);
			}else if(ObjTool.isNotNull(item.getImgurl())){
                ImageLoader2.getInstance().displayPhoto(context, photoView, item.getImgurl(), R.drawable.pic_thumb);
			}
        }

        // The page must be added to the container here; destroyItem removes this same view.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return photoView;
    }

    public Object getItemAt(int position) {
        // Returns null at or past the end of the list.
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View collection, int position, Object o) {
        View view = (View) o;
        ((ViewGroup) collection).removeView(view);
    }
}
