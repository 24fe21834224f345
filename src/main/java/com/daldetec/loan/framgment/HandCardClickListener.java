package com.daldetec.loan.framgment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldetec.loan.R;
import com.daldetec.loan.v3.ui.ImageCaptureActivity;

/**
 * Opens the capture screen for the hand-held card photo and writes the image to the fragment's
 * handFile.
 */
class HandCardClickListener implements View.OnClickListener {
    final IdentityCardUploadFragment fragment;

    HandCardClickListener(IdentityCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ImageCaptureActivity.createIntent(this.fragment.getActivity(), Uri.fromFile(this.fragment.handFile), R.drawable.ppd_hand_card);
        // Capture type 1 and request code 3 have to match what the fragment checks in its result
        // handling.
        intent.putExtra(ImageCaptureActivity.EXTRA_CAPTURE_TYPE, 1);
        this.fragment.startActivityForResult(intent, 3);
    }
}
