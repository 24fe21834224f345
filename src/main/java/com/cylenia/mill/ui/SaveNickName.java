/*
 * Lets the user edit the stored nickname: the field is prefilled from the saved account, the save
 * menu item sends the new name, and the reply's detail.nick_name is written back into the saved
 * account before the screen closes.
 */
package com.cylenia.mill.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ixdelin.mill.annotation.ContentView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.save_nickname)
public class SaveNickName extends NewBaseActivity {
	private ClearEditText mEtText;

	@Override
	public void onClick(View v) {
		if (v == mEtText) {
			if (mEtText.getText().toString().equals(""))
				Toast.makeText(ac, "请输入昵称", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDataChanged(ResponseBean responseBean, String urlString) {
		if (urlString.equals(URLs.REVIC_ENICK_HEAD)) {
			try {

				// Saves the name the server returned rather than the typed one; a JSON error keeps
				// the screen open and shows a failure toast.
				String stringData = new JSONObject(responseBean.getData()).getString("detail");
				String nickName = new JSONObject(stringData).getString("nick_name");
				Account acc = Utility.getAccount(ac);
				acc.setNickname(nickName);
				Utility.saveAccount(this, acc);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ac, "修改昵称失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("修改昵称");
	}

	@Override
	public void initView() {
		// Looked up by id here rather than through an annotation, then filled with the current
		// nickname.
		mEtText = (ClearEditText) findViewById(R.id.et_nick);
		mEtText.setText(Utility.getAccount(this).getNickname());
	}

	@Override
	public void initData() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}
		if (id == R.id.save_photo) {
			// An empty field only shows a toast; otherwise the name is sent with an empty second
			// argument.
			if (mEtText.getText().toString().equals(""))
				Toast.makeText(ac, "请输入昵称", Toast.LENGTH_SHORT).show();
			else {
				ac.sendReviceHeadNick(ac, getNetworkHelper(), mEtText.getText().toString(), "");
			}

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.save_to_photo, menu);
		return true;
	}
}
