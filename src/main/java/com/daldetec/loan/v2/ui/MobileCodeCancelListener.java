/*
 * Cancel callback of the verification dialog that only dismisses it.
 */
package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.OnCompleteListener;

class MobileCodeCancelListener implements OnCompleteListener {

    final MobileActivity activity;

    MobileCodeCancelListener(MobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.verifyDialog.dismiss();
    }

}
