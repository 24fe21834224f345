package com.daldetec.loan.v3.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * An emptied amount resets the figures; any other amount recomputes the repayment.
 */
class AmountTextWatcher implements TextWatcher {
    final V3WithdrawalsActivity activity;

    AmountTextWatcher(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.resetAmount();
        } else {
            MonthItemSelectedListener.showRepayment(activity);
        }
    }
}
