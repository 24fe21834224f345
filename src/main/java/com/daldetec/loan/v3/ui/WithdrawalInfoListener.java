package com.daldetec.loan.v3.ui;

import com.daldetec.loan.adapter.RatesSpinnerAdapter;
import com.daldetec.loan.model.Rates;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the withdrawable amount, the user's product and rate types and the five rate lists; list A
 * is shown until the types pick another.
 */
class WithdrawalInfoListener extends EsbReplyCallback<V3WithdrawalsActivity> {

    WithdrawalInfoListener(V3WithdrawalsActivity activity) {
        super(activity, true);
    }

    @Override
    void accepted(JSONObject json) throws JSONException {
        JSONObject content = json.getJSONObject("Content");
        activity.maxWithdrawable = content.getInt("MaxAmount");
        activity.productType = content.getInt("ProductType");
        activity.rateType = content.getInt("RateType");
        activity.appreciationChoice = content.optInt("AppreciationChoice", 0);
        activity.ratesA = readRates(content, "RatesA");
        activity.ratesB = readRates(content, "RatesB");
        activity.ratesC = readRates(content, "RatesC");
        activity.ratesD = readRates(content, "RatesD");
        activity.ratesE = readRates(content, "RatesE");

        activity.amountTextView.setText(String.valueOf(activity.maxWithdrawable));
        activity.quickAmountView.setText(String.format("最高可借%d元", activity.maxWithdrawable));
        activity.ratesAdapter = new RatesSpinnerAdapter(activity, activity.ratesA);
        activity.monthSpinner.setAdapter(activity.ratesAdapter);
        activity.refreshRates();
        activity.fillQuickAmount();
    }

    /**
     * Row 0 is the "choose a term" placeholder.
     */
    private static List<Rates> readRates(JSONObject content, String key) throws JSONException {
        List<Rates> list = new ArrayList<>();
        list.add(new Rates(0, null, null));
        JSONArray array = content.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.add(new Rates(item.getInt("Month"), item.getString("PayType"), item.getString("YearRate")));
        }
        return list;
    }
}
