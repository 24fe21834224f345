/*
 * Handles the city save reply. Success shows Content and moves on to the marriage screen. Failure
 * shows ResultMessage and stays open.
 */
package com.daldetec.loan.v2.ui;

import android.content.Intent;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class SelectCityResultListener implements OnProcessListener {
    final SelectCityActivity activity;

    SelectCityResultListener(SelectCityActivity selectCityActivity) {
        activity = selectCityActivity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        activity.commonInfo.dismissLoading();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (resultCode == 0) {
                String message = jsonObject.getString("Content");
                activity.commonManager.showShortToast(message);
                Intent data = activity.getIntent();
                // The incoming intent is retargeted rather than replaced, so its action is kept
                // for MarriageResultListener's "boot" check.
                data.setClass(activity, MarriageActivity.class);
                activity.startActivity(data);
                activity.finish();
            }
            else {
                String message = jsonObject.getString("ResultMessage");
                activity.commonManager.showShortToast(message);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
