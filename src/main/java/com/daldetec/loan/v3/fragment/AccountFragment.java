/*
 * Account tab that shows the user's name, mobile number and amounts, with buttons for repayment,
 * loan progress and logout. onCreateView builds the view once and starts the amount load. onResume
 * fills name and mobile from the shared session store. It fetches them from the server only when
 * either is blank, and UserInfoCallback writes them back to the store so later resumes can skip
 * the request. Logout asks for confirmation and hands the work to LogoutClickListener.
 */
package com.daldetec.loan.v3.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.common.AppConfigManager;
import com.daldetec.loan.framgment.BaseFragment;
import com.daldetec.loan.v3.ui.ProgressActivity;
import com.daldetec.loan.v3.ui.RepaymentActivity;
import com.daldetec.maf.utils.PreferenceUtils;
import com.daldetec.maf.utils.SessionDataManager;

import java.util.HashMap;
import java.util.Map;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * These views are package-visible so AccountBalanceCallback and UserInfoCallback can set them.
	 * They hold views only after onCreateView has run.
	 */
	TextView nameText;
	TextView mobileText;
	TextView maxAmountText;
	TextView amountText;
	/**
	 * Shared session store: UserInfoCallback writes name and mobile into it, and onResume reads
	 * them back.
	 */
	SessionDataManager prefs = SessionDataManager.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ppd_v3_fragment_account,null);

        view.findViewById(R.id.account_repayment_btn).setOnClickListener(this);
        view.findViewById(R.id.account_progress_btn).setOnClickListener(this);
        view.findViewById(R.id.exit_btn).setOnClickListener(this);

        nameText = (TextView) view.findViewById(R.id.account_name);
        mobileText = (TextView) view.findViewById(R.id.account_mobile);
		maxAmountText = (TextView) view.findViewById(R.id.account_maxamount);
		amountText = (TextView) view.findViewById(R.id.account_amount);

		// Amounts load once per view creation, not on every resume, so they are not refreshed
		// after returning from another screen.
		loadBalance();

        return view;
    }

	private void loadBalance() {
		AppConfigManager.getInstance().loadAmount(getActivity(), new AccountBalanceCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		// trim() runs before the emptiness check, so whitespace-only values count as missing. A
		// null from getString would throw here.
		String name = prefs.getString("name").trim();
		String mobile = prefs.getString("mobile").trim();

		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
			fetchUserInfo();
		} else {
			nameText.setText(String.format("Hi,%s", name));
			mobileText.setText(mobile);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id because this fragment is the single listener for all three buttons
		// registered in onCreateView.
		int id = v.getId();
		if (id == R.id.account_repayment_btn) {
			// 跳转到还款页面
			Intent intent = new Intent(getActivity(), RepaymentActivity.class);
			startActivity(intent);
		} else if (id == R.id.account_progress_btn) {
			// 跳转到借款进度页面
			Intent progressIntent = new Intent(getActivity(), ProgressActivity.class);
			startActivity(progressIntent);
		} else if (id == R.id.exit_btn) {
			// Logout runs only through the positive button. The negative button has no listener
			// and just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setPositiveButton("确定", new LogoutClickListener(this));
			builder.setNegativeButton("取消", null);
			builder.setMessage("是否退出登录?");
			builder.show();
		}
	}

	private void fetchUserInfo() {
		Map<String, String> par = new HashMap<String, String>();
		// The user id is read through PreferenceUtils with the activity as context, not from
		// prefs, which holds name and mobile.
		par.put("UserId", PreferenceUtils.getString(getActivity(), "userid"));

		// UserInfoCallback dismisses this loading indicator as its first step.
		loadingHelper.show(getActivity());
		esbManager.request(getActivity(), ApiConfig.getInstance().userInfoUrl, par, new UserInfoCallback(this));
	}
}
