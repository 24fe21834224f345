/*
 * Shows a paged list of messages with pull-to-refresh and a tap-to-load-more footer, and opens a
 * related screen when a message is tapped. Requests go out through ac with networkHelper, and
 * every reply comes back to onDataChanged, which branches on the request URL. Message pages are
 * appended to dataList and update the paging state, modify replies remove one row or reload the
 * list, and stage-detail replies are unpacked and routed through setIntent. The paging fields are
 * static, so all instances of this screen share them.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.bean.StagesListBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.MessageResponse;
import com.cylenia.mill.http.response.model.PagerResponse;
import com.cylenia.mill.model.Target;
import com.cylenia.mill.ui.adapters.MessageAdapter;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnItemClickListener;
import zrc.widget.ZrcListView.OnStartListener;
import com.cylenia.mill.logic.URLs;

public class MessageActivity extends BaseActivity implements UIDataListener<ResponseBean>,OnClickListener{
	
	private ZrcListView mListView;
	private MessageAdapter mAdapter;
	private NetworkHelper<ResponseBean> networkHelper;
	/**
	 * Starts at 20 and is overwritten by the page_size of each pager response.
	 */
	private static int pageSize = 20;
	/**
	 * Holds the start_row of the last page received, not of the next one; the footer click adds
	 * pageSize to it.
	 */
	private static int startRow = 0;
	/**
	 * Counts single deletions since the last page arrived; a page reply resets it to 0.
	 */
	private static int delCount = 0;
	/**
	 * True while a footer load-more is pending, so the reply scrolls to the bottom instead of
	 * ending the refresh header.
	 */
	private static boolean pullUp = false;
	private View mFootView;
	/**
	 * Decides how a MODIFY_MESSAGE reply is applied: reload the whole list, or remove only the row
	 * at itemPosition.
	 */
	private boolean isDelBatch = false;
	private int itemPosition = 0;
	private List<MessageResponse> dataList = new ArrayList<MessageResponse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The helper must have this listener before any request is sent, because replies reach
		// onDataChanged through it.
		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);
		mListView = (ZrcListView)findViewById(R.id.lv_message);
		mAdapter = new MessageAdapter(MessageActivity.this,dataList);
		mListView.setAdapter(mAdapter);
		SimpleHeader header = new SimpleHeader(this);
	    header.setTextColor(getResources().getColor(R.color.grey_b));
	    header.setCircleColor(getResources().getColor(R.color.grey_b));
	    mListView.setHeadable(header);
	    
	    mFootView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.view_list_foot_more, null);
	    mListView.addFooterView(mFootView);
	    mFootView.setOnClickListener(MessageActivity.this);
	    
	    mListView.setOnRefreshStartListener(new OnStartListener() {

	      @Override
	      public void onStart() {
	    	// The list is cleared first so the fresh first page replaces the old rows instead of
	    	// being appended to them.
	    	dataList.clear();
	    	pullUp = false;
	    	startRow = 0;
	    	ac.sendMessageRequest(networkHelper, MessageActivity.this,  pageSize, startRow, null, null);
	    	
	    	// Clears the unread-message badge on the frame screen, if that screen exists.
	    	if(FrameActivity.getInstance()!=null){
  				
  				FrameActivity.getInstance().hidenMessageCorner();
  			}

	      }

	    });
	    
	    mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				
				MessageResponse messageResponse = (MessageResponse) mAdapter.getItem(position);
				// The message's target_url holds JSON. With url_type 1, a target containing "http"
				// opens WebActivity. With url_type 2 (type not 8 or 128), types 2 and 4 request
				// stage details, and types 1 and 1024 open IOU detail screens, with an empty
				// create_user_id sent as "0". For example, url_type 2, type 1, id 57 and an empty
				// creator opens IouDetailHaveLender_103_Activity with id "57" and create_user_id
				// "0". Any other type does nothing.
				Target target = JSON.parseObject(messageResponse.target_url, Target.class);
				if(target!= null&&!TextUtils.isEmpty(target.getTarget())){
					if(target.getUrl_type()!= null && target.getUrl_type() == 1&&!TextUtils.isEmpty(target.getTarget())&&(target.getTarget().contains("http")||target.getTarget().contains("https"))){
						Intent intent = new Intent(MessageActivity.this,WebActivity.class);
						intent.putExtra("url", target.getTarget());
						startActivity(intent);
					}else if(target.getUrl_type() != null && target.getUrl_type() == 2 &&target.getType()!=8&&target.getType()!=128){
						if(target.getType() == 2 ||target.getType() == 4) {
							// The reply to this request is handled in the TURN_STAGES_DETAIL
							// branch of onDataChanged.
							ac.sendTurnStagesDetailRequest(networkHelper, MessageActivity.this, target.getId(), target.getCreate_user_id());
						} else if (target.getType() == 1) {
							Intent intent = new Intent(MessageActivity.this,IouDetailHaveLender_103_Activity.class);
							intent.putExtra("isDetail", true);
							intent.putExtra("id", target.getId()+"");
							if(!TextUtils.isEmpty(target.getCreate_user_id())){
								intent.putExtra("create_user_id", target.getCreate_user_id());
							}else{
								intent.putExtra("create_user_id", "0");
							}
							startActivity(intent);
						} else if (target.getType() == 1024) {
							Intent intent = new Intent(MessageActivity.this,IouDetailNoLender_103_Activity.class);
							intent.putExtra("id", target.getId()+"");
							if(!TextUtils.isEmpty(target.getCreate_user_id())){
								intent.putExtra("create_user_id", target.getCreate_user_id()+"");
							}else{
								intent.putExtra("create_user_id", "0");
							}
							startActivity(intent);
						}  
					}
				}
			}
		});
	    
	   
	   // No separate first request is made; the first page is loaded by the refresh start listener
	   // above.
	   mListView.refresh();
	    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returns true without inflating any menu.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean flag = true;
		if (item.getItemId() == R.id.action_close) {
			
		} 
		else if (item.getItemId() == android.R.id.home) {
			finish();
		}else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	//-----点击消息跳到指定界面
	private void setIntent(String whichIdentity) throws NumberFormatException, JSONException{
		
    	//详情的获取
    	String detail = new JSONObject(whichIdentity).getString("detail");
    	// The reply nests JSON strings: the outer "detail" holds an object whose own "detail"
    	// string is the stage record. A missing key throws JSONException, and onDataChanged turns
    	// that into an error toast.
    	String detail0 = new JSONObject(detail).getString("detail");
    	JSONObject json = new JSONObject(detail0);
    	String progress_status = json.getString("progress_status");
    	// A non-numeric progress_status throws NumberFormatException, which onDataChanged also
    	// catches.
    	int status = Integer.parseInt(progress_status);
    	switch(status){

    	// 已移到废纸篓
    	case 1024:
    		UIUtils.alertDialog(MessageActivity.this, 3, "借条已移到废纸篓");
    		break;

    	default:

    		String is_lender = json.getString("is_lender");
    		if(is_lender.equals("0")){
    			// is_lender "0" goes to setIn and "1" goes to setOut; any other value does
    			// nothing.
    			setIn(detail0,detail);

    		} else if(is_lender.equals("1")){
    			setOut(detail0,detail);

    		}
    		break;
    	}

	}

    private void setIn(String detail0,String detail) throws JSONException {
    	Intent intent = null;
    	// Parses the inner stage record and reads the outer "list" field, which holds the
    	// instalments.
    	StagesListBean stagesListBean = JSON.parseObject(detail0, StagesListBean.class);
    	//分期的获取
    	String list = new JSONObject(detail).getString("list");
    	
    	if(stagesListBean.getProgress_status().equals("16")||stagesListBean.getProgress_status().equals("512")){

    	} else if(stagesListBean.getProgress_status().equals("256")){

    	}
    	startActivity(intent);
    }
    
    private void setOut(String detail0,String detail) throws JSONException {
    	Intent intent = null;
    	StagesListBean stagesListBean = JSON.parseObject(detail0, StagesListBean.class);
    	
    	// Branches on the numeric progress_status; for status 2 it also tests the type and
    	// profit_type strings.
    	String progress_status = stagesListBean.getProgress_status();
    	int status = Integer.parseInt(progress_status);
    	switch (status){

    	case 2:

    		if(!stagesListBean.getType().equals("4") && stagesListBean.getType().equals("2")){

    			if(stagesListBean.getProfit_type().equals("5")){
    				
    			}
    		}
    		break;

    	default:

    		break;
    	}
    	
    	startActivity(intent);
    	
    }
	
	@Override
	public void onDataChanged(ResponseBean response,String urls){
		try{
			if(urls.equals(URLs.MESSAGE_IOUS)){
				// A payload that is just "{}" is treated as empty and skipped, leaving the list and
				// footer unchanged.
				if(!"{}".equals(response.getData())) {
					// The data must contain both "pager" and "list" keys. A payload missing either
					// one throws an exception and leads to the error toast.
					String jsonpage = new JSONObject(response.getData()).getString("pager");
					String jsonList = new JSONObject(response.getData()).getString("list");
					List<MessageResponse> messageResponseList = JSON.parseArray(jsonList, MessageResponse.class);
					PagerResponse pagerResponse = JSON.parseObject(jsonpage, PagerResponse.class);
					// The server's paging values drive the next footer request. For example,
					// start_row 0 with page_size 20 makes the next request start at row 20.
					startRow = pagerResponse.start_row;
					pageSize = pagerResponse.page_size;
					dataList.addAll(messageResponseList);
					mAdapter.notifyDataSetChanged();
					// A non-empty refresh ends the header with a success text, and a non-empty
					// load-more scrolls to the last row. An empty refresh shows a "no data" text,
					// and an empty load-more changes nothing.
					if(messageResponseList.size() > 0) {
						if(!pullUp) {
							mListView.setRefreshSuccess("加载成功");
						} else {
							mListView.setSelection(mListView.getCount() - 1);
						}
					} else {
						if(!pullUp) {
							mListView.setRefreshSuccess("没有找到数据");
						}
					}
					// The footer hides once the list holds the total. With total 45, 40 loaded
					// rows keep it visible and 45 hide it.
					if(dataList.size() >= pagerResponse.total) {
						mFootView.setVisibility(View.GONE);
					} else {
						mFootView.setVisibility(View.VISIBLE);
					}
					delCount = 0;
				}
			}else if(urls.equals(URLs.MODIFY_MESSAGE)){
				if(isDelBatch) {
					dataList.clear();
					// A batch change clears the list and reloads from row 0; the page reply then
					// resets startRow.
					ac.sendMessageRequest(networkHelper, MessageActivity.this, pageSize, 0, null, null);
				} else {
					dataList.remove(itemPosition);
					delCount++;
				}
				mAdapter.notifyDataSetChanged();
				mListView.invalidate();
			}else if(urls.equals(URLs.TURN_STAGES_DETAIL)){
				// Code "1" means success and the data is routed. For any other code, the server
				// message is shown in a dialog.
				if(response.getCode().equals("1")){
					String whichIdentity = response.getData();
					setIntent(whichIdentity);
					
					}else{
					String message = response.getMessage();
					UIUtils.alertDialog(MessageActivity.this, 1, message);
					
				}
		}
		} catch (Exception e) {

			// Any exception from any branch, including the parsing inside setIntent, ends in this
			// one generic error toast.
			ToastUtils.showToast(MessageActivity.this, getString(R.string.error),
					false, 0);

		}
	}
	
	/**
	 * Joins the ids of dataList in order with commas. Ids 3, 7 and 9 give "3,7,9", and an empty
	 * list gives "".
	 */
	private String listToString() {
		StringBuilder sb = new StringBuilder();
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				if (i < dataList.size() - 1) {
					sb.append(dataList.get(i).id + ",");
				} else {
					sb.append(dataList.get(i).id);
				}
			}
		}
		return sb.toString();
	}
	@Override
	public void onClick(View v) {
		if(v == mFootView){
			pullUp = true;
			// Requests the page after the last one received, with pullUp set so the reply scrolls
			// rather than ending a refresh.
			ac.sendMessageRequest(networkHelper, MessageActivity.this,  pageSize, startRow+pageSize, null, null);
		}
		
	}

}
