package com.daldetec.loan.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.daldetec.loan.R;

/**
 * The loading indicator of the loan screens. Callers know it as show/showLoading and
 * hide/dismiss/dismissLoading.
 */
public class LoadingManager {

    private static LoadingManager instance;

    private ProgressDialog dialog;

    private LoadingManager() {
    }

    public static synchronized LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    /**
     * Shows only over a live Activity; a dialog already showing over it is kept.
     */
    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == context) {
            return;
        }
        hide();
        dialog = new ProgressDialog(context, R.style.ppd_loading_dialog);
        dialog.setOwnerActivity((Activity) context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showLoading(Context context) {
        show(context);
    }

    public void hide() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
            dialog = null;
        }
    }

    public void dismiss() {
        hide();
    }

    public void dismissLoading() {
        hide();
    }
}
