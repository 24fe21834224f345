/*
 * A confirm dialog that keeps all of the parent's message and callback handling and only swaps in
 * schedule-specific labels for the two buttons.
 */
package com.daldetec.loan.v3.fragment.dialog;

import com.daldetec.loan.R;

public class ScheduleConfirmDialogFragment extends ConfirmDialogFragment {
    @Override
    public CharSequence getPositiveText() {
        return getString(R.string.ppd_dialog_schedule_btn_positive);
    }

    @Override
    public CharSequence getNegativeText() {
        return getString(R.string.ppd_dialog_schedule_btn_negative);
    }
}
