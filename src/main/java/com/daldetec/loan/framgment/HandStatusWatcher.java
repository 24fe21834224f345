package com.daldetec.loan.framgment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The hand-held photo status changed; the next button needs all three photos done.
 */
class HandStatusWatcher implements TextWatcher {
    final IdentityCardUploadFragment fragment;

    HandStatusWatcher(IdentityCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateNextButton();
    }
}
