/*
 * Hosts three IOU fragment pages (requests, incoming, outgoing) in an IndexViewPager with three
 * TextView headers acting as tabs. onCreate runs initTop, initView and initData in that order, so
 * the views exist before the pager gets its listener and adapter. Header clicks and page
 * selections both go through setTab, which gives the chosen header the focus style and c0b
 * background and resets the other two. The launching Intent's "changerModify" extra picks the
 * starting page.
 */
package com.cylenia.mill.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.fragment.IouInFragment;
import com.cylenia.mill.fragment.IouOutFragment;
import com.cylenia.mill.fragment.IouRequestFragment;
import com.cylenia.mill.ui.adapters.PageFragmentAdapter;
import com.cylenia.mill.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 借条夹
 */
public class IouFolderActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private IndexViewPager mViewPager;
    private TextView mTvIn;
    private TextView mTvOut;
    private TextView mTvRequest;

    /**
     * Position in this list is the page index used everywhere: 0 requests, 1 incoming, 2 outgoing.
     * setTab, initData and onClick all rely on this order.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private PageFragmentAdapter mAdapter;
    public static boolean isGet = false;
    private String changerModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iou_folder);
        initTop();
        initView();
        initData();
    }

    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("借条夹");
    }

    public void initView() {
        mViewPager = (IndexViewPager) findViewById(R.id.iou_folder_viewpager);
        mViewPager.setScanScroll(false);
        mTvIn = (TextView) findViewById(R.id.iou_in_tv);
        mTvOut = (TextView) findViewById(R.id.iou_out_tv);
        mTvRequest = (TextView) findViewById(R.id.iou_request);

        mTvIn.setOnClickListener(this);
        mTvOut.setOnClickListener(this);
        mTvRequest.setOnClickListener(this);
    }

    public void initData() {
        // The listener is attached before the adapter and the initial setCurrentItem, so moving to
        // the starting page can trigger setTab.
        mViewPager.setOnPageChangeListener(this);
        initViewPager();

        // "0", "1" and "2" select that page, and a missing or empty extra starts on page 1. Any
        // other non-empty value leaves the pager on the page it already shows, page 0 after the
        // adapter is set.
        changerModify = getIntent().getStringExtra("changerModify");
        if (!TextUtils.isEmpty(changerModify)) {
            if (changerModify.equals("0")) {
                mViewPager.setCurrentItem(0);
            } else if (changerModify.equals("1")) {
                mViewPager.setCurrentItem(1);
            } else if (changerModify.equals("2")) {
                mViewPager.setCurrentItem(2);
            }

        } else {
            mViewPager.setCurrentItem(1);
        }

    }

    /**
     * Each call appends three new fragments to fragmentList; it is called only once, from
     * initData.
     */
    private void initViewPager() {
        IouRequestFragment tab1 = new IouRequestFragment();
        IouInFragment tab2 = new IouInFragment();
        IouOutFragment tab3 = new IouOutFragment();
        fragmentList.add(tab1);
        fragmentList.add(tab2);
        fragmentList.add(tab3);

        mAdapter = new PageFragmentAdapter(super.getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        setTab(arg0);
    }

    /**
     * Index 0, 1 or 2 focuses that header and resets the other two; any other index changes
     * nothing.
     */
    private void setTab(int index) {
        if (index == 0) {
            mTvRequest.setTextAppearance(this, R.style.tab_focus);
            mTvRequest.setBackgroundColor(getResources().getColor(R.color.c0b));
            mTvIn.setTextAppearance(this, R.style.tab_normal);
            mTvIn.setBackgroundColor(Color.TRANSPARENT);
            mTvOut.setTextAppearance(this, R.style.tab_normal);
            mTvOut.setBackgroundColor(Color.TRANSPARENT);
        } else if (index == 1) {
            mTvIn.setTextAppearance(this, R.style.tab_focus);
            mTvIn.setBackgroundColor(getResources().getColor(R.color.c0b));
            mTvOut.setTextAppearance(this, R.style.tab_normal);
            mTvOut.setBackgroundColor(Color.TRANSPARENT);
            mTvRequest.setTextAppearance(this, R.style.tab_normal);
            mTvRequest.setBackgroundColor(Color.TRANSPARENT);
        } else if (index == 2) {
            mTvOut.setTextAppearance(this, R.style.tab_focus);
            mTvOut.setBackgroundColor(getResources().getColor(R.color.c0b));
            mTvIn.setTextAppearance(this, R.style.tab_normal);
            mTvIn.setBackgroundColor(Color.TRANSPARENT);
            mTvRequest.setTextAppearance(this, R.style.tab_normal);
            mTvRequest.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the activity, and returning true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // setTab is called directly as well as through the pager, so the header styling updates
        // even when the tapped page is already showing and no page-change callback follows.
        switch (v.getId()) {
            case R.id.iou_request:
                setTab(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.iou_in_tv:
                setTab(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.iou_out_tv:
                setTab(2);
                mViewPager.setCurrentItem(2);
                break;
        }
    }
}
