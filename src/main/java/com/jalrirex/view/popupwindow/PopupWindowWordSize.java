/*
 * Shows a message in a wrap-content popup with no background drawable; setMassage replaces the
 * text on the same TextView, so one popup can be reused for new messages.
 */
package com.jalrirex.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.app.R;

public class PopupWindowWordSize extends PopupWindow {
	
	private Context context;
	private TextView tvText;
	private String massage;
	
	public PopupWindowWordSize(Context context,String massage) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.word_size_dialog_layout, null);
		tvText = (TextView) view.findViewById(R.id.tv_text);
		this.massage = massage;
		tvText.setText(massage);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(null);
	}
	
	/**
	 * Stores and displays the new text at once, so it also updates a popup that is already
	 * showing.
	 */
	public void setMassage(String massage){
		this.massage = massage;
		tvText.setText(massage);
	}
}
