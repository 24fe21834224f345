/*
 * Handles the real-name authentication reply. On success it stops the timer, resets the stored
 * time and error counters, submits the saved data, shows the message and moves on to
 * RaisedActivity. On failure it adds one to the in-memory error count and shows the message.
 */
package com.daldetec.loan.v2.ui;

import android.content.Intent;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.v3.ui.RaisedActivity;
import com.daldetec.maf.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameResultListener implements OnProcessListener {

    final RealNameAuthenticationActivity activity;

    RealNameResultListener(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        activity.commonInfo.dismissLoading();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (resultCode == 0) {
                // Removing tickRunnable stops RealNameTimerRunnable's per-second reposting, so
                // writeDataTime stops growing.
                activity.handler.removeCallbacks(activity.tickRunnable);
                // Stored counters are reset to 0 only when the in-memory value is non-zero, which
                // skips a needless preference write.
                if (activity.writeDataTime != 0) {
                    PreferenceUtils.putInt(
                            AppContext.getContext(), "writedatatime",
                            0);
                }
                if (activity.errorNum != 0) {
                    PreferenceUtils.putInt(AppContext.getContext(),
                            "errornum", 0);
                }
                activity.submitSaveData();
                String message = jsonObject.getString("ResultMessage");
                activity.commonManager.showShortToast(message);
                activity.startActivity(new Intent(activity, RaisedActivity.class));
                activity.finish();
            }
            else {
                // Only the field is incremented; this branch writes nothing to preferences.
                activity.errorNum++;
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
