/*
 * Serves a wheel of consecutive integers from a minimum to a maximum, both inclusive, each shown
 * as text through an optional String.format pattern plus a suffix label. Item index i maps to
 * value min + i, which getItemText formats, getItem places in a reused or inflated view, and
 * getItemIndex inverts by searching.
 */
package com.jalrirex.view.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;
	
	// Values
	private int mMinValue;
	private int mMaxValue;
	// format 
	private String mFormat;
	// Label
	private String mLabel;
	
	/**
	 * Default constructor
	 */
	public NumericWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		
		this.mMinValue = minValue;
		this.mMaxValue = maxValue;
		this.mFormat = format;

		mLabel = "";
	}

	@Override
	public int getItemsCount() {
		// Both ends count: min 1, max 12 gives 12 items.
		return mMaxValue - mMinValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {

		if (index >= 0 && index < getItemsCount()) {
			View view = convertView;
			if (view == null) {
				// Inflates the inherited item layout only when there is no view to reuse.
				view = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(view, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				
				textView.setText(text + mLabel);
				
				// Default styling applies only to the built-in text view layout, not a custom one.
				if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
					configureTextView(textView, index, getItemsCount());
				}
			}
			// Returns the inflated item view, which contains the text view.
			return view;
		}
		return null;
	}
	
	public void setLabel(String label) {
		this.mLabel = label;
	}
	
	@Override
	public int getItemIndex(String info){
		// Linear search over formatted values; a string that matches none returns 0, the first
		// item. With format %02d and min 0, 05 gives 5 but 5 gives 0.
		int index = 0; 
		for (int i = 0; i <= mMaxValue - mMinValue; i++) {
			String tmp;
			if (mFormat != null) {
				tmp = String.format(mFormat, mMinValue + i);
			} else {
				tmp = Integer.toString(mMinValue + i);
			}
			if(tmp.equals(info)){
				index = i;
				break;
			}
		}
		return index;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = mMinValue + index;
			// Example: format %02d and value 7 give 07.
			return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
		}
		return null;
	}
}
