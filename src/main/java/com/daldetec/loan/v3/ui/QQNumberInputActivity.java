package com.daldetec.loan.v3.ui;

import android.os.Bundle;

import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.v3.fragment.dialog.QqNumberDialogFragment;

/**
 * QQ 认证：透明页面，只显示 QQ 号输入框；保存成功返回 RESULT_OK，对话框关闭时页面随之关闭
 */
public class QQNumberInputActivity extends BaseActivity implements QqNumberDialogFragment.QqNumberCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            QqNumberDialogFragment.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onSaveSuccess() {
        setResult(RESULT_OK);
    }

    @Override
    public void onDismissed() {
        finish();
    }
}
