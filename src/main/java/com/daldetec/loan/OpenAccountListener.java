package com.daldetec.loan;

import android.content.Context;

import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the user id and token of a synced account.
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
