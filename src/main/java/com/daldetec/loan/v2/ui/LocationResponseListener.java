/*
 * Handles the location lookup reply. It closes the progress dialog, reads result.addressComponent,
 * shows the city, then selects the matching province and city in the two spinners and records
 * their ids. Matching uses contains(), so a reply name such as "Zhejiang Province" matches a
 * stored "Zhejiang". Cities come from activity.loadCities for the chosen province.
 */
package com.daldetec.loan.v2.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;

import java.util.List;

class LocationResponseListener implements Response.Listener {

    final SelectCityActivity activity;

    LocationResponseListener(SelectCityActivity selectCityActivity) {
        activity = selectCityActivity;
    }

    @Override
    public void onResponse(Object arg0) {
        parseLocation((String)arg0);
    }

    public void parseLocation(String content) {
        // The progress dialog is closed before parsing so a bad reply cannot leave it on screen.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        JSONObject wholeJson = JSON.parseObject(content);
        // A null parse result leaves the view and spinners unchanged.
        if (wholeJson != null) {
            // A reply without "result" or "addressComponent" gives null here and is left
            // unparsed.
            JSONObject result = wholeJson.getJSONObject("result");
            JSONObject addressCommponent = result == null ? null : result
                    .getJSONObject("addressComponent");
            if (addressCommponent == null) {
                return;
            }
            String province = addressCommponent.getString("province");
            String city = addressCommponent.getString("city");
            activity.locationView.setText("我的位置：" + city);
            if (activity.provinces != null && activity.provinces.size() > 0) {
                // The loop does not break, so if several provinces match, the last one wins the
                // spinner selection and selectedProvinceId.
                for (int i = 0; i < activity.provinces.size(); i++) {
                    Province pro = (Province) activity.provinces.get(i);
                    if (province.contains(pro.getProvinceName())) {
                        activity.provinceSpinner.setSelection(i, true);
                        activity.selectedProvinceId = pro.getProvinceId();
                        // 当省份选定，城市自动选定
                        List cities = activity.loadCities(activity.selectedProvinceId,
                                false);
                        // A null or empty city list leaves the city spinner and selectedCityId as
                        // they were.
                        if (cities != null && cities.size() > 0) {
                            for (int j = 0; j < cities.size(); j++) {
                                City c = (City) cities.get(j);
                                // Same contains() rule as for provinces; the last matching city
                                // wins.
                                if (city.contains(c.getCityName())) {
                                    activity.citySpinner.setSelection(j, true);
                                    activity.selectedCityId = c.getCityID();
                                }
                            }
                        }

                    }
                }
            }
        }
    }

}
