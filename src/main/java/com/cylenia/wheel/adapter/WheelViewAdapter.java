package com.cylenia.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** 
* 滚轮适配器
*
 */

public interface WheelViewAdapter {
	/**
	 * 获得条目数量
	 * @return the items count
	 */
	public int getItemsCount();
	
	/**
	 * Get a View that displays an item from the data set.
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
    /**
     * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. When the View is inflated, the parent View 
     * (GridView, ListView...) will apply layout parameters defined in the layout file. You can also create an appropriate LayoutParams instance and use 
     * setLayoutParams(android.view.ViewGroup.LayoutParams) method to set parameters for the inflated view.
     * @param convertView the old view to reuse if possible. 
     * @param parent the parent that this view will eventually be attached to
     * @return the View corresponding to an empty list item
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this adapter via registerDataSetObserver(DataSetObserver)
	 * @param observer the object to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
