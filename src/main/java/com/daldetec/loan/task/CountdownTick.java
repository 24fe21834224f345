/*
 * Ticks the SMS code countdown once per second, keeping the button disabled until the count
 * reaches zero.
 */
package com.daldetec.loan.task;

import android.widget.Button;

class CountdownTick implements Runnable{
    final SmsCodeCountdown countdown;
    final Button button;

    CountdownTick(SmsCodeCountdown countdown,Button button) {
        this.countdown = countdown;
        this.button = button;
    }

    public void run() {
        button.setText(countdown.remainingSeconds + " S");
        countdown.remainingSeconds--;
        // Reposted before the zero check; stop then removes this pending post, which ends the
        // loop.
        countdown.handler.postDelayed(CountdownTick.this, 1000);
        if (countdown.remainingSeconds == 0) {
            button.setEnabled(true);
            button.setText("发送验证码");
            countdown.remainingSeconds = countdown.totalSeconds;
            countdown.stop();
        } else {
            button.setEnabled(false);
        }
    }
}
