/*
 * Counts a TextView up from offset to offset plus value in 30 ms steps, driven by a self-reposting
 * CountUpTick.
 */
package com.daldetec.loan.task;

import android.os.Handler;
import android.widget.TextView;

import java.text.DecimalFormat;

public class CountUpAnimator {

    Handler handler;
    Runnable updater;

    double stepValue = 0;
    int stepCount = 0;

    int currentStep = 0;
    int stepDelayMillis = 30;

    DecimalFormat formatter = new DecimalFormat("########0");

    public CountUpAnimator(TextView view, double value, int durationMillis) {
        this(view, value, durationMillis, 0);
    }

    public CountUpAnimator(TextView view, double value, int durationMillis, double offset) {
        // With a null view nothing is created, so start and stop do nothing.
        if (view != null) {
            // Integer division: 1500 ms gives 50 steps, and a value of 1000 then adds 20 per step;
            // under 30 ms gives 0 steps, so the first tick shows the target.
            stepCount = durationMillis / stepDelayMillis;
            stepValue = value / stepCount;

            handler = new Handler();
            updater = new CountUpTick(this, view, offset, value);
        }
    }

    public void start() {
        if (handler != null && updater != null) {
            handler.postDelayed(updater, 0);
        }
    }

    public void stop() {
        if (handler != null && updater != null) {
            handler.removeCallbacks(updater);
        }
    }
}
