/*
 * Verifies the account's current mobile by SMS before the bank-card screen may use a different
 * mobile. The user requests a code, then submits it. On success the result is stored in
 * Certification_2_Activity's static validate_sign, change_mobile is set to "1", and this screen
 * closes so the bank screen can request its own code.
 */
package com.cylenia.mill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.utils.CountDownButtonHelper;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_check_mobile)
public class CheckMobileActivity extends NewBaseActivity {
	@ContentWidget(R.id.tv_mobile)
	private TextView mMobile;
	@ContentWidget(R.id.et_code)
	private EditText mCode;
	@ContentWidget(R.id.btn_verification)
	private Button mGetCode;
	@ContentWidget(R.id.btn_ok)
	private Button mOk;
	
	@Override
	public void onClick(View v) {
		String mobile = mMobile.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		// The mobile comes from the stored account, so these checks mainly catch an empty or
		// malformed stored number; the code type is "6" for both sending and checking.
		if(v==mGetCode){
			if(TextUtils.isEmpty(mobile)||!Utility.isMobile(mobile)){
				UIUtils.alertDialog(this, 1, getString(R.string.mobile_error));
			}else{
				ac.sendGetVerificationRequest(getNetworkHelper(),this, mobile, "6");
				// The countdown starts as soon as the request is sent.
				CountDownButtonHelper helper=new CountDownButtonHelper(mGetCode, getString(R.string.code_send), 60, 1,getResources().getColor(R.color.main_color_1_0_0));
				helper.start();
			}
		}else if(v==mOk){
			if(TextUtils.isEmpty(mobile)||!Utility.isMobile(mobile)){
				UIUtils.alertDialog(this, 1, getString(R.string.mobile_error));
			}else if(TextUtils.isEmpty(code)){
				UIUtils.alertDialog(this, 1, getString(R.string.code_empty));
			}else{
				// The reply arrives in onDataChanged under VERIFICATION_CODE.
				ac.sendVerificationCodeRequest(this,getNetworkHelper(), mobile, code, "6");
			}
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if(urls.equals(URLs.GET_VERIFICATION_CODE2)){
				
			}else if(urls.equals(URLs.VERIFICATION_CODE)){
				// The statics are written only if the payload holds a result; the success toast
				// and finish still run when it does not, and the bank screen's state is then left
				// unchanged.
				if(response.getData().contains("result")){
					Certification_2_Activity.validate_sign = new JSONObject(response.getData()).getString("result");
					Certification_2_Activity.change_mobile = "1";
				}
				ToastUtils.showToast(this, "验证成功，请获取验证码", false,0);
				finish();
			}
		} catch (JSONException e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("验证原手机号");
	}

	@Override
	public void initView() {
		mGetCode.setOnClickListener(this);
		mOk.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Shows the stored account mobile, which is the number being verified.
		mMobile.setText(Utility.getAccount(this).getMobile());
	}

}
