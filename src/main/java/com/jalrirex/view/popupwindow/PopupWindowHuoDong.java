/*
 * Full-screen result popup with three layouts. Call initDataNO, initDataShiWu or initDataChengZhi
 * to choose which of the picture, number and my-prizes views show and to fill the texts, then show
 * the popup. A touch interceptor stores the raw screen position of each press in x and y. The
 * continue, my-prizes and close views each dismiss the popup, then report that position to the
 * listener given at construction.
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
import com.jalrirex.util.ImageLoader2;

/**
 * The result popup of a shake: nothing won (initDataNO), a prize with its picture (initDataShiWu)
 * or oranges (initDataChengZhi). Its button (continue shaking) tells leftButListener, "my prizes"
 * (shown for a prize) rightButListener, the close mark forkListener; each closes the popup first.
 */
public class PopupWindowHuoDong extends PopupWindow {
    /**
     * Used to inflate the layout and passed to the image load.
     */
    private Activity context;
    /**
     * Must not be null, because every button calls it after dismissing.
     */
    private PopupWindowListener listener;
    private ImageView prizeImage;
    private TextView number;
    private TextView content;
    private TextView bottonOk;
    private TextView myPrizes;
    /**
     * Raw screen position where the latest press inside the popup began. The touch interceptor
     * sets it, and each button passes it on.
     */
    private float x;
    private float y;

    public PopupWindowHuoDong(Activity context, PopupWindowListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init();
    }

    /** Nothing won: the message and the button. */
    public void initDataNO(String contentT, String butStr) {
        // Each init method sets all three optional views. Switching between layouts on the same
        // popup therefore leaves no view from the earlier layout showing.
        prizeImage.setVisibility(View.GONE);
        number.setVisibility(View.GONE);
        myPrizes.setVisibility(View.GONE);
        content.setText(contentT);
        bottonOk.setText(butStr);
    }

    /** A prize: its picture, the message and a way to the user's prizes. */
    public void initDataShiWu(Spanned contentT, String butStr, String imageUrl) {
        prizeImage.setVisibility(View.VISIBLE);
        number.setVisibility(View.GONE);
        myPrizes.setVisibility(View.VISIBLE);
        // Asks ImageLoader2 to show imageUrl in prizeImage, passing default_img_goods along with
        // it.
        ImageLoader2.getInstance().displayImage(context, prizeImage, imageUrl, R.drawable.default_img_goods);
        content.setText(contentT);
        bottonOk.setText(butStr);
    }

    /** Oranges: the number won, the message and the button. */
    public void initDataChengZhi(CharSequence num, String contentT, String butStr) {
        prizeImage.setVisibility(View.GONE);
        number.setVisibility(View.VISIBLE);
        myPrizes.setVisibility(View.GONE);
        number.setText(num);
        content.setText(contentT);
        bottonOk.setText(butStr);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_huodong, null);
        prizeImage = (ImageView) view.findViewById(R.id.prize_image);
        number = (TextView) view.findViewById(R.id.number);
        content = (TextView) view.findViewById(R.id.content);
        bottonOk = (TextView) view.findViewById(R.id.botton_ok);
        myPrizes = (TextView) view.findViewById(R.id.my_prizes);
        bottonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // obj is null because this popup collects no input.
                listener.leftButListener(x, y, null);
            }
        });
        myPrizes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.rightButListener(x, y);
            }
        });
        view.findViewById(R.id.fork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.forkListener(x, y);
            }
        });
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Not focusable, so key events such as back go to the activity rather than to the popup.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is recorded, so x and y hold where the press began, set before
                // the button's click runs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getRawX();
                    y = event.getRawY();
                }
                // Returning false lets the touch continue to the popup's views, so the buttons
                // still receive their clicks.
                return false;
            }
        });
    }
}
