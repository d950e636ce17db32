/*
 * Reorders the rows of a DragListAdapter by dragging. A long press stores the row in dragPosition.
 * Each move over another row has the adapter move the held entry there, and dragPosition follows
 * it; lifting or cancelling clears it. With any other adapter, touches get the normal ListView
 * handling.
 */
package com.jalrirex.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List whose rows are reordered by dragging: a long press picks a row up, moving over another
 * row swaps the two (DragListAdapter.exchange), lifting the finger drops it.
 */
public class DragListView extends ListView {
	/** 正在拖动的位置, -1 为未拖动 */
	private int dragPosition = -1;

	public DragListView(Context context) {
		super(context);
		init();
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Only DragListAdapter can reorder; returning false leaves the long press
				// unhandled. If header or footer views are added, ListView wraps the adapter and
				// this check fails.
				if (!(getAdapter() instanceof DragListAdapter)) return false;
				dragPosition = position;
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != -1 && getAdapter() instanceof DragListAdapter) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					int to = pointToPosition((int) ev.getX(), (int) ev.getY());
					// INVALID_POSITION means the finger is not over a row, so the held entry stays
					// where it is.
					if (to != INVALID_POSITION && to != dragPosition) {
						((DragListAdapter) getAdapter()).exchange(dragPosition, to);
						// Tracks the entry's new index so the next move starts from there.
						dragPosition = to;
					}
					// Consumed even when nothing moved, so the list does not scroll while a row is
					// held.
					return true;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					dragPosition = -1;
					return true;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
