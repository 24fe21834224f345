package com.cylenia.mill.ui.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.BankResponse;
import com.cylenia.mill.utils.UIUtils;
import com.daldetec.loan.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the banks that can be bound: logo and bank name.
 */
public class BankSupportAdapter extends BaseListAdapter<BankResponse> {

	public BankSupportAdapter(Context context, List<BankResponse> data) {
		super(context, data, R.layout.item_bank_support);
	}

	@Override
	protected void bindItem(int position, BankResponse bank) {
		setItemText(R.id.tv_bank, bank.bank_card_name);
		ImageLoader.getInstance().displayImage(bank.bank_logo, (ImageView) findItemView(R.id.iv_logo), UIUtils.option);
	}
}
