package com.daldetec.loan.listenter;

/**
 * Host of the personal info steps; a step that has finished asks for the next one.
 */
public interface OnPhotoSelectedListener {
    void onStepFinished(int nextStep);
}
