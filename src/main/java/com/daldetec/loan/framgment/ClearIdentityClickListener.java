/*
 * Clear icon for the ID-number field of RealNameAuthFragment; setText(null) empties the field,
 * since TextView treats null as empty text.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class ClearIdentityClickListener implements View.OnClickListener {

    final RealNameAuthFragment fragment;

    ClearIdentityClickListener(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.identityInput.setText(null);
    }
}
