package com.daldetec.loan.framgment;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.listenter.OnProcessListener;

import java.util.Map;

/**
 * Sends the profile step's ESB requests. An instance is also the fragment's location listener:
 * the fragment reads the last known fix itself, so the listener unregisters on the first fix.
 */
class EsbRequestHelper implements LocationListener {
    final PersonalInfoOtherFragment fragment;

    EsbRequestHelper(PersonalInfoOtherFragment fragment) {
        this.fragment = fragment;
    }

    static void request(Context context, String url, Map<String, String> params, OnProcessListener listener) {
        EsbClient.getInstance().request(context, url, params, listener);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (fragment.getActivity() != null) {
            LocationManager manager = (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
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
