package com.cylenia.mill.ui;

import com.ixdelin.mill.annotation.ContentView;
import com.cylenia.R;

/**
 * 为借条选出借人的好友列表（FriendListActivity 的选人模式，extra id 为借条 id）；
 * 借条详情办完后经 intance 把它关掉。
 */
@ContentView(R.layout.activity_frident_list)
public class IouFriendListActivity extends FriendListActivity {

	public static IouFriendListActivity intance;

	@Override
	public void initView() {
		super.initView();
		intance = this;
	}

	@Override
	protected void onDestroy() {
		if (intance == this) {
			intance = null;
		}
		super.onDestroy();
	}
}
