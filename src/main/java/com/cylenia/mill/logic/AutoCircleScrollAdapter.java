/*
 * Adapts a list of string-keyed maps to list rows. It reports three times the data size, and every
 * position wraps back by modulo, so the items repeat in a loop. Row views are inflated once and
 * then reused. bindView copies each value named in mFrom into the TextView whose id sits at the
 * same index in mTo.
 */
package com.cylenia.mill.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class AutoCircleScrollAdapter extends BaseAdapter {
	public static final int REPEAT_TIMES = 3;
	private Context         mContext;
	private int             mLayoutId;

	private List<Map<String, Object>> mDatas;
	private String[]       mFrom;
	private int[]          mTo;

	public AutoCircleScrollAdapter(Context context, int resLayoutId,
			String[] from, int[] to, List<Map<String, Object>> datas) {
		this.mContext = context;
		this.mDatas = datas;
		this.mLayoutId = resLayoutId;
		this.mFrom = from;
		this.mTo = to;
	}

	@Override
	public int getCount() {
		// With 4 items, getCount returns 12, and positions 4 and 8 both map back to item 0. Null
		// data gives 0.
		return mDatas != null ? mDatas.size() * REPEAT_TIMES : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// mDatas must be non-null and non-empty here, since the modulo divides by its size.
		return mDatas.get(arg0 % mDatas.size());
	}

	@Override
	public long getItemId(int arg0) {
		return arg0 % mDatas.size();
	}

	@Override
	public View getView(int postition, View convertView, ViewGroup arg2) {
		View v;
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(mLayoutId, null);
		} else {
			v = convertView;
		}
		bindView(v, postition);
		return v;
	}

	private void bindView(View view, int position) {
		Map<String, Object> dataSet = mDatas.get(position % mDatas.size());
		// A null entry returns without binding, so the view keeps whatever text it held before.
		if (dataSet == null) {
			return;
		}

		final String[] from = mFrom;
		final int[] to = mTo;
		// The loop bound comes from mTo, so mFrom needs at least as many entries.
		final int count = to.length;

		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			// Compares the simple class name exactly, so views of TextView subclasses are skipped.
			if (v != null && v.getClass().getSimpleName().equals("TextView")) {
				final Object data = dataSet.get(from[i]);
				// A missing value becomes an empty string, which overwrites text left in a reused
				// view.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}
				((TextView) v).setText(text);
			}
		}
	}
}
