/*
 * Turns a button into a countdown. start disables the button and each tick shows the whole seconds
 * left. When the timer finishes, the button is re-enabled, its default text is restored and an
 * optional listener is notified.
 */
package com.cylenia.mill.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownButtonHelper {
	private CountDownTimer countDownTimer;
	private Button button;
	private OnFinishListener listener;
	@SuppressWarnings("unused")
	public CountDownButtonHelper(final Button button,final String defaultString,int max,int interval,final int finshColor) {
		this.button = button;
		// Seconds become milliseconds, and the tick interval is shortened by 10 ms: max 60 and
		// interval 1 give 60000 ms with 990 ms ticks.
		max = max * 1000;
		interval = interval * 1000 - 10;
		countDownTimer = new CountDownTimer(max,interval) {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onTick(long time) {
				// Adding 15 ms rounds the shown seconds up past small timer lag: 58995 ms becomes
				// 59010 / 1000 = 59, where plain division would show 58.
				button.setText((time + 15) / 1000 + "秒");
			}
			
			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(defaultString);
				if(listener != null){
					listener.finish();
				}
			}
		};
	}
	
	public void start() {
		button.setEnabled(false);
		countDownTimer.start();
	}
	
	/**
	 * May be set before or after start; onFinish reads the field only when the timer ends.
	 */
	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}
	
	public interface OnFinishListener {
		public void finish();
	}
}
