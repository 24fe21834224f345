/*
 * Receives the loaded amounts for AccountFragment and shows the credit and received amounts as
 * whole numbers.
 */
package com.daldetec.loan.v3.fragment;

import com.daldetec.loan.common.AppConfigManager;

class AccountBalanceCallback implements AppConfigManager.AppConfigCallback {
    final AccountFragment fragment;

    AccountBalanceCallback(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAmountLoaded(double creditAmount, double usedAmount, double receivedAmount) {
        // The int cast truncates toward zero, so 1999.9 shows as 1999. usedAmount is not shown on
        // this screen.
        fragment.maxAmountText.setText(String.valueOf((int)creditAmount));
        fragment.amountText.setText(String.valueOf((int)receivedAmount));
    }
}
