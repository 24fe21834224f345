/*
 * Carries out a confirmed logout from AccountFragment. It stops the polling scheduler, clears the
 * stored polling amount and its notification, and opens the entry screen with the back stack
 * cleared. It then wipes the session data and finishes the current activity.
 */
package com.daldetec.loan.v3.fragment;

import android.content.Context;
import android.content.DialogInterface;

import com.daldetec.loan.LoanManager;
import com.daldetec.loan.polling.PollingCoreService;
import com.daldetec.loan.polling.PollingScheduler;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    LogoutClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 清除轮训数据
        PollingScheduler.getInstance().stop(fragment.getActivity());
        PollingCoreService.clearPollingAmount(fragment.getActivity());
        PollingCoreService.cancelNotification(fragment.getActivity());

        // 打开入口页面
        fragment.commonManager.startActivityClearTop(fragment.getActivity(), LoanManager.getIndexIntent((Context) fragment.getActivity()));
        // 清空会话数据
        fragment.commonManager.clearUserData();
        // Finishing comes last because every step above uses the activity as context.
        fragment.getActivity().finish();
    }
}
