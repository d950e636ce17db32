/*
 * A compound view that inflates a layout holding a title text and an image into itself, then fills
 * both from setData. Every constructor goes through init, which inflates the layout with this view
 * as parent and then looks up the two child views, so setData works only once construction has
 * finished.
 */
package com.jalrirex.culture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.view.BaseFrameLayout;

public class OraganizationDetailTypeView extends BaseFrameLayout{

	private View rootView;
	private Context mContext;

	private TextView titleText;
	private ImageView imageView;

	public OraganizationDetailTypeView(final Context context) {
		super(context);
		init(context);
	}

	public OraganizationDetailTypeView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OraganizationDetailTypeView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		mContext = context;
		// Passing this as the root attaches the inflated children to this layout and returns this,
		// so rootView is the view itself.
		rootView = LayoutInflater.from(mContext).inflate(R.layout.item_oraganization_details_type, this);
		findViews();
	}

	private void findViews() {
		titleText = (TextView) rootView.findViewById(R.id.type_title_txt);
		imageView = (ImageView) rootView.findViewById(R.id.type_img);

	}

	public void setData(String title,int imgId) {
		titleText.setText(title);
		imageView.setImageResource(imgId);
	}

}
