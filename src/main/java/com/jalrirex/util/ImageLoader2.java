/*
 * Singleton front over Glide for putting images into views. Most display and load variants hand a
 * url, Uri or resource id to show, which puts the default picture in place of an empty source and
 * otherwise loads the source with that picture as placeholder and error image, centre-cropping and
 * rounding it when options are given. Separate paths take a request listener, a placeholder
 * drawable or a layout background, or wait for a bitmap.
 */
package com.jalrirex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evnoto.util.LogUtils;

/**
 * Loads images (a url, a file/content Uri or a drawable resource) into views through Glide. The
 * default resource shows while loading and when the source is empty or fails. The many display and
 * load names the screens use all do this; avatars, thumbs, icons and photos differ only in their
 * default picture.
 */
public class ImageLoader2 {
    /**
     * Built eagerly; the class keeps no other state, so every screen shares this one object.
     */
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void displayImage(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    /**
     * The resource id is boxed to Integer, so show loads it as a drawable resource.
     */
    public void displayImage(Context context, ImageView view, int resId, int defaultRes) {
        show(context, view, resId, defaultRes, null);
    }

    /** With rounded corners from the options. */
    public void displayImage(Context context, ImageView view, String url, int defaultRes, ImageLoadOptions options) {
        show(context, view, url, defaultRes, options);
    }

    /** With a listener told when the image has loaded or failed. */
    public void displayImage(Context context, ImageView view, String url, int defaultRes, RequestListener<String, GlideDrawable> listener) {
        if (!com.evnoto.util.ObjTool.isNotNull(url)) {
            // Clearing first cancels any earlier request for the view, so a late image can't
            // replace the default.
            Glide.clear(view);
            view.setImageResource(defaultRes);
            return;
        }
        // The listener gets the url as its model; it is not called when the url was rejected
        // above.
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).listener(listener).into(view);
    }

    public void display(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    /** With a drawable shown while loading and when it fails. */
    public void display(Context context, ImageView view, String url, Drawable placeholder) {
        if (!com.evnoto.util.ObjTool.isNotNull(url)) {
            Glide.clear(view);
            view.setImageDrawable(placeholder);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public void display(Context context, ImageView view, Uri uri, int defaultRes) {
        show(context, view, uri, defaultRes, null);
    }

    /** The image as the background of a layout (a cover). */
    public void display(Context context, String url, View view) {
        // Goes through loadBackground, so an empty url leaves the current background.
        loadBackground(context, view, url);
    }

    public void displayWithDefault(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void displayAvatar(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void displayUserImage(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void displayThumb(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void displayIcon(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void displayBanner(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void displayPhoto(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void displayPhoto(Context context, ImageView view, Uri uri, int defaultRes) {
        show(context, view, uri, defaultRes, null);
    }

    public void loadImage(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void loadImage(Context context, ImageView view, int resId, int defaultRes) {
        show(context, view, resId, defaultRes, null);
    }

    /** The image as the background of a layout (a cover). */
    public void loadImage(Context context, String url, View view) {
        loadBackground(context, view, url);
    }

    public void loadAvatar(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void loadIcon(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void loadPicture(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void loadThumb(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    public void loadThumbImage(Context context, ImageView view, String url, int defaultRes) {
        show(context, view, url, defaultRes, null);
    }

    /** Sets the image as the view's background once loaded; an empty url leaves it. */
    public void loadBackground(Context context, final View view, String url) {
        // ObjTool.isNotNull decides what counts as empty here; such a url starts no request and
        // keeps the old background.
        if (!com.evnoto.util.ObjTool.isNotNull(url)) {
            return;
        }
        // A target that only receives the drawable is used because the view need not be an
        // ImageView.
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The drawable replaces the whole background and is stretched to the view's
                // bounds.
                view.setBackground(resource);
            }
        });
    }

    /** The image as a bitmap, waiting for it: call off the main thread. null when it fails. */
    public Bitmap loadBitmap(Context context, String url) {
        try {
            // SIZE_ORIGINAL asks for the full decoded size, and get() blocks until the bitmap is
            // ready or fails; on the main thread Glide throws, which lands in the catch.
            return Glide.with(context).load(url).asBitmap()
                    .into(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                            com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            // Every failure, an interrupted wait included, is logged and turned into null.
            LogUtils.e("loadBitmap " + url + ": " + e);
            return null;
        }
    }

    public Bitmap getBitmap(Context context, String url) {
        return loadBitmap(context, url);
    }

    private void show(Context context, ImageView view, Object source, int defaultRes, ImageLoadOptions options) {
        // A null source, or a string that is empty after trimming, clears any pending load and
        // shows the default at once: "  " gives the default without a request.
        if (source == null || (source instanceof String && ((String) source).trim().length() == 0)) {
            Glide.clear(view);
            view.setImageResource(defaultRes);
            return;
        }
        DrawableTypeRequest<?> request;
        // The source's runtime type picks the load overload; any type other than Uri or Integer is
        // cast to String, so it must be a String.
        if (source instanceof Uri) {
            request = Glide.with(context).load((Uri) source);
        } else if (source instanceof Integer) {
            request = Glide.with(context).load((Integer) source);
        } else {
            request = Glide.with(context).load((String) source);
        }
        if (options != null) {
            // CenterCrop runs before the rounding, so the corners are cut from the cropped picture
            // that fills the view.
            request.bitmapTransform(new CenterCrop(context), options.transformation());
        }
        // into(view) replaces any earlier request on the same view, so quick rebinding in a list
        // shows the latest source.
        request.placeholder(defaultRes).error(defaultRes).into(view);
    }
}
