/*
 * Closes the repayment activity's withholding dialog when its cancel action completes, reaching
 * the activity through the owning response listener.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.OnCompleteListener;

class BankDialogCancelListener implements OnCompleteListener {

    final BankAccountResponseListener owner;

    BankDialogCancelListener(BankAccountResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.activity.bankDialog.dismiss();
    }

}
