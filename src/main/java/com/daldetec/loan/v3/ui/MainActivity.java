package com.daldetec.loan.v3.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.v3.fragment.AccountFragment;
import com.daldetec.loan.v3.fragment.MainFragment;

/**
 * 借款首页：底部两个 Tab，首页（MainFragment）和我的账户（AccountFragment）
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v3_activity_main);
        ((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(this);
        if (savedInstanceState == null) {
            showTab(new MainFragment());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_main) {
            showTab(new MainFragment());
        } else if (checkedId == R.id.tab_account) {
            showTab(new AccountFragment());
        }
    }

    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitAllowingStateLoss();
    }
}
