/*
 * Lets the user send a money red packet to a chosen friend, stepping through a chain of network
 * requests and popups. initData asks for the packet config, and onDataChanged uses the reply to
 * set the amount cap and the expiry text. Choosing a friend comes back through onActivityResult.
 * The OK button checks the input and asks for payment methods, whose reply opens a
 * payment-selection popup. Picking a method opens a password popup, and once the password is
 * complete the create request goes out. The earlier steps fill the string fields that this last
 * request reads.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.PayDetailBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.CircularImage;
import com.cylenia.mill.view.SelectPayPopupWindow;
import com.cylenia.mill.view.ShowPwdPopupWindow;
import com.jungly.gridpasswordview.GridPasswordView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * The layout and each annotated view field are bound from the ContentView and ContentWidget
 * resource ids.
 */
@ContentView(R.layout.activity_create_red_packet)
public class CreateRedPacketActivity extends NewBaseActivity {
    @ContentWidget(R.id.tv_limit_money)
    private TextView mLimitMoney;
    @ContentWidget(R.id.tv_limit_time)
    private TextView mLimitTime;
    @ContentWidget(R.id.et_select_name)
    private TextView mSelectName;
    @ContentWidget(R.id.iv_avatar)
    private CircularImage mAvatar;
    @ContentWidget(R.id.et_money)
    private EditText mMoney;
    @ContentWidget(R.id.et_memo)
    private EditText mMemo;
    @ContentWidget(R.id.btn_ok)
    private Button mOk;
    @ContentWidget(R.id.tv_show_money)
    private TextView mShowMoney;
    /**
     * Upper bound for one packet's amount, used by the OK check and the limit label; it stays 10
     * until the config reply overrides it.
     */
    private Integer max_money = 10;
    /**
     * Request code for the friend picker; onActivityResult only accepts a result code of 1 for it.
     */
    public static final int SELECT_FRIEND_RESULT = 0;
    /**
     * Filled in stages: friend fields from the picker, money and memo on OK, payment and bank
     * fields from the chosen method; changeListener sends them all.
     */
    private String to_user_id, to_user_name, to_user_head, red_money, memo, payMentCode,bank_id,bank_card;
    private ShowPwdPopupWindow mPwdPopupWindow;
    /**
     * Kept so itemsOnClick can look up the method at the tapped position.
     */
    private List<PayDetailBean> mList;
    private SelectPayPopupWindow mPopupWindow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the name or the avatar both open the friend picker, which gets the "id"
            // extra "red".
            case R.id.et_select_name:
            case R.id.iv_avatar:
                Intent intentFrident = new Intent(this, FriendListActivity.class);
                intentFrident.putExtra("id", "red");
                startActivityForResult(intentFrident, SELECT_FRIEND_RESULT);
                break;
            case R.id.btn_ok:
                red_money = mMoney.getText().toString().trim();
                memo = mMemo.getText().toString().trim();
                // If no memo is typed, the hint text is sent as the memo.
                if (TextUtils.isEmpty(memo)) {
                    memo = mMemo.getHint().toString().trim();
                }
                if (TextUtils.isEmpty(to_user_id) || TextUtils.isEmpty(to_user_name)) {
                    ToastUtils.showToast(this, "请选择好友", false, 0);
                    return;
                }

                // A value that won't parse becomes 0, so the range check below rejects it: "abc"
                // gives 0 and is rejected, "12" with a cap of 10 is rejected, and "10" passes.
                double money_value;
                try {
                    money_value = Double.valueOf(red_money);
                } catch (NumberFormatException e) {
                    money_value = 0;
                }
                if (TextUtils.isEmpty(red_money) || money_value <= 0 || money_value > max_money) {
                    ToastUtils.showToast(this, "请输入不超过" + max_money + "元红包金额", false, 0);
                    return;
                }
                // Does not create the packet yet; it asks for payment methods, and the reply is
                // handled in the FIND_SUPP_PAYMENTS branch.
                ac.sendFindSuppPaymentsRequest(this, getNetworkHelper(),"","","","10");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the previous friend selection as it was.
        if (requestCode == SELECT_FRIEND_RESULT && resultCode == 1) {
            to_user_id = data.getStringExtra("user_id");
            to_user_name = data.getStringExtra("user_name");
            to_user_head = data.getStringExtra("user_head");
            // A missing id or name resets the label to the select-friend prompt, though the fields
            // keep the empty values.
            if (TextUtils.isEmpty(to_user_id) || TextUtils.isEmpty(to_user_name)) {
                mSelectName.setText(Html.fromHtml("<font color=\"#8481ff\">选择好友</font>"));
            } else {
                // The name is HTML-escaped so characters like "<" show as text rather than being
                // read as markup by fromHtml.
                mSelectName.setText(Html.fromHtml(TextUtils.htmlEncode(to_user_name) + "，<font color=\"#8481ff\">更换</font>"));
                if (TextUtils.isEmpty(to_user_head))
                    to_user_head = "drawable://2130838016";
                ImageLoader.getInstance().displayImage(to_user_head, mAvatar, UIUtils.option);
            }
        }
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String where) {
        // Any parse failure or missing key in any branch ends here with one generic error toast.
        try {
            if (where.equals(URLs.CREATE_DEDUCT)) {
                // The "result" value is opened as a URL in WebActivity, and this screen finishes
                // so Back does not come back to it.
                String detail = new JSONObject(responseBean.getData()).getString("result");
                Intent intent = new Intent(CreateRedPacketActivity.this,
                        WebActivity.class);
                intent.putExtra("url", detail);
                startActivity(intent);
                finish();
            } else if (where.equals(URLs.CREATE_CASHENVELOPE_CONFIG)) {
                // contains is a plain substring test on the raw reply text, not a check for a JSON
                // key.
                if (responseBean.getData().contains("detail")) {
                    String detail = new JSONObject(responseBean.getData()).getString("detail");
                    String money = new JSONObject(detail).getString("single_money");
                    String limit_time = new JSONObject(detail).getString("limit_time");
                    if (!TextUtils.isEmpty(money)) {
                        // Replaces the cap, so "50" raises both the check and the label to 50; the
                        // label is shown again with the new value.
                        max_money = (int) Integer.valueOf(money);
                        mLimitMoney.setText(Html.fromHtml("单个红包不超过<font color=\"#d84e43\">" + max_money + "</font>元"));
                    }
                    if (!TextUtils.isEmpty(limit_time))
                        mLimitTime.setText(limit_time + "小时后未被领取，红包金额将退回余额");
                }
            } else if (where.equals(URLs.FIND_SUPP_PAYMENTS)) {
                String detail = new JSONObject(responseBean.getData()).getString("detail");
                String list = new JSONObject(detail).getString("list");
                mList = JSON.parseArray(list, PayDetailBean.class);
                // An empty or missing list opens no popup, so the OK tap has no visible result.
                if (mList != null && mList.size() > 0) {
                    // 实例化SelectPayPopupWindow
                    mPopupWindow = new SelectPayPopupWindow(this, itemsOnClick, mList);
                    // 显示窗口
                    mPopupWindow.showAtLocation(mSelectName, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }

    @Override
    public void initTop() {
        // Adds the up arrow, the title and a red background to the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("感恩红包");
        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.red));
    }

    @Override
    public void initView() {
        // The activity's own onClick handles these views.
        mSelectName.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mMoney.addTextChangedListener(watcher);
    }

    @Override
    public void initData() {
        mSelectName.setText(Html.fromHtml("<font color=\"#8481ff\">选择好友</font>"));
        // Shows the default cap of 10 until the config reply arrives.
        mLimitMoney.setText(Html.fromHtml("单个红包不超过<font color=\"#d84e43\">" + max_money + "</font>元"));
        mShowMoney.setText(Html.fromHtml("<small>¥</small>0.00"));
        // Its reply is handled in the CREATE_CASHENVELOPE_CONFIG branch of onDataChanged.
        ac.sendCreateCashEnvelopeConfigRequest(this, getNetworkHelper());
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener noPayPwdOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Closes the password popup before opening the screen for setting the pay
                // password.
                case R.id.tv_new_go_paypassword:// 支付密码
                    // 结束窗口,销毁
                    mPwdPopupWindow.dismiss();
                    Intent intent = new Intent(CreateRedPacketActivity.this, ModifyPayPasswordActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private GridPasswordView.OnPasswordChangedListener changeListener = new GridPasswordView.OnPasswordChangedListener() {
        @Override
        public void onChanged(String psw) {
        }

        @Override
        public void onMaxLength(final String psw) {
            // Runs once every password cell is filled; the popup is closed first and the request
            // goes out with a random 16-character string and the fields set earlier.
            mPwdPopupWindow.dismiss();
            ac.sendCreateDecutRequest(getNetworkHelper(), CreateRedPacketActivity.this, Utility.getRandomString(16), red_money, to_user_id,bank_id,bank_card, memo, payMentCode, "14", psw);
        }
    };

    // 为弹出窗口实现监听类
    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // 结束窗口,销毁
            mPopupWindow.dismiss();
            // pos indexes mList, the same list given to the popup, so the row and the data match.
            payMentCode = mList.get(pos).getPayment_code();
            bank_id = mList.get(pos).getBank_card_id();
            bank_card = mList.get(pos).getBank_card();
            mPwdPopupWindow = new ShowPwdPopupWindow(CreateRedPacketActivity.this, noPayPwdOnClick,
                    changeListener, mOk, red_money, mList.get(pos).getPayment_name());
            // Placed at the top with a vertical offset that DensityUtils computes for this
            // activity.
            mPwdPopupWindow.showAtLocation(mOk, Gravity.TOP, 0, DensityUtils.showHeight(CreateRedPacketActivity.this));
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The preview copies the trimmed input without formatting, so "5" shows as ¥5, and
            // empty input shows ¥0.00.
            String ss = s.toString().trim();
            if (TextUtils.isEmpty(ss))
                ss = "0.00";
            mShowMoney
                    .setText(Html.fromHtml("<small>¥</small>" + ss));

        }
    };

}
