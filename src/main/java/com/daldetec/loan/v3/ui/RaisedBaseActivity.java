/*
 * Base screen for raising a credit amount. It reuses the parent's third-party authorization list
 * and adds a header that shows the current amount. On creation and on every initServices call, it
 * loads the app config and the raise info. Submitting checks the evaluation status and a daily
 * limit of two attempts, stored in user preferences as a date and a count, then asks for
 * confirmation. A positive answer posts the raise request. onRaisedResult then records the
 * attempt, reloads the info and shows the server message.
 */
package com.daldetec.loan.v3.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.R;
import com.daldetec.loan.common.AppConfigManager;
import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.loan.model.ThirdPartBindListResponse;
import com.daldetec.loan.ui.UserInfoActivity;
import com.daldetec.loan.v3.fragment.dialog.ConfirmDialogFragment;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class RaisedBaseActivity extends ThirdPartAuthListActivity implements ConfirmDialogFragment.OnButtonsClickCallback {

    /**
     * Assigned in createHeaderView, so it stays null until the parent's onContentChanged has
     * called setupListView.
     */
    TextView raisedAmountView;

    /**
     * Zero means no evaluation is running; any other value blocks onSubmitBtnClick before the
     * daily-limit check.
     */
    int evaluationStatus;

    /**
     * In onManualBtnClick, 2 shows an in-progress message and 3 or 5 an already-passed message;
     * any other value, such as 0, opens UserInfoActivity.
     */
    int manualReviewStatus;

    private OnErrorListener errorListener = new RaisedErrorListener(this);

    @Override
    protected String getPageTitle() {
        return AppContext.getInstance().getString(R.string.ppd_raised_amount_activity);
    }

    @Override
    protected void onBackBtnClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_raised2);
        initTitleBar();
        refreshData();
    }

    private void refreshData() {
        loadAppConfig();
        loadRaisedInfo();
    }

    @Override
    protected void setupListView(ListView listView) {
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Passing false makes the header and footer rows not selectable, so item clicks never come
        // from them.
        listView.addHeaderView(createHeaderView(), null, false);
        listView.addFooterView(View.inflate(RaisedBaseActivity.this, R.layout.ppd_footer_list_raised_info, null), null, false);
    }

    private View createHeaderView() {
        View headerView = View.inflate(RaisedBaseActivity.this, R.layout.ppd_header_list_raised_current_amount, null);
        raisedAmountView = (TextView) headerView.findViewById(R.id.raised_current_amount);
        return headerView;
    }

    @Override
    void onListLoaded(ThirdPartBindListResponse response) {
        super.onListLoaded(response);
        getListView().setVisibility(View.VISIBLE);
    }

    @Override
    void onLoadError(String s) {
        super.onLoadError(s);
        // INVISIBLE keeps the list's space in the layout, unlike GONE.
        getListView().setVisibility(View.INVISIBLE);
    }

    private void loadAppConfig() {
        AppConfigManager.getInstance().loadConfig(this, new AppConfigCallback(this));
    }

    /**
     * Runs the parent's list reload first, then reloads the config and the raise info.
     */
    @Override
    protected void initServices() {
        super.initServices();
        refreshData();
    }

    private void loadRaisedInfo() {
        Map<String, String> data = new HashMap<>();
        String userId = PreferenceUtils.getString(this, "userid");
        data.put("UserId", userId);
        commonInfo.show(this);
        // The loading indicator shown just before is left for RaisedInfoCallback or errorListener
        // to handle.
        EsbClient.getInstance().request(this, ApiConfig.getInstance().raisedInfoUrl, data, new RaisedInfoCallback(this), errorListener);
    }

    public void onManualBtnClick(View view) {
        if (manualReviewStatus == 2) {
            commonManager.showLongToast("人工审核正在进行中，请耐心等待");
        } else if (manualReviewStatus == 5
                || manualReviewStatus == 3) {
            commonManager.showLongToast("您已经通过人工审核");
        } else {
            startActivity(new Intent(this, UserInfoActivity.class));
        }
    }

    /**
     * 提交按钮
     */
    public void onSubmitBtnClick(View view) {
        if (evaluationStatus != 0) {
            commonManager.showLongToast("额度正在评估中，请耐心等待。");
            return;
        }
        if (!hasRemainingChances()) {
            commonManager.showLongToast("抱歉哦！您今天的两次评估机会已用完，明天再来吧");
            return;
        }
        ConfirmDialogFragment.showDialog(getSupportFragmentManager(), getString(R.string.ppd_raised_dialog_message));
    }

    private Boolean hasRemainingChances() {
        // 评估次数只按当天计算
        String raisedTime = AppHelper.getUserString("raisedTime");
        // A missing date, or any stored date other than today's (yyyy-MM-dd in the default time
        // zone), means no attempt has been made today, so this returns true.
        if (TextUtils.isEmpty(raisedTime) || !raisedTime.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
            return true;
        }
        // For the same day, the count defaults to 1: a stored 1 allows a second attempt, and a
        // stored 2 returns false until the date changes.
        int raisedCount = AppHelper.getUserInt("raisedCount", 1);
        return raisedCount <= 1;
    }

    @Override
    public void onPositiveClick(DialogFragment dialog) {
        // The request starts before the dialog closes; dismissAllowingStateLoss also works after
        // the activity has saved its state.
        submitRaise();
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onNegativeClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
    }

    private void submitRaise() {
        commonInfo.show(this);
        HashMap<String, String> data = new HashMap<>();
        // The raise request is sent with an empty parameter map.
        esbManager.request(this, ApiConfig.getInstance().raiseSubmitUrl, data, new RaisedSubmitCallback(this),
                errorListener);
    }

    protected void onRaisedResult(String message) {
        // The attempt is recorded before the info reload, so the next hasRemainingChances sees it.
        recordRaisedTime();
        loadRaisedInfo();
        commonManager.showLongToast(message);
    }

    /**
     * Traced over one day: the first success stores today's date with count 1, and the second
     * stores count 2, which makes hasRemainingChances return false.
     */
    private void recordRaisedTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String raisedTime = AppHelper.getUserString("raisedTime");
        if (TextUtils.isEmpty(raisedTime) || !raisedTime.equals(sdf.format(new Date()))) {
            AppHelper.saveUserString("raisedTime", sdf.format(new Date()));
            AppHelper.saveUserInt("raisedCount", 1);
        } else {
            AppHelper.saveUserInt("raisedCount", 2);
        }
    }

}
