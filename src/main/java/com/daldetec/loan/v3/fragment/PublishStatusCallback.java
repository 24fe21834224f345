/*
 * Final gate of the withdrawal flow. It reads the publish result for MainFragment and stores its
 * five fields. It then either shows why publishing is not allowed, or passes the bind, photo, face
 * and audit states to SessionManager and navigates. A nonzero status code shows the server's
 * message, and a JSON error shows a generic network-failure toast.
 */
package com.daldetec.loan.v3.fragment;

import org.json.JSONException;
import org.json.JSONObject;

import com.daldetec.loan.common.SessionManager;
import com.daldetec.loan.listenter.OnProcessListener;

class PublishStatusCallback implements OnProcessListener {
    final MainFragment mainFragment;

    PublishStatusCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String response) {
        JSONObject result;
        try {
            // Dismissing inside the try hides the loading indicator even when the parsing that
            // follows fails.
            mainFragment.loadingHelper.dismiss();
            result = new JSONObject(response);
            if(statusCode == 0) {
                // Content.Result must hold all five keys. A missing key throws JSONException and
                // ends in the generic failure toast, with the fields read before it already
                // stored.
                JSONObject object = result.getJSONObject("Content").getJSONObject("Result");
                mainFragment.publishStatus = object.getInt("IsPublish");
                mainFragment.notPublishMsg = object.getString("IsNotPublishMsg");
                mainFragment.bindStatus = object.getInt("BindStatus");
                mainFragment.photoStatus = object.getInt("PhotoStatus");
                mainFragment.faceAuthStatus = object.getInt("FaceAuthStatus");

                // IsPublish -1 is treated as a failed fetch, and 1 allows publishing. Any other
                // value, such as 0, shows the server's IsNotPublishMsg.
                if (mainFragment.publishStatus == -1) {
                    // 获取发布状态失败
                    mainFragment.commonManager.showShortToast("网络请求失败，请稍后重试");
                } else if (mainFragment.publishStatus != 1){
                    // 不能够发布
                    mainFragment.commonManager.showShortToast(mainFragment.notPublishMsg);
                } else {
                    // 可以发布页面
                    SessionManager.getInstance().updateStatus(mainFragment.bindStatus,mainFragment.photoStatus,mainFragment.faceAuthStatus,mainFragment.auditStatus);

                    // updateStatus runs first, so navigate is called after this response's states
                    // have been handed to SessionManager.
                    SessionManager.getInstance().navigate(mainFragment.getActivity());
                }
            } else {
                mainFragment.commonManager.showShortToast(result.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mainFragment.commonManager.showShortToast("网络请求失败，请稍后重试");
        }
    }
}
