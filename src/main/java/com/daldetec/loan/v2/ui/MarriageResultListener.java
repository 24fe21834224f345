/*
 * Handles the marriage-status save reply. On success it shows Content, forwards to real-name
 * authentication when the intent's action is "boot", and closes the screen. On failure it shows
 * ResultMessage and stays open.
 */
package com.daldetec.loan.v2.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class MarriageResultListener implements OnProcessListener {

    final MarriageActivity activity;

    MarriageResultListener(MarriageActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        activity.commonInfo.dismissLoading();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (resultCode == 0) {
                // On success the message is read from Content, not ResultMessage.
                String message = jsonObject.getString("Content");
                activity.commonManager.showShortToast(message);
                Intent intent = activity.getIntent();
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && action.equals("boot")) {
                    // The incoming intent is reused, so its action and extras travel on to the
                    // next screen; only its target class changes.
                    intent.setClass(activity,
                            RealNameAuthenticationActivity.class);
                    activity.startActivity(intent);
                }
                // finish() runs whether or not the next screen was started.
                activity.finish();
            }
            else {
                String message = jsonObject
                        .getString("ResultMessage");
                activity.commonManager.showShortToast(message);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
