package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalrirex.app.R;

/**
 * Bottom sheet for choosing a picture: take a photo (R.id.photo_btn) or pick one from the album
 * (R.id.local_img_btn) both go to the caller's listener; cancel just closes the sheet.
 */
public class PopupWindowSelectPic extends PopupWindow {

	public PopupWindowSelectPic(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
		view.findViewById(R.id.photo_btn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.local_img_btn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.cancel_pic_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
