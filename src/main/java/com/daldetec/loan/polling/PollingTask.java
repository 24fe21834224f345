/*
 * Runnable posted by PollingScheduler.scheduleCheck that performs one counted check through
 * onCheck with the captured context.
 */
package com.daldetec.loan.polling;

import android.content.Context;

class PollingTask implements Runnable {
    final PollingScheduler scheduler;
    final Context context;

    PollingTask(PollingScheduler scheduler, Context context) {
        this.scheduler = scheduler;
        this.context = context;
    }

    public void run() {
        scheduler.onCheck(context);
    }
}
