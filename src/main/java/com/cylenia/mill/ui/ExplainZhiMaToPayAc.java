/*
 * Screen that starts a payment step for ZhiMa authorization and stores the resulting status.
 * initTop reads the source extra, records it, publishes the instance in a static field and wires
 * up the pay button. A click sends the pay request, and onDataChanged routes by URL: the pay reply
 * either starts AliPayTask, shows a failure or asks for authorization, while the callback reply
 * saves status and score into the stored account.
 */
package com.cylenia.mill.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.alipay.AliPayTask;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.ZhiMaPayResult;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.explain_zhima_pay_activity)
public class ExplainZhiMaToPayAc extends NewBaseActivity{
	/**
	 * Holds the live screen from initTop onward; onDestroy clears it only if it still refers to
	 * that instance, so a newer instance stays reachable.
	 */
	public static ExplainZhiMaToPayAc Instance;
	@ContentWidget(R.id.btn_alipay)
	private Button mBtnPay;
	private ZhiMaPayResult mPayData;
	private String source;
	
	@Override
	public void onClick(View v) {
		if (v==mBtnPay) {
			// Records a source-specific event; other sources get only the event logged in initTop.
			if ("zm_wd".equals(source)) {
				UmengBuriedPointUtils.setBuriedPoint(ac, "zm_wd_xyb", "从我的进来 点击下一步");
			} else if ("zm_gc_xyb".equals(source)) {
				UmengBuriedPointUtils.setBuriedPoint(ac, "zm_gc_xyb", "从广场进来 点击下一步");
			}
			ac.sendZhiMaPay(this, this.getNetworkHelper(), "1");
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
			if (urls
					.equals(URLs.ZHIMAPAY)) {
				JSONObject jsonParser = null;
				try {
					jsonParser = new JSONObject(response.getData());
					String data = jsonParser.getString("detail");
					mPayData = JSON.parseObject(data, ZhiMaPayResult.class);
					String result = mPayData.getResult();
					// Result "1" pays through AliPayTask with the payload and transaction id, "2"
					// shows a failure toast, and "3" requests authorization with the same id; any
					// other value does nothing.
					if (result.equals("1")) {
						AliPayTask alipay = new AliPayTask(this, mPayData.getData(), mPayData.getPayTxId());
						alipay.Execute();
					} else if (result.equals("2")) {
						Toast.makeText(ac, "失败", Toast.LENGTH_SHORT).show();
					} else if (result.equals("3")) {
						ac.getZhiMaAuthorize(this.getNetworkHelper(), ac, mPayData.getPayTxId());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if(urls.equals(URLs.ZHIMACALLBACK)) {
			try {
				JSONObject jsonParser = new JSONObject(response.getData());
				String data = jsonParser.getString("detail");
				// Status and score come from the detail object and are written into the saved
				// account. A missing key throws JSONException, which is only logged and leaves the
				// account unchanged.
				String status =  new JSONObject(data).getString("zhimaStatus");
				String score =  new JSONObject(data).getString("score");
				Account account = Utility.getAccount(ac);
				account.setZhima_status(status);
				account.setScore(score);
				Utility.saveAccount(this, account);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}  
	}
	@Override
	public void initTop() {
		source = this.getIntent().getStringExtra("source");
		UmengBuriedPointUtils.setBuriedPoint(ac, source, "区分来源："+ source + " 记录埋点了");
		Instance=this;
		this.getActionBar().setTitle("完善认证信息");
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		// The listener is this activity, so the click arrives in onClick above.
		mBtnPay.setOnClickListener(this);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void onDestroy() {
		if (Instance == this) {
			Instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			this.finish();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}
}
