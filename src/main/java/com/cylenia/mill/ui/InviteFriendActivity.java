/*
 * Shows either a list of incoming friend records or a set of entry points for adding friends,
 * chosen by the "showlist" intent extra. initView routes taps on the four entry views to the
 * shared onClick, which opens the matching activity. In list mode, initData sends a new-friend
 * request. Its response reaches onDataChanged, which parses the "list" array into listFriend and
 * builds the adapter. A long press on a row confirms deletion, saves the row in position and sets
 * isDel, so the next FRIEND_OPT response removes that row instead of updating a status.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.ui.adapters.InviterFriendAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 新的好友
 */
@ContentView(R.layout.activity_inviter_friend)
public class InviteFriendActivity extends NewBaseActivity {
	/** 通讯录邀请好友 按钮 **/
	@ContentWidget(R.id.inviter_friend_llayout_phone_people)
	private View mLayoutFriend;
	/** 二维码邀请好友 按钮 **/
	@ContentWidget(R.id.inviter_friend_llayout_qr_code)
	private View mLayoutQRCode;
	/** 搜索用户 按钮 **/
	@ContentWidget(R.id.inviter_friend_layout_search)
	private View mLayoutSearch;

	/**
	 * Has no adapter until the new-friend response has been parsed.
	 */
	@ContentWidget(R.id.inviter_friend_listview)
	private ListView mListView;
	private InviterFriendAdapter mAdapter;

	/** 扫描二维码 按钮 **/
	@ContentWidget(R.id.rl_ss)
	private View mSs;
    /**
     * Container of the add-friend entry views; it is hidden in list mode.
     */
    @ContentWidget(R.id.ll_top)
    private View mTop;
	/**
	 * Filled only by the LIST_NEW_FRIEND response; both the long-press handler and the FRIEND_OPT
	 * branch index into it, so they depend on that response having arrived.
	 */
	private List<InviterFriendBean> listFriend;
	@Override
	public void initTop() {
	    getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("新的好友");
	}

	@Override
	public void initView() {
		// 通讯录好友 按钮
		mLayoutFriend.setOnClickListener(this);
		// 二维码邀请好友 按钮
		mLayoutQRCode.setOnClickListener(this);
		// 搜索用户 按钮
		mLayoutSearch.setOnClickListener(this);
		
		mSs.setOnClickListener(this);

	}

	@Override
	public void initData() {
	    // Only the exact string "1" selects list mode; a missing extra (null) or any other value
	    // gives the add-friend layout.
	    String showList =  getIntent().getStringExtra("showlist");
	    if(!TextUtils.isEmpty(showList)&&"1".equals(showList)){
	        mTop.setVisibility(View.GONE);
	        // The result comes back through onDataChanged with URLs.LIST_NEW_FRIEND.
	        ac.sendNewFriendRequest(this, getNetworkHelper());
	        getActionBar().setTitle("新的好友");
	    }else{
	        mTop.setVisibility(View.VISIBLE);
	        getActionBar().setTitle("添加朋友");
	    }
	    mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int itemPosition,
                    long id) {
                mDialog = new SweetAlertDialog(InviteFriendActivity.this, SweetAlertDialog.WARNING_TYPE);
                mDialog.setTitleText("您确定要删除该记录？")
                .setConfirmText(getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Both values are stored before the request is sent so that the FRIEND_OPT
                        // response can tell a deletion apart and know which row to remove.
                        position = itemPosition;
                        isDel = true;
                        // The user id and the record id of the pressed row identify what to
                        // delete; the two other arguments are fixed strings.
                        ac.sendFriendOptRequest(InviteFriendActivity.this, getNetworkHelper(),
                                listFriend.get(itemPosition).getUser_id(), "4", "0",
                                listFriend.get(itemPosition).getRecord_id());
                        mDialog.dismiss();
                    }
                }).showCancelButton(true).setCancelText("取消")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mDialog.dismiss();
                            }
                        }).show();
                // Applied after show, so the back key does not close the dialog and only its two
                // buttons do.
                mDialog.setCancelable(false);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

	}

	@Override
	public void onClick(View view) {
	    // Each of the four entry views maps to one target activity.
	    Intent intent = null ;
		if (view == mLayoutFriend) {
			intent = new Intent(this, IouAddFriendActivity.class);
		} else if (view == mLayoutQRCode) {
			intent = new Intent(this, InvitationActivity.class);
		} else if (view == mLayoutSearch) {
			intent = new Intent(this, SearchActivity.class);
		} else if (view == mSs) {
			intent = new Intent(this, CodeScanActivity.class);
		}
		startActivity(intent);
	}

	
	   /** 是否点击操作  **/
    private boolean isDel = false ;
    /**
     * Row index removed from listFriend once the delete response arrives.
     */
    private int position = 0 ;
    private SweetAlertDialog  mDialog ;
    @Override
    public void onDataChanged(ResponseBean ret, String urls) {
        // Any parse failure or missing field ends in the generic error toast instead of an
        // exception.
        try {
            if (urls.equals(URLs.LIST_NEW_FRIEND)) {
                String data = ret.getData();
                // Any payload text containing "{}" is treated as empty and leaves the current list
                // untouched.
                if (!data.contains("{}")) {
                    JSONObject object = new JSONObject(data);
                    // For data like {"list":[...]}, the array text is parsed again by fastjson
                    // into InviterFriendBean objects.
                    String list = object.getString("list");
                    listFriend = JSON.parseArray(list, InviterFriendBean.class);
                    mAdapter = new InviterFriendAdapter(this, listFriend, getNetworkHelper(), ac);
                    mListView.setAdapter(mAdapter);
                }
            } else if (urls.equals(URLs.FRIEND_OPT)) {
                if(isDel){
                    // Reset here so that a later FRIEND_OPT response from a non-delete action
                    // takes the else branch.
                    isDel = false;
                    ToastUtils.showToast(this, "删除好友成功", false, 0);
                    listFriend.remove(position);
                    mAdapter.notifyDataSetChanged();
                }else{
                    // The row index comes from ConstantUtils.clickPosition, which this class never
                    // sets.
                    listFriend.get(ConstantUtils.clickPosition).setStatus("2");
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error),false,0);
        }
    }

}
