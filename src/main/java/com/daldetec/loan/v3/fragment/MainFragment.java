/*
 * Home screen that shows credit and repayment figures and gates the raise and withdrawal actions
 * behind login and verification steps. On each resume of a logged-in user it refreshes the
 * verification flags, audit state, amounts and repayment info. Flags and audit state are read
 * first from the session store and fetched from the server only when not yet final. The
 * package-private callbacks write their results back into this fragment's fields. A tap walks the
 * checks in onFeatureClick: login, then city, marriage and real name. Withdrawal also checks audit
 * state and credit amount, and finally requests the publish status, whose callback decides whether
 * to navigate onward.
 */
package com.daldetec.loan.v3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.R;
import com.daldetec.loan.common.AppConfigManager;
import com.daldetec.loan.framgment.BaseFragment;
import com.daldetec.loan.listenter.StatusListener;
import com.daldetec.loan.ui.LoginPrompt;
import com.daldetec.loan.v2.ui.MarriageActivity;
import com.daldetec.loan.v2.ui.RealNameAuthenticationActivity;
import com.daldetec.loan.v2.ui.SelectCityActivity;
import com.daldetec.loan.v3.ui.RaisedActivity;
import com.daldetec.maf.utils.SessionDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页
 */
public class MainFragment extends BaseFragment {
    /**
     * Verification flags: -1 means not loaded, 0 sends the user to that step, and 1 counts as
     * done. Values come from the session store and AuthStatusCallback.
     */
    int idStatus = -1;
    int marriageStatus = -1;
    int cityStatus = -1;
    /**
     * Set by loadAuditStatus and AuditStatusCallback. A value of 2 blocks withdrawal, and 5 stops
     * loadAuditStatus from asking the server again.
     */
    int auditStatus = -1;

    private View raisedView;
    View withdrawalsView;
    TextView userAmountText;
    TextView maxAmountText;
    TextView repaymentDateText;
    TextView repaymentAmountText;

    TextView repaymentDateLabel;
    ImageView mainLayout;
    View repaymentLayout;

    SessionDataManager prefs = SessionDataManager.getInstance();

    private StatusListener statusListener = new EmptyStatusListener(this);

    /**
     * One listener serves the three tappable areas. It handles the repayment panel itself and
     * sends the rest to onFeatureClick.
     */
    View.OnClickListener clickListener = new MainClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ppd_v3_fragment_main_2,null);

        raisedView = view.findViewById(R.id.main_raised);
        withdrawalsView = view.findViewById(R.id.main_withdrawals);
        userAmountText = (TextView) view.findViewById(R.id.main_user_amount);
        maxAmountText = (TextView) view.findViewById(R.id.max_amount);
        repaymentDateText = (TextView) view.findViewById(R.id.repayment_date);
        repaymentAmountText = (TextView) view.findViewById(R.id.repayment_amount);
        repaymentDateLabel = (TextView) view.findViewById(R.id.repayment_date_text);

        mainLayout = (ImageView) view.findViewById(R.id.main_layout);
        repaymentLayout = view.findViewById(R.id.repayment_layout);

        repaymentLayout.setOnClickListener(clickListener);
        raisedView.setOnClickListener(clickListener);
        withdrawalsView.setOnClickListener(clickListener);

        initTitle(view);
        view.findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));

        return view;
    }

    /**
     * Sends an empty parameter map. RepaymentInfoCallback dismisses the loading indicator and
     * fills the repayment panel.
     */
    private void loadMainInfo() {
        Map<String, String> par = new HashMap<String, String>();

        loadingHelper.show(getActivity());
        // Uses the EsbClient singleton directly, while the other requests go through the inherited
        // esbManager.
        EsbClient.getInstance().request(getActivity(), ApiConfig.getInstance().mainInfoUrl, par, new RepaymentInfoCallback(this));
    }

    @Override
    protected String getDefaultTitle() {
        return "示例借款";
    }

    /**
     * Called from MainClickListener. Both branches return if the fragment is detached, and show
     * the login prompt to a logged-out user before any verification check.
     */
    public void onFeatureClick(View view) {
        // 筹交易
        if (view.getId() == R.id.main_raised) {

            if (getActivity() == null) {
                return;
            }

            if (!commonManager.isLoggedIn(getActivity())) {
                LoginPrompt.show(getActivity());
                return;
            }

            // checkAuthSteps may itself open the city or marriage screen and return false. While
            // idStatus is -1 the tap does nothing, until the session store or AuthStatusCallback
            // supplies a value.
            if (checkAuthSteps() && idStatus != -1) {
                if (idStatus == 0) {
                    startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
                    return;
                }

                // 交易页面
                startActivity(new Intent(getActivity(), RaisedActivity.class));
            }
        } else if (view.getId() == R.id.main_withdrawals) {// 体现
            if (getActivity() == null) {
                return;
            }

            if (!commonManager.isLoggedIn(getActivity())) {
                LoginPrompt.show(getActivity());
                return;
            }

            if (checkAuthSteps() && idStatus != -1) {
                if (this.idStatus == 0) {
                    startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
                    return;
                }

                // The audit and amount checks run only after every verification step passes. The
                // publish-status request is the last gate.
                if (this.auditStatus == 2) {
                    commonManager.showShortToast("亲爱的用户您正在进行人工审核中，暂时无法借款");
                    return;
                }

                // creditAmount stays 0 until CreditAmountCallback runs, so a tap before the
                // amounts load is reported as insufficient credit.
                if (this.creditAmount <= 0) {
                    commonManager.showShortToast("您当前额度不足");
                    return;
                }

                loadPublishStatus();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads for a logged-out user, so on a fresh fragment the flags stay -1 and
        // creditAmount stays 0.
        if (getActivity() != null && commonManager.isLoggedIn(getActivity())) {
            loadAuthStatus();
            loadAuditStatus();
            loadBalance();
            loadMainInfo();
        }
    }

    /**
     * Opens the first unfinished step, city before marriage, and returns false if it did; the
     * real-name step is left to the caller. A status of -1 counts as passed here. Example:
     * cityStatus 1 and marriageStatus 0 open MarriageActivity and return false.
     */
    private Boolean checkAuthSteps() {
        Boolean flag = true;
        if (this.cityStatus == 0) {
            // "boot": the city step goes on to marriage, then real name (MarriageResultListener).
            startActivity(new Intent(getActivity(), SelectCityActivity.class).setAction("boot"));
            flag = false;
        } else if (this.marriageStatus == 0) {
            startActivity(new Intent(getActivity(), MarriageActivity.class));
            flag = false;
        }

        return flag;
    }

    /**
     * 全局变量
     * 存储借款信息
     */
    double creditAmount = 0;

    /**
     * Reads the cached flags first and queries the server, without a loading indicator, only if
     * any flag is not 1. Until AuthStatusCallback overwrites them, the fields hold the cached
     * values.
     */
    private void loadAuthStatus() {
        idStatus = prefs.getInt("hasId");
        marriageStatus = prefs.getInt("hasMarriage");
        cityStatus = prefs.getInt("hasCity");

        // 当以上三个值都为1的时候，不需要再重复请求，表示认证已经通过
        if (!(idStatus == 1 && marriageStatus == 1 && cityStatus == 1)) {
            Map<String, String> par = new HashMap<String, String>();
            esbManager.request(getActivity(), ApiConfig.getInstance().authStatusUrl, par, new AuthStatusCallback(this), new AuthStatusErrorListener(this));
        }
    }

    /**
     * 获取贷款的发布状态
     */
    private void loadPublishStatus() {
        // Shows the loading indicator, which PublishStatusCallback dismisses. That callback
        // chooses between a toast and navigation.
        Map<String, String> par = new HashMap<String, String>();
        loadingHelper.show(getActivity());
        esbManager.request(getActivity(), ApiConfig.getInstance().publishStatusUrl, par, new PublishStatusCallback(this));
    }

    /**
     * 加载额度
     */
    private void loadBalance() {
        // CreditAmountCallback sets creditAmount and fills the amount texts.
        AppConfigManager.getInstance().loadAmount(getActivity(), new CreditAmountCallback(this));
    }

    /**
     * Filled by PublishStatusCallback. publishStatus and the other status ints stay -1 until a
     * publish-status response is parsed.
     */
    String notPublishMsg;
    int publishStatus = -1;
    int bindStatus = -1;
    int photoStatus = -1;
    int faceAuthStatus = -1;

    /**
     * 获取审核中的状态信息
     */
    private void loadAuditStatus() {
        // A cached value of 5 skips the request, so auditStatus stays 5 without asking the server.
        // Any other value shows the loading indicator and fetches a fresh one.
        auditStatus = prefs.getInt("manuakky");

        if (!(auditStatus == 5)) {
            loadingHelper.show(getActivity());
            Map<String, String> par = new HashMap<String, String>();
            esbManager.request(getActivity(), ApiConfig.getInstance().auditStatusUrl, par, new AuditStatusCallback(this), new RequestErrorListener(this));
        }
    }
}
