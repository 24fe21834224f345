/*
 * Shows a paged list of public loan listings with pull-to-refresh, a load-more footer, a city
 * filter and a publish button. When the intent carries a non-empty "my" extra, the bar is hidden
 * and pages come from a collection request that takes no type or filter. send() issues the request
 * for the current state (start_row, page_size, type, last_record_id, filterAddress). onDataChanged
 * appends each page, clearing the list first when start_row is 0, and sets the footer and the
 * empty-state text. Tapping an item needs login and real-name identification, then opens details
 * only for credit managers or the listing's own poster. onResume refreshes the saved
 * credit-manager status and reloads when ConstantUtils.addPublic is set.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.GetUserInfoResponse;
import com.cylenia.mill.http.response.model.PublicIouResponse;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.ui.adapters.PublicAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import com.cylenia.mill.logic.URLs;

/**
 * @借条广场
 */
@ContentView(R.layout.activity_quare)
public class QuareActivity extends NewBaseActivity {

    @ContentWidget(value = R.id.tv_new)
    private TextView mNew;
    @ContentWidget(value = R.id.tv_mine)
    private TextView mMine;
    @ContentWidget(value = R.id.iv_wyfb)
    private View mFb;
    @ContentWidget(value = R.id.ll_tab)
    private View mTabView;
    @ContentWidget(value = R.id.lv_list)
    private ZrcListView mListView;
    @ContentWidget(value = R.id.tv_no_title)
    private TextView mNoTitle;
    @ContentWidget(value = R.id.ll_no)
    private View mNoView;
    @ContentWidget(value = R.id.tv_left_current_address)
    private TextView addressFilter;
    @ContentWidget(value = R.id.iv_left_address_filter)
    private View mAddressFilter;
    @ContentWidget(value = R.id.ll_bar)
    private LinearLayout mBar;
    private SweetAlertDialog mDialog;
    /**
     * mFootView is the list footer; a tap on it loads the next page, and it is shown only after a
     * full page arrives.
     */
    private View mFootView, mFootNomore;
    public static final int RESULT = 0;

    /**
     * Position of the last tapped item; onActivityResult with code 5 removes the row at this
     * index.
     */
    private int pos = 0;
    private int type = 0;// 0 最新发布 1 我的
    /**
     * Offset of the next page: it grows by page_size per load-more, is reset to 0 for a fresh
     * load, and is rolled back one page when a list request fails.
     */
    private int start_row = 0;
    private int page_size = 10;
    private String from = "";
    private List<PublicIouResponse> dataList = new ArrayList<PublicIouResponse>();
    private PublicAdapter mAdapter;

    /**
     * Reset to an empty string together with start_row on every fresh load.
     */
    private String last_record_id = "";  // 借条列表请求中用到，第一页为空串
    /**
     * Static, so a city chosen earlier carries into a new instance of this screen unless its
     * intent supplies a non-empty filterAddress.
     */
    private static String filterAddress = "全国"; // 筛选借条的地址  借款广场列表数据加载用到

    @Override
    public void onClick(View v) {
        if (v == mFootView) {
            // Moves to the next page, e.g. from 0 to 10 with page_size 10, so the request asks for
            // rows 10 to 19.
            start_row += page_size;
            send();
        } else if (v == mNew) {
            mNew.setTextAppearance(this, R.style.tab_focus);
            mNew.setBackgroundColor(getResources().getColor(R.color.c0b));
            mMine.setTextAppearance(this, R.style.tab_normal);
            mMine.setBackgroundColor(Color.TRANSPARENT);
            type = 0;
            start_row = 0;
            last_record_id = "";
            send();
        } else if (v == mMine) {
            // The "mine" tab needs a logged-in account; without one the login screen opens and the
            // selected tab stays as it was.
            if (Utility.getAccount(this) == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                mNew.setTextAppearance(this, R.style.tab_normal);
                mNew.setBackgroundColor(Color.TRANSPARENT);
                mMine.setTextAppearance(this, R.style.tab_focus);
                mMine.setBackgroundColor(getResources().getColor(R.color.c0b));
                type = 1;
                start_row = 0;
                last_record_id = "";
                send();
            }
        } else if (v == mFb) {
            if (Utility.getAccount(this) == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                UmengBuriedPointUtils.setBuriedPoint(QuareActivity.this, "gc_fabu", "借条广场点击我要发布埋点");
                Intent intent = new Intent(this, CreatePublicIou_Activity.class);
                // Started with request code RESULT, so the child's result code decides in
                // onActivityResult whether the list changes.
                startActivityForResult(intent, RESULT);
            }
        } else if (v == mAddressFilter) {
            // Opens the city picker with selectCityType 2; a result code of 9 carrying
            // filterAddress applies the chosen city.
            Intent intent = new Intent(this, SelectCityAc.class);
            intent.putExtra("selectCityType", 2);
            startActivityForResult(intent, RESULT);
        }
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {

        try {
            if (urls.equals(URLs.PUBLIC_ORDERS) || urls.equals(URLs.FIND_LOAN_ORDER_COLLECTION)) {
                JSONObject jsonObject = new JSONObject(response.getData());
                String jsonList = jsonObject.getString("detail");
                List<PublicIouResponse> publicIouResponseList = JSON.parseArray(jsonList, PublicIouResponse.class);
                // A page shorter than page_size means the end is reached, so the footer is hidden;
                // e.g. 7 rows hide it, while exactly 10 keep it for another page.
                if (publicIouResponseList.size() < page_size) {// 如果获取记录条数少于每页条数
                    mFootView.setVisibility(View.GONE);
                    mFootNomore.setVisibility(View.GONE);
                }
                if (publicIouResponseList.size() == page_size) {
                    mFootNomore.setVisibility(View.GONE);
                    mFootView.setVisibility(View.VISIBLE);
                }
                // start_row 0 marks a first page, so this reply replaces the old rows instead of
                // being appended to them.
                if (start_row == 0) {
                    dataList.clear();
                }
                dataList.addAll(publicIouResponseList);

                mAdapter.notifyDataSetChanged();
                mListView.setRefreshSuccess("加载成功");
                if (dataList.size() > 0) {
                    mNoView.setVisibility(View.GONE);
                } else if (dataList.size() == 0) {
                    mNoView.setVisibility(View.VISIBLE);
                    // The empty-state text depends on the mode: the collection mode gets its own
                    // message, otherwise it depends on the newest or mine tab.
                    if (TextUtils.isEmpty(from)) {
                        if (type == 0) {
                            mNoTitle.setText("看看其他城市，更多借条等着您！");
                        } else {
                            mNoTitle.setText("还未发布过借条，点击首页右下角“我要发布”能让信贷经理看到您的需求");
                        }
                    } else {
                        mNoTitle.setText("信贷经理可以将获取的借款人资料放在这里，以便查阅与联系");
                    }

                }
            } else if (URLs.USERINFOR.equals(urls)) {
                JSONObject jsonObject = new JSONObject(response.getData());
                String resultDetail = jsonObject.getString("detail");
                GetUserInfoResponse getUserInfoResponse = JSON.parseObject(resultDetail, GetUserInfoResponse.class);
                if (getUserInfoResponse != null) {
                    Log.d("借条广场","获取用户信息结果不为null 保存更新最新的account信息 getUserInfoResponse:" + getUserInfoResponse.toString());
                    // Copies the server's credit_manager_status into the saved account, which the
                    // item-click check reads later.
                    Account account = Utility.getAccount(ac);
                    account.setCredit_manager_status(getUserInfoResponse.credit_manager_status);
                    Utility.saveAccount(ac,account);
                }else{
                    Log.d("借条广场","获取用户信息结果为null creditManagerStatus静态变量仍为空串");
                }
            }

        } catch (Exception e) {
            // Only list failures roll back the offset, e.g. 10 back to 0, so the next load-more
            // asks for the same page again; user-info failures leave the list alone.
            if (!URLs.USERINFOR.equals(urls)) {
                if (start_row > 0) {
                    start_row -= page_size;
                }
                mListView.setRefreshFail("加载失败");
            }
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }

    }

    @Override
    public void initTop() {
        // Starts with the "newest" tab styled as focused, matching the initial type 0.
        mNew.setTextAppearance(this, R.style.tab_focus);
        mNew.setBackgroundColor(getResources().getColor(R.color.c0b));
        mMine.setTextAppearance(this, R.style.tab_normal);
        mMine.setBackgroundColor(Color.TRANSPARENT);

        // A non-empty filterAddress extra overrides the static filter; otherwise the last chosen
        // city or "全国" is shown.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("filterAddress"))) {
            filterAddress = getIntent().getStringExtra("filterAddress");
        }
        Log.d("城市选择","城市筛选 此时initTop的filterAddress:" + filterAddress);
        addressFilter.setText(filterAddress);
    }

    private void send() {
        // With no "my" extra the public list is requested; in collection mode the publish button
        // is hidden and only paging values are sent.
        if (TextUtils.isEmpty(from)) {
            // 发送借条列表请求(带最后一条记录id和筛选地址)
            ac.sendPublicIousRequest(getNetworkHelper(), this, page_size, start_row, type, last_record_id, filterAddress);
        } else {
            mFb.setVisibility(View.GONE);
            ac.sendFindLoanOrderCollectionRequest(getNetworkHelper(), this, page_size, start_row);
        }
    }

    @Override
    public void initView() {
        // A non-empty "my" extra switches the screen into collection mode, which stays in from and
        // is checked by send() and the empty-state text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("my"))) {
            from = getIntent().getStringExtra("my");
            mBar.setVisibility(View.GONE);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("获取的借款信息");
        }
        mFb.setOnClickListener(this);
        mAddressFilter.setOnClickListener(this);
        mAdapter = new PublicAdapter(this, dataList);
        mListView.setAdapter(mAdapter);

        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(getResources().getColor(R.color.grey_b));
        header.setCircleColor(getResources().getColor(R.color.grey_b));
        mListView.setHeadable(header);
        LayoutInflater mLi = LayoutInflater.from(this);
        mFootView = mLi.inflate(R.layout.view_list_foot_more, null);
        mFootNomore = mLi.inflate(R.layout.view_list_foot_nomore, null);
        mListView.addFooterView(mFootView);
        mFootView.setOnClickListener(this);

        mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A pull-to-refresh empties the list at once and resets both paging values before
                // reloading from the first page.
                dataList.clear();
                mAdapter.notifyDataSetChanged();
                start_row = 0;
                last_record_id = "";
                send();
            }
        });
        mTabView.setVisibility(View.GONE);
        mListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View convertView, int position, long id) {
                pos = position;
                if (Utility.getAccount(QuareActivity.this) == null) {
                    Intent intent = new Intent(QuareActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (Utility.getAccount(QuareActivity.this).getIdentification() != null && Utility.isIdentification(Utility.getAccount(QuareActivity.this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {

                    String creditManagerStatus = Utility.getAccount(QuareActivity.this).getCredit_manager_status();
                    PublicIouResponse publicIouResponse = (PublicIouResponse) mAdapter.getItem(position);

                    // 判断条件为 用户的信贷经理状态不为空且不是0 or 用户是该借条的发布人
                    if ( !TextUtils.isEmpty(creditManagerStatus) && !"0".equals(creditManagerStatus) || publicIouResponse.userId.equals(Utility.getAccount(QuareActivity.this).getUserId())) {
                        Log.d("借条广场","借条广场借条项被点击 此时本地用户信息为信贷经理 creditManagerStatus:" + creditManagerStatus);
                       ((TextView) convertView.findViewById(R.id.tv_name)).setText(Html.fromHtml("<font color=\"#999999\">" + TextUtils.htmlEncode(String.valueOf(publicIouResponse.userDesc)) + "</font>"));
                       ((TextView) convertView.findViewById(R.id.tv_money)).setText(Html.fromHtml("金额：<font color=\"#999999\">" + TextUtils.htmlEncode(String.valueOf(publicIouResponse.loan_amount)) + "元</font>" + " 期限：<font color=\"#999999\">" + TextUtils.htmlEncode(String.valueOf(Utility.dayToMonth(publicIouResponse.cycleTime))) + "</font>"));
                        // Before details open, the tapped row is redrawn with the HTML-escaped
                        // description, amount and term in grey, the term converted by
                        // Utility.dayToMonth from cycleTime.
                        Intent intent = new Intent(QuareActivity.this, PublicDetailActivity.class);
                        intent.putExtra("id", "" + publicIouResponse.id);
                        startActivityForResult(intent, RESULT);

                    } else if ("0".equals(creditManagerStatus)){
                        Log.d("借条广场","借条广场借条项被点击 此时本地用户信息不是信贷经理 弹出信贷经理提示框 creditManagerStatus:" + creditManagerStatus);
                        checkXd();
                    } else{
                       Log.d("借条广场","借条广场借条项被点击 此时本地用户信息信贷经理信息为null或者空串 creditManagerStatus:"+creditManagerStatus);
                    }

                } else {
                    toAuthentication("抱歉，系统检测到您还未进行实名认证，是否立即前往？", "去实名认证");
                }
            }
        });
    }

    /**
     * @param message 提示信息
     * @param confirm 确定按钮显示字段
     */
    private void toAuthentication(String message, String confirm) {
        // Warning dialog whose confirm button opens Certification_1_Activity; either button
        // dismisses it, and it cannot be cancelled in other ways.
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(message)
                .setConfirmText(confirm)
                .showCancelButton(true)
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent intent = new Intent(QuareActivity.this, Certification_1_Activity.class);
                        startActivity(intent);
                        mDialog.dismiss();
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mDialog.dismiss();
            }
        }).show();
        mDialog.setCancelable(false);
    }

    /**
     * <p>处理返回的结果码 删除对应借条或按筛选地址刷新借条列表</p>
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 is ignored, 5 removes the row at pos, and 9 reads filterAddress from data
        // and reloads from the first page.
        if (requestCode == RESULT && resultCode != 4) {
            if (resultCode == 5) {
                dataList.remove(pos);
                mAdapter.notifyDataSetChanged();
            } else if (resultCode == 9) { //根据地址进行筛选
                if (!TextUtils.isEmpty(data.getStringExtra("filterAddress"))) {
                    filterAddress = data.getStringExtra("filterAddress");
                }
                Log.d("城市选择","城市筛选 此时onActivityResult的filterAddress:" + filterAddress);
                addressFilter.setText(filterAddress);
                dataList.clear();
                mAdapter.notifyDataSetChanged();
                start_row = 0;
                last_record_id = "";
                send();
            }


        }
    }

    @Override
    public void initData() {

        // First load, using the mode and filter set up in initView and initTop.
        send();
    }

    @Override
    public void onResume() {
        // Refreshes the credit-manager status on every resume for a logged-in user, so a change on
        // the server is seen before the next item tap.
        if(Utility.getAccount(ac)!= null){
            ac.sendUserInfor(this, getNetworkHelper());
        }
        /**
         * addPublic为true时重置该变量并重新加载借条列表
         */
        if (ConstantUtils.addPublic) {
            // Resetting the flag first stops the reload from repeating on later resumes, and
            // start_row 0 makes the reply replace the list.
            ConstantUtils.addPublic = false;
            start_row = 0;
            last_record_id = "";
            send();
        }

        super.onResume();
    }


    /**
     * 权限验证提示框
     */
    private void checkXd() {
        // Permission dialog for users whose credit-manager status is "0"; confirm records a
        // tracking point and opens a chat with SystemParams.toKefuID1 via Utility.putChat.
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText("权限不足，无法操作")
                .setContentText("信贷员可以获取全部信息并能联系借款人，请联系客服申请成为信贷员吧")
                .setConfirmText("立即联系客服")
                .showCancelButton(true)
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        UmengBuriedPointUtils.setBuriedPoint(QuareActivity.this, "gc_lianxi", "收藏借条权限不足 点击打开客服埋点");
                        // 打开客服会话
                        Utility.putChat(QuareActivity.this, SystemParams.toKefuID1,
                                "", "客服小财神", "");
                        mDialog.dismiss();
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mDialog.dismiss();
            }
        }).show();
        // Set after show(): back presses and taps outside do not close the dialog, only its two
        // buttons do.
        mDialog.setCancelable(false);
    }
}
