// Stand-in for the Baidu location SDK (com.baidu.location): once started, it takes the phone's location from Android's
// LocationManager (the providers' last known location, then their updates), names its province, city and district
// with android.location.Geocoder off the main thread, and hands each location to the listener on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationClient implements LocationListener {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
				manager.requestLocationUpdates(provider, 60000, 0, this, Looper.getMainLooper());
			} catch (SecurityException e) {
				// the app may not use this provider: no location from it
			}
		}
		if (last != null) {
			onLocationChanged(last);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		new Thread(() -> {
			Address address = new Address();
			try {
				List<android.location.Address> found = new Geocoder(context, Locale.CHINA)
						.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					address.province = found.get(0).getAdminArea();
					address.city = found.get(0).getLocality();
					address.district = found.get(0).getSubLocality();
				}
			} catch (IOException e) {
				// no geocoding service: the place stays unnamed
			}
			BDLocation located = new BDLocation(location.getLatitude(), location.getLongitude(), address);
			main.post(() -> listener.onReceiveLocation(located));
		}).start();
	}
}
