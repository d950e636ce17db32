/*
 * Builds a horizontal strip of date tabs from PlayBillStruct items and highlights one selected
 * tab. setMenus inflates one TextView per item, gives it id 1000 + index, records that id in
 * posViewIdMap and tags it with a MenuTag. A click on an unselected tab calls setCurrentPos, which
 * restyles the old and new tabs found through posViewIdMap. The listener then receives the item
 * and its position. CURRENT_POS is kept across setMenus calls.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.PlayBillStruct;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public class VetItemMenu extends FrameLayout {
    private Context context;
    private LinearLayout container;
    private List<PlayBillStruct> menuList;
    private OnItemSelectedListener onItemSelectedListener;
    private LinearLayout.LayoutParams lp;
    /**
     * Index of the highlighted tab; it starts at 0 and is not reset by setMenus.
     */
    private int CURRENT_POS = 0;
    /**
     * Maps a tab position to the view id assigned in setMenus, so setCurrentPos can find the tab's
     * TextView inside container.
     */
    private HashMap<Integer,Integer> posViewIdMap = new HashMap<>();

    private int itemWidth = 88;
    private int itemHeight = 50;

    /**
     * Carried as each tab's view tag, so the shared click handler can recover the tab's position
     * and item from the clicked view.
     */
    private class MenuTag {
        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewID) {
            this.viewId = viewID;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public PlayBillStruct getMenu() {
            return menu;
        }

        public void setMenu(PlayBillStruct cs) {
            this.menu = cs;
        }

        int viewId;
        int pos;
        PlayBillStruct menu;

        public MenuTag(int pos, int viewID, PlayBillStruct cs) {
            super();
            this.pos = pos;
            this.viewId = viewID;
            this.menu = cs;
        }
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(View v, PlayBillStruct cont, int pos);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public VetItemMenu(Context context) {
        super(context);
    }

    public VetItemMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor inflates the layout and sets context and container, which setMenus
        // relies on.
        LayoutInflater.from(context).inflate(R.layout.widget_vet_item_menu, this); // 把布局文件和当前对象进行绑定
        container = (LinearLayout) findViewById(R.id.container);
    }

    public VetItemMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setMenus later replaces itemWidth with the screen width divided by the item count, so only
     * itemHeight set here affects the layout.
     */
    public void initSet(int itemWidth, int itemHeight){
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setMenus(List<PlayBillStruct> menuList) {
        this.menuList = menuList;
        // Old tabs and their id mappings are cleared so positions from an earlier list are never
        // looked up.
        container.removeAllViews();
        posViewIdMap.clear();
        // Tabs share the screen width equally, rounded down; for example, 1080px and 7 items give
        // 154px per tab.
        itemWidth = ScreenUtil2.getScreenWidth(context)/ menuList.size();
        LogUtils.e("init width: " + itemWidth);
        lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        for (int i = 0; i < menuList.size(); i++) {
            View mPaneView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.column_view_small, null);

            TextView tv = (TextView) mPaneView.findViewById(R.id.content);
            tv.setText(menuList.get(i).weekAndDatStr());
            tv.setGravity(Gravity.CENTER);
            tv.setEllipsize(TextUtils.TruncateAt.END);


            // The offset of 1000 gives each tab a distinct id; the id is stored both in the map
            // and in the tag.
            int tvId = i + 1000;
            posViewIdMap.put(i,tvId);
            tv.setId(tvId);
            tv.setTag(new MenuTag(i, tvId, menuList.get(i)));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuTag csw = (MenuTag) v.getTag();
                    // A click on the already selected tab neither restyles nor calls the listener.
                    if(csw.getPos() != CURRENT_POS) { // 点击当前选中项时不重复处理
                        setCurrentPos(csw.getPos());
                        onItemSelectedListener.onItemSelected(v, csw.getMenu(), CURRENT_POS);
                    }
                }
            });

            // The tab at the kept CURRENT_POS starts highlighted, so a reloaded list keeps the
            // earlier index selected.
            if (i == (CURRENT_POS)) {
                setSelectViewStyle(tv, true);
            } else {
                setSelectViewStyle(tv, false);
            }
            container.addView(mPaneView, lp);
        }
    }

    /**
     * true gives the selected look, a tab_bg background and black text; false gives a transparent
     * background and grey text.
     */
    private void setSelectViewStyle(TextView tv, boolean b) {
        if(b) {
            tv.setBackgroundResource(R.drawable.tab_bg);
            tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            tv.setBackgroundResource(R.drawable.transparent_drawable);
            tv.setTextColor(Color.parseColor("#838383"));
        }
    }

    /**
     * currentPos must be a position created by the last setMenus call, because its view id is read
     * from posViewIdMap. CURRENT_POS is updated only after both tabs are restyled, since the old
     * tab is found through it.
     */
    public void setCurrentPos(int currentPos) {
        if(currentPos != CURRENT_POS) {
            int lastSelectViewID = posViewIdMap.get(CURRENT_POS);
            final TextView lastSelectView = (TextView) container.findViewById(lastSelectViewID);
            setSelectViewStyle(lastSelectView, false);

            int currentSelectViewID = posViewIdMap.get(currentPos);
            final TextView currentView = (TextView) container.findViewById(currentSelectViewID);
            setSelectViewStyle(currentView, true);
            CURRENT_POS = currentPos;
        }
    }

}
