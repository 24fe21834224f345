// Stand-in for the Easemob EaseUI kit (com.easemob.easeui.swipe): a row whose top (last) child slides left under
// the finger to uncover the child beneath it (e.g. a delete button), and snaps open or shut on release. A tap that
// no child takes still reaches the list's item click.
package com.easemob.easeui.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
	private final int touchSlop;
	private float downX, downY, startOffset;
	private boolean dragging, childTookDown;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View surface = getChildAt(getChildCount() - 1);
		int openWidth = getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
		float dx = event.getX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			startOffset = surface.getTranslationX();
			dragging = false;
			childTookDown = super.dispatchTouchEvent(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (dragging) {
				surface.setTranslationX(Math.max(-openWidth, Math.min(0, startOffset + dx)));
				return true;
			}
			return super.dispatchTouchEvent(event);
		case MotionEvent.ACTION_UP:
			if (dragging) {
				surface.setTranslationX(-surface.getTranslationX() > openWidth / 2f ? -openWidth : 0);
				return true;
			}
			boolean handled = super.dispatchTouchEvent(event);
			if (!childTookDown && Math.abs(dx) <= touchSlop) {
				clickRow();
			}
			return handled;
		default:
			return dragging || super.dispatchTouchEvent(event);
		}
	}

	private void clickRow() {
		View row = this;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
	}
}
