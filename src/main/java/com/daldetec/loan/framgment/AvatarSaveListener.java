/*
 * Processes the reply to the avatar save for IdentityCardUploadFragment, with code 1 as the
 * success branch. If the body's "code" equals the expected marker, it deletes local images, passes
 * a fixed key to LegacyToastUtils and posts AvatarSaveRunnable to the main thread to finish step
 * 3. Each branch whose body parses toasts the server's "message". A parse failure shows the
 * generic network-error toast instead.
 */
package com.daldetec.loan.framgment;

import android.os.Handler;
import android.os.Looper;

import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.log.DebugLog;
import com.daldetec.loan.v3.utils.LegacyToastUtils;
import com.daldetec.maf.common.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarSaveListener implements OnProcessListener {
    final IdentityCardUploadFragment fragment;

    AvatarSaveListener(IdentityCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void divisionSystemProcess(int code, String json) {
        if (code == 1) {
            try {
                DebugLog.debug(json);
                JSONObject jsonObject = new JSONObject(json);
                // has() is checked first, so a body without "code" skips the success steps instead
                // of throwing.
                if(jsonObject.has("code") && "usmg-0004-0001".equals(jsonObject.getString("code")) ) {

                    fragment.deleteImages();

                    LegacyToastUtils.showToast(fragment.getActivity(), "save_success_avatarAuth");
                    // Posting through the main looper makes the step callback run on the UI
                    // thread, whatever thread delivered this reply.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new AvatarSaveRunnable(this));
                }
                // Also reached after the success steps, so a successful save shows the server
                // message too.
                AppHelper.getInstance().showLongToast(jsonObject.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                AppHelper.getInstance().showLongToast("网络请求异常，请稍后重试！");
            }
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                AppHelper.getInstance().showLongToast(jsonObject.getString("message"));
            } catch (Exception e1) {
                e1.printStackTrace();
                AppHelper.getInstance().showLongToast("网络请求异常，请稍后重试！");
            }
        }
    }
}
