package com.daldetec.loan.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：按下或滑动时回调当前字母，并在中间的 TextView 中显示该字母
 */
public class SideBar extends View {

    /**
     * 索引字母，由使用者在数据加载完成后写入
     */
    public static String[] letters = {};

    private OnTouchingLetterChangedListener listener;

    private TextView letterDialog;

    private int chosen = -1;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        letterDialog = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            canvas.drawText(letters[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters == null || letters.length == 0) {
            return false;
        }
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (letterDialog != null) {
                letterDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != chosen && index >= 0 && index < letters.length) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (letterDialog != null) {
                letterDialog.setText(letters[index]);
                letterDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
