package com.daldetec.loan.framgment;

/**
 * The back photo status changed.
 */
class BackStatusWatcher extends PhotoStatusWatcher {

    BackStatusWatcher(IdentityCardUploadFragment fragment) {
        super(fragment);
    }
}
