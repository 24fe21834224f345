/*
 * Searches friends by the entered text and shows the results sorted by pinyin initial. A search
 * reply stores the list and triggers an init request. The init reply supplies ad_friend_invite,
 * and only then is the list sorted and bound, so results appear after both replies. A
 * friend-operation reply marks the row at ConstantUtils.clickPosition with status "2".
 */
package com.cylenia.mill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.view.ClearEditText;
import com.jalnetro.mill.ui.listivew.sortlistview.CharacterParser;
import com.jalnetro.mill.ui.listivew.sortlistview.PinyinFriendComparator;
import com.jalnetro.mill.ui.listivew.sortlistview.SortAdapter;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_search)
public class SearchActivity extends NewBaseActivity {
    @ContentWidget(R.id.search_listview)
    private ListView mListView;
    @ContentWidget(R.id.search_et)
    private ClearEditText mEtContent;
    @ContentWidget(R.id.search_btn)
    private Button mBtnSearch;
    /**
     * Set by the search reply and read by filledData and the friend-operation branch.
     */
    private List<InviterFriendBean> sourceDateList;
    // 字母索引---------------------------------
    private CharacterParser characterParser;
    private PinyinFriendComparator pinyinComparator;
    private SortAdapter adapter;
    private String ad_friend_invite;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("搜索好友");
    }

    @Override
    public void initView() {
        mBtnSearch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 字母索引--------
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinFriendComparator();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSearch) {
            String mobile = mEtContent.getText().toString();
            if (!TextUtils.isEmpty(mobile)) {
                ac.sendFindSearchFreindsRequest(this, getNetworkHelper(), mobile);
            } else {
                ToastUtils.showToast(this, "请输入搜索内容", false, 0);
            }
        }
    }

    private void filledData() {

        int size = sourceDateList.size();
        for (int i = 0; i < size; i++) {
            String pinyin;
            // The real name is preferred for sorting, falling back to the nickname when it is
            // empty.
            if (!TextUtils.isEmpty(sourceDateList.get(i).getId_card_name())) {
                pinyin = characterParser.getSelling(sourceDateList.get(i).getId_card_name());
            } else {
                pinyin = characterParser.getSelling(sourceDateList.get(i).getNick_name());
            }
            // Takes the first pinyin letter uppercased, so "zhang" gives "Z"; an empty pinyin or a
            // non-letter first character such as "3" gives "#".
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sourceDateList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                sourceDateList.get(i).setSortLetters("#");
            }
        }

        // 根据a-z进行排序
        Collections.sort(sourceDateList, pinyinComparator);
        // A new adapter carrying the invite text is built on every init reply.
        adapter = new SortAdapter(this, sourceDateList, true, ac, getNetworkHelper(), this, ad_friend_invite, 0);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onDataChanged(ResponseBean responseBean, String urlString) {
        try {
            if (urlString.equals(URLs.FIND_SEARCH_FREINDS)) {
                String data = responseBean.getData();
                String details = new JSONObject(data).getString("list");
                sourceDateList = JSON.parseArray(details, InviterFriendBean.class);
                // The list is not shown yet; filledData waits for the init reply.
                ac.sendInitRequest(getNetworkHelper(), this);

            } else if (urlString.equals(URLs.INIT)) {
                String init = new JSONObject(responseBean.getData()).getString("init");
                ad_friend_invite = new JSONObject(init).getString("ad_friend_invite");
                filledData();
            } else if (urlString.equals(URLs.FRIEND_OPT)) {
                // Marks the row recorded in clickPosition and redraws the list.
                sourceDateList.get(ConstantUtils.clickPosition).setStatus("2");
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }

}
