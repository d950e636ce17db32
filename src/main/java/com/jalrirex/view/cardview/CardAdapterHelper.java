package com.jalrirex.view.cardview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Card layout of a horizontal RecyclerView: each card is narrower than the list, so the
 * neighbouring cards show at its sides; the first and last cards get the outer margins.
 */
public class CardAdapterHelper {
	/** 卡片之间的间距 (dp) */
	private int mPagePadding = 15;
	/** 左右两侧露出的卡片宽度 (dp) */
	private int mShowLeftCardWidth = 15;

	public void onCreateViewHolder(ViewGroup parent, View itemView) {
		ViewGroup.LayoutParams lp = itemView.getLayoutParams();
		if (lp != null && parent.getWidth() > 0) {
			lp.width = parent.getWidth() - dp2px(parent, 2 * (mPagePadding + mShowLeftCardWidth));
			itemView.setLayoutParams(lp);
		}
	}

	public void onBindViewHolder(View itemView, int position, int itemCount) {
		int padding = dp2px(itemView, mPagePadding);
		itemView.setPadding(padding, 0, padding, 0);
		int leftMargin = position == 0 ? padding + dp2px(itemView, mShowLeftCardWidth) : 0;
		int rightMargin = position == itemCount - 1 ? padding + dp2px(itemView, mShowLeftCardWidth) : 0;
		if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
			if (lp.leftMargin != leftMargin || lp.rightMargin != rightMargin) {
				lp.setMargins(leftMargin, 0, rightMargin, 0);
				itemView.setLayoutParams(lp);
			}
		}
	}

	private static int dp2px(View view, int dp) {
		return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
	}
}
