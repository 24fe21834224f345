/*
 * Routes push-message payloads to app screens. Both entry points read a string map from the push
 * and turn its msg_event entry into an int through msgEvent. Codes 1 to 5 open WebActivity,
 * IouRecommandListAc, RecommandPlatForm, PublicDetailActivity or ProfileInforAc. showPushDialog
 * asks the user first inside a running activity, while bindUmengPurePushClickEvent acts at once
 * when a notification is tapped and handles code 0 by bringing the app forward. Neither keeps
 * state between calls.
 */
package com.cylenia.mill.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.logic.IxdelinActivityManager;
import com.cylenia.mill.ui.Home_1_0_0_Activity;
import com.cylenia.mill.ui.IouRecommandListAc;
import com.cylenia.mill.ui.NewMenuActivity;
import com.cylenia.mill.ui.ProfileInforAc;
import com.cylenia.mill.ui.PublicDetailActivity;
import com.cylenia.mill.ui.RecommandPlatForm;
import com.cylenia.mill.ui.SplashActivity;
import com.cylenia.mill.ui.WebActivity;
import com.cylenia.mill.ui.WelcomeActivity;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengPurePushHelper {
    /**
     * Shows a confirm/cancel dialog on currentActivity with the map's title and content; a route
     * is chosen only when the user confirms. Intents start from that activity, so they need no
     * FLAG_ACTIVITY_NEW_TASK. Example: {msg_event=4, id=9} opens PublicDetailActivity with id "9".
     */
    public static void showPushDialog(final Activity currentActivity, final Map<String, String> map, final ApplicationController ac, SweetAlertDialog mDialog) {
        Log.i("推送消息日志", "开对话框了 currentActivity:" + currentActivity + " map:" + map);
        // Missing keys give a null title or content, which are passed to the dialog unchanged.
        String title = map.get("title");
        String content = map.get("content");

        SweetAlertDialog mDialog1;
        mDialog1 = new SweetAlertDialog(currentActivity, SweetAlertDialog.WARNING_TYPE);
        Log.i("推送消息日志", "开对话框了 title:" + title + " content:" + content);
        mDialog1.setTitleText(title)
                .setContentText(content)
                .setConfirmText("前往查看")
                .setCancelText("关闭")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // msg_event is parsed only when the user confirms; a missing or
                        // non-numeric value falls through to the last branch below.
                        Integer msgEvent = msgEvent(map);
                        Log.i("推送消息日志", "开对话框了 msgEvent:" + msgEvent);

                        // Code 0 opens nothing and just closes the dialog, leaving the current
                        // screen in place.
                        if (msgEvent == 0) { //首页
                            sDialog.dismiss();
                        } else if (1 == msgEvent) { //打开网页
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, WebActivity.class);
                            intent.putExtra("url", map.get("url"));
                            currentActivity.startActivity(intent);
                        } else if (2 == msgEvent) { //推荐列表
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, IouRecommandListAc.class);
                            currentActivity.startActivity(intent);
                        } else if (3 == msgEvent) { //推荐入口
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, RecommandPlatForm.class);
                            intent.putExtra("id", map.get("id"));
                            intent.putExtra("name", map.get("page_title"));
                            currentActivity.startActivity(intent);
                        } else if (4 == msgEvent) { //公开明细
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, PublicDetailActivity.class);
                            intent.putExtra("id", map.get("id"));
                            currentActivity.startActivity(intent);
                        } else if (5 == msgEvent) { //个人资料
                            sDialog.dismiss();
                            Intent intent = new Intent(currentActivity, ProfileInforAc.class);
                            // The userId extra is added only when Utility.getAccount returns an
                            // account; otherwise ProfileInforAc starts without it.
                            if (Utility.getAccount(ac) != null)
                                intent.putExtra("userId", Utility.getAccount(ac).getUserId());
                            currentActivity.startActivity(intent);
                        } else {
                            sDialog.dismiss();
                        }
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
        // Recorded once per dialog shown, whether or not the user later confirms.
        UmengBuriedPointUtils.setBuriedPoint(currentActivity, "ts_tc", "推送跳转已弹出");
        // Applied after show. With it set, the back key cannot cancel the dialog, leaving its two
        // buttons to close it.
        mDialog1.setCancelable(false);
    }




    /** The push's msg_event code, or -1 when it is missing or not a number. */
    private static int msgEvent(Map<String, String> map) {
        try {
            return Integer.parseInt(map.get("msg_event"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Handles a tapped notification: it logs the tap, then starts the screen for the msg_event in
     * msg.extra. Every start carries FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an activity. Example: msg_event "3" with id "7" and page_title "A" opens
     * RecommandPlatForm with id "7" and name "A"; "abc" parses to -1 and opens WelcomeActivity.
     */
    public static void bindUmengPurePushClickEvent(final Context context, UMessage msg, ApplicationController ac) {
        UmengBuriedPointUtils.setBuriedPoint(context, "ts_tz", "推送消息被点击了");
        // msg.extra supplies every value read below: msg_event, url, id and page_title.
        Map<String, String> map = msg.extra;
        // A missing or non-numeric msg_event falls through to the default branch below.
        Integer msgEvent = msgEvent(map);
        if (msgEvent == 0) { //首页
            // The reported current activity decides how code 0 brings the app forward. A null
            // result goes to the last branch, which starts SplashActivity.
            Activity currentActivity = IxdelinActivityManager.getInstance().getCurrentActivity();
            Intent intent = null;
            // Another screen is on top, so its class is targeted with the launcher action,
            // launcher category and NEW_TASK | RESET_TASK_IF_NEEDED flags, mirroring the intent a
            // launcher icon sends.
            if (currentActivity != null && currentActivity.getClass() != Home_1_0_0_Activity.class && currentActivity.getClass() != NewMenuActivity.class) {
                intent = new Intent(context, currentActivity.getClass());
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            } else if (currentActivity != null && (currentActivity.getClass() == Home_1_0_0_Activity.class || currentActivity.getClass() == NewMenuActivity.class)) {
                // The home or menu screen is on top, so the package's own launch intent is started
                // from that activity. intent stays null, so the start below is skipped for this
                // case.
                Intent LaunchIntent = currentActivity.getPackageManager().getLaunchIntentForPackage("com.cylenia");
                currentActivity.startActivity(LaunchIntent);
            } else {
                intent = new Intent(context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Null only in the home/menu case, which has already started its own intent.
            if (intent != null) {
                context.startActivity(intent);
            }
        } else if (1 == msgEvent) { //打开网页
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", map.get("url"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (2 == msgEvent) { //推荐列表
            Intent intent = new Intent(context, IouRecommandListAc.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (3 == msgEvent) { //推荐入口
            Intent intent = new Intent(context, RecommandPlatForm.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", map.get("id"));
            intent.putExtra("name", map.get("page_title"));
            context.startActivity(intent);
        } else if (4 == msgEvent) { //公开明细
            Intent intent = new Intent(context, PublicDetailActivity.class);
            intent.putExtra("id", map.get("id"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (5 == msgEvent) { //个人资料
            Intent intent = new Intent(context, ProfileInforAc.class);
            if (Utility.getAccount(ac) != null)
                intent.putExtra("userId", Utility.getAccount(ac).getUserId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Opens WelcomeActivity for any code other than 0 to 5.
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
