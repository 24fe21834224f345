/*
 * Implements StatusListener and holds a MainFragment reference, adding no behavior of its own.
 */
package com.daldetec.loan.v3.fragment;

import com.daldetec.loan.listenter.StatusListener;

class EmptyStatusListener implements StatusListener {
    final MainFragment mainFragment;

    EmptyStatusListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
}
