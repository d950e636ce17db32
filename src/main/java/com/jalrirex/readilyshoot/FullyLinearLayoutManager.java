package com.jalrirex.readilyshoot;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that sizes its RecyclerView to all of its items, for lists nested in a list.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
		setAutoMeasureEnabled(true);
	}

	/** 0 horizontal, 1 vertical. */
	public void setLayoutOrientation(int orientation) {
		setOrientation(orientation);
	}
}
