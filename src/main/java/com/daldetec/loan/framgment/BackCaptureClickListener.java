/*
 * Starts the capture screen for the card's back side when its row is clicked, writing into the
 * fragment's backFile with request code 2, which the fragment's onActivityResult matches to mark
 * that side done.
 */
package com.daldetec.loan.framgment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldetec.loan.R;
import com.daldetec.loan.v3.ui.ImageCaptureActivity;

class BackCaptureClickListener implements View.OnClickListener {
    final IdentityCardUploadFragment fragment;

    BackCaptureClickListener(IdentityCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ImageCaptureActivity.createIntent(
                fragment.getActivity(),
                Uri.fromFile(fragment.backFile),
                R.drawable.ppd_back);
        fragment.startActivityForResult(intent, 2);
    }
}
