/*
 * Runs a cashier screen for an IOU payment. initData reads the iou, bill and operate ids from the
 * launching intent and requests the supported payment methods. The FIND_SUPP_PAYMENTS reply
 * reaches onDataChanged, and showData then fills in the amounts, shows or hides layouts by
 * is_lender, stores the method list and opens the selection popup. The chosen item's way or code
 * decides which branch runs: a web page, a pay-password popup, the bank quick-pay screen or the
 * transfer-certificate screen. The payable total in money is rebuilt from transfer_money,
 * transfer_profit and the shared ConstantUtils.redPacketBean, and onDestroy clears that shared
 * packet.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.NewBankBean;
import com.cylenia.mill.bean.PayDetailBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.ui.adapters.PayDetailAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.SelectPayPopupWindow;
import com.cylenia.mill.view.ShowPwdPopupWindow;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 *  收银台
 */
@ContentView(R.layout.activity_pay_detail)
public class PayWayActivity extends NewBaseActivity {


    @ContentWidget(R.id.pay_detail_scrollview)
    private ScrollView mScrollView;
    /** 余额结欠 */
    @ContentWidget(R.id.pay_detail_transfer_money)
    private TextView mTvTransferMoney;
    /** 手续费 */
    @ContentWidget(R.id.transfer_profit)
    private TextView mTvTransferProfit;
    /** 平台 */
    @ContentWidget(R.id.pay_detail_platform)
    private TextView mTvPlatform;
    /** 红包 */
    @ContentWidget(R.id.pay_red_packet_cbox)
    private CheckBox mCBox;
    /**
     * Shows the chosen red packet as "-X元". It is written only in onResume, and the checkbox and
     * quick-pay branches treat a non-empty text as the sign that a packet is in use.
     */
    @ContentWidget(R.id.pay_red_packet_money)
    private TextView mTvRedMoney;
    /**
     * Hint text, set in initData from HTML so that its bracketed suffix is coloured.
     */
    @ContentWidget(R.id.pay_red_packet_tishi)
    private TextView mTvTiShi;
    /** 收银台的总的钱 */
    @ContentWidget(R.id.pay_detail_money)
    private TextView mTvMoney;
    /** 收银台 */
    @ContentWidget(R.id.pay_detail_btn)
    private Button mBtn;

    /** 红包 */
    @ContentWidget(R.id.red_packet_layout)
    private RelativeLayout mLayoutRed;
    /**
     * Shown or hidden together with mLayoutRed in showData, according to is_lender.
     */
    @ContentWidget(R.id.pay_detail_layout_money)
    private LinearLayout mLayoutTransfer;


    private PayDetailAdapter mAdapter;
    /**
     * Payment methods parsed from the FIND_SUPP_PAYMENTS reply. It stays null until that reply
     * arrives, which is why onClick checks for null or empty, and the popup's item position
     * indexes straight into it.
     */
    private List<PayDetailBean> mList;


    /**
     * A new popup is built each time the list is shown, both in showData and when mBtn is clicked.
     */
    private SelectPayPopupWindow mPopupWindow;


    /**
     * Created only in the code "16" branch, and noPayPwdOnClick and changeListener dismiss it
     * through this field, so those listeners rely on that branch having run first.
     */
    private ShowPwdPopupWindow mPwdPopupWindow;

    /**
     * Both come from the server reply in showData and are re-parsed with Double.parseDouble every
     * time money is recomputed. transfer_profit is normalised to "0" when it is empty.
     */
    private String transfer_money, transfer_profit;
    /**
     * Also chooses the toast text after a successful transfer, in onDataChanged.
     */
    private String is_lender;   //访问网络返回的,为0时显示转账和红包布局,为1时隐藏

    /**
     * Amount to pay. It starts as transfer_money + transfer_profit, and a red packet can only
     * lower it by up to transfer_profit: for 100 + 5 with a packet of 3 it is 102, and with a
     * packet of 8 it is 100.
     */
    private double money;
    /**
     * The four ids come from the launching intent and are passed on unchanged to the next screens
     * and to the transfer request.
     */
    private String p_iou_id;
    private String bill_id;
    private String c_iou_id;
    private String operate_type;

    /**
     * Set from the selected item in itemsOnClick and read later by changeListener, so the password
     * flow sends the card of the item picked most recently.
     */
    private String payMentCode;
    private String bank_id;
    private String bank_card;
    private String bank_card_name;

    /**
     * One dialog field serves both the UnionPay prompt and the zero-interest hint, and their
     * button listeners dismiss it through this field rather than through their own argument.
     */
    private SweetAlertDialog dialog;

    /**
     *  选择支付方式的条目点击事件, 根据 payment_way 和 payment_code 跳转到对应的支付页面
     */
    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                long arg3) {
            // The selection popup closes before any branch runs. The item's code and card fields
            // are then copied into fields so that the asynchronous password callback can use them.
            mPopupWindow.dismiss();
            payMentCode = mList.get(pos).getPayment_code();
            bank_id = mList.get(pos).getBank_card_id();
            bank_card = mList.get(pos).getBank_card();
            bank_card_name = mList.get(pos).getBelong_bank_name();

            // payment_way "1" is tested before any payment_code, so a web-payment item opens its
            // redirect_url whatever its code is.
            if ("1".equals(mList.get(pos).getPayment_way())) { //跳转网页支付
                Intent intent = new Intent(PayWayActivity.this, WebActivity.class);
                intent.putExtra("url", mList.get(pos).getRedirect_url());
                startActivity(intent);

            }else if ("16".equals(payMentCode)){
                //弹出支付密码输入框
                mPwdPopupWindow = new ShowPwdPopupWindow(PayWayActivity.this, noPayPwdOnClick, changeListener, mBtn, money+"", mList.get(pos).getPayment_name());
                // The popup is placed at the top, offset down by DensityUtils.showHeight. Its
                // amount is money+"", the raw double text, for example "102.0".
                mPwdPopupWindow.showAtLocation(mBtn, Gravity.TOP,0, DensityUtils.showHeight(PayWayActivity.this));

            }else if ("2".equals(payMentCode)){    //银联
                // Any bind_third_bank value other than "0" or "1" makes this branch do nothing.
                if ("0".equals(mList.get(pos).bind_third_bank)){    //0为未绑定,1为已绑定
                    // Any dialog still showing is closed before the field is replaced, because the
                    // new listeners dismiss whatever the field holds.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new SweetAlertDialog(PayWayActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("该银行卡未开通银联在线支付，现在去开通？")
                            .setConfirmText(getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    dialog.dismiss();
                                    // An empty bind_third_bank_url cannot be opened, so the user
                                    // gets a toast instead of a web page.
                                    if (!TextUtils.isEmpty(mList.get(pos).bind_third_bank_url)){
                                        //打开开通银联在线支付的网页
                                        Intent intent = new Intent(PayWayActivity.this, WebActivity.class);
                                        intent.putExtra("url", mList.get(pos).bind_third_bank_url);
                                        startActivity(intent);
                                    }else{
                                        ToastUtils.showToast(PayWayActivity.this, "暂时无法开通银联在线支付", false, 0);
                                    }
                                }
                            })
                            .showCancelButton(true)
                            .setCancelText("取消")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    dialog.dismiss();
                                    // Cancelling the UnionPay prompt closes the whole cashier, not
                                    // only the dialog.
                                    finish();
                                }
                            })
                            .show();
                    // The dialog cannot be cancelled, so it closes only through one of its two
                    // buttons.
                    dialog.setCancelable(false);
                }else if ("1".equals(mList.get(pos).bind_third_bank)){  //直接跳转到快捷页面
                    // Passes the same extras as the code "1" branch, but this branch leaves the
                    // cashier open underneath.
                    Intent intent = new Intent(PayWayActivity.this, PayBankFastActivity.class);
                    intent.putExtra("p_iou_id", p_iou_id);
                    intent.putExtra("bill_id", bill_id);
                    intent.putExtra("c_iou_id", c_iou_id);
                    intent.putExtra("operate_type", operate_type);
                    // The amount travels as String.valueOf(double), for example "102.0", and not
                    // in the formatted form shown on screen.
                    intent.putExtra("transfer_money", String.valueOf(money));
                    intent.putExtra("is_lender", is_lender);
                    intent.putExtra("payment_code", mList.get(pos).getPayment_code());
                    NewBankBean newBankBean = new NewBankBean();
                    newBankBean.setBank_card(bank_card);
                    newBankBean.setBelong_bank_name(bank_card_name);
                    newBankBean.setId(bank_id);
                    // The card holder's name is taken from the stored account's real name, not
                    // from the payment item.
                    newBankBean.setBank_card_name(Utility.getAccount(PayWayActivity.this).getRealname());
                    intent.putExtra("bank", newBankBean);

                    // The shared red packet is forwarded only when its label was filled in by
                    // onResume.
                    if (!TextUtils.isEmpty(mTvRedMoney.getText().toString())) {
                        intent.putExtra("redPacket", ConstantUtils.redPacketBean);
                    }
                    startActivity(intent);
                }

            }else if ("1".equals(payMentCode)){
                /*跳到绑定银行卡的快捷页面, 页面传送数据*/
                Intent intent = new Intent(PayWayActivity.this, PayBankFastActivity.class);
                intent.putExtra("p_iou_id", p_iou_id);
                intent.putExtra("bill_id", bill_id);
                intent.putExtra("c_iou_id", c_iou_id);
                intent.putExtra("operate_type", operate_type);
                intent.putExtra("transfer_money", String.valueOf(money));
                intent.putExtra("is_lender", is_lender);
                intent.putExtra("payment_code", mList.get(pos).getPayment_code());
                NewBankBean newBankBean = new NewBankBean();
                newBankBean.setBank_card(bank_card);
                newBankBean.setBelong_bank_name(bank_card_name);
                newBankBean.setId(bank_id);
                newBankBean.setBank_card_name(Utility.getAccount(PayWayActivity.this).getRealname());
                intent.putExtra("bank", newBankBean);

                if (!TextUtils.isEmpty(mTvRedMoney.getText().toString())) {
                    intent.putExtra("redPacket", ConstantUtils.redPacketBean);
                }

                // The cashier finishes before the quick-pay screen starts, so going back does not
                // return here.
                finish();
                startActivity(intent);
            } else if ("64".equals(payMentCode)){

                //跳转到转账凭证页面
                Intent intent = new Intent(PayWayActivity.this, TransferCertificateActivity.class);
                intent.putExtra("p_iou_id", p_iou_id);
                intent.putExtra("bill_id", bill_id);
                intent.putExtra("c_iou_id", c_iou_id);
                intent.putExtra("payment_code", "64");
                startActivity(intent);

            } else if ("128".equals(payMentCode)){
                //跳转到转账凭证页面
                Intent intent = new Intent(PayWayActivity.this, TransferCertificateActivity.class);
                intent.putExtra("p_iou_id", p_iou_id);
                intent.putExtra("bill_id", bill_id);
                intent.putExtra("c_iou_id", c_iou_id);
                intent.putExtra("payment_code", "128");
                startActivity(intent);
            }
        }
    };

    /**
     * 没有设置支付密码
     */
    private View.OnClickListener noPayPwdOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Only the "go set pay password" view is handled, and any other click does
                // nothing.
                case R.id.tv_new_go_paypassword ://去设置支付密码

                    mPwdPopupWindow.dismiss();
                    //跳转到设置支付密码页面
                    Intent intent = new Intent(PayWayActivity.this, ModifyPayPasswordActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 输入支付密码PopupWindow的监听，密码输满之后发起转账请求
     */
    private GridPasswordView.OnPasswordChangedListener changeListener = new GridPasswordView.OnPasswordChangedListener() {

        @Override
        public void onMaxLength(String psw) {
            // Called once the password grid is full. The popup closes, and the full password is
            // sent at once.
            mPwdPopupWindow.dismiss();
            // Stays an empty string when no red packet is shared, and otherwise holds the packet's
            // serial number.
            String bellId = "";
            if (ConstantUtils.redPacketBean != null){
                bellId = ConstantUtils.redPacketBean.getSerial_number();
            }
            // The reply comes back through onDataChanged under URLs.IOU_TRANSFER. The empty
            // strings fill request slots this screen does not use.
            ac.sendIouTransferRequest(PayWayActivity.this, getNetworkHelper(), bank_id, bank_card, bank_card_name, money+"",
                    operate_type, p_iou_id, bill_id, c_iou_id,
                    "", psw, payMentCode, "", bellId, "", "", "");

        }

        // Partial password input is ignored, and only a full entry in onMaxLength acts.
        @Override
        public void onChanged(String psw) {

        }
    };

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("收银台");

    }

    /**
     * A static handle to the current instance, overwritten each time initView runs and cleared at destroy.
     */
    public static PayWayActivity instance;
    @Override
    public void initView() {
        instance = this;
        mScrollView.smoothScrollBy(0, 0);
        mBtn.setOnClickListener(this);
        mLayoutRed.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Html.fromHtml turns the font tag into coloured text inside the TextView.
        String tv1 = "点击选择红包<font color=\"#8481ff\">(仅抵扣利息)</font>";
        mTvTiShi.setText(Html.fromHtml(tv1));

        p_iou_id = getIntent().getStringExtra("p_iou_id");
        bill_id = getIntent().getStringExtra("bill_id");
        c_iou_id = getIntent().getStringExtra("c_iou_id");
        operate_type = getIntent().getStringExtra("operate_type");
        // The reply is handled in onDataChanged under URLs.FIND_SUPP_PAYMENTS, which then calls
        // showData.
        ac.sendFindSuppPaymentsRequest(this, getNetworkHelper(), p_iou_id, bill_id, c_iou_id, operate_type);
    }

    /**
     *  点击复选框的时候的监听事件
     */
    private void onClickListView() {
        // Registered only from the end of showData, so checkbox changes before the data arrives
        // recompute nothing. Each load replaces the previous listener.
        mCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {


                if (arg1) {
                    //选中的时候, 计算一次红包和支付的总金额
                    if (!TextUtils.isEmpty(mTvRedMoney.getText().toString())) {
                        // Same rule as in onResume. With a packet of 3, 100 + 5 - 3 gives 102, and
                        // a packet of 5 or more pays just 100.
                        if (Double.parseDouble(ConstantUtils.redPacketBean.getMoney()) >= Double
                                .parseDouble(transfer_profit)) {
                            money = Double.parseDouble(transfer_money);
                        } else {
                            money = Double.parseDouble(transfer_money)
                                    + Double.parseDouble(transfer_profit)
                                    - Double.parseDouble(ConstantUtils.redPacketBean.getMoney());
                        }
                        mTvMoney.setText(Utility.decimalFormat(money) + "元");
                        mBtn.setText("支付" + Utility.decimalFormat(money) + "元");
                    } else {
                        // Reached when the box is checked but no packet label exists, so the full
                        // total applies.
                        money = Double.parseDouble(transfer_money) + Double.parseDouble(transfer_profit);
                        mTvMoney.setText(Utility.decimalFormat(money) + "元");
                        mBtn.setText("支付" + Utility.decimalFormat(money) + "元");
                    }
                } else {
                    // Unchecking shows the full total, but ConstantUtils.redPacketBean and its
                    // label stay set. The quick-pay extras and the password request still read the
                    // packet.
                    money = Double.parseDouble(transfer_money) + Double.parseDouble(transfer_profit);
                    mTvMoney.setText(Utility.decimalFormat(money) + "元");
                    mBtn.setText("支付" + Utility.decimalFormat(money) + "元");
                }
            }
        });

    }

    private void setFalse() {
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            mList.get(i).setCheck(false);
        }

    }

    @Override
    public void onClick(View v) {

        // The method popup opens only once a non-empty list has loaded.
        if (v == mBtn){  //选择支付渠道
            if (mList != null && mList.size() > 0) {
                mPopupWindow = new SelectPayPopupWindow(this, itemsOnClick, mList);
                mPopupWindow.showAtLocation(mTvRedMoney, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }else if (v == mLayoutRed){ //选择红包
            // Compares the normalised string exactly, so a profit such as "0.00" skips the hint
            // and goes straight to the packet picker.
            if ("0".equals(transfer_profit)) {
                showDialog();
            } else {

                //跳转到选择红包界面
                Intent intent = new Intent(this, RedPacketActivity.class);
                // The "pay" extra and the four ids tell the packet screen which payment it is
                // choosing for.
                intent.putExtra("pay", "pay");
                intent.putExtra("p_iou_id", p_iou_id);
                intent.putExtra("bill_id", bill_id);
                intent.putExtra("c_iou_id", c_iou_id);
                intent.putExtra("operate_type", operate_type);
                startActivity(intent);
            }
        }
    }

    /**
     * Warns that interest is zero. Confirming still opens the packet picker, and cancelling only
     * closes the dialog.
     */
    private void showDialog() {
        dialog = new SweetAlertDialog(this,
                SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("当前利息为0元,不需要使用红包喔")
                .setConfirmText("我要使用")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                dialog.dismiss();

                                //跳转页面
                                Intent intent = new Intent(PayWayActivity.this, RedPacketActivity.class);
                                intent.putExtra("pay", "pay");
                                intent.putExtra("p_iou_id", p_iou_id);
                                intent.putExtra("bill_id", bill_id);
                                intent.putExtra("c_iou_id", c_iou_id);
                                intent.putExtra("operate_type", operate_type);
                                startActivity(intent);
                            }
                        })
                .showCancelButton(true)
                .setCancelText("主意不错")
                .setCancelClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Runs again when the packet picker returns, and reads the packet that screen stored in
     * ConstantUtils.redPacketBean.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ConstantUtils.redPacketBean != null) {
            mTvRedMoney.setText("-" + ConstantUtils.redPacketBean.getMoney() + "元");
            // For transfer_money 100, transfer_profit 5 and packet 3 this gives 102.0. For packet
            // 8, 8 >= 5, so money becomes 100.0.
            if (Double.parseDouble(ConstantUtils.redPacketBean.getMoney()) >= Double
                    .parseDouble(transfer_profit)) {
                money = Double.parseDouble(transfer_money);
            } else {
                money = Double.parseDouble(transfer_money) + Double.parseDouble(transfer_profit)
                        - Double.parseDouble(ConstantUtils.redPacketBean.getMoney());
            }
            mTvMoney.setText(Utility.decimalFormat(money) + "元");
            mBtn.setText("支付" + Utility.decimalFormat(money) + "元");
            // Calling setChecked can fire the checkbox listener, which recomputes the same total
            // from the same packet.
            mCBox.setChecked(true);
        }else{
            mCBox.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only when it still points here, because a newer instance may
        // already have replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
        // Clearing the shared packet after destruction means the next cashier starts with no
        // packet chosen.
        ConstantUtils.redPacketBean = null;
    }

    /**
     *  在这里显示出利息,手续费,支付通道等信息
     */
    private void showData(String data) throws JSONException {

        // The reply nests JSON inside strings: data.detail is parsed again to reach detail.detail,
        // which holds the amounts, and detail.list, which holds the methods. A missing key throws,
        // and onDataChanged turns that into an error toast.
        String detail = new JSONObject(data).getString("detail");
        String iou_detail = new JSONObject(detail).getString("detail");
        JSONObject object = new JSONObject(iou_detail);   //转账数据
        transfer_money = object.getString("transfer_money");
        this.mTvTransferMoney.setText("+" + Utility.decimalFormat(Double.parseDouble(transfer_money)) + "元");

        // 2.手续费
        transfer_profit = object.getString("transfer_profit");
        // Normalising to "0" keeps parseDouble from failing on an empty value and lets onClick
        // detect zero interest.
        if (TextUtils.isEmpty(transfer_profit) || "0".equals(transfer_profit)) {
            transfer_profit = "0";
        }
        mTvTransferProfit.setText("+" + Utility.decimalFormat(Double.parseDouble(transfer_profit)) + "元");

        // The first total never includes a packet. onResume and the checkbox listener apply any
        // packet later.
        money = Double.parseDouble(transfer_money) + Double.parseDouble(transfer_profit);
        mTvMoney.setText(Utility.decimalFormat(money) + "元");

        // 3.交易平台
        this.mTvPlatform.setText(object.getString("transfer_desc"));

        //4.支付***元
        mBtn.setText("支付" + Utility.decimalFormat(money) + "元");

        // 5.布局的隐藏和显示
        is_lender = object.optString("is_lender");
        // An is_lender value other than "0" or "1" leaves both layouts as the layout file set
        // them.
        if (!TextUtils.isEmpty(is_lender)) {
            if (is_lender.equals("0")) {
                mLayoutTransfer.setVisibility(View.VISIBLE);
                mLayoutRed.setVisibility(View.VISIBLE);
            } else if (is_lender.equals("1")) {
                mLayoutTransfer.setVisibility(View.GONE);
                mLayoutRed.setVisibility(View.GONE);
            }
        }

        //6. 填充弹出的列表的数据和弹框的显示
        String list = new JSONObject(detail).getString("list");
        // Replaces mList with the parsed list and opens the method popup at once when it is
        // non-empty.
        mList = JSON.parseArray(list, PayDetailBean.class);
        if (mList != null && mList.size() > 0) {
            mPopupWindow = new SelectPayPopupWindow(this, itemsOnClick, mList);
            mPopupWindow.showAtLocation(mTvRedMoney, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }


        //7. 复选框的监听事件
        onClickListView();

    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {

        try {

            // Dispatches on the request URL, and a reply for any other URL is ignored.
            if (urls.equals(URLs.FIND_SUPP_PAYMENTS)){
                String detail = new JSONObject(response.getData()).getString("detail");
                String list = new JSONObject(detail).getString("list");
                mList = JSON.parseArray(list, PayDetailBean.class);
                showData(response.getData());
            }else if (urls.equals(URLs.IOU_TRANSFER)){

                // Sets the shared refresh flag before this screen closes.
                ConstantUtils.isRefresh = true;

                // The toast wording depends on is_lender, and any other value shows no toast but
                // still finishes.
                if ("0".equals(is_lender)){
                    ToastUtils.showToast(PayWayActivity.this, "还款成功，正在支付中", false, 0);
                }else if ("1".equals(is_lender)){
                    ToastUtils.showToast(PayWayActivity.this, "借款成功，正在支付中", false, 0);
                }
                finish();
                // Also closes the IOU detail screen through its static handle when one is present.
                if (IouDetailHaveLender_103_Activity.intance != null){
                    IouDetailHaveLender_103_Activity.intance.finish();
                }
            }
        } catch (Exception e) {
            // Any failure, including a JSON or number-parsing error, shows only the generic error
            // string and keeps the screen open.
            ToastUtils.showToast(PayWayActivity.this,getString(R.string.error), false, 0);
        }
    }
}
