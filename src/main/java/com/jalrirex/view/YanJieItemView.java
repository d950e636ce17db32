/*
 * Builds a horizontally scrolling row of tabs, one per ChannelEntity, and tracks which tab is
 * highlighted. initColumn is the usual entry point: it converts the height, builds the tabs
 * through setMenus, stores the listener and selects position 0. Each tab's TextView gets id index
 * + 1000, recorded in posViewIdMap, plus an ItemTag; setCurrentPos uses that map to find the old
 * and new TextViews and restyle them. A click on an unselected tab moves the highlight and then
 * notifies the listener, while slidingAround scrolls a tab toward the middle and selects it.
 */
package com.jalrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.view.scrollview.MyHorizontalScrollView;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;

public class YanJieItemView extends FrameLayout {
    /**
     * Index of the highlighted tab; setMenus styles this index as selected, so a rebuilt row keeps
     * the earlier highlight until setCurrentPos changes it.
     */
    private int CURRENT_POS = 0;// 当前选择位置
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> posViewIdMap = new HashMap<>();// 栏目View id集合
    /**
     * Tab height in pixels once initSet has converted it; setMenus reads it for the shared layout
     * params, so initSet has to run first.
     */
    private int ITEM_HIGHT = 80;
    private int TEXT_SIZE = 16;
    private int originalIndex = 0;// 初始位置
	private Context mContext=null;
    public MyHorizontalScrollView horizontalScrollView;
    public LinearLayout container;
    /**
     * Last position passed to slidingAround; initColumn resets it to 0 and uses it as the starting
     * selection.
     */
    private int lastIndex=0;
    private LinearLayout.LayoutParams lp;
    /**
     * 栏目选择监听
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View view, ChannelEntity item, int pos);
    }

    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
    
    public YanJieItemView(Context context) {
        this(context, null);
        mContext=context;
    }

    public YanJieItemView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YanJieItemView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        // The layout is inflated into this view, so container and horizontalScrollView get values
        // in this constructor, which the other constructors chain to.
        View view = LayoutInflater.from(context).inflate(R.layout.column_item_view, this);
        container = (LinearLayout) view.findViewById(R.id.container);
        horizontalScrollView = (MyHorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        // Returning false leaves the touch unconsumed, so the scroll view still handles drags
        // itself.
        horizontalScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        horizontalScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
    }
    /*设置栏目项的高度和字号*/
    public void initSet(int itemHight) {
        // The height is given in dp and stored in pixels; the text size is scaled from the same dp
        // value in integer math, so 80 gives 80*9/80 = 9 dp and 50 gives 450/80 = 5 dp.
        ITEM_HIGHT = PhoneUtil.dip2px(mContext, itemHight);
        TEXT_SIZE = PhoneUtil.dip2px(mContext, itemHight * 9 / 80);
    }
    private List<ChannelEntity> menuList = null;
    /*设置栏目名称*/
    public void setMenus(List<ChannelEntity> menu) {
        menuList = menu;
        int size = menu.size();
        // One LayoutParams object is shared by every tab: wrap-content width and the pixel height
        // from initSet.
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ITEM_HIGHT);
        lp.setMargins(
        		PhoneUtil.px2dip(mContext, getResources().getDimensionPixelOffset(R.dimen.dp5)),
                0,
        		PhoneUtil.px2dip(mContext, getResources().getDimensionPixelOffset(R.dimen.dp5)),
                0);
        // These are the margins left on lp when the tabs are added: no left gap and a right gap of
        // the dp10 dimension.
        lp.setMargins(0, 0 
        		, getResources().getDimensionPixelOffset(R.dimen.dp10), 0);
        // Removes tabs from an earlier call so the row holds only the new menu.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int i = 0; i < size; i++) {
        	View mPaneView=((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.column_view,null);
        	TextView tv=(TextView) mPaneView.findViewById(R.id.content);
            tv.setText(menu.get(i).getName());
            // Tab i gets id i + 1000, and the same id goes into posViewIdMap, which setCurrentPos
            // uses with findViewById to reach this TextView.
            final int tvId=i + 1000;
            posViewIdMap.put(i, tvId);
            tv.setId(tvId);
            tv.setTag(new ItemTag(i, tvId, menu.get(i)));
            tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Index and entity come from the tag stored on the clicked view, so each
					// listener reports its own tab rather than a shared loop value.
					ItemTag itemTag=(ItemTag)v.getTag();
					 // 如果不是当前项
		             if (itemTag.getPos() != CURRENT_POS) {
		                // The highlight moves before the callback, so the position handed to the
		                // listener already equals the clicked index; a click on the highlighted
		                // tab does nothing.
		                setCurrentPos(itemTag.getPos());
		                onItemSelectedListener.onItemSelected(v, itemTag.getItem(), CURRENT_POS);
		             }
				}
			});
            // Only the tab at CURRENT_POS starts in the selected style; every other tab gets the
            // unselected one.
            if(i==CURRENT_POS){
            	setSelectViewStyle(mPaneView,tv, true);
            }else{
            	setSelectViewStyle(mPaneView,tv, false);
            }
            container.addView(mPaneView, lp);
        }
    }
    /*设置选中时候的样式*/
    @SuppressLint("ResourceAsColor")
	private void setSelectViewStyle(View view,TextView tv, boolean flag) {
    	if(ObjTool.isNotNull(tv)){
    		// Sizes come from getDimensionPixelSize in pixels, so COMPLEX_UNIT_PX stops
    		// setTextSize from scaling them again as sp. Selected tabs get white text at
    		// text_size_20, others #FFC6AD at text_size_18, and setSelected switches the tab's
    		// root view as well.
    		if (flag) {
    			tv.setTextColor(Color.parseColor("#FFFFFF"));
    			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_20));
    			view.setSelected(true);
    		} else {
	    		tv.setTextColor(Color.parseColor("#FFC6AD"));
	    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
	    		view.setSelected(false);
    		}
    	}
    }
    /*设置当前位置*/
    public void setCurrentPos(int currentPos) {
        // Both indexes must exist in container and posViewIdMap, so setMenus must already have
        // built at least that many tabs. The old tab is unstyled before the new one is styled, and
        // only then is the new index stored.
        if(currentPos !=CURRENT_POS){
            originalIndex= currentPos;
            setSelectViewStyle(container.getChildAt(CURRENT_POS), (TextView)container.findViewById(posViewIdMap.get(CURRENT_POS)), false);
            setSelectViewStyle(container.getChildAt(currentPos), (TextView)container.findViewById(posViewIdMap.get(currentPos)),true);
            CURRENT_POS = currentPos;
        }
    }
    /*滑动至哪一条*/
    public void slidingAround(int position) {
    	if(ObjTool.isNotNull(menuList)){
    		LogUtils.e(lastIndex+":"+position+":"+menuList.size());
    		int dp10=(int)getResources().getDimension(R.dimen.dp10);
    		// getX and getWidth are 0 until the tabs are laid out, so this only scrolls correctly
    		// after a layout pass; position must be a valid tab index.
    		int x=(int) container.getChildAt(position).getX();
    		int width=container.getChildAt(position).getWidth();
    		// Centres the tab in this view, shifted by dp10: in a 1080 px wide view, a tab at x
    		// 600 that is 200 px wide gives 600 - (1080 - 200) / 2 = 160, plus dp10.
    		int _x=x-(getWidth()-width)/2+dp10;
    		horizontalScrollView.smoothScrollTo(_x, 0);
    		setCurrentPos(position);
    		lastIndex=position;
    	}else{
    		LogUtils.e("传入的栏目信息为空");
    	}
    }

    //获取当前栏目位置 和 名称
    private class ItemTag {
        /**
         * Per-tab data attached with setTag; the click listener reads pos and item from it.
         */
        private int pos;
        private int viewId;
        private ChannelEntity item;

        public int getPos() {
            return pos;
        }

        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setItem(ChannelEntity item) {
            this.item = item;
        }

        public ChannelEntity getItem() {
            return item;
        }

        public ItemTag(int pos, int viewId, ChannelEntity item) {
            this.pos = pos;
            this.viewId = viewId;
            this.item = item;
        }
    }
    /*启动方法*/
    public void initColumn(List<ChannelEntity> columnEntity,int hight, OnItemSelectedListener lister) {
		if(ObjTool.isNotNull(columnEntity)){
			// Starting selection goes back to the first tab on every call.
			lastIndex=0;
			this.menuList=columnEntity;
			ITEM_HIGHT = hight;
			// initSet runs before setMenus because setMenus reads ITEM_HIGHT for the tab height.
			initSet(hight);
	        setMenus(columnEntity);
			setOnItemSelectedListener(lister);
			// Moves the highlight to tab 0 when an earlier selection survived the rebuild; when
			// CURRENT_POS is already 0 nothing changes.
			setCurrentPos(lastIndex);
		}else{
			LogUtils.e("传入的栏目信息为空");
		}
	}
	 /*设置滚动监听*/
	public void setOnScrollChangedListener(MyHorizontalScrollView.onHorizonztailScrollChangedListener lis){
		// Passes the listener straight to the inner scroll view.
		horizontalScrollView.setOnScrollChangedListener(lis);
	}
}
