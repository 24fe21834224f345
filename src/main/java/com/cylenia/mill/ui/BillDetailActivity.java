/*
 * Shows one bill's details. initData reads the BillListBean passed in the intent and asks the
 * network helper for its detail. onDataChanged then feeds the BILL_GET_DETAIL response into
 * showData, which parses nested JSON into the header views, the status text and the list of
 * payment rows. The parsed id, iou_id, p_iou_id and iou_type are kept in fields so that a tap on
 * mBtn can pass them on to PayWayActivity. The static isFlag, set on pause, makes onResume request
 * the detail again.
 */
package com.cylenia.mill.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.BillListBean;
import com.cylenia.mill.bean.PayOtherBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.ui.adapters.PayOtherAdapter;
import com.cylenia.mill.utils.ListViewHeightUtils;
import com.cylenia.mill.utils.TimeUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 账单明细
 * 
 * @ClassName BillDetailActivity
 */
@ContentView(R.layout.activity_bill_detail)
public class BillDetailActivity extends NewBaseActivity {
	@ContentWidget(R.id.bill_detail_tv_order)
	private TextView mTvOrderName;

	@ContentWidget(R.id.bill_detail_tv_number)
	private TextView mTvDesc;

	@ContentWidget(R.id.bill_detail_money)
	private TextView mTvAllMoney;

	@ContentWidget(R.id.bill_detail_tv_status)
	private TextView mTvStatus;

	@ContentWidget(R.id.bill_detail_tv_type)
	private TextView mTvType;

	@ContentWidget(R.id.bill_detail_tv_pro)
	private TextView mTvPro;

	@ContentWidget(R.id.bill_detail_time)
	private TextView mTvTime;

	@ContentWidget(R.id.bill_detail_listview)
	private ListView mListView;

	@ContentWidget(R.id.bill_detail_scrollview)
	private ScrollView mScrollView;

	@ContentWidget(R.id.tv_serial_num)
	private TextView mSerialNum;

	@ContentWidget(R.id.bill_detail_btn)
	private Button mBtn;

	@ContentWidget(R.id.bill_detail_layout)
	private LinearLayout mLayout;

	private BillListBean bill;
	private String id;// 账单ID
	private String iou_id;
	private String p_iou_id;
	private String iou_type;
	private List<PayOtherBean> mList;
	private PayOtherAdapter mAdapter;
	/**
	 * Static, so it is shared by every instance of this activity; it is set in onPause and cleared
	 * in onResume once a reload is sent.
	 */
	public static boolean isFlag = false;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("账单明细");
	}

	@Override
	public void initView() {
		mScrollView.smoothScrollBy(0, 0);
	}

	@Override
	public void initData() {
		mBtn.setOnClickListener(this);
		mSerialNum.setOnClickListener(this);
		// Without a "bill" extra no request is sent and the views keep their layout values;
		// onResume also checks bill for null before reloading.
		bill = (BillListBean) getIntent().getSerializableExtra("bill");
		if (bill != null) {
			ac.sendBillGetDetailRequest(getNetworkHelper(), this,
					bill.getId(), bill.getIou_id(), bill.getIou_create_user_id());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBtn) {
			Intent intent = new Intent(BillDetailActivity.this,
					PayWayActivity.class);
			// The extras depend on the type stored by showData: type "32" sends the stored
			// p_iou_id as parent and iou_id as child, while types 1, 16 and 512 send iou_id as
			// parent with an empty child. Any other type, or a tap before data arrives, sends
			// neither, but bill_id and operate_type are still added.
			if ("32".equals(iou_type)) {// 购车债权
				intent.putExtra("p_iou_id", p_iou_id);
				intent.putExtra("c_iou_id", iou_id);
			} else if ("1".equals(iou_type) || "16".equals(iou_type)
					|| "512".equals(iou_type)) {
				intent.putExtra("p_iou_id", iou_id);
				intent.putExtra("c_iou_id", "");
			}
			intent.putExtra("bill_id", id);
			intent.putExtra("operate_type", "13");
			startActivity(intent);
		} else if (v == mSerialNum) {
			// 获取剪贴板管理器：
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Drops the label prefix set in showData so only the serial number goes to the
			// clipboard; toString keeps the text without the underline span.
			cmb.setText(mSerialNum.getText().toString().replace("编号：", ""));
			ToastUtils.showToast(this, "编号已复制到您到剪贴板上", false, 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isFlag = true;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs only after a pause has set isFlag; the first load comes from initData.
		if(isFlag && bill != null){
			isFlag = false;
			ac.sendBillGetDetailRequest(getNetworkHelper(), this,
					bill.getId(), bill.getIou_id(), bill.getIou_create_user_id());
		}
		
	}
	
	private void showData(String data) throws JSONException{
		JSONObject obj = new JSONObject(data);
		// The response nests the bill under detail.detail, while the payment rows sit beside it
		// under detail.list.
		String detail = obj.getString("detail");
		String bill_detail =  new JSONObject(detail).getString("detail");
		id = new JSONObject(bill_detail).getString("id");
		iou_id = new JSONObject(bill_detail).getString("iou_id");
		// Tests the whole response text for the key, so p_iou_id keeps its earlier value when the
		// key is absent.
		if(data.contains("p_iou_id"))
			p_iou_id = new JSONObject(bill_detail).getString("p_iou_id"); 
		iou_type = new JSONObject(bill_detail).getString("iou_type");
		// Types 16 and 32 show the extra layout with platform and order name, type 1 hides it, and
		// other types leave the layout and type text unchanged.
		if("16".equals(iou_type) || "32".equals(iou_type)){
			mLayout.setVisibility(View.VISIBLE);
			mTvType.setText("购车借条");
			mTvPro.setText(new JSONObject(bill_detail).getString("platform_type"));
			mTvOrderName.setText(new JSONObject(bill_detail).getString("order_name"));
		}else if("1".equals(iou_type)){
			mLayout.setVisibility(View.GONE);
			mTvType.setText("熟人借条");
		}
		
		mTvDesc.setText(new JSONObject(bill_detail).getString("desc"));
		// progress_status, pay_money and can_transfer arrive as strings and are parsed here; a
		// non-numeric value throws, and onDataChanged turns that into an error toast.
		showStatus(Integer.parseInt(new JSONObject(bill_detail).getString("progress_status")));
		mTvAllMoney.setText(Utility.decimalFormat((Double.parseDouble(new JSONObject(bill_detail).getString("pay_money")))));
		mTvTime.setText(TimeUtils.getData( new JSONObject(bill_detail).getString("pay_date"), "yyyy年MM月dd日"));
		mSerialNum.setText(Html.fromHtml("编号：<u>" + new JSONObject(bill_detail).getString("serial_num") + "</u>"));
		int can_transfer =Integer.parseInt(new JSONObject(bill_detail).getString("can_transfer"));
		// A can_transfer of 1 shows the pay button and 0 hides it; any other value leaves its
		// visibility unchanged.
		if(1 == can_transfer){
			mBtn.setVisibility(View.VISIBLE);
		}else if(can_transfer == 0){
			mBtn.setVisibility(View.GONE);
		}
		
		String bill_list = new JSONObject(detail).getString("list");
		mList = JSON.parseArray(bill_list, PayOtherBean.class);
		mAdapter = new PayOtherAdapter(this,this, mList);
		mListView.setAdapter(mAdapter);
		// Runs after setAdapter so the helper works on the new rows.
		ListViewHeightUtils.setListViewHeight(mListView);
	}

	/**
	 * Codes 4, 8, 32, 64, 128, 256 and 1024 all map to the same in-progress label, and 16 and 2048
	 * share the failure label. Any code not listed, such as 2, leaves the previous text in place.
	 */
	private void showStatus(int progress_status) {
		switch (progress_status) {
		case 1:// 未付款
			mTvStatus.setText("待付款");
			break;
		case 4:// 付款中
		case 8:
		case 32:
		case 64:
		case 128:
		case 256:
		case 1024:
			mTvStatus.setText("支付中");
			break;
		case 16:
		case 2048:
			mTvStatus.setText("转账失败");
			break;
		case 512:// 已付款
			mTvStatus.setText("已付款");
			break;
		}
	}

	@Override
	public void onDataChanged(ResponseBean requestStr, String urls) {
		// Any exception from parsing, including JSONException and NumberFormatException, ends in a
		// generic error toast, and views set before the failure keep their new values.
		try {
			if(urls.equals(URLs.BILL_GET_DETAIL)){
				showData(requestStr.getData());
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}

}
