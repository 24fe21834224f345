/*
 * Shows a list of discover menu entries from the server and opens an entry's target URL in
 * WebActivity when it is tapped. The request is sent in initView, and onDataChanged parses the
 * reply into discoverList and a new adapter. The click listener set in initData reads that same
 * list by position.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.DiscoverListBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.ui.adapters.DiscoverListAdapter;
import com.cylenia.mill.utils.ListViewHeightUtils;
import com.cylenia.mill.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 发现Activity
 */
@ContentView(R.layout.activity_home_discover)
public class DiscoverActivity extends NewBaseActivity {
	
	@ContentWidget(R.id.discover_listview)
	private ListView mListView;
	
	private DiscoverListAdapter mAdapter;
	
	private List<DiscoverListBean> discoverList = new ArrayList<DiscoverListBean>(); 
	
	@Override
	public void initTop() {
	}

	@Override
	public void initView() {
		// The list stays empty until the FIND_MENUS reply arrives.
		ac.sendFindMenusRequest(this, getNetworkHelper());
	}

	@Override
	public void initData() {
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the current list, which onDataChanged replaces, so positions match the
				// adapter built from it.
				DiscoverListBean discoverListBean = discoverList.get(position);
				// Entries without a target URL do nothing when tapped.
				if(discoverListBean != null && !TextUtils.isEmpty(discoverListBean.getTarget_url())) {
					Intent intent = new Intent(DiscoverActivity.this, WebActivity.class);
					intent.putExtra("url", discoverListBean.getTarget_url());
					startActivity(intent);
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls
					.equals(URLs.FIND_MENUS)) {
				JSONObject obj = new JSONObject(response.getData());
				String listStr = obj.getString("list");
				// Each reply replaces the list and rebuilds the adapter rather than appending.
				discoverList = JSON.parseArray(listStr, DiscoverListBean.class);
				mAdapter = new DiscoverListAdapter(this,discoverList);
				mListView.setAdapter(mAdapter);
				// Run after setAdapter, because the height is worked out from the rows the adapter
				// now supplies.
				ListViewHeightUtils.setListViewHeight(mListView);
			} 
		} catch(Exception e) {
			// Any failure, such as bad JSON or a missing "list" key, shows the generic error
			// toast.
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}

}
