/*
 * Hosts three bill tabs (pending, paid and received) in a ViewPager and shows a count for each
 * tab. Header taps and page swipes both go through setTab, which shows only the selected tab's
 * marker. This screen does not fetch the counts itself. While it is resumed, a MyReceiver listens
 * for the bill_success broadcast and parses the counts from its "bill" extra; broadcasts sent
 * while the screen is paused leave the labels unchanged.
 */
package com.cylenia.mill.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.fragment.BIllTreatFragment;
import com.cylenia.mill.fragment.BIllYiFuFragment;
import com.cylenia.mill.fragment.BIllYiShouFragment;
import com.cylenia.mill.ui.adapters.PageFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单 Activity
 *
 */

public class BillActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 显示界面
     */
    private ViewPager mViewPager;
    /**
     * 待处理布局
     */
    private RelativeLayout mLayoutTreat;
    /**
     * 已付布局
     */
    private RelativeLayout mLayoutBorrower;
    /**
     * 已收布局
     */
    private RelativeLayout mLayoutLender;
    /**
     * 待处理标识
     */
    private ImageView mIvTreat;
    /**
     * 已付标识
     */
    private ImageView mIvBorrower;
    /**
     * 已收标识
     */
    private ImageView mIvLender;

    private TextView mTvChuLi;

    private TextView mTvYiFu;

    private TextView mTvYiShou;
    /**
     * Fragment列表
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * 适配器
     */
    private PageFragmentAdapter mAdapter;

    /**
     * Holds the latest counts parsed from the broadcast, kept as the raw strings from the JSON.
     */
    String deduct_bill_count;

    String payment_bill_count;

    String wait_bill_count;

    /**
     * A new instance replaces this on each resume and is unregistered on each pause, so at most
     * one receiver is registered at a time.
     */
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        initTop();
        initView();
        initData();
    }

    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("账单");
    }

    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.bill_viewpager);
        mLayoutTreat = (RelativeLayout) findViewById(R.id.bill_layout_chuli);
        mLayoutBorrower = (RelativeLayout) findViewById(R.id.bill_layout_yifu);
        mLayoutLender = (RelativeLayout) findViewById(R.id.bill_layout_yishou);
        mLayoutTreat.setOnClickListener(this);
        mLayoutBorrower.setOnClickListener(this);
        mLayoutLender.setOnClickListener(this);
        mIvTreat = (ImageView) findViewById(R.id.bill_iv_chuli);
        mIvBorrower = (ImageView) findViewById(R.id.bill_iv_yifu);
        mIvLender = (ImageView) findViewById(R.id.bill_iv_yishou);
        mTvChuLi = (TextView) findViewById(R.id.bill_tv_chuli);
        mTvYiFu = (TextView) findViewById(R.id.bill_tv_yifu);
        mTvYiShou = (TextView) findViewById(R.id.bill_tv_yishou);


    }

    public void initData() {
        // Page swipes call onPageSelected, which keeps the header markers in step with the pager.
        mViewPager.setOnPageChangeListener(this);
        initViewPager();
    }

    private void initViewPager() {
        BIllTreatFragment bIllTreatFragment = new BIllTreatFragment();
        BIllYiFuFragment bIllYiFuFragment = new BIllYiFuFragment();
        BIllYiShouFragment biIllYiShouFragment = new BIllYiShouFragment();

        // Keeps one page alive on each side of the current one. With three pages, the middle tab
        // retains all of them, while each outer tab retains only its neighbour.
        mViewPager.setOffscreenPageLimit(1);

        // The order of these adds fixes the page indices 0, 1 and 2 that setTab and onClick rely
        // on.
        fragmentList.add(bIllTreatFragment);
        fragmentList.add(bIllYiFuFragment);
        fragmentList.add(biIllYiShouFragment);

        mAdapter = new PageFragmentAdapter(super.getSupportFragmentManager(),
                fragmentList);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Index 0 shows only the pending marker, 1 only the paid marker and 2 only the received
     * marker; any other value leaves all markers as they were.
     */
    private void setTab(int i) {
        if (i == 0) {
            mIvTreat.setVisibility(View.VISIBLE);
            mIvBorrower.setVisibility(View.GONE);
            mIvLender.setVisibility(View.GONE);
        } else if (i == 1) {
            mIvTreat.setVisibility(View.GONE);
            mIvBorrower.setVisibility(View.VISIBLE);
            mIvLender.setVisibility(View.GONE);
        } else if (i == 2) {
            mIvTreat.setVisibility(View.GONE);
            mIvBorrower.setVisibility(View.GONE);
            mIvLender.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause pairs each registration with
        // exactly one removal.
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    private void registerReceiver() {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylenia.bill_success");
        registerReceiver(receiver, intentFilter);
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The counts sit three levels deep in nested JSON strings: the bill object, then its
            // "detail", then that object's "detail". For example, a wait_bill_count of "3" becomes
            // the label "3笔".
            if (intent.getAction().equals("com.cylenia.bill_success")) {
                String billResult = intent.getStringExtra("bill");
                try {
                    JSONObject mountObject = new JSONObject(billResult);
                    String detailString = mountObject.getString("detail");
                    JSONObject detailObject = new JSONObject(detailString);
                    String countString = detailObject.getString("detail");
                    // countString is parsed again separately for each of the three counts.
                    wait_bill_count = new JSONObject(countString).getString("wait_bill_count");
                    deduct_bill_count = new JSONObject(countString).getString("deduct_bill_count");
                    payment_bill_count = new JSONObject(countString).getString("payment_bill_count");

                    // All three labels are set only after every count has parsed, so a missing key
                    // skips all of them. Fields parsed before the failure keep their new values.
                    mTvChuLi.setText(wait_bill_count + "笔");
                    mTvYiFu.setText(deduct_bill_count + "笔");
                    mTvYiShou.setText(payment_bill_count + "笔");
                } catch (JSONException e) {
                    // The exception is only printed, and the labels keep their previous text.
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isGet = false;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up is handled here directly because this class extends FragmentActivity rather than
        // BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // A header tap sets the marker immediately. When the page actually changes, onPageSelected
        // calls setTab again with the same index and leaves the same state.
        switch (v.getId()) {
            case R.id.bill_layout_chuli:
                setTab(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.bill_layout_yifu:
                setTab(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.bill_layout_yishou:
                setTab(2);
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the header markers matched to the page when the user swipes.
        setTab(arg0);
    }
}
