/*
 * Shows contact-book friends sorted by pinyin initial, with an alphabet side bar and
 * pull-to-refresh. initView shows rows cached in AddressBookDB first and then requests the list
 * from the server; a pull repeats that request after 500 ms. onDataChanged writes the returned
 * list back to the cache and calls showData again. showData hides the side bar when there are no
 * rows; otherwise filledData assigns sort letters, sorts the list and rebuilds the SortAdapter.
 * characterParser and pinyinComparator are set in initView before showData runs, because
 * filledData uses both.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.db.AddressBookDB;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.SetActionBar;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.jalnetro.mill.ui.listivew.sortlistview.CharacterParser;
import com.jalnetro.mill.ui.listivew.sortlistview.PinyinFriendComparator;
import com.jalnetro.mill.ui.listivew.sortlistview.SideBar;
import com.jalnetro.mill.ui.listivew.sortlistview.SortAdapter;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 添加好友
 */
@ContentView(R.layout.activity_iou_friend_add)
public class IouAddFriendActivity extends NewBaseActivity {

    @ContentWidget(R.id.iou_frident_add_list)
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Passed to the side bar in initView.
     */
    @ContentWidget(R.id.iou_frident_add_dialog)
    private TextView dialog;
    @ContentWidget(R.id.iou_frident_add_sidrbar)
    private SideBar sideBar;

    public static final int ADDRESS_RESULT = 3;
    public static IouAddFriendActivity intence;
    /**
     * Rebuilt by every filledData call; the side-bar listener and the FRIEND_OPT branch both use
     * it, so they need at least one non-empty load.
     */
    private SortAdapter adapter;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Holds the cached rows at first and is replaced by each non-empty server response.
     */
    private List<InviterFriendBean> sourceDateList;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinFriendComparator pinyinComparator;

    @SuppressWarnings("deprecation")
    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("添加好友");
        // The overflow-menu helper runs only on SDK levels 10 to 20.
        if ((Build.VERSION.SDK_INT >= 10) & (Build.VERSION.SDK_INT < 21)) {
            SetActionBar.getOverflowMenu(this);// 实现overflow菜单显示
        }
    }

    @Override
    public void initView() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinFriendComparator();
        sideBar.setTextView(dialog);
        // Stays hidden until showData finds at least one row.
        sideBar.setVisibility(View.GONE);

        init();
        // The cache is read before the network request, so stored rows appear without waiting for
        // the server.
        sourceDateList = new AddressBookDB(this).getAll();
        showData();
        ac.sendListAddrBookFriendRequest(this, getNetworkHelper(), "1");
    }

    /**
     * 上拉下拉数据监听
     */
    private void init() {
        // (true, false) affects only the pull-down header labels; (false, true) below affects only
        // the pull-up footer.
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示
    }

    @Override
    public void initData() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mPullRefreshListView.setSelection(position);
                }
            }
        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request is delayed by 500 ms; the refresh indicator is cleared in
                // onDataChanged when the response arrives.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ac.sendListAddrBookFriendRequest(IouAddFriendActivity.this,
                                getNetworkHelper(), "1");
                    }
                }, 500);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_iou_103_invite_friend, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes the screen, then still falls through to the superclass handler.
                finish();
                break;
            case R.id.menu_new_iou_invite_friend:
                // The share screen receives fixed share text plus a URL whose param is the current
                // account's QR code URL.
                Intent intent = new Intent(this, ShareAddressBookListActivity.class);
                intent.putExtra("share_content", "我在用借条，邀请你一起使用，下载地址：");
                intent.putExtra("share_url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.cylenia&param="
                        + Utility.getAccount(this).getQr_code_url());
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 为ListView填充数据
     */
    private void filledData() {
        int num = sourceDateList.size();
        for (int i = 0; i < num; i++) {
            // 汉字转换成拼音
            String pinyin;
            // The ID-card name is preferred, and the nick name is used when it is empty.
            if (!TextUtils.isEmpty(sourceDateList.get(i).getId_card_name())) {
                pinyin = characterParser.getSelling(sourceDateList.get(i).getId_card_name());
            } else {
                pinyin = characterParser.getSelling(sourceDateList.get(i).getNick_name());
            }
            // For example, pinyin "zhang" gives "Z", and empty pinyin gives "#".
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // A first character outside A–Z, such as "1", is grouped under "#".
                sourceDateList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                sourceDateList.get(i).setSortLetters("#");
            }
        }

        // 根据a-z进行排序
        Collections.sort(sourceDateList, pinyinComparator);
        // The list is sorted before the adapter is built, so section positions follow A–Z order.
        adapter = new SortAdapter(this, sourceDateList, true, ac, getNetworkHelper(), this, "", 1);
        mPullRefreshListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 显示数据
     */
    private void showData() {
        if (sourceDateList == null || sourceDateList.size() == 0) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
            filledData();
        }
    }

    @Override
    public void onDataChanged(ResponseBean ret, String urls) {
        try {
            if (urls.equals(URLs.LIST_ADDR_BOOK_FRIEND)) {
                if (!ret.getData().contains("{}")) {
                    String data = ret.getData();
                    JSONObject object = new JSONObject(data);
                    String list = object.getString("list");
                    sourceDateList = JSON.parseArray(list, InviterFriendBean.class);
                    // Storing the list lets the next opening of this screen show these rows before
                    // the network reply.
                    new AddressBookDB(this).addAll(sourceDateList);
                    showData();
                }
            } else if (urls.equals(URLs.FRIEND_OPT)) {
                ToastUtils.showToast(this, "添加成功", false, 0);
                // Marks the tapped row with status "4", using the index from
                // ConstantUtils.clickPosition.
                sourceDateList.get(ConstantUtils.clickPosition).setStatus("4");
                adapter.notifyDataSetChanged();
            }
            // Called for every response, including the first request that no pull started.
            mPullRefreshListView.onRefreshComplete();
        } catch (Exception e) {
            mPullRefreshListView.onRefreshComplete();
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }
}
