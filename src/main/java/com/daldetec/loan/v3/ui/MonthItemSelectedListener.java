package com.daldetec.loan.v3.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.daldetec.loan.model.Rates;

/**
 * A chosen term updates the monthly repayment and the amount paid out.
 */
class MonthItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final V3WithdrawalsActivity activity;

    MonthItemSelectedListener(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showRepayment(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Equal monthly instalments of principal and interest at the term's yearly rate (in percent);
     * the whole amount is paid out. Does nothing without an amount or a term.
     */
    static void showRepayment(V3WithdrawalsActivity activity) {
        String amountText = activity.amountInput.getText().toString();
        int position = activity.monthSpinner.getSelectedItemPosition();
        if (TextUtils.isEmpty(amountText) || position <= 0) {
            return;
        }
        Rates rates = (Rates) activity.monthSpinner.getAdapter().getItem(position);
        double amount = Double.valueOf(amountText);
        double monthRate = Double.valueOf(rates.getYearRate()) / 100 / 12;
        int months = rates.getMonth();
        double monthly;
        if (monthRate == 0) {
            monthly = amount / months;
        } else {
            double growth = Math.pow(1 + monthRate, months);
            monthly = amount * monthRate * growth / (growth - 1);
        }
        V3WithdrawalsActivity.showMonthRepaymentOf(activity,
                activity.commonManager.formatMoney(monthly) + "@" + activity.commonManager.formatMoney(amount));
    }
}
