package com.cylenia;

import com.android.volley.RequestQueue;
import com.cylenia.mill.core.NetworkHelper;

import org.robolectric.util.ReflectionHelpers;

import java.net.URI;

import stub.server.ApiServer;
import stub.server.LoanServer;

/** Starts the stand-in servers, empty, on the addresses the settings give (the pom sets cylenia.api and daldetec.api). */
public final class Backend {
	private Backend() {
	}

	public static void start() {
		// a new process: no request of an earlier test left in the main app's queue
		RequestQueue queue = ReflectionHelpers.getStaticField(NetworkHelper.class, "requestQueue");
		if (queue != null) {
			queue.stop();
			ReflectionHelpers.setStaticField(NetworkHelper.class, "requestQueue", null);
		}
		try {
			ApiServer.start(URI.create(System.getProperty("cylenia.api")).getPort());
			LoanServer.start(URI.create(System.getProperty("daldetec.api")).getPort());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	public static void stop() {
		ApiServer.stop();
		LoanServer.stop();
	}
}
