/*
 * Timer task that adds one to writeDataTime and posts itself again after 1000 ms. The value
 * therefore counts roughly the seconds since it was first posted, until the handler's callbacks
 * for it are removed.
 */
package com.daldetec.loan.v2.ui;

class RealNameTimerRunnable implements Runnable {

    final RealNameAuthenticationActivity activity;

    RealNameTimerRunnable(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.writeDataTime = activity.writeDataTime + 1;
        activity.handler.postDelayed(this, 1000);
    }
}
