/*
 * Shows a paged list of IOUs of type 11. Requests go through ApplicationController with a
 * ReverseRegisterNetworkHelper, and each response comes back to onDataChanged. start_row ties the
 * request paths together: initData and pull-down reset it to 0, pull-up advances it by page_size,
 * and onDataChanged replaces the list at 0 or appends otherwise. The static
 * ConstantUtils.isInWasteRefresh flag, cleared on view creation and on pause, triggers a
 * first-page reload in onResume. Tapping a row picks a detail activity from the row's type and
 * lender.
 */
package com.cylenia.mill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.IousResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.ui.IouDetailHaveLender_103_Activity;
import com.cylenia.mill.ui.IouDetailNoLender_103_Activity;
import com.cylenia.mill.ui.adapters.IouAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.UIUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

public class IouInFragment extends Fragment implements UIDataListener<ResponseBean>{
	
	
	private ApplicationController ac;
	private PullToRefreshListView mPullRefreshListView;
	private IouAdapter mAdapter;
	private NetworkHelper<ResponseBean> networkHelper;
	/**
	 * Row offset of the most recently requested page, stepping 0, 10, 20 with page_size 10;
	 * onDataChanged reads it to choose between replacing and appending.
	 */
	private int start_row=0;
	private int page_size=10;
	/**
	 * Sent as the list type with every request and passed to the adapter.
	 */
	private int IOU_TYPE=11;
	private LinkedList<IousResponse> iousList=new LinkedList<IousResponse>();

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the fragment has a view, so the short-circuit keeps
		// mPullRefreshListView from being read before onCreateView sets it; this path loads data
		// when the user switches to this page.
		if (isVisibleToUser && isVisible() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
			initData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the list view exists; this path covers a fragment that is
		// already the visible page when created.
		if (getUserVisibleHint() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_iou_in, null);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.iou_in_refresh_list);
		initView();
		return view;
	}
	
	private void initView() {
		// Clearing here keeps a stale true value from causing an extra first-page request in the
		// first onResume.
		ConstantUtils.isInWasteRefresh=false;
		ac=(ApplicationController) getActivity().getApplication();
		networkHelper = new ReverseRegisterNetworkHelper(getActivity());
		networkHelper.setUiDataListener(this);
		init();
	}
	
	private void init() {
				// The (true, false) proxy addresses only the top loading view and (false, true)
				// only the bottom one, so each gesture gets its own labels.
				ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
				startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
				startLabels.setRefreshingLabel("正在刷新...");// 刷新时
				startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示

				ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
				endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
				endLabels.setRefreshingLabel("加载数据中...");// 刷新时
				endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示
	}


	private void initData() {
		//请求网络
		start_row=0;
		// Each call re-sends the first page and re-registers both listeners; this first request
		// passes true as its last argument, while refreshes and page loads pass false.
		ac.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size, true);
		
		//下拉刷新与上拉加载
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both gestures send their request after 500 ms; the library keeps the refresh
				// indicator shown until onDataChanged calls onRefreshComplete.
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						//加载最新数据
						iousList=new LinkedList<IousResponse>();
						start_row=0;
						ac.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size, false);
					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						//加载更多数据
						start_row+=page_size;
						ac.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size, false);
					}
				}, 500);
			}
		});
		
		//列表点击事件
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(iousList==null||iousList.size()==0){return;}
				Intent intent = null;
				// Item positions run one ahead of iousList indexes, so position 1 maps to index 0.
				IousResponse iousResponse=iousList.get(position-1);
				// Types 8 and 128, and any type not listed below, leave intent null and end in the
				// toast.
				if(iousResponse.type==8||iousResponse.type==128){
					
				}else if(iousResponse.type==1||iousResponse.type==512||iousResponse.type==256){
					// An empty lender_user_id opens the no-lender screen; otherwise the
					// have-lender screen opens with isDetail set.
					if(TextUtils.isEmpty(iousResponse.lender_user_id)){
						intent = new Intent(getActivity(), IouDetailNoLender_103_Activity.class);
					}else{
						intent = new Intent(getActivity(), IouDetailHaveLender_103_Activity.class);
						intent.putExtra("isDetail", true);
					}
					intent.putExtra("id", iousResponse.id+"");
					if(!TextUtils.isEmpty(iousResponse.create_user_id)){
						intent.putExtra("create_user_id", iousResponse.create_user_id+"");
					}else{
						intent.putExtra("create_user_id", "0");
					}
				}else if(iousResponse.type==2048){
					if(TextUtils.isEmpty(iousResponse.lender_user_id)){
						intent = new Intent(getActivity(), IouDetailNoLender_103_Activity.class);
					}else{
						intent = new Intent(getActivity(), IouDetailHaveLender_103_Activity.class);
						intent.putExtra("isDetail", true);
					}
					intent.putExtra("id", iousResponse.id+"");
					if(!TextUtils.isEmpty(iousResponse.create_user_id)){
						intent.putExtra("create_user_id", iousResponse.create_user_id+"");
					}else{
						intent.putExtra("create_user_id", "0");
					}
				}
				if(intent!=null){
					startActivity(intent);
				}else{
					Toast.makeText(ac, "该业务已经取消", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// This class only ever clears the static flag; when it is true on resume, the list reloads
		// from row 0, and clearing it first stops later resumes from reloading again.
		if(ConstantUtils.isInWasteRefresh){
			ConstantUtils.isInWasteRefresh=false;
			start_row=0;
			ac.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size,false);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ConstantUtils.isInWasteRefresh=false;
	}

	/**
	 * Appends the page's rows, in response order, to the end of iousList.
	 */
	private void setLinkedList(List<IousResponse> iousResponseList){
		int size=iousResponseList.size();
		for(int i=0;i<size;i++){
			iousList.addLast(iousResponseList.get(i));
		}
	}
	
	
	private void setShowModel(List<IousResponse> iousResponseList){
		// A first page of 5 or fewer rows allows only pull-down; 6 or more rows also allow pull-up
		// for more.
		if(iousResponseList.size()<=5){
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if(urls.equals(URLs.FIND_IOU_LIST_PAGE)){
				// Plain substring test on the raw data: a response without "list" leaves the rows
				// as they are but still ends the refresh.
				if(response.getData().contains("list")){
					String jsonList=new JSONObject(response.getData()).getString("list");
					List<IousResponse> iousResponseList=JSON.parseArray(jsonList,IousResponse.class);
					// Offset 0 means a first page from initData, pull-down or onResume, so the
					// list and adapter are rebuilt; any other offset appends and notifies the
					// existing adapter, and an empty page changes nothing.
					if(start_row==0){
						iousList=new LinkedList<IousResponse>();
						setLinkedList(iousResponseList);
						mAdapter = new IouAdapter(getActivity(), iousList,IOU_TYPE);
						mPullRefreshListView.setAdapter(mAdapter);
						setShowModel(iousResponseList);
					}else{
						if(iousResponseList.size()!=0){
							setLinkedList(iousResponseList);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				mPullRefreshListView.onRefreshComplete();
			}
		} catch (JSONException e) {
			// Steps the offset back one page, for example 20 to 10, so the next pull-up asks for
			// the same page again.
			if(start_row>0){
				start_row-=page_size;
			}
			mPullRefreshListView.onRefreshComplete();
			UIUtils.alertDialog(getActivity(), 1,getString(R.string.error));
		}
		
		
		// Runs after every response, including other URLs and parse failures.
		ac.dismissProgess();
	}
	


}
