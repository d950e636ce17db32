/*
 * Inflates drag_view_layout into this frame and shows a title string and a body string in its two
 * text views. Only the three-argument constructor stores the strings and runs init. The other two
 * constructors leave the text views unset until init is called, and init then shows whatever
 * mTitle and mContentView hold, which is null by default.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrirex.app.R;

/**
 * 图说时代的分享text内容信息展示布局
 */
public class AtlasContentView extends FrameLayout{

    private TextView mTitleTextView;

    private TextView mContentViewTextView;

    private String mTitle;

    private String mContentView;

    private View mContainerView;

    public AtlasContentView(Context context) {
        super(context);
    }

    public AtlasContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtlasContentView(Context context, String title, String contentView) {
        super(context);
        mTitle = title;
        mContentView = contentView;
        init(context);
    }

    /**
     * 初始化窗体的图文信息
     * @param context
     */
    public void init(Context context) {
        //初始化窗体
        mContainerView=LayoutInflater.from(context).inflate(R.layout.drag_view_layout, this);
        mTitleTextView=(TextView) mContainerView.findViewById(R.id.titTv);
        mContentViewTextView=(TextView) mContainerView.findViewById(R.id.contentView);

        //初始化内容
        mTitleTextView.setText(mTitle);
        mContentViewTextView.setText(mContentView);
    }
}
