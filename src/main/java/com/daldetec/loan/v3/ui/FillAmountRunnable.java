package com.daldetec.loan.v3.ui;

/**
 * After the quick fill, picks the first term when none is chosen yet, which shows the repayment.
 */
class FillAmountRunnable implements Runnable {
    final V3WithdrawalsActivity activity;

    FillAmountRunnable(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.monthSpinner.getSelectedItemPosition() == 0 && activity.monthSpinner.getCount() > 1) {
            activity.monthSpinner.setSelection(1);
        }
    }
}
