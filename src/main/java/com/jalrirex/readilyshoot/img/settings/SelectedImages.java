/*
 * Stores the selected image paths as one comma-joined string in PreferenceStore and splits it back
 * into a list. Saving writes a comma after each path. Loading drops empty pieces, so the trailing
 * comma and an empty store both give no extra entries.
 */
package com.jalrirex.readilyshoot.img.settings;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 *<p/>
 * 将选中的图片信息保存到存储区
 *</p>
 *
 */
public class SelectedImages {

    /**
     * 图片数量限制
     */
    public static int MAX_COUNT = 50;
    
    /**
     *<p/>
     * 获取存储区里的已经选择好的图片
     *</p>
     */
    public static ArrayList<String> getSelectedImages(Context c){
        ArrayList<String> selectedImages = new ArrayList<String>();
        PreferenceStore instance = PreferenceStore.getInstance(c);
        String images = instance.getString(PreferenceStore.SELECTED_IMAGES_KEY);
        if(!TextUtils.isEmpty(images)){
            // Splitting on commas means a path that contains a comma comes back as two entries.
            // For example, "a.jpg,b.jpg," gives [a.jpg, b.jpg].
            String[] imgArr = images.split(",");
            for (String img : imgArr) {
                if(!TextUtils.isEmpty(img)){
                    selectedImages.add(img);
                }
            }
        }
        return selectedImages;
    }
    
    public static void saveSelectedImages(Context c,ArrayList<String> imgList){
        // A null list leaves the store unchanged. An empty list stores "", which loads as an empty
        // list.
        if(imgList != null){
            StringBuffer result = new StringBuffer("");
            for (String img : imgList) {
                result.append(img);
                result.append(",");
            }
            PreferenceStore instance = PreferenceStore.getInstance(c);
            instance.putString(PreferenceStore.SELECTED_IMAGES_KEY, result.toString());
        }
    }
    
    /**
     * After removal, getSelectedImages returns an empty list.
     */
    public static void clearSelectedImages(Context c){
        PreferenceStore.getInstance(c).remove(PreferenceStore.SELECTED_IMAGES_KEY);
    }
    
}
