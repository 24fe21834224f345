/*
 * Reacts to a province choice by storing its id on SelectCityActivity and reloading that
 * province's cities into the city spinner, with the first city preselected. Picking the province
 * already held again is ignored once the city spinner has an adapter, so an existing city choice
 * is not overwritten.
 */
package com.daldetec.loan.v2.ui;

import android.view.View;
import android.widget.AdapterView;

import com.daldetec.loan.model.db.Province;

class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final SelectCityActivity activity;

    ProvinceSelectedListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Province province = (Province) parent.getItemAtPosition(position);
        // The located province's cities and city are already loaded (LocationResponseListener).
        if (province.getProvinceId() == activity.selectedProvinceId && activity.citySpinner.getAdapter() != null) {
            return;
        }
        // After loadProvinces runs, the first selection event matches the stored id, but the city
        // spinner has no adapter yet. So it reaches this line and loads the first province's
        // cities. Passing true makes loadCities select the first city and reset selectedCityId to
        // it.
        activity.selectedProvinceId = province.getProvinceId();
        activity.loadCities(activity.selectedProvinceId, true);


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
