/*
 * Keeps DragGridNew's long-press edit and drag reordering unchanged; both constructors only pass
 * their arguments up.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 我的频道 (频道管理页): 长按拖动排序, 同 DragGridNew
 */
public class DragGrid extends DragGridNew {
    public DragGrid(Context context) {
        super(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
