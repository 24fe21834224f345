/*
 * Delayed retry task that reaches the credit activity through the result listener's field and
 * calls initServices again.
 */
package com.daldetec.loan.v2.ui;

class CreditRetryRunnable implements Runnable {
    final CreditResultListener resultListener;

    CreditRetryRunnable(CreditResultListener creditResultListener) {
        super();
        resultListener = creditResultListener;
    }

    @Override
    public void run() {
        resultListener.activity.initServices();
    }
}
