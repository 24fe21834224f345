package com.cylenia.mill.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.SysMsgResponse;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.ui.adapters.LittleHelpAdapter;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 小助手：系统通知列表（LOOP_SYSMSG），看过后把系统通知都标成已读（MODIFY_ALL_MSG）。
 */
@ContentView(R.layout.activity_little_help)
public class LittleHelpActivity extends NewBaseActivity {

	private static final int PAGE_SIZE = 20;
	@ContentWidget(R.id.lv_little_help)
	private ListView mListView;
	@ContentWidget(R.id.tv_little_help_empty)
	private TextView mEmpty;
	private final List<SysMsgResponse> dataList = new ArrayList<SysMsgResponse>();
	private LittleHelpAdapter mAdapter;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("小助手");
	}

	@Override
	public void initView() {
		mAdapter = new LittleHelpAdapter(this, dataList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		Map<String, String> params = accountParams();
		params.put("start_row", "0");
		params.put("page_size", String.valueOf(PAGE_SIZE));
		getNetworkHelper().sendPostRequest(URLs.LOOP_SYSMSG, params);
	}

	private Map<String, String> accountParams() {
		Map<String, String> params = new HashMap<String, String>();
		Account account = Utility.getAccount(this);
		if (account != null) {
			params.put("u_id", account.getUserId());
			params.put("token", account.getToken());
		}
		return params;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.LOOP_SYSMSG)) {
				String list = new JSONObject(response.getData()).optString("list", "[]");
				dataList.clear();
				dataList.addAll(JSON.parseArray(list, SysMsgResponse.class));
				mAdapter.notifyDataSetChanged();
				mEmpty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
				getNetworkHelper().sendPostRequest(URLs.MODIFY_ALL_MSG, accountParams());
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}
}
