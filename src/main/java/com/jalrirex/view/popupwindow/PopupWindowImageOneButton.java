/*
 * Full-screen notice popup. initData sets the image resource, title, content and button text, and
 * hides the content view when ObjTool.isNotNull rejects it. A touch interceptor keeps the raw
 * position of the latest press. The single button dismisses the popup, then passes that position
 * to leftButListener.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.evnoto.util.ObjTool;

/**
 * A notice popup with a picture: picture, title, optional content and one button that closes it
 * and tells the listener's leftButListener where it was pressed.
 */
public class PopupWindowImageOneButton extends PopupWindow {
    private Activity context;
    private PopupWindowListener listener;
    private ImageView image;
    private TextView title;
    private TextView content;
    private TextView bottonOk;
    private float x;
    private float y;

    public PopupWindowImageOneButton(Activity context, PopupWindowListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init();
    }

    /**
     * imageId is a drawable resource id; titleT may carry spans.
     */
    public void initData(Spanned titleT, String contentT, String butStr, int imageId) {
        image.setImageResource(imageId);
        title.setText(titleT);
        // When ObjTool.isNotNull rejects contentT, the view is set to GONE, so it takes no space
        // in the layout.
        if (ObjTool.isNotNull(contentT)) {
            content.setVisibility(View.VISIBLE);
            content.setText(contentT);
        } else {
            content.setVisibility(View.GONE);
        }
        bottonOk.setText(butStr);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_image_one_button, null);
        image = (ImageView) view.findViewById(R.id.image);
        title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.content);
        bottonOk = (TextView) view.findViewById(R.id.botton_ok);
        bottonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // obj is null because nothing is collected here; listener must not be null.
                listener.leftButListener(x, y, null);
            }
        });
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Not focusable, so key events go to the activity rather than the popup.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records where the press started; returning false below lets the touch reach the
                // button.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getRawX();
                    y = event.getRawY();
                }
                return false;
            }
        });
    }
}
