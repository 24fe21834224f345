package com.daldetec.loan.listenter;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The screen reads the last known fix itself; the update request only warms up the network
 * provider, so the listener unregisters on the first fix.
 */
public abstract class FirstFixListener implements LocationListener {

    /**
     * The screen's context, or null once it is gone.
     */
    protected abstract Context context();

    @Override
    public void onLocationChanged(Location location) {
        Context context = context();
        if (context != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(this);
        }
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
