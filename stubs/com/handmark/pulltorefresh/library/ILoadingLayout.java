// Stand-in for the Android-PullToRefresh widget library (com.handmark.pulltorefresh): the labels of a pull indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
