package com.daldetec.loan.framgment;

/**
 * The hand-held photo status changed.
 */
class HandStatusWatcher extends PhotoStatusWatcher {

    HandStatusWatcher(IdentityCardUploadFragment fragment) {
        super(fragment);
    }
}
