/*
 * Pager of announcements with previous and next buttons, a title and a position counter. fillPane
 * turns each ContentStruct into an AnnounceItemView and hands the views to a new
 * AnnounceViewPageAdapter. freshDot runs for page 0 and again on every page selection. It updates
 * the title and counter and adds the shown item's id to AnnouncementListPrefs. The ok button
 * passes control out through the OnFinishListener set by setFinishClickListener.
 */
package com.jalrirex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.prefs.AnnouncementListPrefs;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class AnnounceView extends BaseFrameLayout {

    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvBtm;
    private TextView tvOk;
    private ViewPager viewPager;
    private ArrayList<View> views = new ArrayList<View>();
    private ArrayList<ContentStruct> list = new ArrayList<ContentStruct>();

    public interface OnFinishListener {
        public void onChannelClick();
    }
    OnFinishListener finishListener;

    public AnnounceView(Context context) {
        super(context);
        init(context);
    }

    public AnnounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnnounceView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_home_top_view, this, true);

        tvLeft = (TextView)findViewById(R.id.tvLeft);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvRight = (TextView)findViewById(R.id.tvRight);
        tvBtm = (TextView)findViewById(R.id.tvBtm);
        tvOk = (TextView)findViewById(R.id.ok);

        viewPager = (ViewPager) findViewById(R.id.pager);

        tvLeft.setOnClickListener(click);
        tvRight.setOnClickListener(click);
        tvOk.setOnClickListener(click);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                freshDot(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1,
                                       int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }
    public void fillPane(ArrayList<ContentStruct> list) {
        if (ObjTool.isNotNull(list)) {
            this.list.clear();
            // The old list object is emptied before the field switches to the caller's list.
            // freshDot and the next-button bound then read the caller's list.
            this.list = list;
            // Views and adapter are rebuilt from scratch, so a second call fully replaces the
            // pages.
            views = new ArrayList<View>();
            for (ContentStruct data : list) {
                AnnounceItemView pv = new AnnounceItemView(mContext);
                pv.setData(data);

                views.add(pv);
            }
            viewPager.setAdapter(new AnnounceViewPageAdapter(views));
            freshDot(0);
        }
    }
    /**
     * pos is the selected index and must lie within list. pos + 1 is added before the string is
     * joined, so index 0 of 3 items reads 1/3.
     */
    private void freshDot(int pos) {
        if(ObjTool.isNotNull(list)){
            AnnouncementListPrefs.add(list.get(pos).getId());
            tvTitle.setText("" + list.get(pos).getKeywords_str());
            tvBtm.setText(pos + 1 + "/" + list.size());
            tvBtm.setVisibility(VISIBLE);
        }

    }


    OnClickListener click = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Left and right move one page from the current item and show a toast at either end
            // instead. With 4 items, right on index 3 only shows the last-item message.
            int cus = viewPager.getCurrentItem();
            switch (v.getId()){
                // 上一页
                case R.id.tvLeft :
                    if(cus == 0){
                        AppTool.tsMsg(mContext, "已是第一条");
                    } else {
                        viewPager.setCurrentItem(--cus);
                    }
                    break;
                case R.id.tvRight :
                    if(cus == list.size() - 1){
                        AppTool.tsMsg(mContext, "已是最后一条");
                    } else {
                        viewPager.setCurrentItem(++cus);
                    }
                    break;
                case R.id.ok :
                    // The ok button needs a listener set through setFinishClickListener before it
                    // is tapped.
                    finishListener.onChannelClick();
                    break;
            }
        }
    };

    public void setFinishClickListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Pages are the prebuilt views themselves. instantiateItem adds the view at position and
     * returns it as the page key, destroyItem removes it, and isViewFromObject matches by
     * identity.
     */
    class AnnounceViewPageAdapter extends PagerAdapter {
        List<View> pageViews;

        public AnnounceViewPageAdapter(List<View> viewList) {
            this.pageViews = viewList;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
