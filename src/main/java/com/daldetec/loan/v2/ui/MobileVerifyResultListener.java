/*
 * Handles the mobile verification reply. Only code 0 with ResultCode "m-014-0001" reads Content. A
 * process_code other than "1" counts as done: it shows both toasts and closes the screen. Exactly
 * "1" opens the verification dialog with Content's website and token.
 */
package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.v3.utils.LegacyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MobileVerifyResultListener implements OnProcessListener {

    final String loginName;
    final String mobile;
    final MobileActivity activity;

    MobileVerifyResultListener(MobileActivity mobileActivity, String mobile, String loginName) {
        activity = mobileActivity;
        this.mobile = mobile;
        this.loginName = loginName;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        try {
            activity.commonInfo.dismissLoading();
            // These defaults are replaced only on the success path.
            String callBack = "";
            String token = "";
            String process_code = "";
            JSONObject jsonObject = new JSONObject(content);

            String resultJsonObject = jsonObject.optString("ResultCode");

            if (resultCode == 0 && "m-014-0001".equals(resultJsonObject)) {
                JSONObject jsonObject2 = jsonObject.optJSONObject("Content");
                callBack = jsonObject2.getString("website");
                token = jsonObject2.getString("token");
                // optString gives "" when process_code is absent, which is not "1" and so takes
                // the finishing branch.
                process_code = jsonObject2.optString("process_code");

                if (!"1".equals(process_code)) {
                    LegacyToastUtils.showToast(activity, "save_success_mobileAuth");
                    String message = jsonObject.getString("ResultMessage");
                    activity.commonManager.showShortToast(message);
                    activity.finish();
                    return;
                }

                // No return follows the dialog, so ResultMessage is also shown below, as it is for
                // every non-success reply.
                activity.showVerifyDialog(mobile, loginName, callBack, token, process_code);
            }
            String message = jsonObject.getString("ResultMessage");
            activity.commonManager.showShortToast(message);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
