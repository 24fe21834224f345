/*
 * Handles the user-info response for AccountFragment and hides the loading indicator. On status
 * code 0 it reads RealName and MobilePhone from the top level of the response. It caches both in
 * the session store and shows them in the same format onResume uses.
 */
package com.daldetec.loan.v3.fragment;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback implements OnProcessListener {
    final AccountFragment fragment;

    UserInfoCallback(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String response) {
        fragment.loadingHelper.dismiss();
        try {
            JSONObject result = new JSONObject(response);
            if (statusCode == 0) {
                String name = result.getString("RealName");
                String mobile = result.getString("MobilePhone");

                // With these cached, onResume can fill the fields from the store next time; a
                // blank value from the server would still trigger another request.
                fragment.prefs.putString("name", name);
                fragment.prefs.putString("mobile", mobile);

                fragment.nameText.setText(String.format("Hi,%s", name));
                fragment.mobileText.setText(mobile);
            }
        } catch (JSONException e) {
            // A missing field or malformed JSON is only printed, and the views keep what they
            // showed before.
            e.printStackTrace();
        }

    }
}
