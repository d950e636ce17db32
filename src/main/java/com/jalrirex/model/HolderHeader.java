/*
 * Holds the header bar's views as public fields. None are set here, so they stay null until
 * assigned.
 */
package com.jalrirex.model;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面标题栏
 */
public class HolderHeader {
    public TextView headLeftTv;
    public TextView headTitleTv;
    public TextView headRightTv;
    public TextView headRightTv2;
    public RelativeLayout hContainer;
}
