package com.cylenia.mill.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylenia.R;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 提现时输入交易密码的弹窗：显示提现金额，不带"忘记密码"；其余同 ShowPwdPopupWindow。
 */
public class WithdrawPwdPopupWindow extends ShowPwdPopupWindow {

	public WithdrawPwdPopupWindow(Activity context, GridPasswordView.OnPasswordChangedListener changeListener,
			String money, View anchor) {
		super(context, null, changeListener, anchor, null, null);
		View view = getContentView();
		TextView tvMoney = (TextView) view.findViewById(R.id.tv_pwd_money);
		tvMoney.setText("提现金额 ¥" + money);
		tvMoney.setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_new_go_paypassword).setVisibility(View.GONE);
	}
}
