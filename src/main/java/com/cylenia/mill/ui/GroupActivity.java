package com.cylenia.mill.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.cylenia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊：列出我在环信里加入的群。
 */
public class GroupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("群聊");
		List<String> names = new ArrayList<String>();
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			names.add(group.getGroupName());
		}
		ListView listView = (ListView) findViewById(R.id.lv_group);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		((TextView) findViewById(R.id.tv_group_empty)).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
