package com.daldetec.loan.v3.ui;

import android.widget.RadioGroup;

import com.daldetec.loan.R;
import com.daldetec.loan.adapter.RatesSpinnerAdapter;
import com.daldetec.loan.model.Rates;

import java.util.List;

/**
 * Where the user chooses the value-added service, the choice picks the term list: with the
 * service lists C (legacy) or E, without it lists B (legacy) or D, as for the fixed types.
 */
class AppreciationCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final V3WithdrawalsActivity activity;

    AppreciationCheckedListener(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean legacy = activity.isLegacyUser();
        int choice;
        List<Rates> rates;
        if (checkedId == R.id.radio_appreciation) {
            choice = 1;
            rates = legacy ? activity.ratesC : activity.ratesE;
        } else if (checkedId == R.id.radio_no_appreciation) {
            choice = 2;
            rates = legacy ? activity.ratesB : activity.ratesD;
        } else {
            return;
        }
        if (legacy) {
            activity.defaultAppreciationChoice = choice;
        } else {
            activity.appreciationChoice = choice;
        }
        if (activity.ratesAdapter != null && rates != null && !activity.ratesAdapter.hasSameRates(rates)) {
            activity.ratesAdapter = new RatesSpinnerAdapter(activity, rates);
            activity.monthSpinner.setAdapter(activity.ratesAdapter);
        }
    }
}
