package com.daldetec.loan.ui;

/**
 * Runs the delayed contact query of the picker.
 */
class ContactLoadRunnable implements Runnable {

    final ContactPickerActivity activity;

    ContactLoadRunnable(ContactPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadContacts();
    }
}
