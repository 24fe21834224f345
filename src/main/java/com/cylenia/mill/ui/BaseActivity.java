/*
 * Common base for these activities. It fetches the ApplicationController into ac before the
 * platform onCreate runs, and it forwards lifecycle and touch events to the Bugtags and Umeng
 * analytics SDKs. Subclasses inherit home-as-up handling that finishes the activity, plus an empty
 * onClick to override.
 */
package com.cylenia.mill.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.bugtags.library.Bugtags;
import com.cylenia.mill.logic.ApplicationController;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends Activity implements View.OnClickListener {

    protected ApplicationController ac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ac is assigned before super.onCreate, so a subclass can use it as soon as its own
        // onCreate has called super.
        ac = (ApplicationController) getApplication();
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
    }

    protected void startActivity(Class<?> cls) {
        this.startActivity(new Intent(BaseActivity.this, cls));
    }

    protected String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any progress indicator still held by the controller whenever an activity
        // returns to the foreground.
        ac.dismissProgess();
        Bugtags.onResume(this);
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is reported to Bugtags before normal dispatch, and the result comes only
        // from the superclass.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

}
