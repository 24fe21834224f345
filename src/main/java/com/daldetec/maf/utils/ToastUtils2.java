package com.daldetec.maf.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one still showing.
 */
public class ToastUtils2 {

    private static ToastUtils2 instance;

    private Context context;

    private Toast toast;

    private ToastUtils2() {
    }

    public static synchronized ToastUtils2 getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtils2();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
