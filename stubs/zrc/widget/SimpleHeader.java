// Stand-in for the ZrcListView widget library (zrc.widget): the pull-to-refresh header a ZrcListView draws above
// its rows, a circle and a line of text.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SimpleHeader {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public SimpleHeader(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(14 * density);
		textPaint.setColor(0xff666666);
		circlePaint.setColor(0xff999999);
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public void setCircleColor(int color) {
		circlePaint.setColor(color);
	}

	int getHeight() {
		return (int) (48 * density);
	}

	void draw(Canvas canvas, int width, int top, String text) {
		float cy = top + getHeight() / 2f;
		float textWidth = textPaint.measureText(text);
		float left = (width - textWidth) / 2f;
		canvas.drawCircle(left - 12 * density, cy, 5 * density, circlePaint);
		canvas.drawText(text, left, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
	}
}
