package com.daldetec.loan.v3.ui;

import android.content.Intent;

import com.daldetec.loan.model.Rates;
import com.daldetec.loan.v2.ui.WithdrawalsSuccesActivity;

import org.json.JSONObject;

/**
 * An accepted withdrawal opens the success page with the amount, term and the figures shown here.
 */
class WithdrawalSuccessListener extends EsbReplyCallback<V3WithdrawalsActivity> {
    final double amount;
    final Rates rates;

    WithdrawalSuccessListener(V3WithdrawalsActivity activity, double amount, Rates rates) {
        super(activity, true);
        this.amount = amount;
        this.rates = rates;
    }

    @Override
    void accepted(JSONObject json) {
        Intent intent = new Intent(activity, WithdrawalsSuccesActivity.class);
        intent.putExtra("amount", activity.commonManager.formatInteger(amount));
        intent.putExtra("months", String.valueOf(rates.getMonth()));
        intent.putExtra("repayment", activity.monthRepaymentView.getText().toString());
        intent.putExtra("arrival", activity.arrivalAmountView.getText().toString());
        activity.startActivity(intent);
        activity.finish();
    }
}
