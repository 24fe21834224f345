/*
 * A confirmation screen shown after a loan succeeds. It fills the amount, period, repayment and
 * arrival texts from intent extras. It also requests the user's bank card list with BankType 3,
 * which WithdrawalsCardResultListener receives. Both the back key and onBtnClick lead to the main
 * screen. The bank name and number views are package-visible, unlike the other text views.
 */
package com.daldetec.loan.v2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.maf.common.AppHelper;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalsSuccesActivity extends BaseActivity {
	private TextView amountView, monthsView, repaymentView,arrivalView;
	TextView bankNameView, bankNumberView;
	private ImageView backButton2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ppd_v2_activity_withdrawals_succes);

		initTitleBar();


		amountView = (TextView) findViewById(R.id.succes_amount);
		monthsView = (TextView) findViewById(R.id.succes_months);
		repaymentView = (TextView) findViewById(R.id.succes_repayment);
		arrivalView = (TextView) findViewById(R.id.succes_arrival);
		bankNameView = (TextView) findViewById(R.id.succes_bank_name);
		bankNumberView = (TextView) findViewById(R.id.succes_bank_number);
		// Each extra is read as a String. A missing extra gives null.
		String amount = getIntent().getStringExtra("amount");
		String months = getIntent().getStringExtra("months");
		String repayment = getIntent().getStringExtra("repayment");
		String arrival = getIntent().getStringExtra("arrival");
		// The bank card request starts before the texts are filled, so its loading indicator
		// appears right away.
		initServices();

		// The amount alone gates this block. For example, amount "5000" and months "12" show
		// "5000元" and "12期". With amount empty, the labels keep their layout text and back_btn
		// gets no listener.
		if (!TextUtils.isEmpty(amount)) {
			amountView.setText(amount + "元");
			monthsView.setText(months + "期");
			repaymentView.setText(repayment);
			arrivalView.setText(arrival);
			setTitleText("借款成功");
			backButton2 = (ImageView) findViewById(R.id.back_btn);
			backButton2.setOnClickListener(new WithdrawalsClickListener(this));

		}

	}


	/**
	 * Runs the default back handling first, then onBtnClick. So back also saves isFirst as false,
	 * flushes tracking and opens the main screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onBtnClick(null);
	}

	@Override
	protected String getPageTitle() {
		return "示例金融";
	}

	/**
	 * onBackPressed passes null, so this method must not use v.
	 */
	public void onBtnClick(View v) {
		AppHelper.saveUserBoolean("isFirst", false);
		flushTracking();
		commonManager.startMainActivity(this);
	}

	/**
	 * BankType is sent as the string "3". The loading indicator is shown before the request, for
	 * the response side to dismiss.
	 */
	private void initServices() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("BankType", "3");
		commonInfo.showLoading(this);
		esbManager.request(this, ApiConfig.getInstance().bankCardListUrl, params,
				new WithdrawalsCardResultListener(this));
	}
}
