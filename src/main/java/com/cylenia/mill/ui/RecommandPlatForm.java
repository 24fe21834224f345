/*
 * Shows a paged, pull-to-refresh list of loan platforms for the category id passed in the intent.
 * initTop reads the extras and sets the list labels, initView wires refresh and item clicks, and
 * initData requests the first page through ac. Responses arrive in onDataChanged, which replaces
 * the list when start_row is 0 and appends to it otherwise. Tapping an item records two tracking
 * points, then either launches PPDLoanAgent or opens WebActivity with the item's link.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelin.mill.annotation.ContentView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.LoanPlantFromsResponse;
import com.cylenia.mill.ui.adapters.NewIouHomeListAdapter;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.daldetec.loan.PPDLoanAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.recommand_plantform_list)
public class RecommandPlatForm  extends NewBaseActivity{
	
	/**
	 * Id comes from the "id" extra and is sent with every page request; name becomes the action
	 * bar title.
	 */
	private String Id,name;
	private int id;
	/**
	 * Row offset of the next request; 0 means a fresh first page, and onDataChanged relies on it
	 * to choose between replacing and appending.
	 */
	private int start_row = 0;
	private int page_size = 20;
	private NewIouHomeListAdapter  mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	public ArrayList<LoanPlantFromsResponse> mLoanPlantDataList  =  new ArrayList<LoanPlantFromsResponse>();
	@Override
	public void initTop() {
		Id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(name);
		
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.ll_home_iou_refreshListView);
		// BOTH turns on pull-down refresh and pull-up paging.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新");
		
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("加载数据中...");
		endLabels.setReleaseLabel("放开加载");
	}
	
	@Override
	public void initView() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// After 500 ms, resets the offset to 0 so the response replaces the whole list.
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						start_row = 0;
						ac.sendRecommandLoanPlatform(RecommandPlatForm.this, getNetworkHelper(), start_row, page_size, Id);
					}
				}, 500);
			}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Advances one page, so offsets run 0, 20, 40 with page_size 20.
						start_row += page_size;
						ac.sendRecommandLoanPlatform(RecommandPlatForm.this, getNetworkHelper(), start_row, page_size,Id);
					}
				}, 500);
			}
		});
		
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// The list position counts one extra row ahead of the data, so subtracting 1 maps
				// it into mLoanPlantDataList; e.g. position 1 is item 0.
				int pos = position - 1;
				UmengBuriedPointUtils.setBuriedPoint(RecommandPlatForm.this, "jktj_"+mLoanPlantDataList.get(pos).getId(), "借款推荐列表 "+mLoanPlantDataList.get(pos).getName()+" 友盟埋点：jktj_"+mLoanPlantDataList.get(pos).getId());//友盟埋点
				UmengBuriedPointUtils.setBuriedPoint(RecommandPlatForm.this, "jktj_"+Id+"_"+mLoanPlantDataList.get(pos).getId(), "借款推荐列表细分类型 "+mLoanPlantDataList.get(pos).getName()+" 友盟埋点：jktj_"+Id+"_"+mLoanPlantDataList.get(pos).getId());//友盟埋点
				// Platform id "16" is launched through PPDLoanAgent instead of a web page.
				if(mLoanPlantDataList.get(pos).getId().equals("16")){//拍拍贷
					set();
				}else{
					Intent mIntent = new Intent(RecommandPlatForm.this,WebActivity.class);
					mIntent.putExtra("url", mLoanPlantDataList.get(pos).getLink_url());
					startActivity(mIntent);
				}
			}
		});
	}

	
	@Override
	public void initData() {
		ac.sendRecommandLoanPlatform(RecommandPlatForm.this, getNetworkHelper(), start_row, page_size, Id);
	}

	/**
	 * Launches PPDLoanAgent, passing the stored account's mobile number when an account exists.
	 */
	public void set(){
		if(Utility.getAccount(this) == null){
			PPDLoanAgent.getInstance().initLaunch(this); 
		}else{
			PPDLoanAgent.getInstance().initLaunch(this, Utility.getAccount(this).getMobile()); 
		}
	}
	
	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		// Only responses to the platform-list request are handled; all others are ignored.
		if(urls.equals(URLs.LOANRECOMPANYPLATFROMS)){//获得借款平台列表
			try {
				// The response's "detail" field holds the JSON array of platforms.
				String data = new JSONObject(response.getData()).getString("detail");
				ArrayList<LoanPlantFromsResponse> datalist = (ArrayList<LoanPlantFromsResponse>) JSON.parseArray(data, LoanPlantFromsResponse.class);
				// On the first page, a new adapter is created over the cleared list; later pages
				// append into the same list and notify the existing adapter.
				if(start_row == 0) {
					mLoanPlantDataList.clear();
					mLoanPlantDataList.addAll(datalist);
					mAdapter = new NewIouHomeListAdapter(RecommandPlatForm.this, mLoanPlantDataList);
					mPullRefreshListView.setAdapter(mAdapter);
				} else {
					mLoanPlantDataList.addAll(datalist);
					mAdapter.notifyDataSetChanged();
				}
				// Ends the refresh animation after either branch.
				mPullRefreshListView.onRefreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				if (start_row > 0) {
					start_row -= page_size;
				}
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

}
