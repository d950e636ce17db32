/*
 * Shows up to five ContentStruct items in an image gallery that advances by itself every six
 * seconds, with a counter such as 2/5 and the selected item's title. setData copies at most five
 * items into its own list and fills the gallery, or hides the view. fillGallery installs the
 * adapter, resets the counter, starts the Handler timer and adds listeners: touches pause and
 * resume the timer, selection updates the counter and title, and taps go to JumpRouter. The view
 * also keeps its parent from intercepting touch events.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.ImageGalleryAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoSwitchGallery2 extends BaseFrameLayout {
    private TopGallery topGallery;
    private TextView mNowCount;
    private TextView mCount;
    private TextView topItemTitle;
    private ImageGalleryAdapter adapter;
    private int currentSelectedIndex;
    private View mRootView;
    /**
     * Items are copied into this list by setData, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<ContentStruct> mGalleryList = new ArrayList<ContentStruct>();
    private final int H_WHAT_SWITCH_GALLERY = 33;

    /**
     * Height-to-width ratio; the gallery height is screen width * h / w, with h multiplied before
     * the integer division.
     */
    private int h = AppConstants.IMAGE_HEIGHT_310, w = AppConstants.IMAGE_WIDTH_640;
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

    public AutoSwitchGallery2(Context context) {
        super(context);
        init(context);
    }

    public AutoSwitchGallery2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSwitchGallery2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * For example, setSize(16, 9) on a 1080-pixel-wide screen gives 1080*9/16 = 607 pixels tall; a
     * width of zero throws ArithmeticException.
     */
    public void setSize(int width, int hight){
        w = width;
        h = hight;
        topGallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext), ScreenUtil2.getScreenWidth(mContext) * h/ w));
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_auto_gallery_style3, this);
        mRootView = view.findViewById(R.id.tg_rl);
        topGallery = (TopGallery) view.findViewById(R.id.top_gallery);
        topGallery.setFocusable(true);
        topGallery.setFocusableInTouchMode(true);
        topGallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(context), ScreenUtil2.getScreenWidth(context) * h / w));
        mNowCount = (TextView) view.findViewById(R.id.now_count);
        mCount = (TextView) view.findViewById(R.id.count);
        topItemTitle = (TextView) view.findViewById(R.id.desc_titl_tv);
    }

    public void setData(List<ContentStruct> topGalleryList, String pageName, String wCat) {
        this.pageName = pageName;
        this.wCat = wCat;
        if (ObjTool.isNotNull(topGalleryList)) {
            // Clearing first means a new call replaces the shown items rather than adding to them.
            mGalleryList.clear();
            setVisibility(VISIBLE);
            topItemTitle.setVisibility(VISIBLE);
            // show at most the first five items
            if(topGalleryList.size() > 5){
                // With 8 items, only indices 0 to 4 are copied, so the counter reads /5.
                mGalleryList.addAll(topGalleryList.subList(0,5));
            }else {
                mGalleryList.addAll(topGalleryList);
            }
            fillGallery();
        } else {
            // Only the view is hidden here; mGalleryList and the adapter keep the previous items.
            setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mRootView.setVisibility(visibility);
    }

    private void fillGallery() {
        adapter = new ImageGalleryAdapter(mGalleryList,mContext);
        topGallery.setAdapter(adapter);
        // The counter starts at 1 over the list size, e.g. 1 and /5, until the first selection
        // event updates it.
        mNowCount.setText("1");
        mCount.setText("/"+mGalleryList.size());
        goSwitchGallery();
        topGallery.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                // Returning false passes the touch on, so the gallery still scrolls and reports
                // clicks.
                return false;
            }
        });

        topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The position is reduced modulo the list size; position 6 with 5 items gives
                // index 1, shown as 2 in the counter.
                int i = pos % mGalleryList.size();
                currentSelectedIndex = i;
                mNowCount.setText(""+(i+1));
                topItemTitle.setText(mGalleryList.get(i).getTitle());
                Runtime.getRuntime().gc();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if(ClickUtil.isFastDoubleClick()){ return; }
                JumpRouter.onSlideClick(mContext
                        , mGalleryList.get(pos % mGalleryList.size())
                        , AutoSwitchGallery2.this.pageName,AutoSwitchGallery2.this.wCat,true,"" + pos % mGalleryList.size());
            }
        });
    }

    public void goSwitchGallery() {
        stopSwitchGallery();
        // Removing first keeps one switch message queued; each call restarts the 6000 ms wait.
        galleryHandler.sendMessageDelayed(galleryHandler.obtainMessage(H_WHAT_SWITCH_GALLERY), 6 * 1000);
    }

    public void stopSwitchGallery() {
        galleryHandler.removeMessages(H_WHAT_SWITCH_GALLERY);
    }

    // Advances to the next item and schedules the following switch
    private void doSwitch() {
        if (ObjTool.isNotNull(mGalleryList)) {
            // The next position is the current selection plus one; the selection listener turns it
            // into the counter and title.
            currentSelectedIndex = topGallery.getSelectedItemPosition();
            currentSelectedIndex += 1;
            topGallery.setSelection(currentSelectedIndex);
            goSwitchGallery();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent is asked on every event not to intercept, so a scrolling parent does not take
        // horizontal swipes away from the gallery; the framework resets this request at the start
        // and end of each gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
