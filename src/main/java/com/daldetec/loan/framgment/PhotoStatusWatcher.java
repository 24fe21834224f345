package com.daldetec.loan.framgment;

import android.text.Editable;

import com.daldetec.loan.listenter.AfterTextWatcher;

/**
 * A photo status changed; the next button needs all three photos done.
 */
class PhotoStatusWatcher extends AfterTextWatcher {
    final IdentityCardUploadFragment fragment;

    PhotoStatusWatcher(IdentityCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateNextButton();
    }
}
