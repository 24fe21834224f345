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
        // Camera id 1 is the front camera, as for the hand-held shot of UploadIDCardActivity; request
        // code 3 has to match what the fragment checks in its result handling.
        intent.putExtra(ImageCaptureActivity.CAMERA_ID_KEY, 1);
        this.fragment.startActivityForResult(intent, 3);
    }
}
