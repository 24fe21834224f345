package com.daldetec.loan.polling;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of the amount notification: opens the progress screen for the stored amount and closes.
 */
public class FakeInitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PollingCoreService.openPendingAmount(this);
        finish();
    }
}
