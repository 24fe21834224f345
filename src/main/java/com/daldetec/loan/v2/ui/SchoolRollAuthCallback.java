/*
 * Handles the server's answer to a school-roll submission. It hides the loading indicator, shows
 * the ResultMessage field of the JSON body as a toast, and closes the form only when the code is
 * 0.
 */
package com.daldetec.loan.v2.ui;

import android.widget.Toast;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class SchoolRollAuthCallback implements OnProcessListener {
    final SchoolRollAuthActivity activity;
    SchoolRollAuthCallback(SchoolRollAuthActivity activity) {
        this.activity=activity;
    }

    @Override
    public void divisionSystemProcess(int code, String message) {

        activity.commonInfo.dismissLoading();

        try {
            // If message is not JSON or has no ResultMessage, the catch shows a generic failure
            // toast. The activity then stays open whatever the code is.
            JSONObject responseObject = new JSONObject(message);
            String resultString = responseObject.getString("ResultMessage");

            Toast.makeText(activity, resultString, Toast.LENGTH_LONG).show();


            // Any code other than 0 keeps the form open with its entries, so the user can submit
            // again.
            if (code == 0) {
                activity.finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "学籍认证失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
}
