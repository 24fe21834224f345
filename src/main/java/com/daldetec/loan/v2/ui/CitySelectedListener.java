/*
 * Stores the city picked in the city spinner into SelectCityActivity's selectedCityId. The
 * activity checks that id before it saves the choice.
 */
package com.daldetec.loan.v2.ui;

import android.view.View;
import android.widget.AdapterView;

import com.daldetec.loan.model.db.City;

class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final SelectCityActivity activity;

    CitySelectedListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the spinner's adapter yields City items. Any other item type would
        // throw ClassCastException here.
        City city = (City) parent.getItemAtPosition(position);
        activity.selectedCityId = city.getCityID();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
