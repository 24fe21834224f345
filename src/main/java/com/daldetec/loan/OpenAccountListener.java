package com.daldetec.loan;

import android.content.Context;

import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.common.http.HttpManager;
import com.daldetec.maf.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the user id and token of a synced account, and the keys and server time the session signs and encrypts with.
 */
class OpenAccountListener implements OnProcessListener {

    final Context context;

    OpenAccountListener(Context context) {
        this.context = context;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        try {
            JSONObject result = new JSONObject(response);
            if (code != 0) {
                AppHelper.getInstance().showLongToast(result.optString("ResultMessage"));
                return;
            }
            JSONObject content = result.getJSONObject("Content");
            PreferenceUtils.putString(context, "userid", content.getString("UserId"));
            PreferenceUtils.putString(context, "token", content.getString("Token"));
            // a new session: its expiry offers the login again
            HttpManager.getInstance().loginExpiredShown = false;
            PreferenceUtils.putString(context, "apppublickey", content.getString("PublicKey"));
            PreferenceUtils.putString(context, "appprivateKey", content.getString("PrivateKey"));
            PreferenceUtils.putLong(context, "timestampOffset", content.getLong("ServerTime") - System.currentTimeMillis() / 1000);
            // HttpManager and AppHelper.encrypt read them anew while the keys in memory are empty
            AppHelper.getInstance().publicKey = AppHelper.getInstance().privateKey = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
