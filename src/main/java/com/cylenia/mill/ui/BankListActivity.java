/*
 * Lists the user's bound bank cards in a swipe-to-reveal list and lets the user set a default card
 * or unbind one. onResume requests the card list, and every server reply arrives in onDataChanged
 * keyed by its request URL. The list reply rebuilds the adapter, while set-default and unbind
 * replies trigger a fresh list request. A swipe action stores the chosen card in bankResponse, and
 * later callbacks read that field. Unbinding goes through a confirmation dialog and then a
 * payment-password popup; filling the password grid sends the delete request.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.BankResponse;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.swipeview.SwipeMenu;
import com.cylenia.mill.swipeview.SwipeMenuCreator;
import com.cylenia.mill.swipeview.SwipeMenuItem;
import com.cylenia.mill.swipeview.SwipeMenuListView;
import com.cylenia.mill.ui.adapters.BankAdapter;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ShowPwdPopupWindow;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * Implements UIDataListener so that networkHelper can hand responses back to this activity, and
 * OnClickListener for the add-card and supported-bank views.
 */
public class BankListActivity extends BaseActivity implements UIDataListener<ResponseBean>, View.OnClickListener {

    private SwipeMenuListView mListView;
    private View mAddBank;
    private View mSupportBank;
    private NetworkHelper<ResponseBean> networkHelper;
    private List<BankResponse> bankResponseList;
    private BankAdapter mAdapter;
    // 当前操作的银行卡
    private BankResponse bankResponse;
    /**
     * 支付密码
     */
    private ShowPwdPopupWindow mPwdPopupWindow;
    /**
     * Handles the popup's link for users who have no payment password: it closes the popup and
     * opens ModifyPayPasswordActivity. Clicks on any other view id do nothing.
     */
    private View.OnClickListener noPayPwdOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_new_go_paypassword:
                    mPwdPopupWindow.dismiss();
                    Intent intent = new Intent(BankListActivity.this, ModifyPayPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Watches the password grid. Keystrokes are ignored, and only when the grid reaches its full
     * length does onMaxLength send the unbind request with the entered password.
     */
    private GridPasswordView.OnPasswordChangedListener changeListener = new GridPasswordView.OnPasswordChangedListener() {
        @Override
        public void onChanged(String s) {
        }

        @Override
        public void onMaxLength(String password) {
            mPwdPopupWindow.dismiss();
            // Uses bankResponse as set by the most recent swipe-menu click, so the request targets
            // the card chosen before the dialogs opened. The numeric id is turned into text by
            // string concatenation.
            ac.sendDeleteBankRequest(networkHelper, BankListActivity.this, bankResponse.id + "", bankResponse.bank_card, password);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        // The helper is given this activity as its listener before any request is sent, so every
        // reply reaches onDataChanged.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        // The result is set to OK at creation, so a caller that started this screen for a result
        // sees RESULT_OK however the screen is left.
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The list request is sent on every resume, which refreshes the cards after the user
        // returns from adding a card or setting a password.
        ac.sendBankListRequest(networkHelper, BankListActivity.this);
        super.onResume();
    }

    private void initView() {
        mListView = (SwipeMenuListView) findViewById(R.id.lv_bank);
        mAddBank = findViewById(R.id.ll_addbank);
        mSupportBank = findViewById(R.id.tv_support_bank);
        mAddBank.setOnClickListener(this);
        mSupportBank.setOnClickListener(this);

        setListView();
    }

    private void setListView() {
        // Every row gets the same two actions in a fixed order: index 0 is set-default and index 1
        // is unbind. onMenuItemClick switches on that index, so any reordering here must be
        // mirrored there.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        BankListActivity.this);
                openItem.setBackground(R.color.red);
                // Widths are given in dp, 90 each, and converted to pixels for the current screen
                // density.
                openItem.setWidth(DensityUtils.dip2px(BankListActivity.this, 90));
                openItem.setTitle("默认");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        BankListActivity.this);
                deleteItem.setBackground(R.color.text_grey);
                deleteItem
                        .setWidth(DensityUtils.dip2px(BankListActivity.this, 90));
                deleteItem.setTitle("解绑");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Stores the tapped row's card in the shared field; the dialog and password
                // callbacks read it later instead of capturing it locally.
                bankResponse = (BankResponse) mAdapter.getItem(position);
                switch (index) {
                    case 0:
                        // An is_default value of 1 marks the current default card, so setting it
                        // again is refused with a toast and no request is sent.
                        if (bankResponse.is_default == 1) {
                            ToastUtils.showToast(BankListActivity.this, "这张卡已经是默认银行卡 ", false, 0);
                        } else {
                            new SweetAlertDialog(BankListActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("设置默认后，提现、借款将自动转入该卡，您确定将该银行卡设置为默认吗？")
                                    .setCancelText("取消")
                                    .setConfirmText("确定")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // The reply to this request lands in onDataChanged,
                                            // which then requests the list again.
                                            ac.sendModifyDefaultBankCardRequest(networkHelper,BankListActivity.this,bankResponse.id + "",bankResponse.bank_card);
                                            sDialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                    case 1:
                        // The default card cannot be unbound; the user must first make another
                        // card the default.
                        if (bankResponse.is_default == 1) {
                            ToastUtils.showToast(BankListActivity.this, "对不起，默认银行卡不能解绑 ", false, 0);
                        } else {
                            new SweetAlertDialog(BankListActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("确定要解除该银行卡的绑定吗？")
                                    .setCancelText("取消")
                                    .setConfirmText("确定")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            // 弹出输入支付密码的窗口
                                            mPwdPopupWindow = new ShowPwdPopupWindow(BankListActivity.this, noPayPwdOnClick, changeListener, mAddBank, "", "");
                                            // The popup is placed at the top of the window and
                                            // offset vertically by DensityUtils.showHeight.
                                            mPwdPopupWindow.showAtLocation(mAddBank, Gravity.TOP, 0, DensityUtils.showHeight(BankListActivity.this));
                                        }
                                    }).show();
                        }
                        break;
                }
            }
        });

        // set SwipeListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Adding a card is delegated to Utility.goToBindBank, while the supported-bank link opens
        // a web page in WebActivity.
        if (view == mAddBank) {
            Utility.goToBindBank(this);
        } else if (view == mSupportBank) {
            Intent intent = new Intent(BankListActivity.this,
                    WebActivity.class);
            intent.putExtra("url", URLs.SUPPORT_BANK_HOST);
            startActivity(intent);
        }
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            // Responses are dispatched by exact string equality with each request's full URL,
            // version query included, so a request sent with a different URL matches no branch
            // here.
            if (urls
                    .equals(URLs.FIND_BANK_CARDS)) {
                String dataString = response.getData();
                // A payload that contains "{}" anywhere is treated as holding no cards. A list
                // that parses to zero entries also hides the list, so no stale card stays
                // displayed.
                if (!dataString.contains("{}")) {
                    JSONObject dataObject = new JSONObject(response.getData());
                    String listArray = dataObject.getString("list");
                    // fastjson maps each element of the "list" array onto BankResponse fields by
                    // name.
                    bankResponseList = JSON.parseArray(listArray,
                            BankResponse.class);
                    if (bankResponseList.size() > 0) {
                        mAdapter = new BankAdapter(this, bankResponseList);
                        mListView.setAdapter(mAdapter);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    mListView.setVisibility(View.GONE);
                }
            } else if (urls
                    .equals(URLs.MODIFY_DEFAULT_BANK_CARD)) {
                // 如果设置默认成功需要刷新列表
                ac.sendBankListRequest(networkHelper, BankListActivity.this);
                // The toast is shown at once, before the refreshed list has arrived.
                ToastUtils.showToast(BankListActivity.this, "设置成功", false, 0);
            } else if (urls.equals(URLs.REMOVE_BANK)) {
                // 解绑银行卡成功需要刷新列表
                JSONObject result = new JSONObject(response.getData());
                // The unbind reply carries the account's new identification value as a numeric
                // string in "result". When that string is non-empty, it replaces the stored
                // account's value, so later Utility.isIdentification checks see the change.
                String identify = result.getString("result");
                if (!TextUtils.isEmpty(identify)) {
                    int iden = Integer.parseInt(identify);
                    Account account = Utility.getAccount(BankListActivity.this);
                    account.setIdentification(iden);
                    Utility.saveAccount(BankListActivity.this, account);
                }
                // The list is requested again so the unbound card disappears, and then the success
                // toast is shown.
                ac.sendBankListRequest(networkHelper, BankListActivity.this);
                ToastUtils.showToast(BankListActivity.this, "解绑成功", false, 0);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, so a missing "list" or "result" key shows the
            // generic error toast.
            ToastUtils.showToast(BankListActivity.this, getString(R.string.error), false, 0);

        }
    }
}
