/*
 * Next button of RealNameAuthFragment: it passes a fixed key to LegacyToastUtils, reads the name
 * and ID fields, and submits them only when validateInput accepts both.
 */
package com.daldetec.loan.framgment;

import android.view.View;

import com.daldetec.loan.v3.utils.LegacyToastUtils;

class NextClickListener implements View.OnClickListener {
    final RealNameAuthFragment fragment;

    NextClickListener(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        LegacyToastUtils.showToast(this.fragment.getActivity(),
                "click_nextStep_realNameAuth");

        String trueName = this.fragment.nameInput.getText().toString();
        String id = this.fragment.identityInput.getText().toString();
        // On failure validateInput has already toasted and counted the error. Input is not
        // trimmed, so a trailing space fails either pattern.
        if (this.fragment.validateInput(trueName, id)) {
            this.fragment.submitRealName(trueName, id);
        }
    }
}
