/*
 * Drop-down listing a menu's sub-entries by name. A tap passes the tapped entry to selectItem.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrirex.app.R;
import com.jalrirex.model.Block;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-entries of a topic's menu entry, listed above it; a tap hands the entry to the listener.
 */
public class PopupWindowMenuLists extends PopupWindow {

	public static interface PopupMenuListLintener {
		public void selectItem(Block.MenusEntity childrenMenu);
	}

	public PopupWindowMenuLists(Activity context, final List<Block.MenusEntity> menus, final PopupMenuListLintener callBack) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_menu_lists, null);
		ListView listView = (ListView) view.findViewById(R.id.menu_list);
		// Names are copied in the same order as menus, so a row's position indexes the same entry
		// in menus.
		List<String> names = new ArrayList<String>();
		for (Block.MenusEntity menu : menus) {
			names.add(menu.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.popup_menu_lists_item, R.id.menu_name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Looks the entry up in the caller's list at tap time. The popup is not dismissed
				// here, so closing it is up to the callback.
				callBack.selectItem(menus.get(position));
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background drawable set, so the back key closes it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
