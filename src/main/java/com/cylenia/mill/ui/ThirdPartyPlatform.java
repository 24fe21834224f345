/*
 * When the top of the screen is set up, initTop calls initLaunch on the agent singleton twice,
 * first with only this activity and then also with the stored account's mobile number; every other
 * callback is empty.
 */
package com.cylenia.mill.ui;

import android.view.View;

import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.utils.Utility;
import com.daldetec.loan.PPDLoanAgent;

public class ThirdPartyPlatform extends NewBaseActivity {

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDataChanged(ResponseBean responseBean, String url) {

	}

	@Override
	public void initTop() {
		PPDLoanAgent.getInstance().initLaunch(this) ;
		// 使用当前账号的手机号启动
		PPDLoanAgent.getInstance().initLaunch(this, Utility.getAccount(ThirdPartyPlatform.this)
				.getMobile());
	}
}
