/*
 * Frame that shows the video buffering layout; only the constructor with attributes inflates it.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalrirex.app.R;

/**
 * Function: 视频缓冲View
 */

public class VideoLoadingView extends FrameLayout {

    /**
     * Inflates nothing, so the frame starts empty.
     */
    public VideoLoadingView(Context context) {
        super(context);
    }

    public VideoLoadingView(Context context , AttributeSet attrs){
        super(context , attrs);

        // Attaches the layout as this frame's children.
        LayoutInflater.from(context).inflate(R.layout.widget_video_loading_view , this , true);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
