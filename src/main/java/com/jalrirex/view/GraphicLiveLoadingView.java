/*
 * Loading indicator for the graphic live screen: a FrameLayout that inflates its loading layout as
 * its child.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalrirex.app.R;

/**
 * 图文直播界面下的loading控件
 * */
public class GraphicLiveLoadingView extends FrameLayout{
    
    public GraphicLiveLoadingView(Context paramContext)
    {
        super(paramContext);
    }

    public GraphicLiveLoadingView(Context paramContext,
            AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // Only this constructor, which XML inflation calls, adds the loading layout; the other two
        // leave the frame empty.
        LayoutInflater.from(paramContext).inflate(R.layout.graphic_live_loading_view, this, true);
    }

    public GraphicLiveLoadingView(Context paramContext,
            AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }
}
