/*
 * Shows one borrowing request that has no lender yet and lets its owner send it on or revoke it.
 * initView reads "id" and "create_user_id" from the launching Intent and asks for the detail.
 * onDataChanged routes each server response by its URL: the detail response fills iousResponse,
 * which showData renders, and showData also copies id into iou_id along with the share fields. The
 * notify button walks an agreement and verification gate before a password popup appears; a full
 * password sends a verification request, and its response opens IouWayActivity. The options menu's
 * revoke entry sends a waste-paper-basket request, and its response closes the screen.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.IousResponse;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.SetActionBar;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ShowPwdPopupWindow;
import com.jungly.gridpasswordview.GridPasswordView;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_iou_no_lender_103_detail)
public class IouDetailNoLender_103_Activity extends NewBaseActivity {
    /**
     * Public static reference to the latest instance, assigned in initView and cleared in
     * onDestroy when it still points at this instance.
     */
    public static IouDetailNoLender_103_Activity intance;

    @Override
    protected void onDestroy() {
        if (intance == this) {
            intance = null;
        }
        super.onDestroy();
    }

    @ContentWidget(R.id.iou_no_lender_create_time)
    private TextView mTvCreateTime;

    @ContentWidget(R.id.iou_detail_no_lender_tv_money)
    private TextView mTvMoney;

    @ContentWidget(R.id.iou_detail_no_lender_tv_time)
    private TextView mTvLimit;

    @ContentWidget(R.id.iou_detail_no_lender_tv_lixi_money)
    private TextView mTvInterest;

    @ContentWidget(R.id.iou_detail_no_lender_tv_lilv)
    private TextView mTvInterestRate;

    @ContentWidget(R.id.iou_detail_no_lender_layout_reason)
    private RelativeLayout mLayoutReason;
    @ContentWidget(R.id.iou_detail_no_lender_tv_reason)
    private TextView mTvReason;

    /**
     * mHobaoView and mHobaoTipView are bound to the same rl_hongbao id. The row that showData
     * hides or shows is therefore also the view whose click opens the red-envelope tip.
     */
    @ContentWidget(R.id.rl_hongbao)
    private View mHobaoView;
    @ContentWidget(R.id.rl_hongbao)
    private View mHobaoTipView;
    @ContentWidget(R.id.tv_hongbao)
    private TextView mHongbao;

    @ContentWidget(R.id.create_btn_notify)
    private Button mBtnNotify;

    @ContentWidget(R.id.iou_detail_no_lender_layout_tishi)
    private RelativeLayout mLayoutTishi;
    @ContentWidget(R.id.create_iou_iv_warn)
    private ImageView mIvWarn;

    @ContentWidget(R.id.cb_agree)
    private CheckBox mCagree;
    @ContentWidget(R.id.tv_agree)
    private TextView mAgreeTxt;

    /**
     * id comes from the Intent. iou_id is only a copy made in showData, so it stays null until a
     * detail response has been rendered. The revoke request reads id; the IouWayActivity hand-off
     * reads iou_id.
     */
    private String id;
    private String iou_id;
    private IousResponse iousResponse;
    private SweetAlertDialog mDialog;
    private ShowPwdPopupWindow mPwdPopupWindow;
    /**
     * Holds the last full password typed into the popup; it is assigned after the verification
     * request has been sent.
     */
    public String payPassword;
    private String create_user_id;
    private String share_content;
    private String share_url;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("借款请求");
        // SetActionBar.getOverflowMenu runs only on API levels 10 through 20, from GINGERBREAD_MR1
        // up to but not including LOLLIPOP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 &
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            SetActionBar.getOverflowMenu(this);
        }
    }

    @Override
    public void initView() {
        intance = this;

        // Either extra may be absent. Both are passed unchanged to the detail request, and
        // create_user_id is also reused by the revoke request.
        id = getIntent().getStringExtra("id");
        create_user_id = getIntent().getStringExtra("create_user_id");

        mHobaoTipView.setOnClickListener(this);
        ac.sendGetIousDetailRequest(getNetworkHelper(), id, create_user_id, this);
    }

    @Override
    public void initData() {
        mLayoutReason.setOnClickListener(this);
        mBtnNotify.setOnClickListener(this);
        mIvWarn.setOnClickListener(this);
        mLayoutTishi.setOnClickListener(this);
        mAgreeTxt.setOnClickListener(this);
        // The agreement label is built from an HTML string so the text shows underlined. Tapping
        // it opens WebActivity on the agreement page (see onClick).
        String html = "<u color=\"#8481ff\">同意《示例借款协议》</u>";
        mAgreeTxt.setText(Html.fromHtml(html));
    }

    @Override
    public void onClick(View v) {
        if (v == mLayoutReason) {
            Intent intent = new Intent(this, Reason_1_0_0_Activity.class);
            intent.putExtra("reason", mTvReason.getText().toString());
            startActivity(intent);
        } else if (v == mHobaoTipView) {
            UIUtils.alertDialog(this, SweetAlertDialog.WARNING_TYPE,
                    "当对方借款给您时，感恩红包将立即发送至对方余额");
        } else if (v == mBtnNotify) {
            // The gate runs in a fixed order: agreement box, then real-name, bank-card and
            // pay-password checks, each done with Utility.isIdentification on the account's
            // identification value. The first failing step picks the message. For example, if
            // real-name passes but bank-card does not, the bind-card dialog appears. Only when all
            // three pass does the password popup open above mBtnNotify.
            if (mCagree.isChecked()) {
                if (Utility.getAccount(this).getIdentification() != null &&
                        Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
                    if (Utility.getAccount(this).getIdentification() != null &&
                            Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_BANK)) {
                        if (Utility.getAccount(this).getIdentification() != null &&
                                Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_PAY)) {
                            // The popup receives onClick for its set-password link and
                            // changeListener, which sends the verification once the grid is full.
                            mPwdPopupWindow = new ShowPwdPopupWindow(this, onClick, changeListener, mBtnNotify,
                                    "", "");
                            mPwdPopupWindow.showAtLocation(mBtnNotify, Gravity.TOP, 0, DensityUtils.showHeight(this));
                        } else {
                            // All three prompts confirm into Certification_1_Activity, whichever
                            // step is the one missing.
                            showDialog("你还未设置交易密码，现在去设置？", "去设置");
                        }
                    } else {
                        showDialog("你还未绑定银行卡，现在去绑定？", "去绑定");
                    }
                } else {
                    showDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
                }
            } else {
                ToastUtils.showToast(this, "请同意《示例借款协议》", false, 0);
            }
        } else if (v == mIvWarn || v == mLayoutTishi) {
            UIUtils.alertDialog(this, SweetAlertDialog.WARNING_TYPE, getString(R.string.profit_note));
        } else if (v == mAgreeTxt) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", URLs.IOU_AGREE);
            startActivity(intent);
        }
    }

    /**
     * Two-button warning used by the verification gate. info becomes the title and rightBtnStr the
     * confirm label. Confirm always opens Certification_1_Activity; cancel only dismisses. mDialog
     * is overwritten on each call and is shared with the no-argument overload.
     */
    private void showDialog(String info, String rightBtnStr) {
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(info)
                .setConfirmText(rightBtnStr)
                .showCancelButton(true).setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent intent = new Intent(IouDetailNoLender_103_Activity.this, Certification_1_Activity.class);
                        IouDetailNoLender_103_Activity.this.startActivity(intent);
                        mDialog.dismiss();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        mDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Listener handed to the password popup. Only tv_new_go_paypassword is handled: it closes the
     * popup and then opens ModifyPayPasswordActivity.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // 未设置支付密码，跳转到设置界面
                case R.id.tv_new_go_paypassword:
                    mPwdPopupWindow.dismiss();
                    Intent intent = new Intent(IouDetailNoLender_103_Activity.this, ModifyPayPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private GridPasswordView.OnPasswordChangedListener changeListener = new GridPasswordView.OnPasswordChangedListener() {

        @Override
        public void onChanged(String psw) {
        }

        // Fires once the grid holds a full-length password. The popup is closed first, then the
        // verify request goes out with psw and "2". On success, control continues in
        // onDataChanged's first branch.
        @Override
        public void onMaxLength(String psw) {
            mPwdPopupWindow.dismiss();
            ac.sendVerifityPayPasswordRequest(getNetworkHelper(),
                    IouDetailNoLender_103_Activity.this, psw, "2");
            payPassword = psw;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.iou_no_lender_cancel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.iou_no_lender_delete:
                // Calls the no-argument overload, which is the revoke confirmation, not the
                // verification prompt.
                showDialog();
                break;
        }
        // The home case finishes the activity but still returns super's result rather than true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirm sends the waste-paper-basket request with id and create_user_id. The activity
     * closes only when that response reaches onDataChanged, not here.
     */
    private void showDialog() {
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText("确定要撤销借款请求吗？")
                .setConfirmText("确定")
                .showCancelButton(true).setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        ac.sendModifyWastePaperBasketRequest(IouDetailNoLender_103_Activity.this,
                                getNetworkHelper(), id, create_user_id);
                        mDialog.dismiss();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        mDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Requires a non-null iousResponse. money and profit_percent are numeric and go through
     * Utility.decimalFormat. If either is null the call throws, and onDataChanged's catch turns
     * that into the generic error toast.
     */
    private void showData() {
        mTvCreateTime.setText("创建时间：" + iousResponse.s_create_time);
        mTvMoney.setText(Utility.decimalFormat(iousResponse.money.doubleValue()) + "元");
        mTvLimit.setText(iousResponse.expire_days + "天");
        mTvInterest.setText(Utility.decimalFormat(iousResponse.profit_percent.doubleValue()) + "元");
        mTvInterestRate.setText(iousResponse.year_profit);
        // The red-envelope row is hidden for an empty value or exactly "0". Any other string is
        // shown as is; for example, "5" displays as "5元".
        if (TextUtils.isEmpty(iousResponse.cash_envelope_money) || "0".equals(iousResponse.cash_envelope_money)) {
            mHobaoView.setVisibility(View.GONE);
        } else {
            mHobaoView.setVisibility(View.VISIBLE);
            mHongbao.setText(iousResponse.cash_envelope_money + "元");
        }
        if (!TextUtils.isEmpty(iousResponse.reason)) {
            mTvReason.setText(iousResponse.reason);
        } else {
            mTvReason.setText("未填写借款理由");
        }
        // id is copied into iou_id so the later revoke and payment steps can use it. The share
        // fields are kept for IouWayActivity.
        iou_id = id;
        share_content = iousResponse.share_content;
        share_url = iousResponse.share_url;
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            if (urls.equals(URLs.VERIFITY_PAY_PASSWORD)) {

                // Reached when the password verification response arrives. It passes iou_id and
                // the share data saved by showData.
                Intent intent = new Intent(IouDetailNoLender_103_Activity.this, IouWayActivity.class);
                intent.putExtra("id", iou_id);
                intent.putExtra("share_content", share_content);
                intent.putExtra("share_url", share_url);
                IouDetailNoLender_103_Activity.this.startActivity(intent);
            } else if (urls.equals(URLs.GET_IOUS_DETAIL)) {
                // A missing "detail" key throws on toString and ends in the catch; only an empty
                // string reaches the "does not exist" toast. protocol_info is stored on ac before
                // rendering.
                String jsonObj = JSON.parseObject(response.getData()).get("detail").toString();
                if (!TextUtils.isEmpty(jsonObj)) {
                    iousResponse = JSON.parseObject(jsonObj, IousResponse.class);
                    ac.protocol_info = iousResponse.protocol_info;

                    showData();
                } else {
                    ToastUtils.showToast(IouDetailNoLender_103_Activity.this, "服务端繁忙，借条不存在", false, 0);
                }
            } else if (urls.equals(URLs.MODIFY_WASTE_PAPER_BASKET)) {
                // After revocation the screen finishes and sets the shared flag
                // ConstantUtils.isRequestWasteRefresh to true.
                finish();
                ConstantUtils.isRequestWasteRefresh = true;
                ToastUtils.showToast(this, "借款请求已撤销", false, 0);
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }
}
