/*
 * Real-name screen that validates name, ID number, email and an education choice, then submits
 * them. It also counts failed attempts and seconds spent on the page. onCreate loads both counters
 * from preferences. Validation failures and a one-second tick grow them, and the tick runs only
 * between onResume and onPause. finish writes each counter back when it is non-zero, and
 * submitSaveData sends both with their own result and error listeners.
 */
package com.daldetec.loan.v2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.DictionaryAdapter;
import com.daldetec.loan.model.Dictionary;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.maf.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthenticationActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Accepts one or more characters in the range U+4E00 to U+9FA5, or the dots · and •. For
     * example, a name containing Latin letters or spaces fails.
     */
    private static String namePattern = "[\\u4e00-\\u9fa5\\·\\•]+";
    /**
     * Either 15 digits, or 17 digits followed by a digit or X in either case. For example, 17
     * digits plus "x" passes, and 16 digits fails. Only length and characters are checked.
     */
    private static String idPattern = "(^\\d{15}$)|(^\\d{17}([0-9]|[xX])$)";
    /**
     * Allows a full-width ＠ as well as @, although input is converted to @ before matching.
     */
    private static String emailPattern = "\\w+([-+.]\\w+)*(@|＠)\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    private EditText nameInput;
    private EditText idInput;
    private EditText emailInput;
    private Spinner cultureSpinner;

    Handler handler;
    /**
     * Count of validation failures, kept in preferences under "errornum" between visits.
     */
    int errorNum = 0;
    /**
     * Seconds counted by tickRunnable while the page is resumed, kept in preferences under
     * "writedatatime".
     */
    int writeDataTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v2_activity_real_name_authentication);

        nameInput = (EditText) findViewById(R.id.real_name);
        idInput = (EditText) findViewById(R.id.real_IDCard);
        emailInput = (EditText) findViewById(R.id.real_email);
        cultureSpinner = (Spinner) findViewById(R.id.cultures_spinner);

        cultureSpinner.setAdapter(new DictionaryAdapter(this, 2));
        cultureSpinner.setOnItemSelectedListener(this);

        initTitleBar();
        setTitleText("个人身份邮箱");

        handler = new Handler();
        handler.postDelayed(tickRunnable, 1000);
        // The tick posted above is removed at once, so counting actually starts from onResume.
        handler.removeCallbacks(tickRunnable);

        // Restored values from earlier visits keep accumulating on top of this one.
        writeDataTime = PreferenceUtils.getInt(AppContext.getContext(), "writedatatime", 0);
        errorNum = PreferenceUtils.getInt(AppContext.getContext(), "errornum", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the tick while the page is in the background, so only foreground time is counted.
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the tick again one second after each resume.
        handler.postDelayed(tickRunnable, 1000);
    }

    @Override
    protected String getPageTitle() {
        return "示例金融";
    }

    public void onBtnClick(View view) {
        initServices();
    }

    private void initServices() {
        int cultureIndex;
        Map<String, String> params = new HashMap<>();
        String name = nameInput.getText().toString();
        String idNumber = idInput.getText().toString();
        String email = emailInput.getText().toString().trim();
        // Reads the selected spinner entry. A value of -1 is treated below as no choice made.
        Dictionary item = (Dictionary) cultureSpinner.getAdapter().getItem(cultureSpinner.getSelectedItemPosition());
        cultureIndex = item.getValue();

        // Checks stop at the first failure, and each failure adds one to errorNum. For example, an
        // empty name on one tap and a bad ID on the next leave errorNum two higher.
        if (TextUtils.isEmpty(name)) {
            errorNum++;
            commonManager.showLongToast("姓名不能为空");
        } else if (!name.matches(namePattern)) {
            errorNum++;
            commonManager.showLongToast("请输入中文用户名");
        } else if (TextUtils.isEmpty(idNumber)) {
            errorNum++;
            commonManager.showLongToast("身份证不能为空");
        } else if (!idNumber.matches(idPattern)) {
            errorNum++;
            commonManager.showLongToast("身份证格式不符合");
        } else {
            // The full-width ＠ is replaced, so the email that is validated and sent uses a normal
            // @.
            if (email.contains("＠")) {
                email = email.replace("＠", "@");
            }

            if (TextUtils.isEmpty(email)) {
                errorNum++;
                commonManager.showLongToast("email不能为空");
            } else if (!email.matches(emailPattern)) {
                errorNum++;
                commonManager.showLongToast("email格式不符合");
            } else if (cultureIndex == -1) {
                errorNum++;
                commonManager.showLongToast("请选择文化程度");
            } else {
                params.put("Realname", name);
                // Only the ID number is encrypted before sending.
                params.put("Idnumber", esbManager.encrypt(idNumber));
                params.put("Email", email);
                params.put("Educationid", "" + cultureIndex);

                commonInfo.showLoading(this);
                esbManager.requestWithErrorListener(this, ApiConfig.getInstance().realNameAuthApi, params, new RealNameResultListener(this), new RealNameErrorListener(this));
            }
        }
    }

    /**
     * Sends the current counter values and uses the application context rather than the activity.
     */
    final void submitSaveData() {
        Map<String, String> params = new HashMap<>();
        params.put("WriteTime", "" + writeDataTime);
        params.put("ErorNum", "" + errorNum);

        esbManager.requestWithErrorListener(getApplicationContext(), ApiConfig.getInstance().writeDataApi, params, new RealNameEmptyResultListener(this), new RealNameIgnoredErrorListener(this));
    }

    // tick
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            writeDataTime++;
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void finish() {
        // Zero values are not written, so a stored non-zero count is never reset to zero here.
        if (0 != writeDataTime)
            PreferenceUtils.putInt(AppContext.getContext(), "writedatatime", writeDataTime);

        if (0 != errorNum)
            PreferenceUtils.putInt(AppContext.getContext(), "errornum", errorNum);

        super.finish();
    }
}
