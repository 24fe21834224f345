/*
 * Connectivity helpers. isNetworkConnected reports whether the active network is connected.
 * getMacAddress2 reads the Wi-Fi MAC through the AppContext singleton.
 */
package com.daldetec.maf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.daldetec.loan.AppContext;

/**
 * 网络状态
 */
public class NetworkUtils {
	public static boolean isNetworkConnected(Context context) {
		boolean wifi = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						// Set for a connected active network of any type, mobile data included,
						// not only Wi-Fi.
						wifi = true;
					}
				}
			}
		} catch (Exception e) {
			// Any exception can only occur before wifi is set, so this path always returns false.
			System.out.println("Check network error !");
			return wifi;
		}
		return wifi;
	}

	/**
	 * 获取手机MAC地址wifi
	 */
	public static String getMacAddress2() {
		WifiManager wifi = (WifiManager) AppContext.getInstance()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}


}
