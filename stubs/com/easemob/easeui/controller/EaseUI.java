// Stand-in for the Easemob EaseUI kit (com.easemob.easeui): its notifier counts and logs each new chat message
// (this stand-in has no notification channel of its own).
package com.easemob.easeui.controller;

import android.util.Log;

import com.easemob.chat.EMMessage;

public class EaseUI {
	private static final EaseUI instance = new EaseUI();
	private final EaseNotifier notifier = new EaseNotifier();

	public static class EaseNotifier {
		private int newMessages;

		public synchronized void onNewMsg(EMMessage message) {
			newMessages++;
			Log.i("EaseUI", "new message " + newMessages + " from " + message.getFrom());
		}
	}

	public static EaseUI getInstance() {
		return instance;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}
}
