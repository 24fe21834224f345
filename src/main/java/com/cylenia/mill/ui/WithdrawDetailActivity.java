/*
 * Shows the outcome of a withdrawal from three string extras. initView reads the extras, and
 * initData writes them into the labels. The finish button closes the balance, withdrawal and web
 * screens through their static instance fields, then closes this one.
 */
package com.cylenia.mill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;

/**
 * 提现成功
 */
@ContentView(R.layout.activity_withdraw_detail)
public class WithdrawDetailActivity extends NewBaseActivity {
    @ContentWidget(R.id.withdraw_detail_tv_money)
    private TextView mTvMoney;
    @ContentWidget(R.id.withdraw_detail_tv_bank)
    private TextView mTvBank;
    @ContentWidget(R.id.withdraw_detail_btn)
    private Button mBtnFinish;

    private String pay_money, belong_bank_name, bank_card;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true); // 返回按钮
        getActionBar().setTitle("提现详情");
    }

    @Override
    public void initView() {
        pay_money = getIntent().getStringExtra("pay_money");
        belong_bank_name = getIntent().getStringExtra("belong_bank_name");
        bank_card = getIntent().getStringExtra("bank_card");
        mBtnFinish.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // If any extra is missing or empty, both labels keep their layout text instead of showing
        // a partial result.
        if (!TextUtils.isEmpty(bank_card) && !TextUtils.isEmpty(pay_money) && !TextUtils.isEmpty(belong_bank_name)) {
            mTvBank.setText(belong_bank_name + "(尾号 " + bank_card + ")");
            mTvMoney.setText("¥" + pay_money);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnFinish) {
            // Each static instance may be null when that screen was never opened or has already
            // been destroyed, so every one is checked before finish.
            if (BalanceActivity.instance != null) {
                BalanceActivity.instance.finish();
            }
            if (WithdrawActivity.instance != null) {
                WithdrawActivity.instance.finish();
            }
            if (WebActivity.instance != null) {
                WebActivity.instance.finish();
            }
            finish();
        }
    }

    /**
     * This screen sends no requests, so there are no responses to handle.
     */
    @Override
    public void onDataChanged(ResponseBean response, String urls) {

    }
}
