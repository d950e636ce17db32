/*
 * Shows a swipe-only image gallery of ContentStruct items with a row of dot indicators and a
 * title, and no timed advance. setData stores the page name and category, then either fills the
 * gallery or hides the whole view and clears the adapter. In fillGallery, the selection listener
 * maps each gallery position back to a list index to light the matching dot and show that item's
 * title. A tap hands the item and its index to JumpRouter. The gallery height follows the h:w
 * ratio applied to the screen width.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.RoundGalleryAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.BitmapUtil;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.List;

public class AutoNoSwitchGalleryStyle2 extends BaseFrameLayout {
    private TopGallery topGallery;
    private LinearLayout lytopNews;
    private RelativeLayout ly_desc_rl;
    private TextView topItemTitle;
    private RoundGalleryAdapter adapter;
    private List<ContentStruct> topGalleryList;
    private Drawable dSelected, dUnselected;
    /**
     * Height-to-width ratio for the gallery; the drawn height is screen width * h / w with integer
     * division, so on a 1080-pixel-wide screen the defaults give 1080*280/640 = 472 pixels.
     */
    private int h = 280, w = 640;

    public AutoNoSwitchGalleryStyle2(Context context) {
        super(context);
        init(context);
    }

    public AutoNoSwitchGalleryStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoNoSwitchGalleryStyle2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Replaces the layout params set in init with ones built from the new ratio; hight is
     * multiplied before dividing by width, and a width of zero throws ArithmeticException.
     */
    public void setWidthAndHight(int width, int hight){
        w = width;
        h = hight;
        topGallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(mContext), ScreenUtil2.getScreenWidth(mContext) * h / w));
    }

    /**
     * Shows the title row for true and hides it for false.
     */
    public void setTitleVisible(boolean isVisible){
        ly_desc_rl.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void init(Context context) {
        // fillGallery and setWidthAndHight both read mContext, so it is set before anything else
        // here.
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_auto_gallery_style2, this);
        topGallery = (TopGallery) view.findViewById(R.id.top_gallery);
        // The ratio fields already hold their initial values when a constructor calls init, so the
        // 280:640 shape applies until setWidthAndHight is called.
        topGallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(context), ScreenUtil2.getScreenWidth(context) * h/ w));
        lytopNews =  (LinearLayout) view.findViewById(R.id.ly_desc_ll);
        ly_desc_rl = (RelativeLayout) view.findViewById(R.id.ly_desc_rl);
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
            // Dropping the list and clearing the adapter means the hidden gallery keeps no old
            // items.
            this.topGalleryList = null;
            setVisibility(GONE);
            topGallery.setAdapter(null);
        }
    }

    /**
     * The adapter and listeners are replaced on every call. Dots are rebuilt on every call, so the
     * dot count follows the current list.
     */
    private void fillGallery() {
        adapter = new RoundGalleryAdapter(topGalleryList,mContext);
        topGallery.setAdapter(adapter);
        lytopNews.removeAllViews();
        if (lytopNews.getChildCount() == 0) {

            for (int i = 0; i < topGalleryList.size(); i++) {
                ImageView im = new ImageView(mContext);
                // Each dot is 25 by 25 pixels with small left and top gaps; the first dot starts
                // selected to match the gallery's first item.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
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
                // The position is reduced modulo the list size, so position 7 with 3 items lights
                // the dot at index 1 and shows item 1's title.
                int i = pos % topGalleryList.size();
                LogUtils.e("pos:topGalleryList.size()-" +i+":"+topGalleryList.size());
                int count = lytopNews.getChildCount();
                for (int j = 0; j < count; j++) {
                    ImageView im = (ImageView) lytopNews.getChildAt(j);
                    // Only the dot whose index equals the list index gets the selected drawable
                    // and all others are reset, so one dot is lit when the dot count matches the
                    // list.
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
                // A tap that ClickUtil.isFastDoubleClick flags returns here without navigating.
                if(ClickUtil.isFastDoubleClick()){
                    return;
                }
                // The same modulo as the selection listener picks the item, and its index is also
                // passed as a string, e.g. "1" for position 7 of 3 items.
                JumpRouter.onSlideClick(mContext
                        , topGalleryList.get(pos % topGalleryList.size())
                        , AutoNoSwitchGalleryStyle2.this.pageName,AutoNoSwitchGalleryStyle2.this.wCat,true,"" + pos % topGalleryList.size());
            }
        });
    }
}
