/*
 * Handles the credit service reply. The loading indicator is hidden first. Success sets result 22,
 * closes the screen and shows the server's ResultMessage. Any other code shows the message and
 * calls initServices again 500 ms later through CreditRetryRunnable.
 */
package com.daldetec.loan.v2.ui;

import android.os.Handler;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class CreditResultListener implements OnProcessListener {

    final CreditActivity activity;

    CreditResultListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        activity.commonInfo.dismissLoading();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (resultCode == 0) {
                activity.setResult(22);
                activity.finish();
                String message = jsonObject
                        .getString("ResultMessage");
                activity.commonManager.showShortToast(message);
            }
            else {
                String message = jsonObject
                        .getString("ResultMessage");
                activity.commonManager.showShortToast(message);
                // The no-argument Handler binds to the current thread's Looper, so this callback
                // must run on a Looper thread such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new CreditRetryRunnable(this), 500);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
