/*
 * Posted by sendMobileDetailAndJDAuth after each response line; passes code 0 and the text read so
 * far to the listener.
 */
package com.daldetec.loan.task;

import com.daldetec.loan.listenter.OnProcessListener;

final class JsonChunkNotifier implements Runnable {
    final OnProcessListener listener;
    final StringBuilder responseBuilder;

    JsonChunkNotifier(OnProcessListener l, StringBuilder s) {
        this.listener = l;
        this.responseBuilder = s;
    }

    public void run() {
        listener.divisionSystemProcess(0, responseBuilder.toString());
    }
}
