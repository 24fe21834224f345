package com.daldetec.loan.common;

import android.app.Activity;
import android.os.SystemClock;

import com.daldetec.loan.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records how long each loan screen stays open; flush writes the records to the log.
 */
public class PageTracker {

    private static PageTracker instance;

    private final Map<String, Long> startTimes = new HashMap<String, Long>();

    private final List<String> records = new ArrayList<String>();

    private PageTracker() {
    }

    public static synchronized PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    public synchronized void trackStart(Activity activity) {
        startTimes.put(activity.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public synchronized void trackEnd(Activity activity) {
        Long start = startTimes.remove(activity.getClass().getName());
        if (start != null) {
            records.add(activity.getClass().getSimpleName() + ":" + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public synchronized void flush() {
        for (String record : records) {
            DebugLog.debug("PageTracker", record);
        }
        records.clear();
    }
}
