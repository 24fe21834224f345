/*
 * Reads device identifiers through TelephonyManager and Build. getDeviceUniqueId passes
 * StringDigest.digest either the telephony device ID or, when that ID is empty or the no-manager
 * fallback, the fallback joined with a chain of Build fields.
 */
package com.daldetec.maf.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daldetec.loan.AppContext;

/**
 * Android设备信息
 */
public class DeviceInfo {
	public static String getAppVersion(Context context) {
		// Returns a constant; the context is never consulted.
		return "1.1.1";
	}

	/**
	 * 获取设备ID
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceUniqueId tests for this fallback string, so the two must change together.
		// getDeviceId needs the phone-state permission and can return null.
		return telephonyManager == null ? "无imsi号" : telephonyManager
				.getDeviceId();
	}

	/**
	 * 用户id(IMSI)
	 */
	public static String getSubscriberId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager == null ? "无设备号" : telephonyManager
				.getSubscriberId();
	}

	/**
	 * 获取手机号码
	 */
	public static String getPhoneNumber(){
		TelephonyManager phoneManager = (TelephonyManager) AppContext.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Uses the AppContext singleton instead of a passed context; getLine1Number may return
		// null when no number is available.
		String mPhone = phoneManager.getLine1Number();
		return mPhone;
	}

	/**
	 * 获取设备的唯一ID
	 */
	public static String getDeviceUniqueId(Context context) {
		String pid = getDeviceId(context);
		// A null ID also lands here. getDeviceId is then called again, and string concatenation
		// turns a null result into the text "null" at the front, e.g. null + "abc" gives
		// "nullabc".
		if (TextUtils.isEmpty(pid) || TextUtils.equals(pid, "无imsi号")) {
			String uniqueId = getDeviceId(context)
					+ Build.BOARD
					+ Build.BRAND
					+ Build.CPU_ABI
					+ Build.CPU_ABI2
					+ Build.DEVICE
					+ Build.DISPLAY
					+ Build.BOOTLOADER
					+ Build.FINGERPRINT
					+ Build.DISPLAY
					+ Build.HARDWARE
					+ Build.HOST
					+ Build.ID
					+ Build.PRODUCT
					+ Build.TYPE
					+ Build.TAGS
					+ Build.MODEL
					+ Build.SERIAL + Build.MANUFACTURER + Build.USER;
			return StringDigest.digest(uniqueId);
		} else {
			return StringDigest.digest(pid);
		}

	}
}
