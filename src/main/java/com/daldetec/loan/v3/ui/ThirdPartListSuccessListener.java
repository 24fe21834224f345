package com.daldetec.loan.v3.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.model.ThirdPartBindListResponse;

/**
 * Content holds the list as {"data":[...]}; a failed reply shows its message and the empty view.
 */
class ThirdPartListSuccessListener implements OnProcessListener {
    final ThirdPartAuthListActivity activity;

    ThirdPartListSuccessListener(ThirdPartAuthListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int code, String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            if (code == 0) {
                activity.onListLoaded(json.getJSONObject("Content").toJavaObject(ThirdPartBindListResponse.class));
                return;
            }
            activity.onLoadError(json.getString("ResultMessage"));
        } catch (Exception e) {
            e.printStackTrace();
            activity.onLoadError("网络请求异常，请稍后重试！");
        }
        ThirdPartAuthListActivity.showEmptyViewOf(activity);
    }
}
