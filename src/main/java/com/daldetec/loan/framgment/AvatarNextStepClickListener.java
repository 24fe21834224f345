/*
 * Next button of IdentityCardUploadFragment: it passes a fixed key string to LegacyToastUtils and
 * then calls the fragment's uploadIfComplete.
 */
package com.daldetec.loan.framgment;

import android.view.View;

import com.daldetec.loan.v3.utils.LegacyToastUtils;

class AvatarNextStepClickListener implements View.OnClickListener {
    final IdentityCardUploadFragment fragment;

    AvatarNextStepClickListener(IdentityCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LegacyToastUtils.showToast(this.fragment.getActivity(), "click_nextStep_avatarAuth");
        fragment.uploadIfComplete();
    }
}
