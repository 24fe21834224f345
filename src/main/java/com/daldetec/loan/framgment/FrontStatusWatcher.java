package com.daldetec.loan.framgment;

/**
 * The front photo status changed.
 */
class FrontStatusWatcher extends PhotoStatusWatcher {

    FrontStatusWatcher(IdentityCardUploadFragment fragment) {
        super(fragment);
    }
}
