/*
 * Bottom sheet of four media choices that all share the caller's itemsOnClick; cancel only
 * dismisses. The take-photo and pick-photo buttons are kept in fields and exposed through getters.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jalrirex.app.R;

/**
 * Bottom sheet of the compose screen: take a photo, pick photos, record a video or choose one; each
 * goes to the caller's listener, cancel just closes the sheet.
 */
public class SelectPicPopupWindow extends PopupWindow {
	private final Button btn_take_photo, btn_pick_photo;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_select_media, null);
		btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		// The listener tells the four buttons apart by view id. None of them dismisses the sheet,
		// so the listener has to.
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_take_video).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_chose_video).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the back key closes it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * Gives the caller access to this button after construction.
	 */
	public Button getBtn_take_photo() {
		return btn_take_photo;
	}

	public Button getBtn_pick_photo() {
		return btn_pick_photo;
	}
}
