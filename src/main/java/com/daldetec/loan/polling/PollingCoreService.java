/*
 * Makes one blocking polling request per handleIntent call and acts on the reply. When Result is 0
 * and isShowMsg is set, it saves Amount for the current user, posts a notification with the
 * server's message and stops PollingScheduler. Otherwise it either stops the scheduler or asks it
 * for another check. The saved amount, keyed by the stored user id, is what openPendingAmount
 * checks before opening ProgressActivity once and resetting the value to -1. cancelNotification
 * clears the notification using the same id 0x120 that showAmountNotification posts with.
 */
package com.daldetec.loan.polling;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.android.volley.ServerError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.RequestFuture;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.R;
import com.daldetec.loan.v3.ui.ProgressActivity;
import com.daldetec.maf.utils.PreferenceUtils;
import com.daldetec.module.watchdog.ScheduleCoreService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/** 轮询守护的核心服务
 */
public class PollingCoreService extends ScheduleCoreService {

    @Override
    public void handleIntent(Intent intent) {
        requestPollingAmount();
    }

    /** 轮询服务器 */
    private void requestPollingAmount() {
        // The future acts as both success and error listener, so get either returns the JSON
        // object or throws with the Volley error as its cause.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Map<String,String> param = new HashMap<>();
        param.put("AppId","YOUR_APP_ID");
        param.put("SourceType","1");
        EsbClient.getInstance().request(PollingCoreService.this, ApiConfig.getInstance().pollingUrl, param, 20, future, future);

        try {
            // The unit is milliseconds, so 20000 here means 20 seconds.
            JSONObject content = future.get(20000, TimeUnit.MILLISECONDS);
            VolleyLog.d("RESPONSE => \n%s", content);
            handleResponse(content);
        } catch (Exception e) {
            VolleyLog.e(e, "RESPONSE => \n%s", "Error");
            // Only a ServerError (wrapped by the future) schedules a retry; timeouts, JSON errors
            // and other failures end this round without one.
            if (e.getCause() instanceof ServerError) {
                PollingScheduler.getInstance().scheduleCheck(this);
            }
        }
    }

    private void handleResponse(JSONObject response) throws JSONException {
        // Only Result 0 has its content flags read; any other result skips to the reschedule at
        // the end.
        if (response.getInt("Result") == 0) {
            JSONObject content = response.getJSONObject("Content");
            // A message to show ends polling: the notification is posted and the scheduler
            // stopped, and return skips the reschedule.
            if (content.getBoolean("isShowMsg")) {
                showAmountNotification(response.getString("ResultMessage"), content.getInt("Amount"));
                PollingScheduler.getInstance().stop(this);
                return;
            }

            // When the server says not to continue, polling stops without a reschedule.
            if (!content.getBoolean("isContinueRequest")) {
                PollingScheduler.getInstance().stop(this);
                return;
            }
        }
        PollingScheduler.getInstance().scheduleCheck(this);
    }

    /** 显示放款通知消息 */
    private void showAmountNotification(String text, int amount) {
        // Must match the id cancelNotification uses, or the notification could not be cleared from
        // there.
        int notificationId = 0x120;
        int requestCode = 0;
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        // Saved before notifying, so openPendingAmount sees a pending amount as soon as the
        // notification exists.
        savePollingAmount(amount);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, new Intent(this, FakeInitActivity.class), flags);
        Notification notification =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(android.R.drawable.ic_notification_overlay)
                        .setTicker(getString(R.string.ppd_notify_ticket_amount))
                        .setContentTitle(getString(R.string.ppd_notify_ticket_amount))
                        .setContentText(text)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build();

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }

    private void savePollingAmount(int amount) {
        // Key is per user: with stored user id "42" the amount goes under polling_amount_42.
        PreferenceUtils.putInt(this, "polling_amount_" + PreferenceUtils.getString(this, "userid"), amount);
    }

    /** 打开放款列表 */
    public static void openPendingAmount(Context context) {
        // -1 means nothing is pending; any saved amount, including 0, opens the progress screen.
        if (PreferenceUtils.getInt(context, "polling_amount_" + PreferenceUtils.getString(context, "userid"), -1) >= 0) {
            Intent intent = new Intent(context, ProgressActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            // Reset to -1 after opening, so a later call does nothing until a new amount is saved.
            clearPollingAmount(context);
        }
    }

    public static void clearPollingAmount(Context context) {
        PreferenceUtils.putInt(context, "polling_amount_" + PreferenceUtils.getString(context, "userid"), -1);
    }

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(0x120);
    }
}
