/*
 * One animation frame: shows the value for the current step, then either finishes on the target or
 * advances and reposts itself after stepDelayMillis.
 */
package com.daldetec.loan.task;

import android.widget.TextView;

class CountUpTick implements Runnable {

    final CountUpAnimator animator;

    final TextView textView;

    final double offset;
    final double targetValue;

    CountUpTick(CountUpAnimator animator, TextView textView, double offset, double targetValue) {
        this.animator = animator;
        this.textView = textView;
        this.offset = offset;
        this.targetValue = targetValue;
    }

    public void run() {
        textView.setText(animator.formatter.format(animator.stepValue * animator.currentStep + offset));
        if (animator.currentStep == animator.stepCount) {
            // The final text uses the truncated target plus offset, so a target of 999.7 with
            // offset 0 ends as 999 whatever the step values showed.
            textView.setText(animator.formatter.format((int)targetValue + offset));
            animator.stop();
        }
        else {
            animator.currentStep ++;
            animator.handler.postDelayed(CountUpTick.this, animator.stepDelayMillis);
        }
    }
}
