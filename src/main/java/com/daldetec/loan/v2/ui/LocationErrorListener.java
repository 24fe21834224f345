/*
 * Volley error handler for the location lookup that shows a short location-failed toast.
 */
package com.daldetec.loan.v2.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LocationErrorListener implements Response.ErrorListener {

    final SelectCityActivity activity;

    LocationErrorListener(SelectCityActivity selectCityActivity) {
        activity = selectCityActivity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        activity.commonManager.showShortToast("定位失败");
    }

}
