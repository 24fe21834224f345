/*
 * Fills MainFragment's repayment panel from the main-info response. Only a successful response
 * that reports a pending payment changes the screen. In that case it shows the panel, switches the
 * background image, pushes the withdrawal button down by 25 dp, and writes the day count and the
 * amount. A JSON error shows a long parse-failure toast.
 */
package com.daldetec.loan.v3.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.daldetec.loan.R;
import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class RepaymentInfoCallback implements OnProcessListener {
    final MainFragment mainFragment;

    RepaymentInfoCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String response) {
        // Returns before touching views or resources if the fragment is detached or its activity
        // is finishing. The loading indicator is not dismissed on that path.
        if (mainFragment.getActivity() == null || mainFragment.getActivity().isFinishing()) {
            return;
        }

        mainFragment.loadingHelper.dismiss();

        try {
            JSONObject result = new JSONObject(response);
            // Content is read before the status code is checked, so a failed response without
            // Content ends in the parse-failure toast.
            JSONObject content = result.getJSONObject("Content");
            if (statusCode == 0) {
                // Nothing here hides the panel again, so once shown it stays visible for this view
                // even if a later response reports no pending payment.
                if (content.getInt("IsHasWaitingPaymentAmount") == 1) {
                    mainFragment.repaymentLayout.setVisibility(View.VISIBLE);

                    // 背景图片更换
                    mainFragment.mainLayout.setImageResource(R.drawable.ppd_main_bg_2);

                    int margin = mainFragment.commonManager.dpToPx(mainFragment.getActivity(), 25.0F);
                    // The cast requires withdrawalsView's parent to be a LinearLayout. The params
                    // are set back so the new top margin takes effect.
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mainFragment.withdrawalsView.getLayoutParams();
                    llp.topMargin = margin;
                    mainFragment.withdrawalsView.setLayoutParams(llp);

                    // 还款信息
                    int days = content.getInt("RepaymentDays");
                    // Non-negative values are shown as they are. A negative value relabels the row
                    // as overdue days and shows its absolute value in the account-money color; for
                    // example, -3 shows 3天.
                    if (days >= 0) {
                        mainFragment.repaymentDateText.setText(String.format("%d天", days));
                    } else {
                        mainFragment.repaymentDateLabel.setText("已逾期天数");
                        mainFragment.repaymentDateText.setText(String.format("%d天", 0 - days));
                        mainFragment.repaymentDateText.setTextColor(mainFragment.getResources().getColor(R.color.ppd_account_money));
                    }
                    mainFragment.repaymentAmountText.setText(content.getString("RepaymentMoney"));
                }
            }

        } catch (JSONException e) {
            mainFragment.commonManager.showLongToast(mainFragment.getString(R.string.ppd_network_parse_failed));
        }
    }
}
