/*
 * A LikeView variant that differs only in the layout it inflates; each constructor goes through
 * LikeView's, whose init() calls the overridden initMainView.
 */
package com.jalrirex.view.likeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jalrirex.app.R;

/**
 * 点赞公共控件 <br>
 * 图片专用，有背景颜色与图片点赞不同 <br>
 */
public class LikeViewForPics extends LikeView {

	public LikeViewForPics(Context context) {
		super(context);
	}

	public LikeViewForPics(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LikeViewForPics(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initMainView(Context context) {
		// The pictures layout must carry the same view ids that LikeView.init() looks up.
		mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_like_view_for_pics,
        		this);
	}
}
