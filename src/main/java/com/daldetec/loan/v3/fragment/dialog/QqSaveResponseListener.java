/*
 * Handles the server reply to a submitted number. While the dialog is attached, it hides the
 * loading indicator and treats a zero status as success: it shows a toast, notifies the callback
 * and closes the dialog. Any other status shows the reply's ResultMessage or a fixed fallback
 * text.
 */
package com.daldetec.loan.v3.fragment.dialog;

import android.widget.Toast;

import com.daldetec.loan.R;
import com.daldetec.loan.common.LoadingManager;
import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONObject;

class QqSaveResponseListener implements OnProcessListener {
    final QqNumberDialogFragment dialog;

    QqSaveResponseListener(final QqNumberDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void divisionSystemProcess(final int status, final String result) {
        if (!dialog.isDetached()) {
            LoadingManager.getInstance().dismiss();
            if (status == 0) {
                Toast.makeText(dialog.getActivity(), R.string.ppd_string_dialog_qq_number_save_success, Toast.LENGTH_LONG).show();

                if (dialog.callback != null) {
                    dialog.callback.onSaveSuccess();
                }

                // Allows state loss because the reply can arrive after the activity has saved its
                // state, when a plain dismiss would throw.
                dialog.dismissAllowingStateLoss();
            } else {
                try {
                    final JSONObject json = new JSONObject(result);
                    // A reply without ResultMessage falls back to the fixed text. A reply that
                    // does not parse as JSON takes the catch branch and shows the same text.
                    final String message = json.optString("ResultMessage", "网络请求异常，请稍后重试！");
                    Toast.makeText(dialog.getActivity(), message, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(dialog.getActivity(), "网络请求异常，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
