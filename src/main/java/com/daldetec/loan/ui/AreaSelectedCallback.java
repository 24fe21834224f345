package com.daldetec.loan.ui;

import android.app.Activity;
import android.content.Intent;

import com.daldetec.loan.adapter.SuggestionAdapter;

/**
 * Returns the chosen area to the caller as the "school_area" extra.
 */
class AreaSelectedCallback implements SuggestionAdapter.OnItemSelectedListener {

    final AreaChoiceActivity activity;

    AreaSelectedCallback(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String item) {
        Intent intent = new Intent();
        intent.putExtra("school_area", item);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
