package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal strip of the top galleries and of the radio channel switcher.
 */
public class TopGallery extends Gallery {

    public TopGallery(Context context) {
        super(context);
    }

    public TopGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
