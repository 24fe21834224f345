/*
 * Handles the reply to saving user info. It hides the loading indicator, and on type 0 it shows a
 * success toast and reloads the data through initServices. The server's ResultMessage is shown
 * whenever the reply parses, whether the save succeeded or not.
 */
package com.daldetec.loan.ui;

import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.v3.utils.LegacyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoSaveListener implements OnProcessListener {

    final UserInfoActivity activity;

    UserInfoSaveListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int type, String result) {
        // Loading is dismissed before parsing, so it closes even when the reply is not valid JSON.
        activity.commonInfo.dismissLoading();
        try {
            JSONObject response = new JSONObject(result);

            if (type == 0) {
                LegacyToastUtils.showToast(activity, "save_success_customService");
                activity.initServices();
            }

            activity.commonManager.showLongToast(response.getString("ResultMessage"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
