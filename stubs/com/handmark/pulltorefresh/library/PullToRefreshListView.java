// Stand-in for the Android-PullToRefresh widget library (com.handmark.pulltorefresh): a pull-to-refresh ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private ListView list;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		list = new ListView(context);
		list.addHeaderView(new android.view.View(context), null, false); // the library's header row: items start at 1
		return list;
	}

	public void setAdapter(ListAdapter adapter) {
		list.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		list.setOnItemLongClickListener(listener);
	}

	public void setSelection(int position) {
		list.setSelection(position);
	}

	public void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean lastVisible;

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				boolean now = total > 0 && first + visible >= total;
				if (now && !lastVisible) {
					listener.onLastItemVisible();
				}
				lastVisible = now;
			}
		});
	}
}
