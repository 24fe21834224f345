/*
 * Drives the polling schedule. start and stop control a daemon service, while scheduleCheck posts
 * a PollingTask to the main thread that counts active checks in SharedPreferences under
 * polling_conf/times. One check before the limit the daemon is restarted with the longer 20-minute
 * interval; on reaching the limit it is stopped and the count is reset.
 */
package com.daldetec.loan.polling;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.daldetec.module.watchdog.ScheduleDaemonService;

/** 轮询调度
 */
public class PollingScheduler {
    /**
     * Lazy singleton; the field is volatile, so double-checked locking publishes it safely.
     */
    private static volatile PollingScheduler instance;

    // 默认周期轮询配置
    private static int normalIntervalMillis = 60000 * 15;
    /**
     * 60000 * 5 is 300000 ms, five minutes; the normal interval above is 15 minutes.
     */
    private static int retryIntervalMillis = 60000 * 5;

    // 超过最大重试次数后周期轮询配置
    private static int longIntervalMillis = 60000 * 20;
    /**
     * Also the modulus in saveTimes, so the stored count stays between 0 and 6.
     */
    private static int maxTimes = 7;

    /**
     * Bound to the main looper, so every onCheck runs on the main thread whatever thread calls
     * scheduleCheck.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static PollingScheduler getInstance() {
        if (instance == null) {
            synchronized (PollingScheduler.class) {
                if (instance == null)
                    instance = new PollingScheduler();
            }
        }
        return instance;
    }

    private PollingScheduler() {
    }

    /** 启动轮询 */
    public void start(Context context) {
        // 启动轮询服务
        ScheduleDaemonService.startService(context, normalIntervalMillis, retryIntervalMillis);
        resetTimes(context);
    }

    /** 停止轮询 */
    public void stop(Context context) {
        // 关闭轮询服务
        ScheduleDaemonService.stopService(context);

        // 清除轮询次数
        resetTimes(context);
    }

    /** 调度一次主动请求 */
    public void scheduleCheck(Context context) {
        handler.post(new PollingTask(this, context));
    }

    /** 后台主动请求服务器 */
    public int onCheck(Context context) {
        // Example: stored 5 becomes 6, which is one before 7, so the interval switches to 20
        // minutes; the next check reads 6, reaches 7, stops the daemon and resets.
        int times = incrementTimes(context);    // 主动请求次数增 1
        if (isLimitReached(times)) {
            // 超过最大次数，终止轮询
            ScheduleDaemonService.stopService(context);
            resetTimes(context);
        }
        if (isOneBeforeLimit(times)) {
            // 即将达到最大次数，修改主动请求轮询间隔
            ScheduleDaemonService.startService(context, longIntervalMillis);
        }
        return times;
    }

    /** 是否达到最大次数之前一次 */
    private boolean isOneBeforeLimit(int times) {
        return times +1 == maxTimes;
    }

    /** 是否达到最大次数 */
    private boolean isLimitReached(int times) {
        return times == maxTimes;
    }

    /** 增加主动请求次数，返回增 1 之后的次数 */
    private int incrementTimes(Context context) {
        int times = readTimes(context);
        times += 1;
        saveTimes(context, times);
        return times;
    }

    /** 重置主动请求次数 */
    private void resetTimes(Context context) {
        saveTimes(context, 0);
    }

    private int readTimes(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("polling_conf", Context.MODE_PRIVATE);
        return preferences.getInt("times", 0);
    }

    private void saveTimes(Context context, int times) {
        SharedPreferences preferences = context.getSharedPreferences("polling_conf", Context.MODE_PRIVATE);
        // Storing 7 as 0 lets the counter start over after the limit; commit writes synchronously
        // before onCheck continues.
        preferences.edit().putInt("times", times % maxTimes).commit();
    }
}
