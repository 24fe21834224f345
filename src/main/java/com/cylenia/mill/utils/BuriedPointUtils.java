/*
 * Sends tracking (埋点) requests. Each call to sendBuriedPoint starts a thread that asks
 * ApplicationController to send the given tracking URL through a ReverseRegisterNetworkHelper.
 * This object is registered as the helper's listener, so the response arrives in onDataChanged,
 * which only prints a confirmation.
 */
package com.cylenia.mill.utils;

import android.app.Activity;
import android.content.Context;

import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.logic.ApplicationController;

/**
 * 功能：埋点
 */
public class BuriedPointUtils implements UIDataListener<ResponseBean> {
    private NetworkHelper<ResponseBean> networkHelper;
    private Activity activity;
    private Context context;
    private ApplicationController ac;

    /**
     * Each constant carries a code for one user action: sharing to a friend, to the friend circle
     * or by SMS, creating a car or peer IOU, or contacting service. Callers pass one to
     * sendBuriedPoint.
     */
    public static String WE_CHAT_POINT = "http://www.tracking.example?code=share_friend";
    public static String WE_QUAN_POINT = "http://www.tracking.example?code=share_friend_circle";
    public static String TEXT_MESSAGE_POINT = "http://www.tracking.example?code=share_sms";
    public static String CREATE_CAR_POINT = "http://www.tracking.example?code=iou_create_car";
    public static String CREATE_IOU_POINT = "http://www.tracking.example?code=iou_create_p2p";
    public static String CUSTOMER_SERVICE_POINT = "http://www.tracking.example?code=contact_service";


    public BuriedPointUtils(Activity activity, Context context) {
        this.context = context;
        networkHelper = new ReverseRegisterNetworkHelper(activity);
        // Registering this instance as the listener routes every response from the helper to
        // onDataChanged.
        networkHelper.setUiDataListener(this);
        ac = (ApplicationController) activity.getApplicationContext();
    }

    //埋点根据参数的不同埋不同的点
    public void sendBuriedPoint(final String url){
        // A new thread is started for every call, so the request never runs on the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ac.sendBuriedPointRequest(context,networkHelper,url);
            }
        }).start();
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String url) {
        // The response body is ignored; a success is only printed.
        try {
            System.out.println("埋点上传成功");
        } catch (Exception e) {
            UIUtils.alertDialog(activity, 1, "系统错误，请稍后再试");
        }
    }
}
