/*
 * Receives the loaded amounts for MainFragment. It keeps the credit amount for the withdrawal
 * check in onFeatureClick, animates it counting up into the user amount text, and shows the used
 * amount as formatted money followed by 元.
 */
package com.daldetec.loan.v3.fragment;

import com.daldetec.loan.common.AppConfigManager;
import com.daldetec.loan.task.CountUpAnimator;

class CreditAmountCallback implements AppConfigManager.AppConfigCallback {
    final MainFragment mainFragment;

    CreditAmountCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onAmountLoaded(double creditAmount, double usedAmount, double receivedAmount) {
        // This value is what onFeatureClick's creditAmount <= 0 check reads.
        mainFragment.creditAmount = creditAmount;
        new CountUpAnimator(mainFragment.userAmountText,
                creditAmount, 1000).start();
        mainFragment.maxAmountText.setText(mainFragment.commonManager.formatMoney(usedAmount) + "元");
    }
}
