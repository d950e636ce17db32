/*
 * Shows a horizontally scrolling row of category tabs, one pane per CategoryStruct, and keeps one
 * of them styled as selected. initColumn or setMenus builds the panes inside container, tags each
 * TextView with a TabTag and registers its id in posViewIdMap. setCurrentPos then finds the old
 * and new tabs by child index and by that id to restyle them. A tap on a tab reports the new
 * selection to the OnItemSelectedListener. slidingAround is driven from outside with a position
 * and also scrolls the strip, using lastIndex to tell the direction and originalIndex as the
 * scroll anchor.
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
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.view.scrollview.MyHorizontalScrollView;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 用scrollview来设置栏目选项框
 */
public class VideoPageTitleView extends FrameLayout {
	/**
	 * Holds one inflated pane per category in list order, so a child's index equals its tab
	 * position; setCurrentPos and slidingAround depend on that.
	 */
	public LinearLayout container;
	/**
	 * Position of the selected tab. It starts at 0 and survives setMenus, which styles this
	 * position as selected when it rebuilds.
	 */
	private int CURRENT_POS = 0;
	private OnItemSelectedListener onItemSelectedListener;
	/**
	 * Maps each tab position to the id given to its TextView (position + 1000). setCurrentPos
	 * needs both its old and new positions to be present here.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> posViewIdMap = new HashMap<Integer, Integer>();
	/**
	 * Pane height in pixels for the shared layout params; initSet replaces the default with a
	 * dp-to-px conversion.
	 */
	private int ITEM_HIGHT = 80;
	private int TEXT_SIZE = 16;
	private LinearLayout.LayoutParams lp;
	/**
	 * Scroll anchor for slidingAround. setCurrentPos sets it to each newly selected position, and
	 * slidingAround steps it up or down.
	 */
	private int originalIndex = 0;
	public MyHorizontalScrollView horizontalScrollView;
	private Context mContext = null;
	/**
	 * Position from the previous slidingAround call, compared with the next one to tell forward
	 * moves from backward moves.
	 */
	private int lastIndex = 0;
	private List<CategoryStruct> menuList = null;

	public VideoPageTitleView(Context context) {
		super(context);
		mContext = context;
		inflateView(context);
	}

	public VideoPageTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflateView(context);
	}

	private void inflateView(Context context) {
		// Every constructor inflates the layout here and sets container and horizontalScrollView.
		View view = LayoutInflater.from(context).inflate(
				R.layout.column_item_view, this);
		container = (LinearLayout) view.findViewById(R.id.container);
		horizontalScrollView = (MyHorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView);
		// Returning false leaves every touch to the scroll view's own handling.
		horizontalScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	public VideoPageTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		inflateView(context);
	}

	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	/**
	 * Converts the dp height to pixels and derives a text size of 9/80 of it with integer
	 * division: hight 80 gives dip2px of 9, and hight 50 gives 450 / 80 = 5.
	 */
	public void initSet(int hight) {
		this.ITEM_HIGHT = PhoneUtil.dip2px(mContext, hight);
		this.TEXT_SIZE = PhoneUtil.dip2px(mContext, (hight * 9) / 80);
	}

	/**
	 * menuList must be non-null here, since its size is read at once. All panes share one
	 * LayoutParams with the computed height and a dp10 right margin.
	 */
	public void setMenus(List<CategoryStruct> menuList) {
		this.menuList = menuList;
		int size = menuList.size();
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				ITEM_HIGHT);

		lp.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp10), 0);

		// Clearing first keeps a repeated call from appending a second set of tabs.
		if (container.getChildCount() > 0)
			container.removeAllViews();

		for (int i = 0; i < size; i++) {

			View mPaneView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.column_view, null);

			TextView tv = (TextView) mPaneView.findViewById(R.id.content);
			tv.setText(menuList.get(i).getCatname());
			// Ids count up from 1000 by position, so the third tab gets 1002; the same id goes
			// into posViewIdMap and into the TabTag.
			int tvId = i + 1000;
			posViewIdMap.put(i, tvId);
			tv.setId(tvId);
			tv.setTag(new TabTag(i, tvId, menuList.get(i)));

			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					TabTag tabTag = (TabTag) v.getTag();
					// Tapping the tab that is already selected does nothing. Otherwise the
					// selection moves first, so the listener receives the updated CURRENT_POS.
					if (tabTag.getPosition() != CURRENT_POS) {
						setCurrentPos(tabTag.getPosition());
						onItemSelectedListener.onItemSelected(v,
								tabTag.getCategory(), CURRENT_POS);
					}

				}
			});

			if (i == CURRENT_POS) {

				setSelectViewStyle(mPaneView, tv, true);

			} else {

				setSelectViewStyle(mPaneView, tv, false);

			}

			container.addView(mPaneView, lp);

		}
	}

	@SuppressLint("ResourceAsColor")
	private void setSelectViewStyle(View view, TextView tv, boolean isSelect) {
		if (ObjTool.isNotNull(tv)) {
			if (isSelect) {
				tv.setTextColor(Color.parseColor("#FFFFFF"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimensionPixelSize(R.dimen.text_size_20));

				view.setSelected(true);
			} else {
				tv.setTextColor(Color.parseColor("#FFC6AD"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimensionPixelSize(R.dimen.text_size_18));
				view.setSelected(false);
			}
		}

	}

	/**
	 * Restyles only when the position changes. The pane at CURRENT_POS is unstyled and the one at
	 * currentPos is styled, each found by child index and by the mapped TextView id.
	 */
	public void setCurrentPos(int currentPos) {
		if (currentPos != CURRENT_POS) {

			originalIndex = currentPos;

			setSelectViewStyle(container.getChildAt(CURRENT_POS),
					(TextView) container.findViewById(posViewIdMap
							.get(CURRENT_POS)), false);

			setSelectViewStyle(container.getChildAt(currentPos),
					(TextView) container.findViewById(posViewIdMap
							.get(currentPos)), true);

			CURRENT_POS = currentPos;

		}
	}

	public interface OnItemSelectedListener {
		public void onItemSelected(View view, CategoryStruct category,
				int position);
	}

	/**
	 * Bundles a tab's position, view id and category as the TextView's tag, which the click
	 * handler reads back.
	 */
	private class TabTag {
		private int position;
		private int viewId;
		private CategoryStruct category;

		public int getPosition() {
			return position;
		}

		public int getViewId() {
			return viewId;
		}

		public void setViewId(int viewID) {
			this.viewId = viewID;
		}

		public void setPosition(int pos) {
			this.position = pos;
		}

		public void setCategory(CategoryStruct cs) {
			this.category = cs;
		}

		public CategoryStruct getCategory() {
			return this.category;
		}

		public TabTag(int pos, int viewID, CategoryStruct cs) {
			position = pos;
			viewId = viewID;
			category = cs;
		}
	}

	/**
	 * 滑动改变bar改变所处的位置
	 * 
	 * @param arg0
	 */
	public void slidingAround(int arg0) {
		// Forward moves scroll to the summed widths of the first originalIndex - 1 panes. Backward
		// moves first lower originalIndex, then sum the first originalIndex - 2 panes. Example:
		// with tab 3 selected (originalIndex 3) and arg0 4, panes 0 and 1 are summed. Going from 5
		// back to 4 drops originalIndex to 4 and sums the same two panes.
		if (ObjTool.isNotNull(menuList)) {
			LogUtils.e(lastIndex + ":" + arg0 + ":" + menuList.size());
			// Positions 0 to 2 never trigger the forward scroll, so the first tabs stay at the
			// left edge.
			if (arg0 > 2 && arg0 < (menuList.size())) {
				if (lastIndex < arg0) {
					int x = 0;
					for (int i = 0; i < originalIndex - 1; i++) {
						x += container.getChildAt(i).getWidth();
					}
					horizontalScrollView.smoothScrollTo(x, 0);
					originalIndex++;
				}
			}
			if (originalIndex > 0 && arg0 < (menuList.size() - 1)) {
				if (lastIndex > arg0) {
					originalIndex--;
					int x = 0;
					for (int i = 0; i < originalIndex - 2; i++) {
						x += container.getChildAt(i).getWidth();
					}
					horizontalScrollView.smoothScrollTo(x, 0);
				}
			}
			// The selection is applied after scrolling; setCurrentPos resets originalIndex to arg0
			// when the position changes.
			setCurrentPos(arg0);
			lastIndex = arg0;
		} else {
			LogUtils.e("传入的栏目信息为空");
		}
	}

	/**
	 * 初始化导航栏目和监听器
	 * 
	 * @param itemHight
	 *            导航栏目的高度
	 * @param lister
	 *            导航监听
	 */
	public void initColumn(List<CategoryStruct> menuList, int itemHight,
			OnItemSelectedListener lister) {
		if (ObjTool.isNotNull(menuList)) {
			// Resetting lastIndex makes the next slidingAround compare against the first tab.
			lastIndex = 0;
			this.menuList = menuList;
			ITEM_HIGHT = itemHight;
			// initSet converts itemHight from dp, so ITEM_HIGHT is in pixels before setMenus reads
			// it.
			initSet(itemHight);
			setMenus(menuList);
			this.setOnItemSelectedListener(lister);

			// 默认设置第一张为选中
			setCurrentPos(lastIndex);
		} else {
			LogUtils.e("传入的栏目信息为空");
		}
	}

	public void setOnScrollChangedListener(
			MyHorizontalScrollView.onHorizonztailScrollChangedListener onScrollChangedListener) {
		horizontalScrollView
				.setOnScrollChangedListener(onScrollChangedListener);
	}

}
