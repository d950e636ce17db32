/*
 * Placeholder view for empty or failed data; both constructors only pass their arguments to
 * FrameLayout and add no behaviour.
 */
package com.gu.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 空数据/出错时占位的视图
 */
public class EmptyStateView extends FrameLayout {

    public EmptyStateView(Context context) {
        super(context);
    }

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
