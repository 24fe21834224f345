/*
 * Handles a service reply by hiding the loading indicator and showing ResultMessage. Code 0 also
 * closes the screen, while any other code leaves it open for another try.
 */
package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class JingdongResultListener implements OnProcessListener {

    final JingdongActivity activity;

    JingdongResultListener(JingdongActivity jingdongActivity) {
        activity = jingdongActivity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        activity.commonInfo.dismissLoading();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (resultCode == 0) {
                activity.finish();
                String message = jsonObject
                        .getString("ResultMessage");
                activity.commonManager.showShortToast(message);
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
