/*
 * Starts the capture screen for the card's front side on click, pointing it at the fragment's
 * frontFile and using request code 1 so onActivityResult can update frontStatus once the photo
 * exists.
 */
package com.daldetec.loan.framgment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldetec.loan.R;
import com.daldetec.loan.v3.ui.ImageCaptureActivity;

class FrontCaptureClickListener implements View.OnClickListener {

    final IdentityCardUploadFragment fragment;

    FrontCaptureClickListener(IdentityCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ImageCaptureActivity.createIntent(
                fragment.getActivity(),
                Uri.fromFile(fragment.frontFile),
                R.drawable.ppd_front);
        fragment.startActivityForResult(intent, 1);
    }
}
