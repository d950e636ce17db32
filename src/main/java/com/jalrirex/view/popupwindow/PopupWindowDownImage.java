/*
 * Shows a bottom sheet of save, read-QR-code and cancel buttons over a dimmed full-screen
 * backdrop. All three buttons share the caller's click listener, which tells them apart by view
 * id, and none of them closes the popup here. isShowQRCodeRead shows or hides the QR-code button.
 */
package com.jalrirex.view.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jalrirex.app.R;

/**
 * 
 *  保存图片、识别二维码的弹出窗
 */
@SuppressWarnings("deprecation")
public class PopupWindowDownImage extends PopupWindow {

	private View mMenuView;
	private Button mBtnSave;
	private Button mBtnQRCodeRead;
	private Button mBtnCance;

	@SuppressLint("WrongViewCast")
	public PopupWindowDownImage(Context context, View.OnClickListener OnClick) {
		super();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_windows_down_image, null);
		mBtnSave = (Button) mMenuView.findViewById(R.id.btn_save);
		mBtnQRCodeRead = (Button) mMenuView.findViewById(R.id.btn_qr_code_read);
		mBtnCance = (Button) mMenuView.findViewById(R.id.btn_cancel);

		mBtnSave.setOnClickListener(OnClick);
		mBtnQRCodeRead.setOnClickListener(OnClick);
		mBtnCance.setOnClickListener(OnClick);

		this.setContentView(mMenuView);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);

		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimBottom);

		ColorDrawable dw = new ColorDrawable(0x4d000000);

		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Compares the touch y, which is relative to the menu view, with the top of
				// text_comment_layout. With that top at 900, a touch lifted at y 400 dismisses the
				// popup and one at 1000 does not; the touch is consumed in both cases.
				int height = mMenuView.findViewById(R.id.text_comment_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
	
	public void isShowQRCodeRead(boolean isShow) {
		
		if (isShow) {
			mBtnQRCodeRead.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the button from the layout, so the other buttons close the gap.
			mBtnQRCodeRead.setVisibility(View.GONE);
		}
		
	}

}
