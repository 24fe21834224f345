/*
 * Lists third-party authorisations for completing extra profile info on top of
 * ThirdPartAuthListActivity: it sets its own layout and title, adds a non-selectable header and a
 * footer holding the complete button, and reports an event name on page start and on each
 * authorisation click. Reporting here means showing the event name as a toast.
 */
package com.daldetec.loan.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.R;
import com.daldetec.loan.model.ThirdPartAuth;
import com.daldetec.loan.utils.AuthLauncher;
import com.daldetec.loan.v3.ui.ThirdPartAuthListActivity;
import com.daldetec.loan.v3.utils.LegacyToastUtils;

import java.util.HashMap;

public abstract class CompleteMoreInfoBaseActivity extends ThirdPartAuthListActivity {
    /**
     * Maps each auth type code to its click event name; an id with no entry gives null, which
     * reportEvent skips.
     */
    static HashMap<String, String> pageEventNames = new HashMap<String, String>(5);
    static {
        pageEventNames.put(AuthLauncher.AuthType.Alipay.code, "click_alipayAuth_moreInfo");
        pageEventNames.put(AuthLauncher.AuthType.JD.code, "click_jingdongAuth_moreInfo");
        pageEventNames.put(AuthLauncher.AuthType.Mobile.code, "click_mobileAuth_moreInfo");
        pageEventNames.put(AuthLauncher.AuthType.Weibo.code, "click_weiboAuth_moreInfo");
        pageEventNames.put(AuthLauncher.AuthType.ZhiMa.code, "click_zhimaAuth_moreInfo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportEvent("page_start_moreInfo");
        setContentView(R.layout.ppd_activity_complete_more_info2);

        initTitleBar();
    }

    @Override
    protected void setupListView(ListView listView) {
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        View header = View.inflate(this, R.layout.ppd_header_list_complete_more_info, null);
        // Passing false makes the header, and below the footer, non-selectable list rows.
        listView.addHeaderView(header, null, false);

        View footer = View.inflate(this, R.layout.ppd_footer_list_complete_more_info, null);
        footer.findViewById(R.id.btn_complete).setOnClickListener(new CompleteMoreInfoClickListener(this));

        listView.addFooterView(footer, null, false);
    }

    @Override
    protected String getPageTitle() {
        return AppContext.getInstance().getString(R.string.ppd_complete_more_info_activity);
    }

    @Override
    public void onAuthItemClick(int index, ThirdPartAuth item) {
        // The event is reported before the base class handles the click.
        reportEvent(pageEventNames.get(item.id));
        super.onAuthItemClick(index, item);
    }

    private void reportEvent(String event) {
        // event为空时不上报
        if (!TextUtils.isEmpty(event)) {
            LegacyToastUtils.showToast(this, event);
        }
    }
}
