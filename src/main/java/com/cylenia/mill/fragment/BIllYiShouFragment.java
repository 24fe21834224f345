/*
 * Shows a paged, pull-to-refresh list of bills requested with bill type 4, with a month label at
 * the first row of each month. initData runs once the list view is visible, either from
 * onActivityCreated or from setUserVisibleHint, and sends the first page before wiring the pull
 * and click listeners. The network helper hands every response to onDataChanged, which parses the
 * rows, replaces or extends billList, and recomputes ConstantUtils.mapBill through setLinkedList.
 * start_row ties the pieces together: the pull handlers set it before requesting, and
 * onDataChanged uses it to tell a first page from a later one.
 */
package com.cylenia.mill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cylenia.R;
import com.cylenia.mill.bean.BillListBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.ui.BillDetailActivity;
import com.cylenia.mill.ui.adapters.BillListAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.TimeUtils;
import com.cylenia.mill.utils.UIUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

//显示用户所有的已收
public class BIllYiShouFragment extends Fragment implements UIDataListener<ResponseBean>{
	private NetworkHelper<ResponseBean> networkHelper;
	private PullToRefreshListView mPullRefreshListView;
	private BillListAdapter mAdapter;
	/**
	 * Row offset sent with each request, stepping by page_size: 0 for the first page, 10 for the
	 * second.
	 */
	private int start_row=0;
	private int page_size=10;
	private int bill_type=4;
	private ApplicationController ac;
	/**
	 * This is the list object handed to BillListAdapter, so appends show up after
	 * notifyDataSetChanged, while a first page swaps in a new list and a new adapter.
	 */
	private LinkedList<BillListBean> billList=new LinkedList<BillListBean>();
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Covers a tab that becomes visible after its view is already shown; onActivityCreated
		// covers a tab that is visible when it is created.
		if (isVisibleToUser && this.isVisible() && mPullRefreshListView.getVisibility()==View.VISIBLE) {
			initData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (getUserVisibleHint() && mPullRefreshListView.getVisibility()==View.VISIBLE) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bill_treat, null);
		mPullRefreshListView=(PullToRefreshListView) view.findViewById(R.id.bill_treat_refresh_list);
		initView();
		return view;
	}

	private void initView() {
		ac=(ApplicationController) getActivity().getApplication();
		networkHelper=new ReverseRegisterNetworkHelper(getActivity());
		// Registers this fragment so that responses reach onDataChanged.
		networkHelper.setUiDataListener(this);
		init();
	}
	
	
	private void init() {
		// (true, false) addresses the pull-down header labels and (false, true) the pull-up footer
		// labels.
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新");

		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("加载数据中...");
		endLabels.setReleaseLabel("放开加载");
	}

	private void initData() {
		// Each call re-registers both listeners and requests the first page again from start_row 0.
		start_row=0;
		ac.sendFindBillsPagerequest(getActivity(), networkHelper, bill_type, start_row, page_size, true);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// After a 500 ms delay the list and start_row are reset, so the reply takes the
				// first-page branch in onDataChanged and gets a fresh adapter.
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						billList=new LinkedList<BillListBean>();
						start_row=0;
						//从服务器获取数据
						ac.sendFindBillsPagerequest(getActivity(), networkHelper, bill_type, start_row, page_size, false);
					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// For example, from start_row 0 a pull-up requests rows 10 to 19; the
						// reply is appended, not substituted.
						start_row=start_row+page_size;
						//从服务器获取分页数据
						ac.sendFindBillsPagerequest(getActivity(), networkHelper, bill_type, start_row, page_size, false);
					}
				}, 500);
			}
		});
		
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,long arg3) {
				if (billList == null || billList.size() == 0) {
					return;
				}
				//position 为点击的position的listview的索引+1(包含抬头一行)
				BillListBean billItem = billList.get(position-1);
				// The detail screen opens only when is_lender equals the string "0"; every other
				// row ignores the tap.
				if ("0".equals(billItem.getIs_lender())) {
					Intent intent=new Intent(getActivity(),BillDetailActivity.class);
					intent.putExtra("bill", billItem);
					startActivity(intent);
				}
			}
		});
	}
	
	private void setLinkedList(List<BillListBean> billsList) {
		for(int i=0,size=billsList.size();i<size;i++){
			billList.addLast(billsList.get(i));
		}
		// Month labels are rebuilt over every row held so far, not only the new page.
		addData();
	}
	//添加分类数据
	private void addData() {
		// mapBill is a shared static map also written by the type 3 list, keyed by list index, so
		// it is cleared before this list's labels go in.
		ConstantUtils.mapBill.clear();
		for(int i=0,size=billList.size();i<size;i++){
			if(ConstantUtils.mapBill.size()==0){
				// The first row always gets a label; each later row gets one only if its month is
				// new, so months A, B, B yield {0: A, 1: B}.
				ConstantUtils.mapBill.put(i, TimeUtils.getData(billList.get(i).getPay_date(), "yyyy年MM月"));
			}else{
				if(!isExit(i)){
					ConstantUtils.mapBill.put(i, TimeUtils.getData(billList.get(i).getPay_date(), "yyyy年MM月"));
				}
			}
		}
	}
	
	/**
	 * True when row i's "yyyy年MM月" label already appears as a value stored under any key from 0 to
	 * billList.size() - 1.
	 */
	private boolean isExit(int i){
		if(ConstantUtils.mapBill!=null){
			for(int j=0;j<billList.size();j++){
				if(ConstantUtils.mapBill.get(j)!=null){
					if(TimeUtils.getData(billList.get(i).getPay_date(), "yyyy年MM月").equals(ConstantUtils.mapBill.get(j))){
						return true;
					}
				}
			}
		}
		return false;
	}
	//设置模型
	private void setShowModel(List<BillListBean> billsList) {
		//每页的成员中没有5个或者5个以下就只显示下拉刷新
		if (billsList.size()<=5) {
			// The mode is chosen only from a first page: up to 5 rows allows pull-down only, more
			// rows also allows pull-up loading.
			mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		}else {
			mPullRefreshListView.setMode(Mode.BOTH);
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.FIND_BILLS)) {
				// Sent before any parsing, so the broadcast still goes out when a JSONException
				// follows.
				getActivity().sendBroadcast(new Intent(ConstantUtils.BILL_SUCCESS).putExtra("bill", response.getData()));// 标签页上的笔数
				// Parses data as an object, reads its "detail" field as another JSON string, and
				// takes that object's "list" field as the array of rows.
				JSONObject json=new JSONObject(response.getData());
				String string = json.getString("detail");
				json=new JSONObject(string);
				String jsonList = json.getString("list");
				//jsonList转换成List集合
				List<BillListBean> billsList=JSON.parseArray(jsonList, BillListBean.class);
				if (start_row==0) {
					billList=new LinkedList<BillListBean>();
					setLinkedList(billsList);
					mAdapter=new BillListAdapter(getActivity(), billList);
					mPullRefreshListView.setAdapter(mAdapter);
					
					setShowModel(billsList);
				}else {
					// An empty later page leaves both the list and the adapter untouched.
					if (billsList.size()!=0) {
						setLinkedList(billsList);
						mAdapter.notifyDataSetChanged();
					}	
				}
				// Ends the refresh spinner on a successful parse; a JSONException ends it in the
				// catch block.
				mPullRefreshListView.onRefreshComplete();
			}
		} catch (JSONException e) {
			// Steps start_row back one page so the next pull-up retries the page that failed, for
			// example 10 back to 0; a first-page failure leaves it at 0.
			if (start_row>0) {
				start_row=start_row-page_size;
			}
			mPullRefreshListView.onRefreshComplete();
			UIUtils.alertDialog(getActivity(), 1, getString(R.string.error));
		}
	}
}
