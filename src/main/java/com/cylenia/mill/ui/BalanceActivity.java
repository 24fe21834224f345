/*
 * Shows the user's available balance and gates the withdraw button behind real-name and bank-card
 * checks. initData sends a balance request, and the reply arrives in onDataChanged. That method
 * writes the amount into mTvmoney and enables mBtnNext only when the value is positive. A tap on
 * the button runs btnOnClick, which reads the stored account's identification flags and either
 * opens WithdrawActivity or shows a blocking warning through showDialog. The options menu adds a
 * detail entry that opens a web page in WebActivity.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_balance)
public class BalanceActivity extends NewBaseActivity {
    @ContentWidget(R.id.balance_tv_money)
    private TextView mTvmoney;
    @ContentWidget(R.id.balance_btn)
    private Button mBtnNext;

    /**
     * Holds the dialog built by the latest showDialog call; both of its click listeners dismiss it
     * through this field rather than through their own argument.
     */
    private SweetAlertDialog mDialog;

    /**
     * Set in initView and cleared in onDestroy, so it refers to the most recently initialised
     * BalanceActivity that has not yet been destroyed, or null.
     */
    public static BalanceActivity instance = null;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("余额");
    }

    @Override
    public void initView() {
        mBtnNext.setOnClickListener(this);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initData() {
        // The reply is delivered to onDataChanged together with the request URL, which that method
        // uses to tell responses apart.
        ac.sendGetBalanceRequest(this, getNetworkHelper());
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnNext) {
            btnOnClick();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_balance, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.balance_detail:
                Intent intent = new Intent(BalanceActivity.this,
                        WebActivity.class);
                intent.putExtra("url", URLs.BALANCELIST);
                startActivity(intent);
                break;

            default:
                break;
        }
        // Both handled items still fall through to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    private void btnOnClick() {
        // Real-name verification is checked first, and the bank-card flag is checked only when it
        // passes, so an account lacking both sees only the real-name prompt.
        if (Utility.getAccount(this).getIdentification() != null
                && Utility.isIdentification(Utility.getAccount(this)
                .getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
            if (Utility.getAccount(this).getIdentification() != null
                    && Utility.isIdentification(Utility.getAccount(this)
                    .getIdentification(), SystemParams.AUTHEN_BANK)) {
                Intent intent = new Intent(BalanceActivity.this,
                        WithdrawActivity.class);
                startActivity(intent);
            } else {
                showDialog("使用提现功能需要添加一张支持提现的银行卡", "添加银行卡");
            }
        } else {
            showDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
        }
    }

    /**
     * Builds a warning dialog with confirm and cancel buttons. Confirm opens
     * Certification_1_Activity whichever message was shown, and cancel dismisses the dialog and
     * also finishes this activity.
     */
    private void showDialog(String message, String confirm) {
        mDialog = new SweetAlertDialog(BalanceActivity.this,
                SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(message)
                .setConfirmText(confirm).showCancelButton(true)
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent intent = new Intent(BalanceActivity.this,
                                Certification_1_Activity.class);
                        startActivity(intent);

                        mDialog.dismiss();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mDialog.dismiss();
                        finish();
                    }
                })
                .show();

        // Applied after show(), so back presses and outside touches cannot close the dialog and
        // the user must pick one of its two buttons.
        mDialog.setCancelable(false);
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String urls) {
        try {
            // Only the balance response is handled here; replies for any other URL are ignored.
            if (urls
                    .equals(URLs.GET_BALANCE)) {
                // The payload nests JSON inside strings: data holds a "detail" string, which must
                // be parsed again to reach "available".
                JSONObject mountObject = new JSONObject(responseBean.getData());
                String detailString = mountObject.getString("detail");
                JSONObject detailObject = new JSONObject(detailString);
                String available_money = detailObject.getString("available");

                mTvmoney.setText(available_money);
                // For example, "0.00" parses to 0.0 and disables the button, while "12.50" enables
                // it. A non-numeric value throws here after the text has already been set, and the
                // catch below then shows the toast.
                if (Double.parseDouble(available_money) <= 0) {
                    mBtnNext.setEnabled(false);
                } else {
                    mBtnNext.setEnabled(true);
                }
            }
        } catch (Exception e) {
            // Any parsing failure, including a missing key, shows a generic error toast and leaves
            // the button in its previous enabled state.
            ToastUtils.showToast(BalanceActivity.this,
                    getString(R.string.error), false, 0);
        }
    }

}
