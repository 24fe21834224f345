/*
 * Handles the reply to the real-name submit, with code 0 as success. On success it passes a fixed
 * key to LegacyToastUtils, tells the host that step 2 is done and sends the time and error report.
 * Otherwise it counts one more error and toasts the server's ResultMessage, or a generic
 * network-error text if the body cannot be read.
 */
package com.daldetec.loan.framgment;

import android.widget.Toast;

import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.v3.utils.LegacyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameResponseListener implements OnProcessListener {
    final RealNameAuthFragment fragment;

    RealNameResponseListener(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void divisionSystemProcess(int code, String json) {
        // Dismissed before branching, so the indicator closes on success and failure alike.
        this.fragment.loadingHelper.dismiss();
        if (code == 0) { // success
            LegacyToastUtils.showToast(this.fragment.getActivity(),
                    "save_success_realNameAuth");
            if (this.fragment.callback != null) {
                this.fragment.callback.onStepFinished(2);
            }
            // reportData also stops the on-screen timer, so the reported seconds stop counting at
            // this point.
            this.fragment.reportData();
        } else { // error
            try {
                // Counted before parsing, so a malformed error body still adds one.
                ++this.fragment.errorCount;
                JSONObject jsonObject = new JSONObject(json);
                String errorMsg = jsonObject.getString("ResultMessage");
                Toast.makeText(this.fragment.getActivity(),
                        errorMsg, Toast.LENGTH_LONG).show();
            } catch (JSONException e1) {
                e1.printStackTrace();
                Toast.makeText(this.fragment.getActivity(),"网络请求异常，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
