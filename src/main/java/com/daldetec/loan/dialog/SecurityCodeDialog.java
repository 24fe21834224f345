/*
 * Shows a dialog with no title bar that a tap outside cannot close, holding a phone-number line, a
 * code field and Cancel/Confirm buttons. The constructor inflates the layout and looks up every
 * view, so setMobileText and getWithholdCode work as soon as the object exists. A tap is only
 * forwarded to the listener the caller registered for that button. The dialog never dismisses
 * itself or checks the code, so closing it and reading getWithholdCode fall to those listeners.
 */
package com.daldetec.loan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.listenter.OnCompleteListener;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.common.http.HttpManager;

public class SecurityCodeDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private TextView mobileText;
	private EditText withholdCodeInput;
	private Button cancelButton;
	private Button confirmButton;
	
	
	private OnCompleteListener cancelListener;
	private OnCompleteListener confirmListener;

	private AppHelper commonManager = AppHelper.getInstance();
	private HttpManager httpManager = HttpManager.getInstance();
	

	public SecurityCodeDialog(Context context) {
		super(context);
		this.context = context;
		initViews();
	}


	private void initViews() {
		// requestWindowFeature must run before setContentView, because Android refuses feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only outside touches are blocked; Back can still cancel the dialog, since setCancelable
		// is left at its default.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.ppd_v3_security_dialog);
		mobileText = (TextView) findViewById(R.id.mobile_text);
		withholdCodeInput = (EditText) findViewById(R.id.withhold_code);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void setMobileText(String text) {
		mobileText.setText(text);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A tap on a button whose listener was never set does nothing.
		if (id == R.id.cancel_btn) {
			if(cancelListener != null) {
				cancelListener.onComplete();
			}
		} else if (id == R.id.confirm_btn) {
			if(confirmListener != null) {
				confirmListener.onComplete();
			}
		}
	}


	public void setCancelListener(OnCompleteListener cancelListener) {
		this.cancelListener = cancelListener;
	}


	public void setConfirmListener(OnCompleteListener confirmListener) {
		this.confirmListener = confirmListener;
	}


	/**
	 * Returns the raw text, possibly empty, with no trimming and no format check.
	 */
	public String getWithholdCode() {
		return this.withholdCodeInput.getText().toString();
	}

}
