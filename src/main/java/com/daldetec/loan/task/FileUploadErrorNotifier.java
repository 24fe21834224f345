/*
 * Runnable that sendFile posts to the main looper to hand its VolleyError to the error listener on
 * that thread.
 */
package com.daldetec.loan.task;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

final class FileUploadErrorNotifier implements Runnable {
    final OnErrorListener listener;
    final VolleyError error;

    FileUploadErrorNotifier(OnErrorListener l, VolleyError e) {
        this.listener = l;
        this.error = e;
    }

    public void run() {
        listener.error(error);
    }
}
