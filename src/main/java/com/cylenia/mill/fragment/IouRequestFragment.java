/*
 * Shows a paged, pull-to-refresh list of IOU records of kind 41 and opens a detail screen when a
 * row is tapped. The application controller sends each list request, and the network helper
 * created in initView reports the result back to onDataChanged, since this fragment is its data
 * listener. The first page is requested from onActivityCreated or setUserVisibleHint, whichever
 * finds the fragment visible with its list shown. Pulling down resets start_row to 0 and pulling
 * up moves it on by page_size. A static flag in ConstantUtils lets another screen ask for a reload
 * on the next onResume.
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
import com.cylenia.mill.ui.IouDetailNoLender_103_Activity;
import com.cylenia.mill.ui.PublicIouDetail_Activity;
import com.cylenia.mill.ui.adapters.IouAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.UIUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

public class IouRequestFragment extends Fragment implements UIDataListener<ResponseBean>{
	private ApplicationController applicationController;
	private NetworkHelper<ResponseBean> networkHelper;
	private PullToRefreshListView mPullRefreshListView;
	private IouAdapter mAdapter;
	/**
	 * Row offset of the last requested page; when a response arrives with it at 0, the list is
	 * rebuilt instead of appended to.
	 */
	private int start_row = 0;
	private int page_size = 10;
	/**
	 * Passed both to every list request and to the adapter.
	 */
	private int IOU_TYPE = 41;
	/**
	 * The adapter is built on this same list object, so replacing it needs a new adapter, while
	 * appending to it needs only notifyDataSetChanged.
	 */
	private LinkedList<IousResponse> iousList = new LinkedList<IousResponse>();
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view exists, so a hint set before onCreateView sends
		// nothing and onActivityCreated makes the first request instead.
		if (isVisibleToUser && this.isVisible() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
			initData();			
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onCreateView has already run here, so the list view is set.
		if(this.getUserVisibleHint() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_iou_out, null);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.iou_out_refresh_list);
		this.initView();
		return view;
	}
	
	private void initView() {
		ConstantUtils.isOutWasteRefresh = false;
		this.applicationController = (ApplicationController) this.getActivity().getApplication();
		// The helper is made once per view and routes its responses to onDataChanged through the
		// listener set below.
		this.networkHelper = new ReverseRegisterNetworkHelper(this.getActivity());
		this.networkHelper.setUiDataListener(this);
		this.init();
	}
	
	private void init() {
		// The first proxy holds the header labels shown when pulling down; the second holds the
		// footer labels shown when pulling up.
		ILoadingLayout startLabels = this.mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新");
		ILoadingLayout endLabels = this.mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("加载数据中...");
		endLabels.setReleaseLabel("放开加载");
	}
	
	/**
	 * Requests the first page, as the borrowed and lent pages do, and registers the refresh and
	 * click listeners.
	 */
	private void initData() {
		start_row = 0;
		// Only this first request passes true as the last argument; refreshes and reloads pass
		// false.
		applicationController.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size, true);
		// Each call of initData registers new listeners, replacing those set before.
		this.mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The adapter keeps the old list until the page for row 0 arrives and
						// onDataChanged builds a new adapter.
						iousList = new LinkedList<IousResponse>();
						start_row = 0;
						applicationController.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size, false);
					}
				}, 500);	
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// For example 0 becomes 10, then 20; a failed parse in onDataChanged takes
						// it back by one page.
						start_row += page_size;
						applicationController.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size, false);
					}
				}, 500);	
			}
		});
		
		this.mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (iousList == null || iousList.size() == 0){
					return;
				}
				// Positions count a header row at position 0, so position 1 is index 0.
				IousResponse iousResponse = iousList.get(position - 1); 
				// Types 1024, 256 and 512 open one detail screen and 2048 opens another; any other
				// type does nothing.
				if (iousResponse.type == 1024 || iousResponse.type == 256 || iousResponse.type == 512) {					
					Intent intent = new Intent(getActivity(), IouDetailNoLender_103_Activity.class);
					intent.putExtra("id", iousResponse.id + "");	
					// A null or empty creator id is sent as "0".
					if(!TextUtils.isEmpty(iousResponse.create_user_id)){
						intent.putExtra("create_user_id", iousResponse.create_user_id+"");	
					}
					else{
						intent.putExtra("create_user_id", "0");
					}
					startActivity(intent);
					
				} else if(iousResponse.type == 2048){
					Intent intent = new Intent(getActivity(), PublicIouDetail_Activity.class);
					intent.putExtra("id", iousResponse.id + "");	
					if(!TextUtils.isEmpty(iousResponse.create_user_id)){
						intent.putExtra("create_user_id", iousResponse.create_user_id+"");	
					}
					else{
						intent.putExtra("create_user_id", "0");
					}
					startActivity(intent);
				}
			}
		});
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads once from row 0 when another screen has raised the shared flag.
		if(ConstantUtils.isRequestWasteRefresh){
			// The flag is cleared before the request, so one raise gives one reload.
			ConstantUtils.isRequestWasteRefresh = false;
			start_row = 0;
			applicationController.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size, false);
		}
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
		// Clearing here drops a flag raised while this fragment was still in front; one raised
		// after it pauses survives until onResume.
		ConstantUtils.isRequestWasteRefresh = false;
	}



	/**
	 * Appends in order to the end of the list the adapter already holds.
	 */
	private void setLinkedList(List<IousResponse> iousResponseList){
		int size = iousResponseList.size();
		for (int i = 0; i < size; i++) {
			iousList.addLast(iousResponseList.get(i));
		}
	}
	
	
	/**
	 * Decided from the first page only: 5 or fewer rows allow only pull-down, 6 or more also
	 * enable pull-up for the next page.
	 */
	private void setShowModel(List<IousResponse> iousResponselist) {
		if (iousResponselist.size() <= 5) {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try{
			//获得欠条列表
			if(urls.equals(URLs.FIND_IOU_LIST_PAGE)) {	
				JSONObject jsonObject = new JSONObject(response.getData()); 
				// getString throws JSONException when the key is missing, which the catch below
				// handles like a malformed body.
				String jsonList = jsonObject.getString("list");
				List<IousResponse> iousResponseList = JSON.parseArray(jsonList, IousResponse.class);
				if (this.start_row == 0){
					iousList = new LinkedList<IousResponse>();
					setLinkedList(iousResponseList);
					mAdapter = new IouAdapter(getActivity(), iousList, IOU_TYPE);
					// setMode follows so pull-up is turned off when the first page is short.
					mPullRefreshListView.setAdapter(mAdapter);
					setShowModel(iousResponseList);
				} else {
					// An empty later page changes nothing, but start_row has already moved on by a
					// page.
					if (iousResponseList.size() != 0){
						setLinkedList(iousResponseList);
						mAdapter.notifyDataSetChanged();
					}
				}
				// Ends the header or footer animation whichever pull started it.
				mPullRefreshListView.onRefreshComplete();
			} 
		}catch (JSONException e){
			// A malformed body shows an error dialog, takes back the page offset and ends the
			// refresh indicator.
			if (start_row > 0) {
				start_row -= page_size;
			}
			mPullRefreshListView.onRefreshComplete();
			UIUtils.alertDialog(getActivity(), 1, getString(R.string.error));
		}		
		// Runs after every response, whatever its URL or outcome.
		applicationController.dismissProgess();
	}
	
}
