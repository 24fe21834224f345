package com.cylenia.mill.swipeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑出菜单的 ListView：每行左滑露出 SwipeMenuCreator 建的菜单，点菜单项回调 OnMenuItemClickListener。
 * 同一时间只有一行打开，触到别的行时它收回。
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private int mTouchPosition = INVALID_POSITION;
	private int mStartScroll;
	private SwipeRow mTouchRow;
	private SwipeRow mOpenRow;
	private boolean mSwiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.mOnMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.mOnSwipeListener = onSwipeListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mSwiping || checkSwipeStart(ev)) {
				int x = (int) (mStartScroll + mDownX - ev.getX());
				mTouchRow.scrollTo(Math.max(0, Math.min(x, mTouchRow.menuWidth)), 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSwiping) {
				mSwiping = false;
				boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth / 2;
				mTouchRow.scrollTo(open ? mTouchRow.menuWidth : 0, 0);
				mOpenRow = open ? mTouchRow : null;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchPosition);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSwiping = false;
		mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
		View child = getChildAt(mTouchPosition - getFirstVisiblePosition());
		mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
		if (mOpenRow != null && mOpenRow != mTouchRow) {
			mOpenRow.scrollTo(0, 0);
			mOpenRow = null;
		}
		mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
	}

	private boolean checkSwipeStart(MotionEvent ev) {
		if (mSwiping) {
			return true;
		}
		if (mTouchRow == null || mTouchRow.menuWidth == 0) {
			return false;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mSwiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (mOnSwipeListener != null) {
				mOnSwipeListener.onSwipeStart(mTouchPosition);
			}
		}
		return mSwiping;
	}

	/** 一行：内容占满列表宽度，菜单项排在它右边，左滑（scrollX）时露出 */
	private class SwipeRow extends ViewGroup {
		final View content;
		final SwipeMenu menu = new SwipeMenu();
		int menuWidth;
		int position;

		SwipeRow(Context context, View content) {
			super(context);
			this.content = content;
			addView(content);
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				TextView view = new TextView(context);
				view.setGravity(Gravity.CENTER);
				view.setText(item.title);
				if (item.titleSize > 0) {
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				}
				view.setTextColor(item.titleColor);
				if (item.background != 0) {
					view.setBackgroundResource(item.background);
				}
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
						scrollTo(0, 0);
						mOpenRow = null;
					}
				});
				addView(view);
				menuWidth += item.width;
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			int height = content.getMeasuredHeight();
			for (int i = 0; i < menu.items.size(); i++) {
				getChildAt(i + 1).measure(MeasureSpec.makeMeasureSpec(menu.items.get(i).width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, b - t);
			int x = width;
			for (int i = 0; i < menu.items.size(); i++) {
				View view = getChildAt(i + 1);
				view.layout(x, 0, x + view.getMeasuredWidth(), b - t);
				x += view.getMeasuredWidth();
			}
		}
	}

	/** 把原适配器的每一行包进 SwipeRow */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = mAdapter.getView(position, row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				row = new SwipeRow(getContext(), content);
			}
			row.position = position;
			row.scrollTo(0, 0);
			if (mOpenRow == row) {
				mOpenRow = null;
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}
}
