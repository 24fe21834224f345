package com.cylenia.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.ZhiMaAuthorizeRe;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.utils.ZhiMaAccredit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝付款成功后：用这笔付款（extra payTxId）向服务端要芝麻信用授权参数并拉起授权，显示授权结果。
 */
@ContentView(R.layout.activity_alipay_result)
public class AlipayResultAc extends NewBaseActivity {

	@ContentWidget(R.id.tv_pay_result)
	private TextView mTvResult;
	private String payTxId;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("支付结果");
	}

	@Override
	public void initView() {
		payTxId = getIntent().getStringExtra("payTxId");
		mTvResult.setText("支付成功，正在进行芝麻信用授权…");
	}

	@Override
	public void initData() {
		ac.getZhiMaAuthorize(getNetworkHelper(), ac, payTxId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CreditApp.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.ZHIMAAU)) {
				String data = new JSONObject(response.getData()).getString("detail");
				ZhiMaAuthorizeRe zhima = JSON.parseObject(data, ZhiMaAuthorizeRe.class);
				if ("1".equals(zhima.getResult())) {
					new ZhiMaAccredit(this, zhima.getAppId(), zhima.getScene(), zhima.getParam(),
							zhima.getSignature(), getNetworkHelper()).doCreditRequest();
				} else {
					Intent intent = new Intent(this, ZhiMaImageCredit.class);
					intent.putExtra("userId", Utility.getAccount(ac).getUserId());
					intent.putExtra("state", Utility.getAccount(ac).getZhima_status());
					startActivity(intent);
					finish();
				}
			} else if (urls.equals(URLs.ZHIMACALLBACK)) {
				String data = new JSONObject(response.getData()).getString("detail");
				Account account = Utility.getAccount(ac);
				account.setZhima_status(new JSONObject(data).getString("zhimaStatus"));
				account.setScore(new JSONObject(data).getString("score"));
				Utility.saveAccount(this, account);
				mTvResult.setText("芝麻信用授权完成，芝麻分 " + account.getScore());
				if (ExplainZhiMaToPayAc.Instance != null) {
					ExplainZhiMaToPayAc.Instance.finish();
				}
			}
		} catch (JSONException e) {
			mTvResult.setText(getString(R.string.error));
		}
	}
}
