package com.daldetec.loan.v3.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.daldetec.loan.R;
import com.daldetec.loan.adapter.ScheduleAdapter;
import com.daldetec.loan.common.AppConfigManager;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.v3.fragment.dialog.ConfirmDialogFragment;
import com.daldetec.loan.v3.fragment.dialog.ScheduleConfirmDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款进度：资料提交、额度评估、去借款。额度出来之前评估停在一半，“去借款”不可点
 */
public class ProgressActivity extends BaseActivity implements AppConfigManager.AppConfigCallback,
        ConfirmDialogFragment.OnButtonsClickCallback {

    private ScheduleAdapter adapter;

    private double creditAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v3_activity_progress);
        initTitleBar();
        adapter = new ScheduleAdapter(this);
        ((ListView) findViewById(R.id.progress_list)).setAdapter(adapter);
        showSteps();
        AppConfigManager.getInstance().loadAmount(this, this);
    }

    @Override
    protected String getPageTitle() {
        return "借款进度";
    }

    @Override
    public void onAmountLoaded(double creditAmount, double usedAmount, double receivedAmount) {
        this.creditAmount = creditAmount;
        showSteps();
    }

    private void showSteps() {
        boolean evaluated = creditAmount > 0;
        List<ScheduleAdapter.StatusItem> steps = new ArrayList<>();

        ScheduleAdapter.StatusItem submitted = new ScheduleAdapter.StatusItem("资料已提交", R.drawable.ppd_ic_schedule_done);
        submitted.titleSelected = true;
        steps.add(submitted);

        ScheduleAdapter.ProgressItem evaluation = new ScheduleAdapter.ProgressItem(evaluated ? "额度评估完成" : "额度评估中",
                evaluated ? R.drawable.ppd_ic_schedule_done : R.drawable.ppd_ic_schedule_wait);
        evaluation.progress = evaluated ? 100 : 50;
        steps.add(evaluation);

        ScheduleAdapter.ScheduleBaseItem borrow = new ScheduleAdapter.ScheduleBaseItem(
                evaluated ? String.format("可借额度%s元，去借款", commonManager.formatMoney(creditAmount)) : "去借款",
                evaluated ? R.drawable.ppd_ic_schedule_done : R.drawable.ppd_ic_schedule_wait) {
            @Override
            public void onClick(View v) {
                ConfirmDialogFragment.showDialog(getSupportFragmentManager(), ScheduleConfirmDialogFragment.class,
                        String.format("您的借款额度为%s元，是否现在去借款？", commonManager.formatMoney(creditAmount)));
            }
        };
        borrow.enabled = evaluated;
        steps.add(borrow);

        adapter.setItems(steps);
    }

    @Override
    public void onPositiveClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        commonManager.startMainActivity(this);
        finish();
    }

    @Override
    public void onNegativeClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
    }
}
