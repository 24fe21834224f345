/*
 * Shows a paged list of IOUs of type 21, with the same flow as the incoming list: start_row is
 * reset by initData, pull-down and onResume, advanced by pull-up, and read by onDataChanged to
 * replace or append. The static ConstantUtils.isOutWasteRefresh flag, cleared on view creation and
 * pause, triggers a first-page reload on resume. Only rows of type 1, 512 or 256 open a detail
 * screen, chosen by whether a borrower is set; taps on other rows do nothing.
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

public class IouOutFragment extends Fragment implements UIDataListener<ResponseBean>{
	private ApplicationController ac;
	private PullToRefreshListView mPullRefreshListView;
	private IouAdapter mAdapter;
	private NetworkHelper<ResponseBean> networkHelper;
	/**
	 * Offset of the latest requested page in steps of page_size; 0 marks a response that replaces
	 * the list.
	 */
	private int start_row=0;
	private int page_size=10;
	private int IOU_TYPE=21;
	private LinkedList<IousResponse> iousList=new LinkedList<IousResponse>();

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() stays false until a view exists, so mPullRefreshListView is never read here
		// before onCreateView assigns it.
		if (isVisibleToUser && isVisible() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
			initData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// After onCreateView, so the list view is set; loads data for a fragment that starts as
		// the visible page.
		if (getUserVisibleHint() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_iou_out, null);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.iou_out_refresh_list);
		initView();
		return view;
	}
	
	private void initView() {
		// Cleared so that a leftover true does not add a reload on the first onResume.
		ConstantUtils.isOutWasteRefresh=false;
		ac=(ApplicationController) getActivity().getApplication();
		networkHelper = new ReverseRegisterNetworkHelper(getActivity());
		networkHelper.setUiDataListener(this);
		init();
	}
	
	private void init() {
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
		// The first page is requested with true as the final argument; every later request passes
		// false.
		ac.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size, true);
		
		//下拉刷新与上拉加载
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests are posted 500 ms after the gesture, and the spinner runs until
				// onRefreshComplete in onDataChanged.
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
				// Position 1 is the first data row, hence the minus one.
				IousResponse iousResponse=iousList.get(position-1);
				if(iousResponse.type==8||iousResponse.type==128){
					
				}else if(iousResponse.type==1||iousResponse.type==512||iousResponse.type==256){
					// The borrower id, not the lender id, decides between the no-lender and
					// have-lender screens.
					if(TextUtils.isEmpty(iousResponse.borrower_user_id)){
						intent = new Intent(getActivity(), IouDetailNoLender_103_Activity.class);
					}else{
						intent = new Intent(getActivity(), IouDetailHaveLender_103_Activity.class);
						intent.putExtra("isDetail", true);
					}
					intent.putExtra("id", iousResponse.id+"");
					if(!TextUtils.isEmpty(iousResponse.create_user_id)){
						intent.putExtra("create_user_id", iousResponse.create_user_id+"");
					}else{
						// Sends "0" when the creator id is empty so the extra is never missing.
						intent.putExtra("create_user_id", "0");
					}
					// Started inside this branch, so types 8, 128, 2048 and all others open
					// nothing and show no message.
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When the flag is true, it is reset and the list reloads from row 0.
		if(ConstantUtils.isOutWasteRefresh){
			ConstantUtils.isOutWasteRefresh=false;
			start_row=0;
			ac.sendFindIouListPagerequest(getActivity(), networkHelper, IOU_TYPE, start_row, page_size,false);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ConstantUtils.isOutWasteRefresh=false;
	}
	
	private void setLinkedList(List<IousResponse> iousResponseList){
		int size=iousResponseList.size();
		for(int i=0;i<size;i++){
			iousList.addLast(iousResponseList.get(i));
		}
	}
	
	private void setShowModel(List<IousResponse> iousResponseList){
		// Five or fewer first-page rows disable pull-up, e.g. 4 rows give pull-down only.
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
				// Data without the substring "list" keeps the shown rows and only completes the
				// refresh.
				if(response.getData().contains("list")){
					String jsonList=new JSONObject(response.getData()).getString("list");
					List<IousResponse> iousResponseList=JSON.parseArray(jsonList,IousResponse.class);
					// A zero offset rebuilds list and adapter; later pages append only when
					// non-empty.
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
			// Undoes the advance from pull-up so a retry fetches the same page; offset 0 stays 0.
			if(start_row>0){
				start_row-=page_size;
			}
			mPullRefreshListView.onRefreshComplete();
			UIUtils.alertDialog(getActivity(), 1,getString(R.string.error));
		}
		// Called for every response, whatever its URL or parse result.
		ac.dismissProgess();
	}

}
