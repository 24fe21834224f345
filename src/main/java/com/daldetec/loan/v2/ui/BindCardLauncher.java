/*
 * Opens the bundled bind-card HTML page from the app's assets inside the hybrid web client
 * activity.
 */
package com.daldetec.loan.v2.ui;

import android.content.Context;

import com.daldetec.loan.v3.ui.HybridWebClientActivity;

public class BindCardLauncher {
    public static void launch(Context ctx) {
        HybridWebClientActivity.start(ctx, "file:///android_asset/www/bindCard.html");
    }
}
