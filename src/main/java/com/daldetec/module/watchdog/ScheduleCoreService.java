package com.daldetec.module.watchdog;

import android.app.IntentService;
import android.content.Intent;

/**
 * The work the daemon schedules. A subclass is declared in the manifest with an intent filter for
 * ACTION_SCHEDULE; handleIntent runs on the service's worker thread, one intent at a time.
 */
public abstract class ScheduleCoreService extends IntentService {

    public static final String ACTION_SCHEDULE = "com.daldetec.module.watchdog.ACTION_SCHEDULE";

    public ScheduleCoreService() {
        super("ScheduleCoreService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        handleIntent(intent);
    }

    public abstract void handleIntent(Intent intent);
}
