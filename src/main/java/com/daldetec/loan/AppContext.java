package com.daldetec.loan;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The loan module's application context. init must run before any loan class is used.
 */
public class AppContext extends ContextWrapper {

    private static AppContext instance;

    private AppContext(Context base) {
        super(base);
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.getBaseContext() != app) {
            instance = new AppContext(app);
        }
    }

    public static Context getContext() {
        return instance == null ? null : instance.getBaseContext();
    }

    public static AppContext getInstance() {
        return instance;
    }
}
