package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that reports every change of its scroll to one listener (detail screens use it to show
 * the floating comment title and record how far the list has scrolled), and its leaving the window
 * to another (the comment list then stops a voice comment playing).
 */
public class ScrollListView extends ListView {

    private ScrollChangeListener scrollChangeListener;
    private DetachedFromWindowListener detachedFromWindowListener;

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnDetachedFromWindowListener(DetachedFromWindowListener listener) {
        detachedFromWindowListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detachedFromWindowListener != null) {
            detachedFromWindowListener.onDetachedFromWindow();
        }
    }

    public interface DetachedFromWindowListener {
        void onDetachedFromWindow();
    }

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
