/*
 * Interface that hands a listener changed data of type T together with an error message string.
 */
package com.cylenia.mill.core.interfaces;

public interface UIDataListener<T> {
	void    onDataChanged(final T data, String errorMsg);
}
