package com.gu.baselibrary.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（universal-image-loader）
 */
public class ImageUtils {

    /** 加载网络图片，加载中、失败和地址为空时显示 id */
    public static void displayImage(ImageView iv, String path, int id) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(id).showImageOnFail(id).showImageForEmptyUri(id)
                .cacheInMemory(true).cacheOnDisk(true).build();
        loader(iv).displayImage(path, iv, options);
    }

    public static void showImage(ImageView iv, String path) {
        loader(iv).displayImage(path, iv);
    }

    /** resource 为 0 时不设默认图 */
    public static void displayWithDefault(ImageView iv, String path, int resource) {
        if (resource == 0) {
            showImage(iv, path);
        } else {
            displayImage(iv, path, resource);
        }
    }

    /** The loader, set up with the default configuration when the application has not done so (BaseApplication does). */
    private static ImageLoader loader(ImageView iv) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(iv.getContext().getApplicationContext()));
        }
        return ImageLoader.getInstance();
    }

    public static void displayResource(ImageView iv, int resourceId) {
        iv.setImageResource(resourceId);
    }
}
