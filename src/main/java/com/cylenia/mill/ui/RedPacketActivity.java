/*
 * Shows a paged, pull-to-refresh list of red packets in one of two modes chosen by the "pay"
 * intent extra. When the extra is non-empty, the list comes from the transfers request with the
 * bill and IOU ids from the intent, and tapping an entry hands it back through
 * ConstantUtils.redPacketBean. Otherwise the screen lists the user's own packets, and tapping one
 * opens its url in WebActivity. Requests go out through ac with start_row and page_size, and
 * replies arrive in onDataChanged, which rebuilds mList for the first page and appends later
 * pages. start_row is the shared paging cursor: the refresh listeners move it and the error path
 * winds it back.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.RedPacketBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.ui.adapters.RedPacketAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.SetActionBar;
import com.cylenia.mill.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_red_packet)
public class RedPacketActivity extends NewBaseActivity {
    @ContentWidget(R.id.red_packet_listview)
    private PullToRefreshListView mPullRefreshListView;
    private RedPacketAdapter mAdapter;
    /**
     * url is filled from each list reply and opened by the rules menu item; the four ids are read
     * from the intent only in pay mode.
     */
    private String url, pay, p_iou_id, c_iou_id, bill_id, operate_type;
    /**
     * Row offset of the next request: 0 means a fresh first page, and each pull-up adds page_size,
     * giving 0, 10, 20 and so on.
     */
    private int start_row = 0;
    private int page_size = 10;
    /**
     * Backing list shared with the adapter; onDataChanged replaces it on the first page, which is
     * why the adapter is recreated at that point.
     */
    private LinkedList<RedPacketBean> mList = new LinkedList<RedPacketBean>();

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("我的红包");
        // Applies the overflow-menu helper only for API levels from GINGERBREAD_MR1 up to, but not
        // including, LOLLIPOP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 & Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            SetActionBar.getOverflowMenu(this);
        }
    }

    @Override
    public void initView() {
        init();

    }

    private void init() {
        // getLoadingLayoutProxy(true, false) targets only the pull-down header and (false, true)
        // below targets only the pull-up footer, so each gets its own labels.
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新");

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setRefreshingLabel("加载数据中...");
        endLabels.setReleaseLabel("放开加载");
    }

    @Override
    public void initData() {

        // A non-empty pay extra selects the payment-picking mode for the whole screen; the same
        // test is repeated in the refresh listeners and the click handler.
        pay = getIntent().getStringExtra("pay");
        if (!TextUtils.isEmpty(pay)) {
            //红包支付
            p_iou_id = getIntent().getStringExtra("p_iou_id");
            bill_id = getIntent().getStringExtra("bill_id");
            c_iou_id = getIntent().getStringExtra("c_iou_id");
            operate_type = getIntent().getStringExtra("operate_type");
            ac.sendFindTransfersRequest(this, getNetworkHelper(), start_row, page_size, p_iou_id, c_iou_id, bill_id, operate_type, true);
        } else {
            //正常使用红包
            ac.sendFindMyselfsRequest(this, getNetworkHelper(), start_row, page_size, true);
        }
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新-------------------------------------
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a 500 ms delay start_row is reset to 0, so the reply is treated as a first
                // page and replaces the whole list.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start_row = 0;
                        if (!TextUtils.isEmpty(pay)) {
                            ac.sendFindTransfersRequest(RedPacketActivity.this, getNetworkHelper(), start_row, page_size, p_iou_id, c_iou_id, bill_id, operate_type, true);
                        } else {
                            ac.sendFindMyselfsRequest(RedPacketActivity.this, getNetworkHelper(), start_row, page_size, false);
                        }
                    }
                }, 500);

            }

            // 上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances the cursor before sending, for example from 10 to 20;
                        // onDataChanged then appends the reply, and the error path subtracts
                        // page_size again.
                        start_row = start_row + page_size;
                        if (!TextUtils.isEmpty(pay)) {
                            ac.sendFindTransfersRequest(RedPacketActivity.this, getNetworkHelper(), start_row, page_size, p_iou_id, c_iou_id, bill_id, operate_type, true);
                        } else {
                            ac.sendFindMyselfsRequest(RedPacketActivity.this, getNetworkHelper(), start_row, page_size, false);
                        }
                    }
                }, 500);
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions are one ahead of mList indexes, so position 1 reads mList.get(0).
                RedPacketBean redPacket = mList.get(position - 1);
                if (!TextUtils.isEmpty(pay)) {
                    // In pay mode the chosen packet is passed back through a static field and the
                    // screen closes; no result intent is set.
                    ConstantUtils.redPacketBean = redPacket;
                    finish();
                } else {
                    if (!TextUtils.isEmpty(redPacket.getUrl())) {
                        Intent intent = new Intent(RedPacketActivity.this, WebActivity.class);
                        intent.putExtra("url", redPacket.getUrl());
                        RedPacketActivity.this.startActivity(intent);
                    }
                }
            }
        });
        mPullRefreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

    }

    /**
     * Appends in server order to the end of mList, keeping earlier pages in front.
     */
    private void setLinkedList(List<RedPacketBean> iousResponseList) {
        int size = iousResponseList.size();
        for (int i = 0; i < size; i++) {
            mList.addLast(iousResponseList.get(i));
        }
    }

    private void setShowModel(List<RedPacketBean> iousResponseList) {
        // A first page of at most 7 items allows only pull-down; a larger one, such as a full page
        // of 10, also enables pull-up to load the next page.
        if (iousResponseList.size() <= 7) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_rule, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.menu_user_rule:

                // The rules page opens only after a reply has supplied a non-empty url.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(RedPacketActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String urlString) {
        try {
            // Both list endpoints share one reply format: a "list" JSON array plus an optional
            // "url" read with optString, so a missing url does not throw.
            if (urlString.equals(URLs.FIND_MYSELFS)
                    || urlString.equals(URLs.FIND_TRANSFERS)) {
                String jsonList = new JSONObject(responseBean.getData()).getString("list");
                url = new JSONObject(responseBean.getData()).optString("url");
                List<RedPacketBean> mRedPacketList = new ArrayList<RedPacketBean>();
                mRedPacketList = JSON.parseArray(jsonList, RedPacketBean.class);
                // start_row 0 means a refresh or the initial load: a new list and adapter replace
                // the old ones, and the pull mode is recomputed from this page's size.
                if (start_row == 0) {
                    mList = new LinkedList<RedPacketBean>();
                    //首次赋值之后，将列表数据赋值给全部数据列表
                    //根据从服务器获取到的最新数据设置刷新效果。
                    setLinkedList(mRedPacketList);
                    mAdapter = new RedPacketAdapter(this, mList);
                    mPullRefreshListView.setAdapter(mAdapter);
                    setShowModel(mRedPacketList);
                } else {
                    // An empty later page leaves mList and the adapter untouched.
                    if (mRedPacketList.size() != 0) {
                        setLinkedList(mRedPacketList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Ends the refresh spinner whichever branch ran.
                mPullRefreshListView.onRefreshComplete();
            }
        } catch (JSONException e) {
            // Undoes the pull-up advance so the next pull-up asks for the same page again, for
            // example 20 back to 10; the first page stays at 0.
            if (start_row > 0) {
                start_row = start_row - page_size;
            }
            mPullRefreshListView.onRefreshComplete();
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }

}
