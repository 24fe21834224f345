/*
 * Holds the countdown state shared with CountdownTick, which reads and updates remainingSeconds
 * and uses the handler to reschedule.
 */
package com.daldetec.loan.task;

import android.os.Handler;
import android.widget.Button;

/**
 * 获取验证码 倒计时
 */
public class SmsCodeCountdown {


    int totalSeconds = 60;
    int remainingSeconds = 0;

    Handler handler;
    Runnable ticker;


    public SmsCodeCountdown(Button button) {
        this.remainingSeconds = totalSeconds;
        handler = new Handler();

        ticker = new CountdownTick(this,button);

    }
    /**
     * True before starting and after a finished countdown, since the tick resets the count to 60.
     */
    public Boolean isReset(){
        return (remainingSeconds == totalSeconds);
    }

    public void start() {
        this.handler.postDelayed(ticker, 0);
    }


    public void stop() {
        if (handler != null && ticker != null) {
            handler.removeCallbacks(ticker);
        }
    }

}
