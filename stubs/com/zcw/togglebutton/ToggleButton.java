// Stand-in for the ToggleButton widget library (com.zcw.togglebutton): an on/off switch drawn as a track and a
// knob. A tap flips it and reports the new state; setToggleOn/Off set it without reporting.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean on;
	private OnToggleChanged listener;

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(v -> {
			on = !on;
			invalidate();
			if (listener != null) {
				listener.onToggle(on);
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	public void setToggleOn() {
		on = true;
		invalidate();
	}

	public void setToggleOff() {
		on = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2f;
		paint.setColor(on ? 0xff4cd964 : 0xffdadbda);
		canvas.drawRoundRect(0, 0, w, h, r, r, paint);
		paint.setColor(0xffffffff);
		canvas.drawCircle(on ? w - r : r, r, r - 2, paint);
	}
}
