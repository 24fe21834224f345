package com.daldetec.loan.v2.ui;

import android.content.Context;

import com.daldetec.loan.listenter.FirstFixListener;

/**
 * Warms up the network provider for the screen and unregisters on the first fix.
 */
class LocationChangeListener extends FirstFixListener {
    final SelectCityActivity activity;

    LocationChangeListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Context context() {
        return activity;
    }
}
