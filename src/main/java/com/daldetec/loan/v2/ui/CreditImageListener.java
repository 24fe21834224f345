/*
 * Receives an image response and shows it in the activity's code image view.
 */
package com.daldetec.loan.v2.ui;

import android.graphics.Bitmap;

import com.android.volley.Response;

class CreditImageListener implements Response.Listener {

    final CreditActivity activity;

    CreditImageListener(CreditActivity activity) {
        this.activity = activity;
    }

    /**
     * The request must deliver a Bitmap; any other response type makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onResponse(Object arg0) {
        showBitmap((Bitmap)arg0);
    }

    public void showBitmap(Bitmap bitmap) {
        activity.codeImageView.setImageBitmap(bitmap);
    }

}
