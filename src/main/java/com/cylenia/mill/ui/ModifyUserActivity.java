/*
 * Edits the account's email address. The screen is prefilled from the "email" extra, and the save
 * menu item checks the text and sends a modify request. The reply handler then finishes the
 * screen, writes the new address into the saved account and sets ConstantUtils.isChangeEmail so
 * the profile screen refreshes its email row on resume.
 */
package com.cylenia.mill.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.SetActionBar;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ClearEditText;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_modify_user)
public class ModifyUserActivity extends NewBaseActivity {
    @ContentWidget(R.id.modify_user_et)
    private ClearEditText mEt;
    private String email;

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("电子邮箱");
        int currentapiVersion=Build.VERSION.SDK_INT;
        // The overflow-menu helper runs only for API levels 10 through 20 inclusive.
        if(currentapiVersion >= 10 & currentapiVersion<21){
            SetActionBar.getOverflowMenu(this);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        email=getIntent().getStringExtra("email");
        if(!TextUtils.isEmpty(email)){
            mEt.setText(email);
            // Moves the cursor past the last character, e.g. to position 11 for an 11-character
            // address.
            mEt.setSelection(email.length());
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            // The address written to the account is read from the field again rather than from the
            // response, so it is whatever text the field holds when the reply arrives.
            if(urls.equals(URLs.MODIFY_USER)){
                finish();
                ToastUtils.showToast(ModifyUserActivity.this,"修改成功", false,0);
                ConstantUtils.isChangeEmail = true;
                Account account=Utility.getAccount(ModifyUserActivity.this);
                account.setEmail_address(mEt.getText().toString());
                Utility.saveAccount(ModifyUserActivity.this,account);
            }
        } catch (Exception e) {
            ToastUtils.showToast(ModifyUserActivity.this, getString(R.string.error), false, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reason_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                if(!TextUtils.isEmpty(mEt.getText().toString())){
                    // When no extra was passed, email is null, so equals returns false and any
                    // non-empty text is sent.
                    if(mEt.getText().toString().equals(email)){
                        ToastUtils.showToast(ModifyUserActivity.this,"您还没有修改喔",false,0);
                    }else{
                        ac.sendModifyUserRequest(ModifyUserActivity.this,getNetworkHelper(),mEt.getText().toString());
                    }
                }else{
                    ToastUtils.showToast(ModifyUserActivity.this,"电子邮箱不能为空",false,0);
                }
                break;
        }
        // Every branch falls through to the superclass, so its return value decides whether the
        // item counts as handled.
        return super.onOptionsItemSelected(item);
    }
}
