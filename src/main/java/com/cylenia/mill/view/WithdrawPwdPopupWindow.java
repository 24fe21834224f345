package com.cylenia.mill.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylenia.R;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 提现时输入交易密码的弹窗：显示提现金额，输满 6 位由 OnPasswordChangedListener 接手。
 * 关闭时收起 anchor 所在窗口的键盘。
 */
public class WithdrawPwdPopupWindow extends PopupWindow {

	public WithdrawPwdPopupWindow(Activity context, GridPasswordView.OnPasswordChangedListener changeListener,
			String money, final View anchor) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_pay_pwd, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		TextView tvMoney = (TextView) view.findViewById(R.id.tv_pwd_money);
		tvMoney.setText("提现金额 ¥" + money);
		tvMoney.setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_new_go_paypassword).setVisibility(View.GONE);
		((GridPasswordView) view.findViewById(R.id.gpv_pay_pwd)).setOnPasswordChangedListener(changeListener);
		view.findViewById(R.id.iv_pwd_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				InputMethodManager imm = (InputMethodManager) anchor.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
			}
		});
	}
}
