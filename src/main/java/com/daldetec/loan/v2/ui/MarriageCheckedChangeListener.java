/*
 * Makes the three marriage check buttons act as a single choice. Checking one unchecks the other
 * two. Unchecking does nothing, so all three may end up unchecked.
 */
package com.daldetec.loan.v2.ui;

import android.widget.CompoundButton;

import com.daldetec.loan.R;

class MarriageCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MarriageActivity activity;

    MarriageCheckedChangeListener(MarriageActivity marriageActivity) {
        activity = marriageActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton chk, boolean isChecked) {
        int id = chk.getId();
        if (id == R.id.marriage_radio_1) {
            // If the other buttons share this listener, setChecked(false) calls back in with
            // isChecked false, which does nothing, so the calls cannot loop.
            if (isChecked) {
                activity.radioSecond.setChecked(false);
                activity.radioThird.setChecked(false);
            }
        }
        else if (id == R.id.marriage_radio_2) {
            if (isChecked) {
                activity.radioFirst.setChecked(false);
                activity.radioThird.setChecked(false);
            }
        }
        else if (id == R.id.marriage_radio_3) {
            if (isChecked) {
                activity.radioFirst.setChecked(false);
                activity.radioSecond.setChecked(false);
            }
        }
    }

}
