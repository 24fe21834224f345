/*
 * Runs the withdrawal form. initData requests the cash-out entrance data, and its response fills
 * the balance and bank-card labels and stores the bean that later checks and the final request
 * read. A text watcher turns each valid edit of the amount field into inputMoney and enables the
 * button only for a nonzero amount. The button checks that amount against the balance and the
 * card's optional maximum, then opens a password popup. A full password sends the cash-out
 * request, and its response opens WithdrawDetailActivity.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.CashOutEntranceBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.filter.CashierInputFilter;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.view.WithdrawPwdPopupWindow;
import com.jungly.gridpasswordview.GridPasswordView;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 提现
 */
@ContentView(R.layout.activity_withdraw)
public class WithdrawActivity extends NewBaseActivity {
    @ContentWidget(R.id.withdraw_tv_show_balance)
    private TextView mTvShowMoney;
    @ContentWidget(R.id.withdraw_tv_bank_card)
    private TextView mTvBank;
    @ContentWidget(R.id.withdraw_et_money)
    private EditText mEtMoney;
    @ContentWidget(R.id.withdraw_tv_all)
    private TextView mTvAllMoney;
    @ContentWidget(R.id.withdraw_btn)
    private Button mBtnNext;

    /**
     * Set in initView and cleared in onDestroy so that WithdrawDetailActivity can finish this
     * screen once the withdrawal is done.
     */
    public static WithdrawActivity instance = null;
    private String allMoney;
    private CashOutEntranceBean cashOutEntranceBean;
    private String password;
    private double inputMoney, allsMoney;
    private WithdrawPwdPopupWindow popWin;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true); // 返回按钮
        getActionBar().setTitle("提现");
    }

    @Override
    public void initView() {
        instance = this;
        mTvAllMoney.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        InputFilter[] filters = {new CashierInputFilter()};
        mEtMoney.setFilters(filters);
        mBtnNext.setEnabled(false);//按钮不可点击
        mTvAllMoney.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        mTvAllMoney.getPaint().setAntiAlias(true); // 抗锯齿

        monitoredEt();
    }

    @Override
    public void initData() {
        ac.sendGetCashOutEntranceRequest(this, getNetworkHelper());
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static field, so it is cleared only while
        // it still points here.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == mTvAllMoney) {
            showEdt();
        } else if (v == mBtnNext) {
            // allsMoney stays 0 until the balance response arrives, so before then any positive
            // amount gets this toast.
            if (inputMoney > allsMoney) {// 输入的金额大于可提现的金额
                ToastUtils.showToast(WithdrawActivity.this, "超出本次可提现金额", false, 0);
            } else {// 判断最大提现金额
                // An empty or null max_money means the card has no limit. Example: balance 500,
                // max_money "200", input 300 passes the balance check, then fails here because 300
                // > 200.
                if (!TextUtils.isEmpty(cashOutEntranceBean.max_money)) {// 最大金额不为空
                    if (inputMoney > Double.parseDouble(cashOutEntranceBean.max_money)) {
                        ToastUtils.showToast(WithdrawActivity.this, "超出该银行卡支持的最大提现金额", false, 0);
                    } else {
                        // The amount is passed as String.valueOf(double), so an input of "100"
                        // reaches the popup as "100.0".
                        popWin = new WithdrawPwdPopupWindow(this, changeListener, String.valueOf(inputMoney), mBtnNext);
                        popWin.showAtLocation(mBtnNext, Gravity.TOP, 0, DensityUtils.showHeight(this));
                    }
                } else {// 金额为空，没有最大金额
                    popWin = new WithdrawPwdPopupWindow(this, changeListener, String.valueOf(inputMoney), mBtnNext);
                    popWin.showAtLocation(mBtnNext, Gravity.TOP, 0, DensityUtils.dip2px(this, 30));
                }
            }
        }
    }

    /**
     * 设置显示所有金额
     */
    private void showEdt() {
        // Null until the balance response arrives, so tapping the link before then does nothing.
        if (allMoney == null) {
            return;
        }
        mEtMoney.setText(allMoney);
        // Puts the cursor after the filled-in amount.
        mEtMoney.setSelection(allMoney.length());
    }

    /**
     * 监听输入框变化
     */
    private void monitoredEt() {
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                if (len > 0) {
                    // Double.parseDouble(".") would throw, so a lone dot leaves inputMoney and the
                    // button state unchanged until a digit follows.
                    if (!s.toString().trim().equals(".")) { //输入仅为.时不处理
                        mBtnNext.setEnabled(true);
                        inputMoney = Double.parseDouble(s.toString());
                        // Inputs such as "0" or "0.00" parse to zero and keep the button disabled.
                        if (inputMoney == 0) {
                            mBtnNext.setEnabled(false);
                        } else {
                            mBtnNext.setEnabled(true);
                        }
                    }
                } else {
                    // An empty field disables the button but leaves inputMoney at its last parsed
                    // value.
                    mBtnNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            if (urls.equals(URLs.GET_CASH_OUT_ENTRANCE)) {// 获取余额
                // The response data is JSON whose "detail" field is itself a JSON string, and
                // fastjson maps that string onto the bean.
                JSONObject detailobj = new JSONObject(response.getData());
                String detail = detailobj.getString("detail");
                cashOutEntranceBean = JSON.parseObject(detail, CashOutEntranceBean.class);
                allMoney = cashOutEntranceBean.balance;
                // A null balance counts as 0, so every positive amount then fails the balance
                // check.
                allsMoney = allMoney == null ? 0 : Double.parseDouble(allMoney);
                mTvBank.setText(cashOutEntranceBean.belong_bank_name + "(尾号" + "  " + cashOutEntranceBean.bank_card + ")");
                mTvShowMoney.setText(allMoney);
            } else if (urls.equals(URLs.CREATE_CASH_OUT)) {
                JSONObject detailobj = new JSONObject(response.getData());
                String detail = detailobj.getString("detail");
                // These three values are forwarded to the detail screen under the same extra keys
                // that it reads back.
                String pay_money = new JSONObject(detail).getString("pay_money");
                String belong_bank_name = new JSONObject(detail).getString("belong_bank_name");
                String bank_card = new JSONObject(detail).getString("bank_card");

                Intent intent = new Intent(this, WithdrawDetailActivity.class);
                intent.putExtra("pay_money", pay_money);
                intent.putExtra("belong_bank_name", belong_bank_name);
                intent.putExtra("bank_card", bank_card);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure while parsing, such as a missing key or a non-numeric balance, ends in
            // this generic error toast.
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }

    }

    //输入密码完成的监听
    private GridPasswordView.OnPasswordChangedListener changeListener = new GridPasswordView.OnPasswordChangedListener() {
        @Override
        public void onChanged(String psw) {

        }

        // Fires once the password grid is full. The popup is dismissed, and the request reuses the
        // card fields from the entrance bean. Its response comes back through onDataChanged under
        // CREATE_CASH_OUT.
        @Override
        public void onMaxLength(String psw) {
            popWin.dismiss();
            password = psw;
            ac.sendCreateCashOutRequest(WithdrawActivity.this, getNetworkHelper(),
                    cashOutEntranceBean.bank_card_id, cashOutEntranceBean.bank_card, String.valueOf(inputMoney), password);
        }
    };
}
