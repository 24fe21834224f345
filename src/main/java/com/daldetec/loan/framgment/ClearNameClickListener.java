/*
 * Clear icon for the name field of RealNameAuthFragment; setText(null) empties the field, since
 * TextView treats null as empty text.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class ClearNameClickListener implements View.OnClickListener {

    final RealNameAuthFragment fragment;

    ClearNameClickListener(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nameInput.setText(null);
    }
}
