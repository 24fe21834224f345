/*
 * Fills in the withdrawal card details on code 0. It reads only the first entry of the Content
 * array, shows the bank name, and shows the card number with four digits masked. Other codes only
 * hide the loading indicator.
 */
package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawalsCardResultListener implements OnProcessListener {

    final WithdrawalsSuccesActivity activity;

    WithdrawalsCardResultListener(WithdrawalsSuccesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        activity.commonInfo.dismissLoading();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (resultCode == 0) {
                // An empty Content array makes getJSONObject(0) throw JSONException, which the
                // catch below only logs.
                JSONObject perObject = jsonObject.getJSONArray("Content").getJSONObject(0);

                activity.bankNameView.setText(perObject
                        .getString("BankName"));
                String bankNumber = perObject
                        .getString("BankCardNum");
                char[] bankNumberChars = bankNumber
                        .toCharArray();
                // mask four digits before the last four
                if (bankNumber.length() >= 12) {
                    // For a 16-digit number, start is 8, so indexes 8 to 11 become '*' and the
                    // last four stay visible. At 12 digits, start is 4. Numbers shorter than 12
                    // are shown unmasked.
                    int start = bankNumber.length() - 8;
                    for (int i = 0; i < 4; i++) {
                        bankNumberChars[i + start] = '*';
                    }
                }
                bankNumber = String.valueOf(bankNumberChars);
                activity.bankNumberView
                        .setText(bankNumber);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
