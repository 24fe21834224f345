package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylenia.R;
import com.cylenia.wxapi.WXEntryActivity;

/**
 * 借条发给谁：从好友里选出借人，或把借条分享到微信、用短信发给通讯录联系人。
 * extras：id（借条 id）、share_content、share_url。
 */
public class IouWayActivity extends BaseActivity {

	public static IouWayActivity instance;
	private String id;
	private String shareContent;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iou_way);
		instance = this;
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("选择出借人");
		id = getIntent().getStringExtra("id");
		shareContent = getIntent().getStringExtra("share_content");
		shareUrl = getIntent().getStringExtra("share_url");
		findViewById(R.id.rl_way_friend).setOnClickListener(this);
		findViewById(R.id.rl_way_wechat).setOnClickListener(this);
		findViewById(R.id.rl_way_sms).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_way_friend) {
			Intent intent = new Intent(this, IouFriendListActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		} else if (v.getId() == R.id.rl_way_wechat) {
			WXEntryActivity.weChatShare(this, shareUrl, "借条", shareContent);
		} else if (v.getId() == R.id.rl_way_sms) {
			Intent intent = new Intent(this, ShareAddressBookListActivity.class);
			intent.putExtra("share_content", shareContent);
			intent.putExtra("share_url", shareUrl);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
