/*
 * Wheel adapter that reads from an array, turning each element into the text of one wheel item.
 */
package com.cylenia.wheel.adapter;

import android.content.Context;

/** 
* 滚轮适配器
*
 */

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
    private T items[];
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
	}
	
	/**
	 * Replaces the backing array; later text and count lookups read the new one.
	 */
	public void risetSchool(T items[]) {
	    this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside 0 to length-1 gives null. A CharSequence element is returned as it is,
		// and any other element goes through toString.
		if (index >= 0 && index < items.length) {
		    T item = items[index];
		    if (item instanceof CharSequence) {
		        return (CharSequence) item;
		    }
		    return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
