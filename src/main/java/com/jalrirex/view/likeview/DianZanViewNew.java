/*
 * Shows a like toggle with a count. Tapping while unliked checks the box, raises the local count,
 * floats a fading tip and reports true to OnZanListener. Tapping while liked only reports false
 * and leaves the box and count as they are. The count is held both as zanCount and as label text;
 * the setters update both, except setZan, which touches only the box.
 */
package com.jalrirex.view.likeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.view.BaseFrameLayout;

public class DianZanViewNew extends BaseFrameLayout{

	private CheckBox mZanCheckBox;
	private LinearLayout mZanLayout;
	private TextView mTvZanCount;
	private TextView mTvZanTips;
	private OnZanListener listener;
	private int zanCount;

	private View view;

	public DianZanViewNew(Context context) {
		super(context);
		init(context);
	}
	
	public DianZanViewNew(Context context,	AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DianZanViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		pageName = "\u6447\u6a59\u4e50";
		view = LayoutInflater.from(mContext).inflate(R.layout.view_dianzan_view, this);
		mZanLayout = (LinearLayout) view.findViewById(R.id.dianzan_layout);
		mZanCheckBox = (CheckBox) view.findViewById(R.id.dianzan_checkbox);
		mTvZanCount = (TextView) view.findViewById(R.id.dianzan_text);
		mTvZanTips = (TextView) view.findViewById(R.id.dianzan_tips);
		mZanLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mZanCheckBox.isChecked()) {
					mZanCheckBox.setChecked(true);
					// The increment is local only; showTips writes the new count into the label.
					zanCount++;
					showTips();
					if (listener != null) {
						listener.onZan(true);
					}
				} else {
					if (listener != null) {
						listener.onZan(false);
					}
				}
			}
		});
	}

	/**
	 * The listener is stored here, so taps before setData report nothing. Non-numeric count text
	 * still shows in the label but leaves zanCount at its old value, so a later tap counts up from
	 * that.
	 */
	public void setData(boolean isZan, String count, OnZanListener listener) {
		mZanCheckBox.setChecked(isZan);
		mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people, count));
		this.listener = listener;
		try {
			zanCount = Integer.parseInt(count);
		} catch (Exception e) {
		}
	}

	/**
	 * Same as setData, but keeps the current listener.
	 */
	public void refreshData(boolean isZan, String count) {
		mZanCheckBox.setChecked(isZan);
		mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people, count));
		try {
			zanCount = Integer.parseInt(count);
		} catch (Exception e) {
		}
	}

	public void setCount(int count) {
		zanCount = count;
		mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people, String.valueOf(count)));
	}

	/**
	 * 设置点赞数
	 */
	public void setCount(String count) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text, unlike
		// setData and refreshData, which ignore it.
		zanCount = Integer.valueOf(count);
		mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people, count));
	}

	/**
	 * 设置点选状态，true选中，false不选中
	 */
	public void setZan(boolean isZan) {
		mZanCheckBox.setChecked(isZan);
	}
	
	private void showTips() {
		mTvZanTips.setVisibility(View.VISIBLE);
		// The tip rises from the like row's middle, lifted by the 16 text-size offset, to y 0.
		// Example: bottom 120, height 80 and offset 32 start it at 120 - 40 - 32 = 48. It fades
		// from opaque to clear over 1000 ms and stays VISIBLE at alpha 0 afterwards.
		ObjectAnimator translate = ObjectAnimator.ofFloat(mTvZanTips, "y",
				new float[] { mZanLayout.getBottom() - mZanLayout.getMeasuredHeight() / 2 - mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_16), 0f });
		ObjectAnimator alpha = ObjectAnimator.ofFloat(mTvZanTips, "alpha",	new float[] { 1.0f, 0f });
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(1000);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.play(translate).with(alpha);
		animatorSet.start();
		mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people, zanCount+""));
	}

	public interface OnZanListener {
		/**
		 * 点赞回调，true代表点赞，false代表取消点赞
		 */
		void onZan(boolean isZan);


	}
}
