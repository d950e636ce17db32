package com.jalrirex.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a wheel. getItem and getItemText take indexes from 0 to getItemsCount() -
 * 1. getEmptyItem takes no index and builds filler views with no item data. convertView may be
 * reused instead of inflating a new view. Registered observers are notified when the data changes.
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Get a <code>View</code> that displays an empty wheel item placed at the specified position 
     * in the adapter.
     * 
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
        
    /**
     * Get a <code>View</code> that displays the wheel item placed at the specified position 
     * in the adapter.
     * 
     * @param index the index of the item view
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Get text for an item for case Adapter is TextWheelAdapter
     * @param index the item index
     * @return the text of wheel item
     */
    public CharSequence getItemText(int index);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes. 
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 
     * @param observer the object to unregister. 
     */
    public void unregisterDataSetObserver(DataSetObserver observer);

}
