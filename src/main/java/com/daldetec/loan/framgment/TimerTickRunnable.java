/*
 * Adds one to the fragment's writeSeconds and posts itself again a second later, a loop that lasts
 * until saveState removes it from the handler.
 */
package com.daldetec.loan.framgment;

class TimerTickRunnable implements Runnable {
    final RealNameAuthFragment fragment;

    TimerTickRunnable(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ++this.fragment.writeSeconds;
        this.fragment.handler.postDelayed(this, 1000);
    }
}
