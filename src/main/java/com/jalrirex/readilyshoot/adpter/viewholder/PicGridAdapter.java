/*
 * Supplies the thumbnail cells for an article's file grid from a list of FileItem. Each cell shows
 * the item's image URL, plus a video marker for files of type 2. The cell edge is computed from
 * the screen width and file count in updateItemSize and is reapplied in every getView, so recycled
 * cells match. getImageUrls returns the URLs of the type 1 files in list order.
 */
package com.jalrirex.readilyshoot.adpter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends BaseAdapter {

    private Context context;
    private List<FileItem> files;

    private int screenWidth = 0;
    private int itemSize = 0;

    public PicGridAdapter(Context context, List<FileItem> files) {
        this.context = context;
        this.files = files;
        // The screen width is read once here, and later size updates reuse it.
        this.screenWidth = ScreenUtil2.getScreenWidth(context);
        updateItemSize();
    }

    /**
     * Builds a new list on each call and skips videos and other types; an image whose URL is null
     * is still added.
     */
    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();
        for (FileItem data : files) {
            if (data.getFiletype() == 1) {
                String path = data.getImgurl();
                imageUrls.add(path);
            }
        }
        return imageUrls;
    }

    // Cell size depends on how many files are shown
    public void updateItemSize() {
        // For a screen width of 1080, one file gives 720, two give (1080-9)/2 = 535 after integer
        // division, and three or more give (1080-18)/3 = 354. An empty list falls to the default
        // branch.
        switch (files.size()) {
            case 1:
                itemSize = screenWidth*2/3;
                break;
            case 2:
                itemSize = (screenWidth-9)/2;
                break;
            default:
                itemSize = (screenWidth-18)/3;
                break;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The size must be recomputed before notifying so that the cells bound next get the new
        // size.
        updateItemSize();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        FileItem data = (FileItem) getItem(position);
        // A cell is inflated only when there is no view to recycle; its child views are cached in
        // a GridItemHolder tag, so recycled cells skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_gridview, parent, false);
            holder = new GridItemHolder();
            holder.layout = convertView.findViewById(R.id.layout);
            holder.image = (ImageView) convertView.findViewById(R.id.item_img);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.item_img_video);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // The size is applied on every bind, so recycled cells take the size updateItemSize last
        // computed.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
        holder.image.setLayoutParams(params);
        // Both branches set the marker because a recycled cell may have shown a video before.
        // Video files also display their getImgurl image as the thumbnail.
        if (data.getFiletype() == 2) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        ImageLoader2.getInstance().displayImage(context, holder.image, data.getImgurl(), R.drawable.defaut_img_320_320);
        return convertView;
    }

    class GridItemHolder {
        View layout;
        ImageView image;
        ImageView videoIcon;
    }
}
