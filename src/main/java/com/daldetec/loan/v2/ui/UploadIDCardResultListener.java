/*
 * Handles the ID card upload reply, acting only when actionType is 1. A non-empty "code" is turned
 * into an int by activity.parseLastSegment. A value of 1 refreshes the session and closes the
 * screen. Any other value only shows "message".
 */
package com.daldetec.loan.v2.ui;

import android.text.TextUtils;

import com.daldetec.loan.common.SessionManager;
import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class UploadIDCardResultListener implements OnProcessListener {
    final UploadIDCardActivity activity;

    UploadIDCardResultListener(UploadIDCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int actionType, String content) {
        if (actionType == 1) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String code = jsonObject
                        .getString("code");
                // An empty code shows nothing and leaves the screen open.
                if (!TextUtils.isEmpty(code)) {
                    int id = activity.parseLastSegment(code);
                    if (id == 1) {
                        // The session is refreshed before finish() so later screens see the
                        // updated state.
                        SessionManager.getInstance().refresh(activity);
                        activity.finish();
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
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
