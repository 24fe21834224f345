/*
 * Declares a no-argument callback for signalling that an operation has finished.
 */
package com.daldetec.loan.listenter;

public interface OnCompleteListener {
    void onComplete();
}
