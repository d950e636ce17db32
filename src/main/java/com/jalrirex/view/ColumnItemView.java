/*
 * Builds a horizontally scrolling strip of category tabs, one centred single-line TextView per
 * CategoryStruct inside container, with a cursor image that slides under the selected tab.
 * initColumn is the usual entry point: it sizes each tab from the screen width, then calls initSet
 * and setMenus, stores the listener and applies the current position. The selection lives in
 * CURRENT_POS, and posViewIdMap turns a position into that tab's view id so setCurrentPos can
 * restyle the old tab and the new one. A tap goes through setCurrentPos and then the listener,
 * while slidingAround also scrolls the strip before selecting.
 */
package com.jalrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;

public class ColumnItemView extends FrameLayout {
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Shared by every tab added in setMenus and built from ITEM_WIDTH and ITEM_HIGHT at that
     * moment, so initSet must run before setMenus.
     */
    private LinearLayout.LayoutParams lp;

    // 当前选中的位置
    private int CURRENT_POS = 0;//数据数组下标
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> posViewIdMap = new HashMap<Integer, Integer>();//位置到栏目视图ID的映射

    // 栏目项长度、高度
    private int ITEM_WIDTH = 150;//栏目的默认宽度
    private int ITEM_HIGHT = 80;//栏目的默认高度
    private int TEXT_SIZE = 16;//字体的默认大小

    // 栏目选中时指示器
    public ImageView cursor = null;
    // 偏移量(原始位置的偏移量)
    private int originalIndex = 0;

    private Context mContext = null;
    // 动画
    private Animation animation = null;

    public LinearLayout container;//栏目项的容器
    public HorizontalScrollView horizontalScrollView = null;

    /**
     * Last index passed to slidingAround, or 0; tab taps change CURRENT_POS but not this, and
     * initColumn selects it again.
     */
    private int lastIndex = 0;

    /**
     * Null until setMenus or initColumn runs; the touch logger and slidingAround check it before
     * using it.
     */
    private List<CategoryStruct> menuList = null;

    public ColumnItemView(Context context) {
        super(context);
        mContext = context;
    }
    /**
     * Only this constructor inflates column_item_view and looks up container, cursor and
     * horizontalScrollView; the other two leave those fields null.
     */
    public ColumnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.column_item_view, this);

        container = (LinearLayout) findViewById(R.id.container);
        cursor = (ImageView) findViewById(R.id.ivCursor);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (menuList != null) {
                            LogUtils.e("ACTION_MOVE:" + horizontalScrollView.getScrollX() + ":" + (ITEM_WIDTH * menuList.size() - 1080));
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                }
                // Returning false leaves the event to the scroll view, so this listener only logs
                // the scroll offset while dragging.
                return false;
            }
        });
    }
    public ColumnItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public interface OnItemSelectedListener {
        public void onItemSelected(View view, CategoryStruct categoryStruct, int pos);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Places the cursor at ITEM_WIDTH * lastIndex / 3 pixels, with the product taken before the
     * integer division, e.g. width 216 and lastIndex 2 give 432 / 3 = 144.
     */
    public void initCursor(int tagNum) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(ITEM_WIDTH * lastIndex / 3, 0);
        cursor.setImageMatrix(matrix);
    }

    /**
     * itemWidth is used as pixels as given, while itemHight is in dp and converted; the text size
     * is itemHight * 9 / 80 dp in integer math, so 80 gives 9 and 50 gives 5 before conversion.
     */
    public void initSet(int itemWidth, int itemHight){
        this.ITEM_WIDTH = itemWidth;
        this.ITEM_HIGHT = PhoneUtil.dip2px(mContext, itemHight);
        this.TEXT_SIZE = PhoneUtil.dip2px(mContext, itemHight * 9 / 80);
    }

    public void setMenus(List<CategoryStruct> menuList) {

        this.menuList = menuList;
        lp = new LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_HIGHT);

        for (int i = 0; i < menuList.size(); i++) {
            View mPaneView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.column_view, null);
            TextView tv = (TextView) mPaneView.findViewById(R.id.content);
            tv.setText(menuList.get(i).getCatname());
            tv.setGravity(android.view.Gravity.CENTER);

            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);

            //设置ID
            int tvId = i+1000;
            // Ids are position + 1000, e.g. the third tab (i = 2) gets 1002; setCurrentPos finds
            // tabs only through this map.
            posViewIdMap.put(i, tvId);
            tv.setId(tvId);

            // 设置点击事件
            tv.setTag(new ItemTag(i, tvId, menuList.get(i)));

            // Tapping the already selected tab does nothing; otherwise the cursor and styles move
            // first, and the listener then gets the new CURRENT_POS, so a listener must be set
            // before any tap.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemTag csw = (ItemTag) v.getTag();

                    if (csw.getPos() != CURRENT_POS) {
                        setCurrentPos(csw.getPos());
                        onItemSelectedListener.onItemSelected(v, csw.getCategory(), CURRENT_POS);
                    }
                }
            });

            // The initial styling follows CURRENT_POS as it stands when the tabs are built.
            if (i == CURRENT_POS) {
                setSelectViewStyle(tv, true);
            } else {
                setSelectViewStyle(tv, false);
            }

            container.addView(mPaneView, lp);
        }

    }

    @SuppressLint("ResourceAsColor")
    private void setSelectViewStyle(TextView tv, boolean selected) {
        if(selected){
            tv.setBackgroundResource(R.drawable.column_item_color);
            tv.setTextColor(Color.rgb(0, 0, 0));
        } else {
            tv.setBackgroundResource(R.drawable.column_item_color);
            tv.setTextColor(Color.rgb(0x88, 0x88, 0x88));
        }
    }

    /**
     * Does nothing when currentPos is already selected; currentPos must be a position added by
     * setMenus, since its map entry is unboxed into a view id.
     */
    public void setCurrentPos(int currentPos) {
        if (currentPos != CURRENT_POS) {
            // Slides the cursor from the old slot to the new one, e.g. width 216 going from 1 to 3
            // animates x from 216 to 648; setFillAfter keeps it there after the 300 ms.
            animation = new TranslateAnimation(ITEM_WIDTH * originalIndex, ITEM_WIDTH * currentPos, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);

            originalIndex = currentPos;

            //恢复原选中项的样式
            setSelectViewStyle((TextView) container.findViewById(posViewIdMap.get(CURRENT_POS)), false);

            //设置点击的背景色
            setSelectViewStyle((TextView) container.findViewById(posViewIdMap.get(currentPos)), true);

            // Updated last, because restoring the old tab's style above reads the previous
            // CURRENT_POS.
            CURRENT_POS = currentPos;
        }

    }

    /**
     * 滚动位置
     */
    public void slidingAround(int index){
        if(ObjTool.isNotNull(menuList)){
            LogUtils.e(lastIndex + ":" + index + ":" + menuList.size());

            // Scroll targets use originalIndex, still the old position because setCurrentPos runs
            // afterwards; moving forward to an index above 2 scrolls to one tab before the old
            // one, e.g. old 3 and width 216 give 432.
            if(index > 2 && index < menuList.size() && lastIndex < index){
                horizontalScrollView.smoothScrollTo((originalIndex-1) * ITEM_WIDTH, 0);
            } else if(originalIndex > 0 && index < (menuList.size() - 1) && lastIndex > index){
                // Moving back to any tab but the last scrolls to three tabs before the old one,
                // e.g. old 5 and width 216 give 432.
                horizontalScrollView.smoothScrollTo((originalIndex-3) * ITEM_WIDTH, 0);
            }

            setCurrentPos(index);
            // Stored after selecting so the next call can tell which way the selection moved.
            lastIndex = index;
        } else {
            LogUtils.e("传入的栏目信息为空");
        }
    }

    /**
     * 初始化样式
     */
    public void initColumn(List<CategoryStruct> menuList, int hight, OnItemSelectedListener lister){
        // When ObjTool.isNotNull rejects the list, nothing is built and only an error is logged.
        if(ObjTool.isNotNull(menuList)){

            this.menuList = menuList;

            ITEM_HIGHT = hight;

            int columnWidth;

            // Tab width is the screen width divided by the item count, with the count capped at
            // five, e.g. 1080 px and 7 items give 216 px; the cursor gets that width and a 3 px
            // height.
            if(menuList.size() == 1){
                columnWidth = ScreenUtil2.getScreenWidth(mContext);
            } else if (menuList.size() == 2) {
                columnWidth = ScreenUtil2.getScreenWidth(mContext) / 2;
            } else if (menuList.size() == 3) {
                columnWidth = ScreenUtil2.getScreenWidth(mContext) / 3;
            } else if (menuList.size() == 4) {
                columnWidth = ScreenUtil2.getScreenWidth(mContext) / 4;
            } else {
                columnWidth = ScreenUtil2.getScreenWidth(mContext) / 5;
            }

            cursor.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, 3));

            // The ITEM_HIGHT set above is replaced here by hight converted from dp.
            initSet(columnWidth, hight);

            setMenus(menuList);

            setOnItemSelectedListener(lister);

            // Applies lastIndex as the selection; on a first call both it and CURRENT_POS are 0,
            // so nothing moves.
            setCurrentPos(lastIndex);
        } else {
            LogUtils.e("传入的栏目信息为空");
        }
    }

    /**
     * 栏目项上保存的标签：位置、视图ID和对应的栏目
     */
    private class ItemTag {
        private int pos; //在栏目列表中的位置
        private int viewId;// 栏目项视图的ID

        private CategoryStruct category;//对应的栏目

        public int getViewId() {
            return viewId;
        }
        public void setViewId(int categoryId) {
            this.viewId = categoryId;
        }
        public int getPos() {
            return pos;
        }
        public void setPos(int pos) {
            this.pos = pos;
        }

        public CategoryStruct getCategory() {
            return category;
        }

        public void setCategory(CategoryStruct category) {
            this.category = category;
        }

        public ItemTag(int index, int categoryId, CategoryStruct category) {
            pos = index;
            this.viewId = categoryId;
            this.category = category;
        }
    }
}
