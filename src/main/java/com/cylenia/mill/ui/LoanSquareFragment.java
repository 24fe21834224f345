/*
 * Shows a paged list of public loan entries in a pull-to-refresh list, requesting pages through
 * ApplicationController and receiving the results asynchronously in onDataChanged. The pull
 * handlers, onResume and the response callback share the paging state: pull-down and onResume
 * reset start_row to 0, and pull-up advances it by page_size. A response clears the list only when
 * start_row is 0 and appends otherwise, while a failed response steps start_row back one page.
 * Tapping an entry opens a detail screen, and a result code of 5 removes that entry by its
 * remembered position.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.PublicIouResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.ui.adapters.PublicAdapter;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 借款广场
 */
public class LoanSquareFragment extends Fragment implements UIDataListener<ResponseBean>{
	/**
	 * Application object cast from the host activity, and the sender of every list request.
	 */
	private ApplicationController ac;
	/**
	 * Passed to each request; this fragment is registered as its listener, so responses arrive in
	 * onDataChanged.
	 */
	private NetworkHelper<ResponseBean> networkHelper;
	
	private TextView mTvRemind;
	private PullToRefreshListView mPullRefreshListView;
	
    private PublicAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is changed in place and the adapter notified, so the
     * reference must stay the same.
     */
    private List<PublicIouResponse> dataList = new ArrayList<PublicIouResponse>();
    
    
    /**
     * Sent with every request; reset to empty on refresh and in onResume, and not set to anything
     * else in this file.
     */
    private String last_record_id = "";
    /**
     * Row offset of the next page; with page_size 10, two pull-ups move it 0, 10, 20.
     */
    private int start_row = 0;
    private int page_size = 10;
    
	private android.widget.RelativeLayout mRlNoData;
	/**
	 * Adapter index of the last tapped entry, read by onActivityResult to remove it.
	 */
	private int pos = 0;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.loan_square_activity, null);
    	mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.loan_square_list);
		mRlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		mTvRemind = (TextView) view.findViewById(R.id.tv_remind);
		mTvRemind.setText("点击发布借款需求>>");
		// BOTH enables pull-down refresh at the top and pull-up load-more at the bottom.
		mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		
		// Runs after the view lookups because initView and its helpers use mPullRefreshListView
		// and mTvRemind.
		initView();
		return view;
    }
	
    private void initView(){
    	mAdapter = new PublicAdapter(getActivity(), dataList);
		mPullRefreshListView.setAdapter(mAdapter);
		
		ac = (ApplicationController) getActivity().getApplication();
		networkHelper = new ReverseRegisterNetworkHelper(getActivity());
		networkHelper.setUiDataListener(this);
		
		// First page request at offset 0; onResume sends the same request again.
		ac.sendPublicIousRequest(networkHelper, getActivity(), page_size, start_row, 1, last_record_id, "");
		
		init();
		initData();
    }
    private void init() {
		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新");

		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("加载数据中...");
		endLabels.setReleaseLabel("放开加载");

	}
    private void initData( ){
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Clears the list so it shows empty while the first page reloads;
						// onDataChanged also clears it when start_row is 0.
						dataList.clear();
						mAdapter.notifyDataSetChanged();
						start_row = 0;
						last_record_id = "";
						ac.sendPublicIousRequest(networkHelper, getActivity(), page_size, start_row, 1, last_record_id, "");
					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Advances the offset before the request; if the response fails,
						// onDataChanged steps it back.
						start_row = start_row + page_size;
						ac.sendPublicIousRequest(networkHelper, getActivity(), page_size, start_row, 1, last_record_id, "");
					}
				}, 500);
			}
    	});
    	
    	
    	mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions count one row ahead of adapter indices here, so position 1 maps
				// to item 0.
				pos = position-1;
				PublicIouResponse publicIouResponse = (PublicIouResponse) mAdapter.getItem(position-1);
				TextView name = (TextView) view.findViewById(R.id.tv_name);
				// Rewrites the tapped row's text in grey, escaping each value with htmlEncode
				// before it goes into Html.fromHtml.
				name.setText(Html.fromHtml("<font color=\"#999999\">" + TextUtils.htmlEncode(String.valueOf(publicIouResponse.userDesc)) + "</font>"));
				 TextView money = (TextView) view.findViewById(R.id.tv_money);
				 money.setText(Html.fromHtml("金额：<font color=\"#999999\">" + TextUtils.htmlEncode(String.valueOf(publicIouResponse.loan_amount)) + "元</font> " + "期限：<font color=\"#999999\">" + TextUtils.htmlEncode(String.valueOf(Utility.dayToMonth(publicIouResponse.cycleTime))) + "</font>"));
					
		            Intent intent = new Intent(getActivity(), PublicDetailActivity.class);
		            intent.putExtra("id", publicIouResponse.id + "");
		            intent.putExtra("loanStatus", publicIouResponse.loanStatus + "");
		            // Request code 0 is the one onActivityResult checks.
		            startActivityForResult(intent, 0);
			}

    	});
    	mTvRemind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengBuriedPointUtils.setBuriedPoint(ac, "sq_gc", "到发布需求");
				Intent intent =  new Intent(getActivity(),CreatePublicIou_Activity.class);
				// Shares request code 0 with the detail screen, so a result code of 5 from either
				// screen removes the entry at pos.
				startActivityForResult(intent,0);
			}
		});
    }

	@Override
	public void onResume() {
		// Reloads from the first page whenever the fragment resumes, including on return from the
		// detail or create screen.
		start_row = 0;
		last_record_id = "";
		ac.sendPublicIousRequest(networkHelper, getActivity(), page_size, start_row, 1, last_record_id, "");
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Removes the entry locally without a server request; pos must still be a valid index into
		// dataList.
		if (requestCode == 0 && resultCode == 5) {
			dataList.remove(pos);
			// An emptied list swaps the list view for the no-data view.
			if (dataList.size() == 0) {
				mRlNoData.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	/* (non-Javadoc)
	 * @see com.cylenia.mill.core.interfaces.UIDataListener#onDataChanged(java.lang.Object, java.lang.String)
	 */
	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			// Only PUBLIC_ORDERS responses are handled; other URLs are ignored.
			if (urls.equals(URLs.PUBLIC_ORDERS)) {
				JSONObject json =new JSONObject(response.getData());
				String jsonList = json.getString("detail");
				List<PublicIouResponse> publicIouResponseList = JSON.parseArray(jsonList, PublicIouResponse.class);
				// A start_row of 0 marks a first page from a refresh or resume, so it replaces the
				// rows instead of appending.
				if (start_row == 0) {
					dataList.clear();
				}
				dataList.addAll(publicIouResponseList);
				
				if (dataList.size() > 0) {
					mRlNoData.setVisibility(View.INVISIBLE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				}else {
					mRlNoData.setVisibility(View.VISIBLE);
					// Stops the refresh indicator even when there are no rows, before the list is
					// hidden.
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Any exception, such as a parse failure, undoes the pull-up step so the next pull-up
			// asks for the same page; for example, 20 becomes 10.
			if (start_row > 0) {
				start_row = start_row - page_size;
			}
			mPullRefreshListView.onRefreshComplete();
			ToastUtils.showToast(getActivity(), getString(R.string.error), false, 0);
		}
	}
}
