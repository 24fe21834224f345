/*
 * Loan withdrawal screen. onCreate binds the views and listeners, reads the user status from the
 * intent, loads the app config and requests the withdrawal info. The user enters an amount, or
 * quick-fills the maximum, and picks a period from the spinner. Depending on whether the user
 * counts as legacy, the product type or the rate type decides whether an appreciation option must
 * be chosen. submitWithdrawal validates these inputs and posts the request. The listener classes
 * created here share package-visible state with this activity, such as maxWithdrawable, the type
 * fields, the rate lists and ratesAdapter.
 */
package com.daldetec.loan.v3.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.RatesSpinnerAdapter;
import com.daldetec.loan.common.AppConfigManager;
import com.daldetec.loan.common.JavascriptManager;
import com.daldetec.loan.model.Rates;
import com.daldetec.loan.polling.PollingCoreService;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.v3.utils.LegacyToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V3WithdrawalsActivity extends BaseActivity {

    TextView quickAmountView;

    TextView amountTextView;

    TextView monthRepaymentView;

    TextView arrivalAmountView;

    // 显示拆标选择的界面
    private View appreciationLayout;

    private View appreciationMessage;

    private RadioButton noAppreciationButton;

    private RadioButton appreciationYesButton;

    private RadioButton hideAppreciationButton;

    RadioGroup appreciationGroup;

    EditText amountInput;

    Spinner monthSpinner;

    RatesSpinnerAdapter ratesAdapter;

    // 存储询价数组
    List<Rates> ratesA, ratesB, ratesC, ratesD, ratesE;

    // 最大可提现金额
    int maxWithdrawable;

    /**
     * Used only for users who are not legacy: 0 asks for an appreciation choice, 1 forces
     * appreciation on, 2 forces it off.
     */
    int productType;

    /**
     * The legacy counterpart of productType, with the same meaning for 0, 1 and 2.
     */
    int rateType;

    /**
     * For users who are not legacy, refreshRates checks a radio button from this value: 0 the
     * hidden one, 1 yes, 2 no; defaultAppreciationChoice does the same for legacy users.
     */
    int appreciationChoice;

    int defaultAppreciationChoice;

    JavascriptManager jsManager;

    Handler handler;

    RadioGroup.OnCheckedChangeListener appreciationListener = new AppreciationCheckedListener(this);

    AdapterView.OnItemSelectedListener monthSelectedListener = new MonthItemSelectedListener(this);

    TextWatcher amountWatcher = new AmountTextWatcher(this);

    /**
     * Read from the intent extra "userStutas", defaulting to 0; only 1 makes isLegacyUser return
     * false.
     */
    private int userStatus;

    /**
     * Gives other classes in the package access to the private showMonthRepayment.
     */
    static void showMonthRepaymentOf(V3WithdrawalsActivity activity, String json) {
        activity.showMonthRepayment(json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PollingCoreService.cancelNotification(this);
        setContentView(R.layout.ppd_v3_activity_withdrawals);
        LegacyToastUtils.showToast(this, "page_start_confirmLoan");
        amountTextView = (TextView) findViewById(R.id.withdrawals_amount_text);
        quickAmountView = (TextView) findViewById(R.id.withdrawals_quick_amount);
        amountInput = (EditText) findViewById(R.id.input_amount);
        amountInput.addTextChangedListener(amountWatcher);
        appreciationLayout = findViewById(R.id.appreciation_layout);
        appreciationMessage = findViewById(R.id.appreciation_msg);
        appreciationGroup = (RadioGroup) findViewById(R.id.appreciation_group);
        appreciationYesButton = (RadioButton) findViewById(R.id.radio_appreciation);
        noAppreciationButton = (RadioButton) findViewById(R.id.radio_no_appreciation);
        hideAppreciationButton = (RadioButton) findViewById(R.id.hide_appreciation);
        monthSpinner = (Spinner) findViewById(R.id.month_spinner);
        monthSpinner.setOnItemSelectedListener(monthSelectedListener);
        appreciationGroup.setOnCheckedChangeListener(appreciationListener);
        monthRepaymentView = (TextView) findViewById(R.id.month_repayment_amount);
        arrivalAmountView = (TextView) findViewById(R.id.arrival_amount);
        userStatus = getIntent().getIntExtra("userStutas", 0);
        handler = new Handler();
        initTitleBar();
        initServices();
        loadWithdrawalInfo();
    }

    @Override
    protected String getPageTitle() {
        return "借款";
    }

    private void showMonthRepayment(String json) {
        // Expects the monthly repayment and the arrival amount joined by '@': "512.30@9800" sets
        // 512.30 and 9800. Input with fewer than two parts changes nothing, and extra parts are
        // dropped.
        String[] jsonArr = json.split("@");
        if (jsonArr != null && jsonArr.length >= 2) {
            monthRepaymentView.setText(jsonArr[0]);
            arrivalAmountView.setText(jsonArr[1]);
        }
    }

    /**
     * 重置提现金额
     */
    final void resetAmount() {
        // A non-empty input is only cleared, which fires amountWatcher. The labels, spinner and
        // appreciation views are reset here only when the input was already empty.
        if (amountInput.length() > 0) {
            amountInput.setText("");
        } else {
            monthRepaymentView.setText("0");
            arrivalAmountView.setText("0");
            // Position 0 counts as no period chosen, which submitWithdrawal rejects.
            if (monthSpinner.getSelectedItemPosition() != 0) {
                monthSpinner.setSelection(0);
            }
            appreciationLayout.setVisibility(View.GONE);
            appreciationMessage.setVisibility(View.GONE);
        }

    }

    /**
     * Any status other than 1, including the default 0 when the extra is absent, counts as legacy.
     */
    final boolean isLegacyUser() {
        switch (userStatus) {
            case 1:
                return false;
            default:
                break;
        }
        return true;
    }

    public void initServices() {
        AppConfigManager.getInstance().loadConfig(this, new ConfigLoadCallback(this));
    }

    /**
     * 快速填写可提现金额
     */
    final void fillQuickAmount() {
        // maxWithdrawable is the upper limit for withdrawals. Quick fill needs a positive value
        // and a rate adapter that has been set; otherwise the tap does nothing.
        if (maxWithdrawable <= 0 || ratesAdapter == null) {
            return;
        }
        String quickFilledText = String.valueOf(maxWithdrawable);
        amountInput.setText(quickFilledText);
        // Puts the cursor after the filled digits.
        amountInput.setSelection(quickFilledText.length());
        // FillAmountRunnable runs one second later on the handler created in onCreate.
        handler.postDelayed(new FillAmountRunnable(this), 1000);
    }

    // 刷新利率和增值服务的勾选
    final void refreshRates() {
        // Resets the period choice first, since the spinner may get a new adapter below.
        if (monthSpinner.getSelectedItemPosition() != 0) {
            monthSpinner.setSelection(0);
        }
        if (ratesAdapter != null) {
            // Users who are not legacy are decided by productType and appreciationChoice, and
            // legacy users by rateType and defaultAppreciationChoice. For type 0 the adapter is
            // kept and only the appreciation views change; types 1 and 2 hide those views and
            // switch the spinner to ratesE or ratesD (not legacy) or ratesC or ratesB (legacy).
            if (!isLegacyUser()) {
                if (productType == 0) {
                    appreciationLayout.setVisibility(View.VISIBLE);
                    appreciationMessage.setVisibility(View.VISIBLE);
                    switch (appreciationChoice) {
                        case 0:
                            hideAppreciationButton.setChecked(true);
                            break;
                        case 1:
                            appreciationYesButton.setChecked(true);
                            break;
                        case 2:
                            noAppreciationButton.setChecked(true);
                            break;
                    }
                } else if (productType == 1) {
                    appreciationLayout.setVisibility(View.GONE);
                    appreciationMessage.setVisibility(View.GONE);
                    // The adapter is replaced only when its rates differ, so an unchanged list
                    // keeps the spinner's current adapter.
                    if (!ratesAdapter.hasSameRates(ratesE)) {
                        ratesAdapter = new RatesSpinnerAdapter(this, ratesE);
                        monthSpinner.setAdapter(ratesAdapter);
                    }
                } else if (productType == 2) {
                    appreciationLayout.setVisibility(View.GONE);
                    appreciationMessage.setVisibility(View.GONE);
                    if (!ratesAdapter.hasSameRates(ratesD)) {
                        ratesAdapter = new RatesSpinnerAdapter(this, ratesD);
                        monthSpinner.setAdapter(ratesAdapter);
                    }
                }
                // Returning here skips the legacy branch below.
                return;
            }
            if (rateType == 0) {
                appreciationLayout.setVisibility(View.VISIBLE);
                appreciationMessage.setVisibility(View.VISIBLE);
                switch (defaultAppreciationChoice) {
                    case 0:
                        hideAppreciationButton.setChecked(true);
                        break;
                    case 1:
                        appreciationYesButton.setChecked(true);
                        break;
                    case 2:
                        noAppreciationButton.setChecked(true);
                        break;
                }
            } else if (rateType == 1) {
                appreciationLayout.setVisibility(View.GONE);
                appreciationMessage.setVisibility(View.GONE);
                if (!ratesAdapter.hasSameRates(ratesC)) {
                    ratesAdapter = new RatesSpinnerAdapter(this, ratesC);
                    monthSpinner.setAdapter(ratesAdapter);
                }
            } else if (rateType == 2) {
                appreciationLayout.setVisibility(View.GONE);
                appreciationMessage.setVisibility(View.GONE);
                if (!ratesAdapter.hasSameRates(ratesB)) {
                    ratesAdapter = new RatesSpinnerAdapter(this, ratesB);
                    monthSpinner.setAdapter(ratesAdapter);
                }
            }
        }
    }

    private void loadWithdrawalInfo() {
        HashMap<String, String> postData = new HashMap<>();
        commonInfo.show(this);
        esbManager.request(this, ApiConfig.getInstance().withdrawalInfoUrl, postData, new WithdrawalInfoListener(this));
    }

    /**
     * 提交我要借款
     */
    public void onBtnClick(View view) {
        // Only the submit button is handled; clicks from any other view id do nothing.
        int id = view.getId();
        if (id == R.id.submit_btn) {
            LegacyToastUtils.showToast(this, "click_immediately_confirmLoan");
            submitWithdrawal();
        }
    }

    private void submitWithdrawal() {
        String amountStr = amountInput.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            commonManager.showLongToast("请输入提现金额");
            return;
        }
        // Parsed with Double.valueOf, which throws NumberFormatException for text that is not a
        // number.
        double amount = Double.valueOf(amountStr);
        // Checks run in order. With maxWithdrawable 5000, 80 fails as under 100, 6000 fails as
        // over the limit, and 3000 goes on to the period check.
        if (amount < 100) {
            commonManager.showLongToast("提现金额不能小于100");
            return;
        }
        if (amount > maxWithdrawable) {
            commonManager.showLongToast("提现金额大于当前可提现金额");
            return;
        }
        if (monthSpinner.getSelectedItemPosition() == 0) {
            commonManager.showLongToast("请选择期数");
            return;
        }
        // Pay type, months and yearly rate come from the selected item of whichever adapter the
        // spinner holds now.
        final Rates rates = (Rates) monthSpinner.getAdapter()
                .getItem(monthSpinner.getSelectedItemPosition());
        boolean checkedAppreciation = true;
        // Legacy users with rateType 0 must pick an option or get a toast; type 1 means true, and
        // 2 or any other value means false. The branch for users who are not legacy mirrors this
        // with productType.
        if (isLegacyUser()) {
            if (rateType == 0) {
                int checkId = appreciationGroup.getCheckedRadioButtonId();
                if (checkId == R.id.radio_appreciation) {
                    checkedAppreciation = true;
                } else if (checkId == R.id.radio_no_appreciation) {
                    checkedAppreciation = false;
                } else {
                    commonManager.showLongToast("请选择增值服务类型");
                    return;
                }
            } else if (rateType == 1) {
                checkedAppreciation = true;
            } else if (rateType == 2) {
                checkedAppreciation = false;
            } else {
                checkedAppreciation = false;
            }
        } else {
            if (productType == 0) {
                int checkId = appreciationGroup.getCheckedRadioButtonId();
                if (checkId == R.id.radio_appreciation) {
                    checkedAppreciation = true;
                } else if (checkId == R.id.radio_no_appreciation) {
                    checkedAppreciation = false;
                } else {
                    // Returns without a request and without a message when neither option is
                    // checked.
                    return;
                }
            } else if (productType == 1) {
                checkedAppreciation = true;
            } else if (productType == 2) {
                checkedAppreciation = false;
            } else {
                checkedAppreciation = false;
            }
        }
        Map<String, String> appender = new HashMap<>();
        appender.put("ClientType", "3");
        // Concatenation posts 3000 as "3000.0".
        appender.put("Amount", "" + amount);
        appender.put("PayType", rates.getPayType());
        appender.put("Months", "" + rates.getMonth());
        appender.put("Rate", rates.getYearRate());
        // IsPay carries the appreciation choice as the strings True or False.
        appender.put("IsPay", checkedAppreciation ? "True" : "False");
        appender.put("ChannelSource", "loan_sdk_dagejietiao");
        // ListingType is "1" for users who are not legacy and "2" for legacy users.
        if (!isLegacyUser()) {
            appender.put("ListingType", "1");
        } else {
            appender.put("ListingType", "2");
        }
        commonInfo.show(this);
        // The success listener receives the parsed amount and the chosen rates entry along with
        // the response.
        esbManager.request(this, ApiConfig.getInstance().withdrawalUrl, appender,
                new WithdrawalSuccessListener(this, amount, rates),
                new WithdrawalErrorListener(this));
    }

}
