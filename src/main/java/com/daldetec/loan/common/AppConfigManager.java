package com.daldetec.loan.common;

import android.app.Activity;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.listenter.OnProcessListener;

import java.util.HashMap;

/**
 * Loads the loan settings and the user's amounts from the ESB.
 */
public class AppConfigManager {

    private static AppConfigManager instance;

    private AppConfigManager() {
    }

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    /**
     * The callback gets the answer of appConfigUrl as it came.
     */
    public void loadConfig(Activity activity, OnProcessListener callback) {
        EsbClient.getInstance().request(activity, ApiConfig.getInstance().appConfigUrl, new HashMap<String, String>(0), callback);
    }

    public void loadAmount(Activity activity, AppConfigCallback callback) {
        EsbClient.getInstance().request(activity, ApiConfig.getInstance().amountUrl, new HashMap<String, String>(0),
                new AmountLoadListener(callback));
    }

    public interface AppConfigCallback {
        void onAmountLoaded(double creditAmount, double usedAmount, double receivedAmount);
    }
}
