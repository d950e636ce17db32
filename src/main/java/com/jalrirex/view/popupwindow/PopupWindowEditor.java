/*
 * Builds a full-screen, focusable comment editor popup from the popup_editor layout and sends its
 * three controls to a PopupWindowListener. Each constructor runs init, which inflates the views,
 * wires the clicks and installs a touch interceptor; the longer constructor, or initData later,
 * sets the title and the button labels. The interceptor keeps the raw screen position of the
 * latest ACTION_DOWN in x and y, and every callback passes that position on. All three controls
 * dismiss the popup before calling the listener.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.evnoto.util.LogUtils;

/**
 * 
* @ClassName: PopupWindowEditor 

* @Description: 生成一个评论界面
 */
@SuppressWarnings("deprecation")
public class PopupWindowEditor extends PopupWindow {

	private Activity context;
	private View mPaneView;
	private ImageView fork = null;
	private TextView title = null;
	private EditText content = null;
	private Button botton_ok = null;
	private Button botton_cancle = null;
	private PopupWindowListener listener = null;
	/**
	 * Both stay 0 until the interceptor sees the first ACTION_DOWN.
	 */
	private float x;
	private float y;

	public PopupWindowEditor(Activity context, Spanned titleT, String rightButStr, String leftButStr, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// init must run before the setText calls, because the view fields are null until it
		// inflates the layout.
		init();
		title.setText(titleT);
		botton_ok.setText(rightButStr);
		botton_cancle.setText(leftButStr);
	}

	public PopupWindowEditor(Activity context, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}

	/**
	 * As in the constructor, the second argument labels the confirm button and the third labels
	 * the cancel button.
	 */
	public void initData(Spanned titleT, String leftButStr, String rightButStr) {
		title.setText(titleT);
		botton_ok.setText(leftButStr);
		botton_cancle.setText(rightButStr);
	}

	private void init() {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_editor, null);
		fork = (ImageView) mPaneView.findViewById(R.id.fork);
		title = (TextView) mPaneView.findViewById(R.id.title);
		content = (EditText) mPaneView.findViewById(R.id.content);
		botton_ok = (Button) mPaneView.findViewById(R.id.botton_ok);
		botton_cancle = (Button) mPaneView.findViewById(R.id.botton_cancle);

		fork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PopupWindowEditor.this.dismiss();
				listener.forkListener(x, y);
			}
		});

		botton_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PopupWindowEditor.this.dismiss();
				listener.rightButListener(x, y);
			}
		});

		botton_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowEditor.this.dismiss();
				// The text is read after dismiss. It is trimmed, so input of only spaces arrives
				// as an empty string.
				listener.leftButListener(x, y, content.getText().toString().trim());
			}
		});

		setContentView(mPaneView);// 设置View
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Toggles the soft keyboard once while the popup is built, before it is shown.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX() + ":" + event.getRawY() + "PopupWindowTvFm");
					x = event.getRawX();
					y = event.getRawY();
					break;
				}

				// Returning false leaves the event to normal dispatch, so recording the position
				// never blocks taps on the popup's views.
				return false;

			}
		});
	}

}
