/*
 * Title-bar back button handler that forwards to the hosting activity's back handling.
 * getActivity() must be non-null when the button is tapped.
 */
package com.daldetec.loan.v3.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MainFragment mainFragment;

    BackClickListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        mainFragment.getActivity().onBackPressed();
    }
}
