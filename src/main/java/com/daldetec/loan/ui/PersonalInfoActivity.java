/*
 * Runs a three-step personal info flow (real-name, portrait, other info) in one fragment
 * container. The starting step comes from the intent and defaults to 1; refreshStep sets the
 * title, enables the tabs up to that step and swaps in that step's fragment, and onStepFinished
 * moves the flow forward only. Back presses first ask for confirmation with text that depends on
 * the step.
 */
package com.daldetec.loan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.common.gather.GatherData;
import com.daldetec.loan.custom.view.CustomDialogFragment;
import com.daldetec.loan.framgment.IdentityCardUploadFragment;
import com.daldetec.loan.framgment.PersonalInfoOtherFragment;
import com.daldetec.loan.framgment.RealNameAuthFragment;
import com.daldetec.loan.listenter.OnPhotoSelectedListener;

/**
 * 个人信息（实名认证/肖像认证/其他信息）
 */
public class PersonalInfoActivity extends BaseActivity implements OnPhotoSelectedListener {


    /**
     * 当前步骤
     */
    private int currentStep = 1;

    /**
     * 肖像认证是否已通过或在审核中
     */
    private boolean portraitPassed = false;

    /**
     * 其他信息 Tab
     */
    private TextView otherTabText;
    private TextView otherTabLine;

    /**
     * 肖像认证 Tab
     */
    private TextView portraitTabText;
    private TextView portraitTabLine;

    CustomDialogFragment confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_personal_info);

        // Steps are 1 real-name, 2 portrait, 3 other info; missing extras give step 1 and false.
        currentStep = getIntent().getIntExtra("current_tab_step", 1);
        portraitPassed = getIntent().getBooleanExtra("is_portrait_pass_or_check", false);

        initTitleBar();
        setTitleText(getTabTitle(currentStep));
        setBackListener(new PersonalInfoBackClickListener(this));

        // Private, so it does not override BaseActivity's initServices; both run, the base one
        // inside super.onCreate.
        initServices();
        GatherData.getInstance().startGather();
    }


    @Override
    public void onBackPressed() {
        // While the confirm dialog is showing, back falls through to the default handling;
        // otherwise a new dialog is built, and only steps 1 and 2 get a summary line.
        if (confirmDialog != null && confirmDialog.isVisible()) {
            super.onBackPressed();
        } else {
            confirmDialog = new CustomDialogFragment();

            if (currentStep == 3) {
                confirmDialog.setTitle("离完成借款申请只有一步之遥\n确认要放弃完善资料？");
            } else if (currentStep == 2) {
                confirmDialog.setTitle("确定要放弃肖像认证？");
                confirmDialog.setSummary("（已填写的资料将无法保存）");
            } else {
                confirmDialog.setTitle("确定要放弃实名认证？");
                confirmDialog.setSummary("（已填写的资料将无法保存）");
            }

            confirmDialog.setNegativeButton("放弃", new PersonalInfoGiveUpClickListener(this));
            confirmDialog.setPositiveButton("继续", new PersonalInfoContinueClickListener(this));
            confirmDialog.show(getSupportFragmentManager(), getClass()
                    .getSimpleName());
        }
    }

    private void initServices() {
        bindTabViews();

        refreshStep(currentStep);
    }

    /**
     * 绑定标签视图
     */
    private void bindTabViews() {
        portraitTabLine = (TextView) findViewById(R.id.tv_personal_info_tab_line_portrait);
        portraitTabText = (TextView) findViewById(R.id.tv_personal_info_tab_text_portrait);

        otherTabLine = (TextView) findViewById(R.id.tv_personal_info_tab_line_other);
        otherTabText = (TextView) findViewById(R.id.tv_personal_info_tab_text_other);
    }

    /**
     * 显示步骤对应的 Fragment
     */
    private void showFragment(int step) {
        // Steps outside 1 to 3 leave clazz null, so nothing is shown.
        Class clazz = null;
        switch (step) {
            case 1:
                clazz = RealNameAuthFragment.class;
                break;
            case 2:
                clazz = IdentityCardUploadFragment.class;
                break;
            case 3:
                clazz = PersonalInfoOtherFragment.class;
                break;
        }

        if (clazz != null) {
            // An existing fragment is found by its class-name tag and reused; only when none
            // exists is one made by reflection, which needs a public no-argument constructor. A
            // failed instantiation is printed and nothing is shown.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(clazz.getName());
            if (fragment == null) {
                try {
                    fragment = (Fragment) clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            if (fragment != null) {
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state was saved, though the change can then be lost when that state is restored.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, fragment, clazz.getName()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 更新标签状态
     */
    private void updateTabState(int step) {
        // Each step enables the tabs of steps up to itself: step 2 enables portrait, step 3 both,
        // and step 1 or any other value disables both.
        switch (step) {
            case 1:
                portraitTabLine.setEnabled(false);
                portraitTabText.setEnabled(false);

                otherTabLine.setEnabled(false);
                otherTabText.setEnabled(false);
                break;
            case 2:
                portraitTabLine.setEnabled(true);
                portraitTabText.setEnabled(true);

                otherTabLine.setEnabled(false);
                otherTabText.setEnabled(false);
                break;
            case 3:
                portraitTabLine.setEnabled(true);
                portraitTabText.setEnabled(true);

                otherTabLine.setEnabled(true);
                otherTabText.setEnabled(true);
                break;
            default:
                portraitTabLine.setEnabled(false);
                portraitTabText.setEnabled(false);

                otherTabLine.setEnabled(false);
                otherTabText.setEnabled(false);
        }
    }

    /**
     * 根据当前步骤，获取标题
     */
    private String getTabTitle(int step) {
        String tabTitle;
        switch (step) {
            case 1:
                tabTitle = getString(R.string.ppd_string_personal_info_tab_text_real_name);
                break;
            case 2:
                tabTitle = getString(R.string.ppd_string_personal_info_tab_text_portrait);
                break;
            case 3:
                tabTitle = getString(R.string.ppd_string_personal_info_tab_text_other);
                break;
            // Unknown steps fall back to the real-name title.
            default:
                tabTitle = getString(R.string.ppd_string_personal_info_tab_text_real_name);
        }

        return tabTitle;
    }

    private void refreshStep(int step) {
        setTitleText(getTabTitle(step));
        updateTabState(step);
        showFragment(step);
    }

    @Override
    public void onStepFinished(int nextStep) {
        // Moves only forward and only from steps below 3: at step 1 a call with 3 jumps straight
        // to step 3, at step 2 a call with 1 or 2 is ignored, and at step 3 every call is ignored.
        if (currentStep < 3 && currentStep < nextStep) {
            currentStep = nextStep;
            refreshStep(currentStep);
        }
    }
}
