/*
 * Shows an image gallery of ContentStruct items that advances by itself every six seconds, with
 * dot indicators and a title for the selected item. setData either fills the gallery or hides the
 * view and clears the adapter. fillGallery installs the adapter, starts the timer and adds
 * listeners: touches pause and resume the timer, selection updates dots and title, and taps go to
 * JumpRouter. The timer is a Handler message that doSwitch handles by moving the selection one
 * step and posting the next message. The cycle runs until stopSwitchGallery removes the message.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.adapter.GalleryAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.BitmapUtil;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoSwitchGallery extends BaseFrameLayout {
    private TopGallery topGallery;
    private LinearLayout lytopNews;
    private TextView topItemTitle;
    private GalleryAdapter adapter;
    private List<ContentStruct> topGalleryList;
    private ArrayList<CategoryStruct> menuList;
    private Drawable dSelected, dUnselected;
    /**
     * Written by the selection listener as a list index and by doSwitch as a raw gallery position;
     * doSwitch reads the gallery's own selection rather than this field.
     */
    private int currentSelectedIndex;
    private final int H_WHAT_SWITCH_GALLERY = 33;
    /**
     * A Handler built with no Looper argument uses the creating thread's Looper, so doSwitch runs
     * on the thread that built the view.
     */
    private Handler galleryHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case H_WHAT_SWITCH_GALLERY:
                    doSwitch();
                    break;
            }
        }
    };

    public AutoSwitchGallery(Context context) {
        super(context);
        init(context);
    }

    public AutoSwitchGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSwitchGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_auto_gallery, this);
        topGallery = (TopGallery) view.findViewById(R.id.top_gallery);
        // The height is the screen width scaled by AppConstants.IMAGE_HEIGHT_310 over
        // AppConstants.IMAGE_WIDTH_640, multiplying first so integer division rounds down once.
        topGallery.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context),
                ScreenUtil2.getScreenWidth(context) * AppConstants.IMAGE_HEIGHT_310 / AppConstants.IMAGE_WIDTH_640));
        lytopNews =  (LinearLayout) view.findViewById(R.id.ly_desc_ll);
        topItemTitle = (TextView) view.findViewById(R.id.desc_titl_tv);
        if(dSelected == null){
            dSelected = BitmapUtil.getDrawable(context, R.drawable.news_topdoc_blue_h);
        }
        if(dUnselected == null){
            dUnselected = BitmapUtil.getDrawable(context, R.drawable.news_topdoc);
        }
    }

    public void setData(List<ContentStruct> topGalleryList, String pageName, String wCat) {
        this.pageName = pageName;
        this.wCat = wCat;
        if (ObjTool.isNotNull(topGalleryList)) {
            setVisibility(VISIBLE);
            this.topGalleryList = topGalleryList;
            fillGallery();
        } else {
            this.topGalleryList = null;
            setVisibility(GONE);
            topGallery.setAdapter(null);
        }
    }

    private void fillGallery() {
        adapter = new GalleryAdapter(topGalleryList,mContext);
        topGallery.setAdapter(adapter);
        // Starting the timer here means each setData call restarts the six-second wait from zero.
        goSwitchGallery();
        topGallery.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN pauses auto-switching while the finger is down, and UP or CANCEL
                // post a fresh six-second wait, so no timed switch fires during a touch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopSwitchGallery();
                        System.out.println("MotionEvent.ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("++++++MotionEvent.ACTION_UP");
                        goSwitchGallery();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        goSwitchGallery();
                        System.out.println("++++++MotionEvent.ACTION_CANCEL");
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the gallery itself, so swiping and tapping
                // still work.
                return false;
            }
        });

        // Dots are rebuilt only when their count differs from the list size; a new list of the
        // same length keeps the old dots and their highlight until the next selection event.
        if (lytopNews.getChildCount() != topGalleryList.size()) {
            lytopNews.removeAllViews();

            for (int i = 0; i < topGalleryList.size(); i++) {
                ImageView im = new ImageView(mContext);
                // Dots here are 15 by 15 pixels, with the first one starting selected.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                params.leftMargin = 5;
                params.topMargin = 10;
                if (i == 0) {
                    im.setImageDrawable(dSelected);
                } else {
                    im.setImageDrawable(dUnselected);
                }
                lytopNews.addView(im, params);
            }
        }

        topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // The list index is the position modulo the size, e.g. position 5 with 4 items
                // selects index 1, lighting that dot and showing that title.
                int i = pos % topGalleryList.size();
                currentSelectedIndex = i;
                int count = lytopNews.getChildCount();
                for (int j = 0; j < count; j++) {
                    ImageView im = (ImageView) lytopNews.getChildAt(j);
                    if (j == i) {
                        im.setImageDrawable(dSelected);
                    } else {
                        im.setImageDrawable(dUnselected);
                    }
                }
                topItemTitle.setText(topGalleryList.get(i).getTitle());
                Runtime.getRuntime().gc();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if(ClickUtil.isFastDoubleClick()){
                    return;
                }
                JumpRouter.onSlideClick(mContext
                        , topGalleryList.get(pos % topGalleryList.size())
                        , AutoSwitchGallery.this.pageName,AutoSwitchGallery.this.wCat,true,"" + pos % topGalleryList.size());
            }
        });
    }

    public void goSwitchGallery() {
        stopSwitchGallery();
        // Removing first keeps at most one switch message queued, so repeated calls from touches
        // and setData do not stack into faster switching; the delay is 6000 ms.
        galleryHandler.sendMessageDelayed(galleryHandler.obtainMessage(H_WHAT_SWITCH_GALLERY), 6 * 1000);
    }

    public void stopSwitchGallery() {
        // Removing any queued switch message pauses the cycle until goSwitchGallery is called
        // again.
        galleryHandler.removeMessages(H_WHAT_SWITCH_GALLERY);
    }

    // Advances to the next item and schedules the following switch
    private void doSwitch() {
        if (ObjTool.isNotNull(topGalleryList)) {
            // The next position is the gallery's current selection plus one, so from position 2 it
            // selects 3; the selection listener then maps that to a list index.
            currentSelectedIndex = topGallery.getSelectedItemPosition();
            currentSelectedIndex += 1;
            topGallery.setSelection(currentSelectedIndex);
            // Rescheduling after each step keeps the cycle going.
            goSwitchGallery();
        }
    }
}
