/*
 * Shows one loan application's details and lets the user set its status to one of three codes by
 * tapping one of three images. It can also dial the contact number or open a web page for further
 * options. The id read in initTop is used by every request. Replies arrive in onDataChanged and
 * are told apart by URL: a detail reply is parsed into mDetailData and drawn by fillData, and a
 * status-change reply copies the pending send_status into status. Both paths end in initStatus,
 * which redraws the images.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.ApplyPlatDetail;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.library.yy.utils.TimeUitlYY;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.apply_platfrom_detail)
public class PlatApplyDetail extends NewBaseActivity {
    @ContentWidget(R.id.repayment)
    private ImageView mIvRepayment;
    @ContentWidget(R.id.iv_applying)
    private ImageView mIvApplying;
    @ContentWidget(R.id.iv_unpass)
    private ImageView mIvUnpress;

    @ContentWidget(R.id.name)
    private TextView mPlatName;
    @ContentWidget(R.id.tv_time)
    private TextView mTime;
    @ContentWidget(R.id.tv_more_method)
    private TextView mMoreMethod;

    @ContentWidget(R.id.plat_logo)
    private ImageView mPlatLogo;
    @ContentWidget(R.id.btn_call)
    private LinearLayout mBtnCall;


    /**
     * Application id taken from the launching intent's "id" extra; both the detail request and
     * every status-change request send it.
     */
    private String id;
    /**
     * Status code currently drawn by the three images (1, 2 or 3, matching the list labels 申请中,
     * 已到账 and 未通过). It stays 0 until the detail arrives, so no image is pressed at first.
     */
    private int status;

    private ApplyPlatDetail mDetailData;
    /**
     * Status asked for by the last tap, held until the MODIFY_STATUS reply, so status only changes
     * once that reply arrives.
     */
    private int send_status;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("申请详情");
        // initData sends this id, so it has to be read before the detail request goes out.
        id = getIntent().getStringExtra("id");

    }

    @Override
    public void initView() {
        mIvApplying.setOnClickListener(this);
        mIvUnpress.setOnClickListener(this);
        mIvRepayment.setOnClickListener(this);
        mMoreMethod.setOnClickListener(this);
        mBtnCall.setOnClickListener(this);

    }

    @Override
    public void initData() {
        ac
                .sendApplyPlatDetailRequest(ac, getNetworkHelper(),id);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvApplying) {
            // Tapping the image for the status already shown sends nothing.
            if (status == 1) {

            } else {
                // The requested value is recorded before sending. For example, with status 2,
                // tapping the unpass image sets send_status to 3 and sends "3"; the reply sets
                // status to 3, and initStatus then presses only the unpass image.
                send_status=1;
                ac
                        .sendModifyApplyStatusRequest(ac, getNetworkHelper(),
                                "1", id);
            }
        } else if (v == mIvUnpress) {
            if (status == 3) {
            } else {
                send_status=3;
                ac
                        .sendModifyApplyStatusRequest(ac, getNetworkHelper(),
                                "3", id);
            }
        } else if (v == mIvRepayment) {
            if (status == 2) {

            } else {
                send_status=2;
                ac
                        .sendModifyApplyStatusRequest(ac, getNetworkHelper(),
                                "2", id);
            }
        } else if (v == mBtnCall && mDetailData != null) {
            UmengBuriedPointUtils.setBuriedPoint(ac, "sq_kf", "联系网贷客服");

            // ACTION_CALL places the call directly rather than opening the dialer, which requires
            // the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mDetailData.getTel());
            intent.setData(data);
            startActivity(intent);

        } else if (v == mMoreMethod && mDetailData != null) {
            UmengBuriedPointUtils.setBuriedPoint(ac, "sq_gd", "更多操作");
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", mDetailData.getUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        if (urls
                .equals(URLs.PLAT_DETAIL)) {
            try {
                // The detail object sits under the "detail" key. A JSONException, such as a
                // missing key, is only printed, and the screen keeps whatever it showed before.
                String mData = new JSONObject(response.getData())
                        .getString("detail");
                mDetailData = com.alibaba.fastjson.JSONObject.parseObject(mData,
                        ApplyPlatDetail.class);
                fillData();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (urls
                .equals(URLs.MODIFY_STATUS)) {
            UmengBuriedPointUtils.setBuriedPoint(ac, "sq_zt", "进度设置");
            // Only values 1 to 3 are copied into status, but initStatus redraws in every case.
            if (send_status == 1) {
                status = 1;
            } else if (send_status == 2) {
                status = 2;
            } else if (send_status == 3) {
                status = 3;
            }
            initStatus();

        }
    }

    /**
     * Needs a non-null mDetailData. create_time is parsed as a long and apply_status as an int,
     * and a non-numeric string throws NumberFormatException.
     */
    public void fillData() {
        ImageLoader.getInstance().displayImage(mDetailData.getLogo_url(),
                mPlatLogo);
        mPlatName.setText(mDetailData.getName());
        mTime
                .setText(TimeUitlYY.millisecondsToString(14,
                        Long.valueOf(mDetailData.getCreate_time())));
        status = Integer.valueOf(mDetailData.getApply_status());
        initStatus();
    }

    public void initStatus() {
        // Each image is drawn pressed only when status equals its own code (3 unpass, 1 applying,
        // 2 repayment), so at most one is pressed at a time.
        if (status == 3) {
            mIvUnpress.setImageResource(R.drawable.press_unpass);
        } else {
            mIvUnpress.setImageResource(R.drawable.unpress_unpass);
        }

        if (status == 1) {
            mIvApplying.setImageResource(R.drawable.press_applying);
        } else {
            mIvApplying.setImageResource(R.drawable.unpress_applying);
        }

        if (status == 2) {
            mIvRepayment.setImageResource(R.drawable.press_repayment);
        } else {
            mIvRepayment.setImageResource(R.drawable.unpress_repayment);

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag=false;
        // The action-bar up arrow closes the screen; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            flag=true;
        }else{
            flag=super.onOptionsItemSelected(item);
        }
        return flag;
    }

}
