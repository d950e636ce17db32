/*
 * Displays one labelled detail row: it inflates a title-and-text layout into this frame, and
 * setData writes both strings at once.
 */
package com.jalrirex.culture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.view.BaseFrameLayout;

public class OraganizationDetailInforView extends BaseFrameLayout {

  /**上下文**/
  private Context context;
  /**组件视图**/
  private View rootView;
  /**标题文本**/
  private TextView titleText;
  /**信息文本**/
  private TextView inforText;

  public OraganizationDetailInforView(Context context) {
    super(context);
    init(context);
  }

  public OraganizationDetailInforView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public OraganizationDetailInforView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Inflating with this view as root attaches the row layout as its children, which bindViews then
   * searches.
   */
  private void init(Context context) {
    this.context = context;
    rootView = LayoutInflater.from(this.context).inflate(R.layout.item_oraganization_details, this);
    bindViews();
  }

  private void bindViews(){

    titleText = (TextView) rootView.findViewById(R.id.details_title_txt);
    inforText = (TextView) rootView.findViewById(R.id.details_infor_txt);

  }

  /**
   * Each call replaces both texts. The views are bound in the constructors, so this can be called
   * right after creation.
   */
  public void setData(String title, String infor){
    titleText.setText(title);
    inforText.setText(infor);
  }



}
