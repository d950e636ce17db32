/*
 * Holds the header's left text, title, right text and container, looked up by id in an Activity
 * and exposed through getters.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;

/**
 *
 * @ClassName: HeadView
 * @Description: 头部view
 *
 */
public class HeadView
{
  private TextView headLeftTv;

  private TextView headTitleTv;

  private TextView headRightTv;

  private RelativeLayout headRl;

  public TextView getHeadLeftTv()
  {
    return headLeftTv;
  }

  public TextView getHeadTitleTv()
  {
    return headTitleTv;
  }

  public TextView getHeadRightTv()
  {
    return headRightTv;
  }

  public RelativeLayout getHeadRl()
  {
    return headRl;
  }

  /**
   * After this constructor all four getters return null.
   */
  public HeadView()
  {
  }

  public HeadView(Activity view)
  {
    // The Activity's content must contain these ids: a missing id gives null, and a view of the
    // wrong type fails the cast.
    this.headLeftTv = (TextView) view.findViewById(R.id.headLeft);
    this.headTitleTv = (TextView) view.findViewById(R.id.headTitle);
    this.headRightTv = (TextView) view.findViewById(R.id.headRight);
    this.headRl = (RelativeLayout) view.findViewById(R.id.headRl);
  }
}
