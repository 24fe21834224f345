package com.daldetec.loan.common.gather;

import android.content.Context;
import android.os.Build;

import com.android.volley.VolleyError;
import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.maf.utils.DeviceInfo;
import com.daldetec.maf.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the device's description with the loan application, once per process.
 */
public class GatherData implements OnErrorListener {

    private static GatherData instance;

    private boolean gathered;

    private GatherData() {
    }

    public static synchronized GatherData getInstance() {
        if (instance == null) {
            instance = new GatherData();
        }
        return instance;
    }

    public synchronized void startGather() {
        if (gathered) {
            return;
        }
        gathered = true;
        Context context = AppContext.getContext();
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", PreferenceUtils.getString(context, "userid"));
        params.put("Brand", Build.BRAND);
        params.put("Model", Build.MODEL);
        params.put("OsVersion", Build.VERSION.RELEASE);
        params.put("AppVersion", DeviceInfo.getAppVersion(context));
        EsbClient.getInstance().requestWithErrorListener(context, ApiConfig.getInstance().gatherDataUrl, params, null, this);
    }

    /**
     * A failed send is not shown to the user.
     */
    @Override
    public void error(VolleyError error) {
    }
}
