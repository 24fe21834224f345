/*
 * Handles the audit-status response for MainFragment and hides the loading indicator. On status
 * code 0 it stores the integer Content both in auditStatus and under the "manuakky" session key,
 * which loadAuditStatus checks to decide whether to ask again. Any other code shows the server's
 * ResultMessage.
 */
package com.daldetec.loan.v3.fragment;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class AuditStatusCallback implements OnProcessListener {
    final MainFragment mainFragment;

    AuditStatusCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String response) {
        mainFragment.loadingHelper.dismiss();
        try {
            JSONObject result = new JSONObject(response);
            if (statusCode == 0) {
                // A JSON error leaves auditStatus at the value loadAuditStatus read from the
                // session store.
                mainFragment.auditStatus = result.getInt("Content");
                mainFragment.prefs.putInt("manuakky",
                        mainFragment.auditStatus);
            } else {
                mainFragment.commonManager.showShortToast(result.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
