/*
 * Wrap-content drop-down menu listing ITEMS. Tapping an entry dismisses the menu, then calls
 * selectItem with that entry's position.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrirex.app.R;

/**
 * The games' drop-down menu: join as a business (0), game rules (1), the city circle (2). A choice
 * closes the menu and tells the listener its position.
 */
public class PopupWindowLists extends PopupWindow {

	public static interface PopupListLintener {
		public void selectItem(int currentId);
	}

	/**
	 * Positions 0, 1 and 2 are the values selectItem receives, so reordering or inserting entries
	 * changes what callers get for each choice.
	 */
	private static final String[] ITEMS = {"商家加入", "游戏规则", "成都圈"};

	public PopupWindowLists(Activity context, final PopupListLintener callBack) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_menu_lists, null);
		ListView listView = (ListView) view.findViewById(R.id.menu_list);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.popup_menu_lists_item, R.id.menu_name, ITEMS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Closed first, so the callback runs with the menu already gone.
				dismiss();
				callBack.selectItem(position);
			}
		});
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable set, so a tap outside the
		// menu or the back key closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}
}
