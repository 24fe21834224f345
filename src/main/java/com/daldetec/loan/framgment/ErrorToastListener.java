/*
 * Shows a failed request of IdentityCardUploadFragment as a long toast carrying the Volley error's
 * own message text.
 */
package com.daldetec.loan.framgment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class ErrorToastListener implements OnErrorListener {
    final IdentityCardUploadFragment fragment;

    ErrorToastListener(IdentityCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void error(VolleyError volleyError) {
        Toast.makeText(this.fragment.getActivity(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
    }
}
