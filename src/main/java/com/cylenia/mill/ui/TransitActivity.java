/*
 * Screen with two verification rows, real-name and ZhiMa, whose state text DoView draws from the
 * locally saved account on every resume. initTop asks the server for the auth way, and
 * onDataChanged stores authWay, payStatus and payTxId from that reply. The ZhiMa row's click
 * handler then branches on those fields plus the account's zhima status. A ZHIMAAU reply either
 * starts a ZhiMaAccredit request or opens ZhiMaImageCredit. A ZHIMACALLBACK reply writes the new
 * status and score into the saved account and redraws.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.ixdelin.mill.annotation.ContentView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.ZhiMaAuthorizeRe;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.utils.ZhiMaAccredit;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.transit_activity)
public class TransitActivity extends NewBaseActivity {
	private TextView mZhiContent, mShiContent; // 通过多动态的内容
	public RelativeLayout mRlShiMing, mRlZhiMa;
	private TextView tvShiState, tvZhiState;
	/**
	 * Filled only by the JUDGE_AUTH_WAY reply; all stay null until it arrives, so a ZhiMa click
	 * before then matches neither branch.
	 */
	public String authWay,payStatus,payTxId;
	/**
	 * Held as a field so the object started in onDataChanged outlives that call.
	 */
	public ZhiMaAccredit mZhiMaAccredit;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands each activity result to CreditApp.
		CreditApp.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void initView() {
		mRlShiMing = (RelativeLayout) findViewById(R.id.rl_shiming);
		mRlZhiMa = (RelativeLayout) findViewById(R.id.rl_zhima);
		tvShiState = (TextView) findViewById(R.id.tv_shiming_state);
		tvZhiState = (TextView) findViewById(R.id.tv_zhima_state);
		mZhiContent = (TextView) findViewById(R.id.tv_zhima_content);
		mShiContent=(TextView) findViewById(R.id.tv_shiming_content);
		mRlShiMing.setOnClickListener(this);
		mRlZhiMa.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v == mRlShiMing) {
			// The identification must be non-null and pass Utility.isIdentification against
			// SystemParams.AUTHEN_REAL_NAME; the same test recurs in the ZhiMa branch and in
			// DoView.
			if (Utility.getAccount(this).getIdentification()!=null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
				Toast.makeText(TransitActivity.this, "已完善", Toast.LENGTH_SHORT).show();
			}else{
				startActivity(Certification_1_Activity.class);
			}
		}else if(v==mRlZhiMa){
			// authWay "1" acts unless zhima status is already "1"; payStatus "1" sends the stored
			// payTxId with the authorize request, "2" opens ExplainZhiMaToPayAc, and any other
			// payStatus does nothing.
			if("1".equals(authWay) && !Utility.getAccount(TransitActivity.this).getZhima_status().equals("1")){
				if (Utility.getAccount(this).getIdentification()!=null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
					if("1".equals(payStatus)){
						ac.getZhiMaAuthorize(getNetworkHelper(), ac, payTxId);
					}else if("2".equals(payStatus)){
						Intent intent = new Intent(TransitActivity.this,ExplainZhiMaToPayAc.class);
						intent.putExtra("source", "zm_gc");
						startActivity(intent);
					}
				}else{
					Toast.makeText(TransitActivity.this, "先实名哦", Toast.LENGTH_SHORT).show();
				}
			}else if("2".equals(authWay) && Utility.getAccount(TransitActivity.this).getZhima_status().equals("3")){
				UmengBuriedPointUtils.setBuriedPoint(this, "gc_zhima", "点击完善芝麻分认证埋点");
				if (Utility.getAccount(this).getIdentification()!=null && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
					ac.getZhiMaAuthorize(getNetworkHelper(), ac, "");
				}else{
					Toast.makeText(TransitActivity.this, "先实名哦", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public void initData() {
	}
	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		if (urls.equals(URLs.ZHIMAAU)) { //芝麻信用授权
			try {
				// Each reply carries its payload as a JSON string under "detail", which is parsed
				// a second time.
				String data=new JSONObject(response.getData()).getString("detail");
				ZhiMaAuthorizeRe zhima=JSON.parseObject(data,ZhiMaAuthorizeRe.class);
				// Result "1" hands appId, scene, param and signature to ZhiMaAccredit; "2" opens
				// ZhiMaImageCredit with the user id and current zhima status; other results are
				// ignored.
				if(zhima.getResult().equals("1")){
					String appId=zhima.getAppId();
					String scene=zhima.getScene();
					String params=zhima.getParam();
					String sign=zhima.getSignature();
					mZhiMaAccredit=new ZhiMaAccredit(TransitActivity.this, appId, scene, params, sign, getNetworkHelper());
					mZhiMaAccredit.doCreditRequest();
				}else if(zhima.getResult().equals("2")){
					Intent intent=new Intent(TransitActivity.this,ZhiMaImageCredit.class);
					intent.putExtra("userId", Utility.getAccount(ac).getUserId());
					intent.putExtra("state", Utility.getAccount(ac).getZhima_status());
					startActivity(intent);
				}
			} catch (JSONException e) {
				// JSON errors are only logged, leaving fields and screen unchanged.
				e.printStackTrace();
			}
		}else if(urls.equals(URLs.JUDGE_AUTH_WAY)){
			try {
				String Data=new JSONObject(response.getData()).getString("detail");
				authWay=new JSONObject(Data).getString("authWay");
				// payStatus is read only when authWay is "1", and payTxId only when payStatus is
				// also "1"; for example authWay "2" leaves payStatus and payTxId as they were.
				if(authWay.equals("1")){
					payStatus=new JSONObject(Data).getString("payStatus");
					if(payStatus.equals("1")){
						payTxId=new JSONObject(Data).getString("payTxId");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(urls.equals(URLs.ZHIMACALLBACK)){
			try {
				String data=new JSONObject(response.getData()).getString("detail");
				String status = new JSONObject(data).getString("zhimaStatus");
				String score=new JSONObject(data).getString("score");
				// The account is updated and saved before DoView reads it back, so the rows show
				// the new status and score.
				Account account = Utility.getAccount(ac);
				account.setZhima_status(status);
				account.setScore(score);
				Utility.saveAccount(TransitActivity.this, account);
				DoView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("完善认证信息");
		// The reply fills authWay, payStatus and payTxId in onDataChanged.
		ac.sendJudgeAuthPay(ac, getNetworkHelper());
	}
	@Override
	public void onResume() {
		// Redrawn on each resume so the rows match the saved account whenever the screen returns
		// to the foreground.
		DoView();
		super.onResume();
	}
	/**
	 * 动态显示内容函数
	 */
	public void DoView(){
		if (Utility.getAccount(TransitActivity.this).getIdentification()!=null && Utility.isIdentification(Utility.getAccount(TransitActivity.this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
			tvShiState.setText("已完善");
			mShiContent.setText("您的身份已获得认证哦");
		}else{
			tvShiState.setText("未完善");
			mShiContent.setText("请留下您的真实信息");
		}
		// Zhima status "3" shows as incomplete, "2" and "1" as complete with the score; any other
		// value leaves the previous text.
		if(Utility.getAccount(ac).getZhima_status().equals("3")){
			tvZhiState.setText("未完善");
			mZhiContent.setText("芝麻分更吸引出借人");
		}else if(Utility.getAccount(ac).getZhima_status().equals("2")){
			tvZhiState.setText("已完善");
			mZhiContent.setText(Utility.getAccount(ac).getScore()+" "+"未认证");
		}else if(Utility.getAccount(ac).getZhima_status().equals("1")){
			tvZhiState.setText("已完善");
			mZhiContent.setText(Utility.getAccount(ac).getScore()+" "+"已认证");
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// After finish() the home item still falls through to the superclass handler.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
