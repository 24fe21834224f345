package com.daldetec.loan;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.maf.common.AppHelper;

/**
 * Entry point of the loan module for the host app.
 */
public class PPDLoanAgent {

    private static PPDLoanAgent instance;

    /**
     * Hosts call initLaunch(context) and initLaunch(context, mobile) back to back; the loan home
     * opens once for both.
     */
    private boolean launchPending;

    private PPDLoanAgent() {
    }

    public static synchronized PPDLoanAgent getInstance() {
        if (instance == null) {
            instance = new PPDLoanAgent();
        }
        return instance;
    }

    public void onLaunchCreate(Activity activity) {
        AppContext.init(activity);
    }

    public void onLaunchResume(Activity activity) {
        AppContext.init(activity);
    }

    public void initLaunch(final Context context) {
        AppContext.init(context);
        if (launchPending) {
            return;
        }
        launchPending = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                launchPending = false;
                AppHelper.getInstance().startMainActivity(context);
            }
        });
    }

    public void initLaunch(Context context, String mobile) {
        AppContext.init(context);
        if (!TextUtils.isEmpty(mobile)) {
            SessionStore.getInstance().saveMobile(context, mobile);
        }
        initLaunch(context);
    }
}
