package com.cylenia.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.logic.URLs;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借款推荐：按身份分类（IOURECOMMANDLIST），点一类打开该类的平台列表 RecommandPlatForm（extras id、name）。
 */
@ContentView(R.layout.activity_iou_recommand_list)
public class IouRecommandListAc extends NewBaseActivity implements AdapterView.OnItemClickListener {

	@ContentWidget(R.id.lv_identities)
	private ListView mListView;
	private final List<String> ids = new ArrayList<String>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("借款推荐");
	}

	@Override
	public void initView() {
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		Account account = Utility.getAccount(this);
		if (account != null) {
			params.put("u_id", account.getUserId());
			params.put("token", account.getToken());
		}
		getNetworkHelper().sendPostRequest(URLs.IOURECOMMANDLIST, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, RecommandPlatForm.class);
		intent.putExtra("id", ids.get(position));
		intent.putExtra("name", names.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.IOURECOMMANDLIST)) {
				JSONArray detail = new JSONObject(response.getData()).getJSONArray("detail");
				ids.clear();
				names.clear();
				for (int i = 0; i < detail.length(); i++) {
					ids.add(detail.getJSONObject(i).getString("id"));
					names.add(detail.getJSONObject(i).optString("name"));
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}
}
