/*
 * Handles the account-bind reply. Success here is code 1, not 0, and messages come from the
 * "message" key. Success also closes the screen and stores a per-user bound flag in preferences.
 */
package com.daldetec.loan.v2.ui;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.maf.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TaobaoBindListener implements OnProcessListener {

    final TaobaoActivity activity;

    TaobaoBindListener(TaobaoActivity taobaoActivity) {
        activity = taobaoActivity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (resultCode == 1) {
                activity.finish();
                String userid = PreferenceUtils.getString(
                        AppContext.getContext(), "userid");
                // The key joins "tb_" with the stored user id, so a user id of 42 gives "tb_42".
                PreferenceUtils.putBoolean(AppContext.getContext(),
                        "tb_" + userid, true);
                String message = jsonObject
                        .getString("message");
                activity.commonManager.showShortToast(message);
            }
            else {
                String message = jsonObject
                        .getString("message");
                activity.commonManager.showShortToast(message);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
