/*
 * A settings screen. It compares the latest published version with the installed one, marks a
 * newer release with a badge, and sends taps to the about page, the update check, the password
 * screen, or logout. ReverseRegisterNetworkHelper carries the requests, and its responses come
 * back through onDataChanged, since this activity registers itself as the listener. The update
 * request is sent only when the comparison in initView found a newer version. A logout response
 * clears chat unread counts, finishes the frame activity if one exists, and then logs out.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.InitResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.readystatesoftware.viewbadger.BadgeView;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

public class SettingActivity extends BaseActivity implements
        android.view.View.OnClickListener,
        UIDataListener<ResponseBean> {
    private NetworkHelper<ResponseBean> networkHelper;
    private BadgeView messageBadgeView;
    /**
     * Version strings are turned into integers with the dots removed, for example "1.2.3" becomes
     * 123. If parsing fails, both stay at their last assigned values, and a tap on update then
     * shows the up-to-date toast.
     */
    private int lastVerFloat = 0;
    private int currVerFloat = 0;

    private View mLogout;
    private View mPassword;
    private View mAbout;
    private View mUpdate;

    private TextView mVer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ac has to be assigned before initView, which reads both version strings through it.
        ac = (ApplicationController) getApplication();
        setContentView(R.layout.activity_setting);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("设置");

        Utility.getAccount(this);

        initView();

        // The helper is created after initView, but only the click handlers use it, and they can
        // only fire after onCreate returns.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
    }

    private void initView() {
        mLogout = findViewById(R.id.btn_logout);
        mLogout.setOnClickListener(this);

        mPassword = findViewById(R.id.ll_password);
        mPassword.setOnClickListener(this);

        mAbout = findViewById(R.id.ll_about);
        mUpdate = findViewById(R.id.ll_update);
        mAbout.setOnClickListener(this);
        mUpdate.setOnClickListener(this);

        mVer = (TextView) findViewById(R.id.tv_ver);
        messageBadgeView = new BadgeView(this, mVer);
        try {
            // An installed beta is compared against the latest beta version, with "_beta" stripped
            // before parsing; for example, "2.1_beta" becomes 21.
            if (ac.getAppVersion(this).contains("_beta")) {
                lastVerFloat = Integer.parseInt(ac
                        .getI_latest_ver_beta().replace("_beta", "")
                        .replace(".", ""));
                currVerFloat = Integer.parseInt(ac
                        .getAppVersion(this).replace("_beta", "")
                        .replace(".", ""));
            } else {
                lastVerFloat = Integer.parseInt(ac
                        .getI_latest_ver().replace(".", ""));
                currVerFloat = Integer.parseInt(ac
                        .getAppVersion(this).replace(".", ""));
            }
            // When a newer version exists, the label shows the latest version in a darker color
            // and gets the corner badge; otherwise it shows the installed version.
            if (lastVerFloat > currVerFloat) {
                if (ac.getAppVersion(this).contains("beta")) {
                    mVer.setText("最新版本：V" + ac.getI_latest_ver_beta() + "  ");
                } else {
                    mVer.setText("最新版本：V" + ac.getI_latest_ver() + "  ");
                }

                mVer.setTextColor(getResources().getColor(R.color.text_dark1c));
                showCorner();
            } else {
                mVer.setText("当前版本：V" + ac.getAppVersion(this) + "  ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showCorner() {

        messageBadgeView.setVisibility(View.VISIBLE);
        messageBadgeView.setBadgeMargin(0, 0);
        messageBadgeView.setWidth(20);
        messageBadgeView.setHeight(20);
        messageBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        messageBadgeView.show();
    }

    @Override
    public void onClick(View v) {
        if (v == mAbout) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url",
                    URLs.ABOUTAS);
            startActivity(intent);
        } else if (v == mUpdate) {
            // This reuses the comparison made when the screen was built; the versions are not read
            // again before deciding.
            if (lastVerFloat > currVerFloat) {
                ac.sendInitRequest(networkHelper,
                        SettingActivity.this);
            } else {
                ToastUtils.showToast(this, "当前版本是最新版", false, Toast.LENGTH_SHORT);
            }
        } else if (v == mPassword) {
            startActivity(PasswordActivity.class);
        } else if (v == mLogout) {
            ac.sendLoginOutRequest(this, networkHelper);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resault;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                resault = true;
                break;
            default:
                resault = super.onOptionsItemSelected(item);
                break;
        }
        return resault;
    }

    @Override
    public void onDataChanged(ResponseBean response, String url) {
        try {

            if (url
                    .equals(URLs.INIT)) {

                // The response data is a JSON object whose "init" field holds another JSON string,
                // and fastjson turns that string into an InitResponse.
                JSONObject data = new JSONObject(response.getData());
                String initString = data.getString("init");
                InitResponse initResponse = JSON.parseObject(initString,
                        InitResponse.class);
                // The next-update flag is cleared before Utility.updateVer runs with the parsed
                // result.
                ac.setNextUpdate(false);
                Utility.updateVer(initResponse, ac, this,
                        true);
            } else if (url
                    .equals(URLs.LOGIN_OUT)) {

                // Unread counts are reset and the frame activity is finished before
                // UIUtils.loginOut, and this screen closes last.
                EMChatManager.getInstance().resetAllUnreadMsgCount();
                if (FrameActivity.getInstance() != null) {
                    FrameActivity.getInstance().finish();
                }
                UIUtils.loginOut(this, false);

                this.finish();
            }
        } catch (Exception e) {
            // Any failure while handling either response, including bad JSON, ends here with the
            // generic error toast, and the screen stays open.
            ToastUtils
                    .showToast(this, getString(R.string.error), false, Toast.LENGTH_SHORT);
        }
    }
}
