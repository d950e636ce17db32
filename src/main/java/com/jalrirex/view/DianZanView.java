/*
 * Like button with a counter. Tapping the layout while the box is unchecked checks it, adds one to
 * the count, plays a rising, fading tip and reports true to OnZanListener; tapping while it is
 * already checked only reports false. setData and refreshData set the checkbox and the shown count
 * from a string, and setCount sets the count directly. The zanCount field is the value a later tap
 * increments.
 */
package com.jalrirex.view;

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

/**
 *
 * @ClassName: DianZanView
 * @Description: 点赞view
 *
 */
public class DianZanView extends BaseFrameLayout{

  private View view;

  private LinearLayout mZanLayout;

  private CheckBox mZanCheckBox;

  private TextView mTvZanCount;

  private TextView mTvZanTips;

  private OnZanListener listener;

  /**
   * Numeric copy of the shown count; it keeps its previous value when setData or refreshData get
   * text that doesn't parse.
   */
  private int zanCount;

  public DianZanView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init(context);
  }

  public DianZanView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context);
  }

  public DianZanView(Context context) {
    super(context);
    this.init(context);
  }

  private void init(Context context) {
    mContext = context;
    pageName = "摇橙乐";
    view = LayoutInflater.from(mContext).inflate(R.layout.view_dianzan_view, this);
    mZanLayout = (LinearLayout) view.findViewById(R.id.dianzan_layout);
    mZanCheckBox = (CheckBox) view.findViewById(R.id.dianzan_checkbox);
    mTvZanCount = (TextView) view.findViewById(R.id.dianzan_text);
    mTvZanTips = (TextView) view.findViewById(R.id.dianzan_tips);
    mZanLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // An already checked box is not unchecked here and the count is not lowered; only false is
        // passed on.
        if (!mZanCheckBox.isChecked()) {
          mZanCheckBox.setChecked(true);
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

  public void setData(boolean isZan, String zanCount, OnZanListener listener) {
    this.mZanCheckBox.setChecked(isZan);
    this.mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people, zanCount));
    this.listener = listener;
    // The text is shown as given even when parsing fails, so the label and zanCount can differ
    // until the next successful parse.
    try {
      this.zanCount = Integer.parseInt(zanCount);
    } catch (Exception e) {
    }
  }

  public void refreshData(boolean isZan, String zanCount) {
    this.mZanCheckBox.setChecked(isZan);
    this.mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people, zanCount));
    try {
      this.zanCount = Integer.parseInt(zanCount);
    } catch (Exception e) {
    }
  }

  public void setCount(int zanCount) {
    this.zanCount = zanCount;
    this.mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people,
        String.valueOf(zanCount)));
  }
  
  public void setCount(String zanCount) {
    // Unlike the other setters, this parse is not caught, so non-numeric text throws
    // NumberFormatException before the label changes.
    this.zanCount = Integer.valueOf(zanCount);
    this.mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people,
        zanCount));
  }
  
  /**
   * Sets only the checkbox; the count and label stay as they are.
   */
  public void setZan(boolean isZanable) {
    mZanCheckBox.setChecked(isZanable);
  }

  private void showTips() {
    mTvZanTips.setVisibility(View.VISIBLE);
    // The tip starts above the layout's vertical centre by the text_size_16 dimension and moves to
    // y 0; for example, bottom 300, measured height 100 and a dimension of 40 give a start y of
    // 210.
    ObjectAnimator translate =
        ObjectAnimator.ofFloat(mTvZanTips, "y", mZanLayout.getBottom() - mZanLayout.getMeasuredHeight()/2
            - mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_16), 0);
    ObjectAnimator alpha = ObjectAnimator.ofFloat(mTvZanTips, "alpha", 1f, 0f);
    AnimatorSet animatorSet = new AnimatorSet();
    // The move and the fade run together for 1000 ms at a linear rate; afterwards the tip stays
    // VISIBLE with alpha 0.
    animatorSet.setDuration(1000).setInterpolator(new LinearInterpolator());
    animatorSet.play(translate).with(alpha);
    animatorSet.start();
    // The label is refreshed from zanCount after the click handler has incremented it.
    mTvZanCount.setText(getContext().getResources().getString(R.string.zan_people,
        zanCount + ""));
  }

  public interface OnZanListener {
    void onZan(boolean isZan);
  }

}
