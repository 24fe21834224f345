package com.daldetec.loan.v3.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.daldetec.loan.ui.BaseActivity;

/**
 * Shown after the H5 login: waits until the account sync has stored the session, then opens the
 * loan home. Gives up after ten seconds.
 */
public class QueryUserStatusActivity extends BaseActivity implements Runnable {

    private static final int MAX_CHECKS = 20;

    public static void start(Context context) {
        Intent intent = new Intent(context, QueryUserStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Handler handler = new Handler();

    private int checks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonInfo.show(this);
        handler.post(this);
    }

    @Override
    public void run() {
        if (commonManager.isLoggedIn(this)) {
            commonInfo.hide();
            commonManager.startMainActivity(this);
            finish();
        } else if (++checks < MAX_CHECKS) {
            handler.postDelayed(this, 500);
        } else {
            commonInfo.hide();
            commonManager.showLongToast("登录失败，请稍后重试");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
