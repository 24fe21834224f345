package com.cylenia.mill.view;

import android.content.Context;

import com.cylenia.mill.http.response.model.GetCreditDetailResponse;

/**
 * 信用资料选项滚轮选择框。
 */
public class WheelWriteCreditDialog extends OptionWheelDialog<GetCreditDetailResponse.Options> {

	public WheelWriteCreditDialog(Context context) {
		super(context);
	}

	@Override
	protected String desc(GetCreditDetailResponse.Options option) {
		return option.getDesc();
	}

	@Override
	protected String value(GetCreditDetailResponse.Options option) {
		return option.getValue();
	}
}
