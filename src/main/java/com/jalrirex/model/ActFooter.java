/*
 * Holds the back, refresh and share ImageView references for a page footer. Each is reachable as a
 * public field and through a plain getter/setter pair, so both routes read and write the same
 * reference.
 */
package com.jalrirex.model;

import android.widget.ImageView;

/**
 * 页脚
 */
public class ActFooter {
	public ImageView mBackBtn;

	public ImageView mRefreshBtn;

	public ImageView mShareBtn;

	public ImageView getmBackBtn() {
		return mBackBtn;
	}

	public void setmBackBtn(ImageView mBackBtn) {
		this.mBackBtn = mBackBtn;
	}

	public ImageView getmRefreshBtn() {
		return mRefreshBtn;
	}

	public void setmRefreshBtn(ImageView mRefreshBtn) {
		this.mRefreshBtn = mRefreshBtn;
	}

	public ImageView getmShareBtn() {
		return mShareBtn;
	}

	public void setmShareBtn(ImageView mShareBtn) {
		this.mShareBtn = mShareBtn;
	}

}
