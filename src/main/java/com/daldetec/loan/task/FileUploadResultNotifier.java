/*
 * Runnable posted by sendFile to the main looper; it passes code 1 and the full response body text
 * to the process listener.
 */
package com.daldetec.loan.task;

import com.daldetec.loan.listenter.OnProcessListener;

final class FileUploadResultNotifier implements Runnable {
    final OnProcessListener listener;
    final StringBuilder responseBuilder;

    FileUploadResultNotifier(OnProcessListener l, StringBuilder s) {
        this.listener = l;
        this.responseBuilder = s;
    }

    public void run() {
        listener.divisionSystemProcess(1,responseBuilder.toString());
    }
}
