package com.daldetec.loan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daldetec.loan.v3.ui.HybridWebClientActivity;

/**
 * Asks a logged-out user to log in; the H5 login page syncs the account through the Step bridge.
 */
public class LoginPrompt implements DialogInterface.OnClickListener {

    private static final String LOGIN_PAGE = "file:///android_asset/www/login.html";

    private final Activity activity;

    private LoginPrompt(Activity activity) {
        this.activity = activity;
    }

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("您还未登录，请先登录")
                .setPositiveButton("去登录", new LoginPrompt(activity))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HybridWebClientActivity.start(activity, LOGIN_PAGE);
    }
}
