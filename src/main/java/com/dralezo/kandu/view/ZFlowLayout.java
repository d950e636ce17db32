/*
 * Subclass of the library FlowLayout that adds no behaviour; its two constructors pass straight to
 * the parent, for use from code and from XML inflation.
 */
package com.dralezo.kandu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrirex.culture.flowlayout.FlowLayout;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行（按子控件的 margin 留空）；即 FlowLayout，车生活用此名
 */
public class ZFlowLayout extends FlowLayout {

    public ZFlowLayout(Context context) {
        super(context);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
