/*
 * Confirms a withholding payment: it shows the amount and the bank fee, lets the user request a
 * code and type it, and forwards Cancel/Confirm taps to listeners the caller sets.
 * setBankAccountId must be called before the send button is used, since its value is the request's
 * only parameter. An SmsCodeCountdown built around the send button decides whether a new request
 * may go out, and WithholdCallback starts it once the server answers with code 0.
 */
package com.daldetec.loan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.R;
import com.daldetec.loan.listenter.OnCompleteListener;
import com.daldetec.loan.task.SmsCodeCountdown;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.common.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class WithholdDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private TextView amountText;
	private EditText withholdCodeInput;
	private Button sendCodeButton;
	private Button cancelButton;
	private Button confirmButton;
	
	private OnCompleteListener cancelListener;
	private OnCompleteListener confirmListener;
	
	/**
	 * Package-private, like sendCodeTimer, because WithholdCallback reads both.
	 */
	AppHelper commonManager = AppHelper.getInstance();
	private HttpManager httpManager = HttpManager.getInstance();
	
	private String bankAccountId;
	private TextView feeText;
	private String fee;
	/**
	 * Built in initViews around the send button; requestSendCode checks it and WithholdCallback
	 * starts it.
	 */
	SmsCodeCountdown sendCodeTimer;

	public WithholdDialog(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ppd_withhold_dialog);
		amountText = (TextView) findViewById(R.id.amount_text);
		feeText = (TextView) findViewById(R.id.fee_money_text);
		withholdCodeInput = (EditText) findViewById(R.id.withhold_code);
		sendCodeButton = (Button) findViewById(R.id.send_code_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		sendCodeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// Created only after the views exist, because it receives the send button.
		sendCodeTimer = new SmsCodeCountdown(sendCodeButton);
	}

	public void setAmount(String amount) {
		amountText.setText(amount);
	}
	
	/**
	 * Shows amount plus fee to two decimals, with an unparseable input counting as 0. For example,
	 * "100" and "2.5" give "102.50", and "abc" and "3" give "3.00". Only the amount line changes;
	 * the fee line and the stored fee are left to setFee.
	 */
	public void setAmountAndFee(String amount,String fee){
		float am = parseFloatSafe(amount, 0);
		float fe = parseFloatSafe(fee, 0);
		float sum = am + fe;
		amountText.setText(String.format("%.2f", sum));
		
	}
	/**
	 * Any exception from Float.valueOf, including the NullPointerException for a null string,
	 * yields defaultVal.
	 */
	private float parseFloatSafe(String content, float defaultVal) {
		float value;
		try {
			value = Float.valueOf(content);
		} catch (Exception e) {
			value = defaultVal;
		}
		return value;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.send_code_btn) {
			requestSendCode();
		} else if (id == R.id.cancel_btn) {
			if(cancelListener != null) {
				cancelListener.onComplete();
			}
		} else if (id == R.id.confirm_btn) {
			if(confirmListener != null) {
				confirmListener.onComplete();
			}
		}
	}

	private void requestSendCode() {
		// A request goes out only while the countdown reports it is reset; otherwise a toast asks
		// the user to wait and nothing is sent.
		if(sendCodeTimer.isReset()){
			Map<String , String> params = new HashMap<String, String>();
			// The value is null here if setBankAccountId was never called.
			params.put("BankAccountId", bankAccountId);
			EsbClient.getInstance().request(context, ApiConfig.getInstance().sendWithholdCodeUrl, params, new WithholdCallback(this));
		}else{
			commonManager.showShortToast("请稍后再发送");
		}
	}

	public void setCancelListener(OnCompleteListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setConfirmListener(OnCompleteListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setBankAccountId(String bankAccountId) {
		this.bankAccountId = bankAccountId;
	}

	/**
	 * Keeps the raw string for getFee and inserts it through %s, so the fee line shows it exactly
	 * as given, not rounded.
	 */
	public void setFee(String fee) {
		this.fee = fee;
		String feeStr = String.format("(其中包含银行代扣手续费%s元)", this.fee);
		feeText.setText(feeStr);
	}
	
	public String getFee(){
		return fee;
	}

	/**
	 * Raw text of the code field, possibly empty.
	 */
	public String getWithholdCode() {
		return this.withholdCodeInput.getText().toString();
	}
}
