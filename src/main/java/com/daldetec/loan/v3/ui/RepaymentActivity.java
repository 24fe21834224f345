/*
 * Drives the repayment screen. onCreate binds the views and requests the repayment info. A click
 * on the repayment button shows loading and requests the bank accounts. Each request goes through
 * esbManager with its own success and error listener classes. Those listeners share this
 * activity's package-visible fields: BankAccountResponseListener, reached from sendBankValidation,
 * sets bankAccountId and bankDialog and calls requestPaymentCode. Its confirm listener then calls
 * submitBankPayment. repaymentAmount is the amount sent by submitRepayment, requestPaymentCode and
 * submitBankPayment.
 */
package com.daldetec.loan.v3.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.dialog.WithholdDialog;
import com.daldetec.loan.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RepaymentActivity extends BaseActivity implements View.OnClickListener {

    View repaymentLayout;

    TextView repaymentMoneyView;

    TextView timeCountView;

    TextView withdrawDateView;

    TextView nextDateView;

    TextView currentListMoneyView;

    TextView waitRepaymentCountView;

    SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Supplies the Date value in submitRepayment to the second, in the device's default time zone.
     */
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    View noRepaymentLayout;

    /**
     * Posted by string concatenation, so 150.5 is sent as "150.5" and 100 as "100.0".
     */
    double repaymentAmount;

    int listLoanOrderId;

    /**
     * Created by BankAccountResponseListener and null until its success path runs;
     * submitBankPayment reads the fee and the code from it.
     */
    WithholdDialog bankDialog;

    String bankAccountId;

    double fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v3_activity_repayment);
        findViewById(R.id.nav_repayment_btn).setOnClickListener(this);
        repaymentMoneyView = (TextView) findViewById(R.id.repayment_money);
        timeCountView = (TextView) findViewById(R.id.time_count);
        currentListMoneyView = (TextView) findViewById(R.id.current_list_money);
        withdrawDateView = (TextView) findViewById(R.id.withdraw_date);
        waitRepaymentCountView = (TextView) findViewById(R.id.wait_repayment_count);
        nextDateView = (TextView) findViewById(R.id.next_date);
        repaymentLayout = findViewById(R.id.repayment_layout);
        noRepaymentLayout = findViewById(R.id.no_repayment_layout);
        initTitleBar();
        initServices();
    }

    @Override
    protected String getPageTitle() {
        return "我要还款";
    }

    /**
     * Only nav_repayment_btn is registered with this listener, so any click here starts the bank
     * account lookup.
     */
    @Override
    public void onClick(View view) {
        commonInfo.show(this);
        loadBankAccounts();
    }

    /**
     * Package-visible and final so the listener classes can request the screen data again;
     * failures go to RepaymentErrorShowViewListener.
     */
    final void initServices() {
        Map<String, String> postData = new HashMap<>();
        commonInfo.show(this);
        esbManager.request(this, ApiConfig.getInstance().repaymentInfoUrl, postData,
                new RepaymentInfoListener(this), new RepaymentErrorShowViewListener(this));
    }

    private void loadBankAccounts() {
        Map<String, String> postData = new HashMap<>();
        // No loading indicator is shown here, because onClick shows it before calling.
        esbManager.request(this, ApiConfig.getInstance().bankAccountsUrl, postData,
                new RepaymentAmountListener(this), new RepaymentErrorDismissListener(this));
    }

    final void submitRepayment() {
        Map<String, String> postData = new HashMap<>();
        postData.put("Date", timestampFormat.format(new Date()));
        postData.put("Money", "" + repaymentAmount);
        postData.put("ListloanOrderId", "" + listLoanOrderId);
        esbManager.request(this, ApiConfig.getInstance().submitRepaymentUrl, postData,
                new RepaymentSuccessListener(this), new RepaymentErrorListener(this));
    }

    final void sendBankValidation() {
        Map<String, String> postData = new HashMap<>();
        postData.put("BankType", "3");
        commonInfo.show(this);
        esbManager.request(this, ApiConfig.getInstance().bankValidationUrl, postData,
                new BankAccountResponseListener(this), new RepaymentValidationErrorListener(this));
    }

    final void requestPaymentCode() {
        Map<String, String> postData = new HashMap<>();
        postData.put("Amount", "" + repaymentAmount);
        // Called by BankAccountResponseListener right after it creates bankDialog; this overload
        // takes only a success listener.
        esbManager.request(this, ApiConfig.getInstance().requestPaymentCodeUrl, postData, new RepaymentCodeListener(this));
    }

    /**
     * Needs bankAccountId and bankDialog to be set first, which BankAccountResponseListener does;
     * the dialog's confirm listener calls this after closing the dialog.
     */
    final void submitBankPayment() {
        Map<String, String> postData = new HashMap<>();
        postData.put("BankAccountId", bankAccountId);
        postData.put("Amount", "" + repaymentAmount);
        postData.put("Fee", bankDialog.getFee());
        postData.put("Requestor", "4");
        postData.put("ValidationCode", bankDialog.getWithholdCode());
        postData.put("OutTradeNo", "3");
        commonInfo.show(this);
        esbManager.request(this, ApiConfig.getInstance().submitBankPaymentUrl, postData,
                new RepaymentSubmitListener(this), new RepaymentErrorHideLoadingListener(this));
    }

}
