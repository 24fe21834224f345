// Stand-in for the ZrcListView widget library (zrc.widget): a ListView with a pull-to-refresh header. Pulling
// down from the top past the header's height and releasing (or calling refresh()) shows "正在刷新..." and calls
// the start listener; setRefreshSuccess(text) or setRefreshFail(text) shows the text for a moment and closes the header.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView {

	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	private SimpleHeader header;
	private OnStartListener startListener;
	private String headerText; // null while the header is closed
	private boolean refreshing;
	private float downY = -1;
	private final int paddingTop;

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paddingTop = getPaddingTop();
	}

	public void setHeadable(SimpleHeader header) {
		this.header = header;
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		startListener = listener;
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) ->
				listener.onItemClick(ZrcListView.this, view, position, id));
	}

	public void refresh() {
		refreshing = true;
		showHeader("正在刷新...");
		if (startListener != null) {
			startListener.onStart();
		}
	}

	public void setRefreshSuccess(String text) {
		refreshing = false;
		showHeader(text);
		postDelayed(() -> {
			if (!refreshing) {
				showHeader(null);
			}
		}, 800);
	}

	public void setRefreshFail(String text) {
		setRefreshSuccess(text);
	}

	private void showHeader(String text) {
		headerText = header == null ? null : text;
		setPadding(getPaddingLeft(), paddingTop + (headerText == null ? 0 : header.getHeight()), getPaddingRight(), getPaddingBottom());
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = canScrollVertically(-1) || refreshing ? -1 : event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && header != null && event.getY() - downY > 0) {
				showHeader(event.getY() - downY >= header.getHeight() ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (downY >= 0 && header != null && event.getActionMasked() == MotionEvent.ACTION_UP
					&& event.getY() - downY >= header.getHeight()) {
				refresh();
			} else if (!refreshing && headerText != null) {
				showHeader(null);
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerText != null) {
			header.draw(canvas, getWidth(), paddingTop, headerText);
		}
	}
}
