package com.daldetec.loan.common;

import android.app.Activity;
import android.content.Intent;

import com.daldetec.loan.ui.PersonalInfoActivity;
import com.daldetec.loan.v2.ui.BindCardLauncher;
import com.daldetec.loan.v2.ui.UploadIDCardActivity;
import com.daldetec.loan.v3.ui.V3WithdrawalsActivity;
import com.daldetec.maf.utils.SessionDataManager;

/**
 * The user's readiness to borrow, as the publish-status answer gave it, and the screen it leads to.
 * A status of 0 marks a step still to do.
 */
public class SessionManager {

    private static SessionManager instance;

    private int bindStatus = -1;
    private int photoStatus = -1;
    private int faceAuthStatus = -1;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * The audit status is checked by the caller before it asks for the publish status.
     */
    public void updateStatus(int bindStatus, int photoStatus, int faceAuthStatus, int auditStatus) {
        this.bindStatus = bindStatus;
        this.photoStatus = photoStatus;
        this.faceAuthStatus = faceAuthStatus;
    }

    /**
     * Opens the first step still to do: ID photos, portrait, bank card; then the borrowing screen.
     */
    public void navigate(Activity activity) {
        if (activity == null) {
            return;
        }
        if (photoStatus == 0) {
            activity.startActivity(new Intent(activity, UploadIDCardActivity.class));
        } else if (faceAuthStatus == 0) {
            Intent intent = new Intent(activity, PersonalInfoActivity.class);
            intent.putExtra("current_tab_step", 2);
            intent.putExtra("is_portrait_pass_or_check", false);
            activity.startActivity(intent);
        } else if (bindStatus == 0) {
            BindCardLauncher.launch(activity);
        } else {
            Intent intent = new Intent(activity, V3WithdrawalsActivity.class);
            // 1: the user passed the portrait check and borrows on the current products.
            intent.putExtra("userStutas", faceAuthStatus == 1 ? 1 : 0);
            activity.startActivity(intent);
        }
    }

    /**
     * Drops the statuses cached for this session, so the next screens load them again.
     */
    public void refresh(Activity activity) {
        SessionDataManager.getInstance().clear();
        updateStatus(-1, -1, -1, -1);
    }
}
