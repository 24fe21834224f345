package com.cylenia.mill.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cylenia.wheel.adapter.WheelViewAdapter;

/**
 * A vertical picker wheel: shows visibleItems rows of the adapter around the current one, which
 * sits in the middle under the foreground drawable. Dragging or flinging turns the wheel; it
 * always comes to rest on a whole row.
 */
public class WheelView extends View {
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	private int scrollingOffset = 0;
	private WheelViewAdapter viewAdapter;
	private LinearLayout itemsLayout;
	private int firstItem;
	private boolean itemsInvalid = true;
	private Drawable centerDrawable;
	private int[] shadowColors = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private boolean justifying;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				justifying = false;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				post(animation);
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			currentItem = index;
			scrollingOffset = 0;
			invalidateItems();
		}
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		centerDrawable = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	public void setShadowColor(int start, int middle, int end) {
		shadowColors = new int[]{start, middle, end};
		invalidate();
	}

	private void invalidateItems() {
		itemsInvalid = true;
		requestLayout();
		invalidate();
	}

	/** Fills the items layout with the rows around the current one (empty rows past the ends). */
	private void buildItems(int width) {
		itemsLayout.removeAllViews();
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = firstItem; i <= currentItem + half; i++) {
			View item = null;
			if (viewAdapter != null && i >= 0 && i < viewAdapter.getItemsCount()) {
				item = viewAdapter.getItem(i, null, itemsLayout);
			}
			if (item == null && viewAdapter != null) {
				item = viewAdapter.getEmptyItem(null, itemsLayout);
			}
			if (item != null) {
				itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY
				: MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		itemsInvalid = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		buildItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : width);
		if (widthMode != MeasureSpec.EXACTLY) {
			int wanted = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, wanted) : wanted;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int wanted = Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, wanted)
					: wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (itemsInvalid || itemsLayout.getMeasuredWidth() != getWidth()) {
			buildItems(getWidth());
		}
		int center = getHeight() / 2;
		int top = (currentItem - firstItem) * itemHeight + (itemHeight - getHeight()) / 2;
		canvas.save();
		canvas.translate(0, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();

		if (centerDrawable != null) {
			centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
			centerDrawable.draw(canvas);
		}
		GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		topShadow.setBounds(0, 0, getWidth(), center - itemHeight / 2);
		topShadow.draw(canvas);
		GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
		bottomShadow.setBounds(0, center + itemHeight / 2, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** Moves the wheel by delta pixels (down is positive), passing to other rows on the way. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int last = viewAdapter.getItemsCount() - 1;
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos > last) {
			count = currentItem - last;
			pos = last;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			currentItem = pos;
			itemsInvalid = true;
		}
		scrollingOffset = offset - count * itemHeight;
		if ((pos == 0 && scrollingOffset > 0) || (pos == last && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** Turns the wheel to the nearest whole row. */
	private void justify() {
		if (Math.abs(scrollingOffset) <= 1) {
			scrollingOffset = 0;
			invalidate();
			return;
		}
		int delta = -scrollingOffset;
		if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
			delta = -itemHeight - scrollingOffset;
		}
		lastScrollY = 0;
		justifying = true;
		scroller.startScroll(0, 0, 0, delta, 300);
		post(animation);
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int delta = y - lastScrollY;
				lastScrollY = y;
				if (delta != 0) {
					doScroll(delta);
				}
				if (!scroller.isFinished()) {
					postDelayed(this, 16);
					return;
				}
			}
			if (justifying) {
				justifying = false;
				scrollingOffset = 0;
				invalidate();
			} else {
				justify();
			}
		}
	};
}
