/*
 * Runs when the withholding dialog is confirmed: it closes the dialog, then starts the bank
 * payment request on the repayment activity.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnCompleteListener;

class BankDialogConfirmListener implements OnCompleteListener {

    final BankAccountResponseListener owner;

    BankDialogConfirmListener(BankAccountResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        final BankAccountResponseListener bankAccountResponseListener = owner;
        RepaymentActivity activity = bankAccountResponseListener.activity;
        activity.bankDialog.dismiss();
        // submitBankPayment still reads the fee and the withholding code from this dismissed
        // dialog, so the dialog object must stay assigned on the activity.
        activity.submitBankPayment();
    }

}
