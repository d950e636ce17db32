/*
 * Grid adapter for picking local images by path, with a checkbox on each thumbnail. The selection
 * list comes from SelectedImages at construction and is changed in place as boxes are toggled, so
 * getSelectedPaths returns that same list. Thumbnails load through ImageLoader2. Rows are
 * recycled, so each thumbnail is tagged with its path, and the load callback finds the view by
 * that tag inside container.
 */
package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.img.loader.ImageLoader2;
import com.jalrirex.readilyshoot.img.settings.SelectedImages;
import com.jalrirex.readilyshoot.img.view.MyImageView;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

    private ArrayList<String> imagePaths = new ArrayList<String>();
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private Context context = null;
    private View container = null;

    public ImageListAdapter(Context context, ArrayList<String> paths, View container) {
        this.imagePaths = paths;
        this.context = context;
        this.selectedPaths = SelectedImages.getSelectedImages(context);
        this.container = container;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }
    
    @Override
    public Object getItem(int location) {
    	return getPath(location);
    }

    /**
     * Returns null for a negative location instead of throwing.
     */
    public String getPath(int location) {
        if (location >= 0 && location <= imagePaths.size()) {
            return imagePaths.get(location);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageItemHolder holder;
        if(convertView == null) {
            holder = new ImageItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false);
            holder.thumbnail = (MyImageView) convertView.findViewById(R.id.list_item_iv);
            holder.clickArea = convertView.findViewById(R.id.list_item_cb_click_area);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.list_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ImageItemHolder)convertView.getTag();
        }
        
        final String path = getPath(position);
        holder.thumbnail.setTag(path); // 用于程序复用的时候判断这个imageView是否是之前那个ImageView
        // A non-null return is shown at once; otherwise the placeholder stays until the callback
        // delivers the bitmap.
        Bitmap bitmap = ImageLoader2.getInstance().loadWithSize(path, holder.thumbnail.getPoint(), new ImageLoader2.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String path) {
                // View可能已被复用，按path找到当前对应的ImageView
                ImageView mImageView = (ImageView) container.findViewWithTag(path);
                // If the row has since been rebound to another path, no view carries this tag, and
                // the bitmap is dropped.
                if (null != bitmap && null != mImageView) {
                    mImageView.setImageBitmap(bitmap);
                }
            }
        });
        if(bitmap != null) {
            holder.thumbnail.setImageBitmap(bitmap);
        } else {
            holder.thumbnail.setImageResource(R.drawable.pic_thumb);
        }
        
        // The box is reset first because a recycled row keeps the previous row's checked state;
        // the loop then checks it only when the path is in selectedPaths.
        holder.checkBox.setChecked(false);
        for(String mPath : selectedPaths) {
            if(mPath.equals(path)) {
                holder.checkBox.setChecked(true);
            }
        }
        
        final ImageItemHolder finalHolder = holder;
        
        // Taps land on the separate click area, which flips the box and then copies the new state
        // into selectedPaths.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = finalHolder.checkBox.isChecked();
                finalHolder.checkBox.setChecked(!isChecked);
                if(!isChecked) {
                    selectPath(path);
                } else {
                    deselectPath(path);
                }
            }
        });
        return convertView;
    }
    
    private void selectPath(String path) {
        // The contains check keeps each path at most once, so the single removal in deselectPath
        // clears it fully.
        if(!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
    }
    
    private void deselectPath(String path) {
        selectedPaths.remove(path);
    }

    /**
     * Live list, not a copy: the caller sees later toggles, and its own edits change which rows
     * show as checked.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    class ImageItemHolder {
        public MyImageView thumbnail; // 缩略图
        public View clickArea; // checkBox点击区域
        public CheckBox checkBox; // 点击用CheckBox
    }

}
