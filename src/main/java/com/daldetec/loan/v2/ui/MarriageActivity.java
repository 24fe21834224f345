/*
 * Marital-status screen with three radio buttons that share one change listener, plus a button
 * that saves the choice. initServices maps the first checked button to 1, 2 or 3 and sends it as
 * marriageStatusId, then shows loading while MarriageResultListener handles the reply. If no
 * button is checked, it only shows a toast.
 */
package com.daldetec.loan.v2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MarriageActivity extends BaseActivity {

    RadioButton radioFirst;
    RadioButton radioSecond;
    RadioButton radioThird;
    /**
     * One instance serves all three buttons. It is created with the activity object, before
     * onCreate binds the views.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new MarriageCheckedChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v2_activity_marriage);

        radioFirst = (RadioButton) findViewById(R.id.marriage_radio_1);
        radioSecond = (RadioButton) findViewById(R.id.marriage_radio_2);
        radioThird = (RadioButton) findViewById(R.id.marriage_radio_3);

        radioFirst.setOnCheckedChangeListener(checkListener);
        radioSecond.setOnCheckedChangeListener(checkListener);
        radioThird.setOnCheckedChangeListener(checkListener);

        initTitleBar();
        setTitleText("婚姻状况");
    }

    @Override
    protected String getPageTitle() {
        return "示例金融";
    }

    // button click event
    public void onBtnClick(View v) {
        initServices();
    }

    private void initServices() {
        int type;
        Map<String, String> params = new HashMap<>();

        // Buttons are tested in order, so if more than one is checked, the lowest number wins.
        if (radioFirst.isChecked()) {
            type = 1;
        } else if (radioSecond.isChecked()) {
            type = 2;
        } else if (radioThird.isChecked()) {
            type = 3;
        } else {
            commonManager.showLongToast("请选择婚姻状况");
            return;
        }

        // Example: with the second button checked, the value sent is "2".
        params.put("marriageStatusId", "" + type);
        commonInfo.showLoading(this);
        esbManager.request(this, ApiConfig.getInstance().marriageSaveApi, params, new MarriageResultListener(this));
    }
}
