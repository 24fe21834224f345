/*
 * Base for the app's screens: at creation it initialises the app context, fetches the shared
 * singletons subclasses use and starts page tracking, and at destruction it cancels requests
 * tagged with the activity and ends tracking. Subclasses call initTitleBar after setting their
 * layout and override getPageTitle for the title text.
 */
package com.daldetec.loan.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.R;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.common.LoadingManager;
import com.daldetec.loan.common.PageTracker;
import com.daldetec.loan.log.DebugLog;
import com.daldetec.loan.utils.RequestTags;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.common.http.HttpManager;

public class BaseActivity extends FragmentActivity
{

    private TextView titleView;

    private ImageView backButton;

    protected String titleText;

    public AppHelper commonManager;

    public LoadingManager commonInfo;

    protected EsbClient esbManager;

    public HttpManager httpClient;

    protected PageTracker pageTracker;

    public BaseActivity() {
        titleText = getPageTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppContext.init(getApplicationContext());

        DebugLog.error("[" + getClass().getSimpleName() + "] onCreate...");

        // initServices must run before trackStart, since it is what assigns pageTracker.
        initServices();

        pageTracker.trackStart(this);
    }

    /**
     * Call only after setContentView, because both views are looked up in the content layout.
     */
    protected void initTitleBar()
    {
        titleView = (TextView)findViewById(R.id.title_textview);
        titleView.setText(getPageTitle());

        backButton = (ImageView)findViewById(R.id.back_btn);

        backButton.setOnClickListener(new BackButtonClickListener(this));
    }

    protected void onBackBtnClick()
    {
        finish();
    }

    protected void setTitleText(String title)
    {
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }

    /**
     * Requires initTitleBar to have run first; before that backButton is null.
     */
    protected void setBackListener(View.OnClickListener listener)
    {
        backButton.setOnClickListener(listener);
    }

    protected void onPageReady() {
    }

    protected String getPageTitle()
    {
        return getClass().getSimpleName();
    }

    private void initServices()
    {
        commonManager = AppHelper.getInstance();

        esbManager = EsbClient.getInstance();

        httpClient = HttpManager.getInstance();

        commonInfo = LoadingManager.getInstance();

        pageTracker = PageTracker.getInstance();
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled before teardown, and tracking ends only
        // after super.onDestroy.
        RequestTags.cancelRequests(this);

        super.onDestroy();

        pageTracker.trackEnd(this);
    }

    protected void flushTracking()
    {
        pageTracker.flush();
    }
}
