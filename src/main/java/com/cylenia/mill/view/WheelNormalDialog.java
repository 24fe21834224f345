package com.cylenia.mill.view;

import android.content.Context;

import com.cylenia.mill.http.response.model.LoanMoneyResponse;

/**
 * 借款金额滚轮选择框。
 */
public class WheelNormalDialog extends OptionWheelDialog<LoanMoneyResponse> {

	public WheelNormalDialog(Context context) {
		super(context);
	}

	@Override
	protected String desc(LoanMoneyResponse option) {
		return option.name;
	}

	@Override
	protected String value(LoanMoneyResponse option) {
		return option.code;
	}
}
