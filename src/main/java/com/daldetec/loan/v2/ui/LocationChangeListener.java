package com.daldetec.loan.v2.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The screen reads the last known fix itself; the update request only warms up the network
 * provider, so the listener unregisters on the first fix.
 */
class LocationChangeListener implements LocationListener {
    final SelectCityActivity activity;

    LocationChangeListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
