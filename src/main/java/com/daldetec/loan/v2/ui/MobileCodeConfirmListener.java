package com.daldetec.loan.v2.ui;

import android.text.TextUtils;

import com.daldetec.loan.listenter.OnCompleteListener;

/**
 * Confirm callback of the verification dialog. It holds the values captured when the dialog was
 * set up and submits them along with the code the user typed.
 */
class MobileCodeConfirmListener implements OnCompleteListener {

    final String requestId;
    final String token;
    final String code;
    final String mobile;
    final MobileActivity activity;

    /**
     * The parameter order (mobile, requestId, token, code) differs from the field declaration
     * order, so callers must follow this signature.
     */
    MobileCodeConfirmListener(MobileActivity activity, String mobile, String requestId,
            String token, String code) {
        this.activity = activity;
        this.mobile = mobile;
        this.requestId = requestId;
        this.token = token;
        this.code = code;
    }

    @Override
    public void onComplete() {
        // An empty entry shows a long toast and keeps the dialog open for another try.
        if (TextUtils.isEmpty(activity.verifyDialog.getWithholdCode())) {
            activity.commonManager.showLongToast("请输入验证码");
        }
        else {
            String verify = activity.verifyDialog.getWithholdCode();
            // "1" is passed as the first argument together with the captured values and the
            // entered code.
            activity.submitAuth("1", mobile, requestId, token, code, verify);
            activity.verifyDialog.dismiss();
        }
    }

}
