/*
 * Lists the user's deleted IOUs page by page in a pull-to-refresh list: pulling down reloads from
 * row 0 and pulling up fetches the next page. Requests go out through ac with start_row and
 * page_size, and every reply comes back to onDataChanged, which tells them apart by URL. start_row
 * is shared state: the pull handlers move it before sending, a removal shifts it back by one, and
 * a failed load-more undoes the step. Long-pressing a row asks for confirmation and sends a
 * removal, and its reply drops the remembered row from dataList.
 */
package com.cylenia.mill.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.IousResponse;
import com.cylenia.mill.ui.adapters.WasteIouAdapter;
import com.cylenia.mill.utils.ToastUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_new_waste)
public class NewWasteActivity extends NewBaseActivity {
	@ContentWidget(R.id.new_waste_listview)
	private PullToRefreshListView mPullRefreshListView;
	private WasteIouAdapter mAdapter;

	/**
	 * Offset of the first row in the last requested page; at 0 the next reply replaces the list
	 * instead of appending to it.
	 */
	private int start_row = 0;
	/**
	 * Page size; load-more moves start_row by one page.
	 */
	private int page_size = 10;

	private LinkedList<IousResponse> dataList = new LinkedList<IousResponse>();

	/**
	 * dataList index of the row whose removal is pending, kept so the REMOVE_IOU reply knows which
	 * row to drop.
	 */
	private int iou_position;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("废纸篓");
	}

	private void init() {
		// The first proxy covers only the pull-down header and the second only the pull-up footer,
		// so each gets its own labels.
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示
		// 设置上拉刷新文本
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("加载数据中...");// 刷新时
		endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示
	}

	@Override
	public void initView() {
		init();
	}

	@Override
	public void initData() {
		// The first page is requested with the last flag set to true, while pull-triggered
		// requests pass false.
		ac.sendFindWasteIousRequest(getNetworkHelper(), this, start_row, page_size, true);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Resetting start_row to 0 makes onDataChanged rebuild the adapter from
						// the reply; the request is posted 500 ms later, after the pull.
						dataList = new LinkedList<IousResponse>();
						start_row = 0;
						ac.sendFindWasteIousRequest(getNetworkHelper(), NewWasteActivity.this, start_row, page_size,
								false);
					}
				}, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Advances by one page, for example from 0 to 10, so the request asks for
						// the rows after those already shown.
						start_row = start_row + page_size;
						ac.sendFindWasteIousRequest(getNetworkHelper(), NewWasteActivity.this, start_row, page_size,
								false);
					}
				}, 500);
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (dataList == null || dataList.size() == 0)
					return;
				// List positions are one higher than dataList indexes, so position 1 is dataList
				// item 0.
				IousResponse iousResponse = dataList.get(position - 1);
				// Rows of type 8 or 128 ignore taps, and only types 2 and 4 request the stage
				// detail.
				if (iousResponse.type == 8 || iousResponse.type == 128)
					return;
				if (iousResponse.type == 2 || iousResponse.type == 4)
					ac.sendTurnStagesDetailRequest(getNetworkHelper(), NewWasteActivity.this, iousResponse.id,
							iousResponse.create_user_id);
			}
		});
		mPullRefreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				if (dataList == null || dataList.size() == 0)
					return false;
				final IousResponse iousResponse = dataList.get(position - 1);
				final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(NewWasteActivity.this,
						SweetAlertDialog.WARNING_TYPE).setTitleText("您确定将该借条删除吗？").setCancelText("取消")
						.setConfirmText("确定").showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								// Recorded only on confirm, so cancelling leaves any earlier
								// pending index unchanged.
								iou_position = position - 1;
								ac.sendRemoveRequest(getNetworkHelper(), NewWasteActivity.this, iousResponse.id,
										iousResponse.create_user_id);
							}
						});
				sweetAlertDialog.show();
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	private void setLinkedList(List<IousResponse> billsList) {
		int size = billsList.size();
		for (int i = 0; i < size; i++) {
			dataList.addLast(billsList.get(i));
		}
	}

	private void setShowModel(List<IousResponse> billsList) {
		// With 5 rows or fewer only pull-down is enabled: a first page of 3 rows gives
		// PULL_FROM_START, and one of 10 rows gives BOTH.
		if (billsList.size() <= 5)
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		else
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void setIntent(String data) throws NumberFormatException, JSONException {

	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.FIND_WASTE)) {
				JSONObject jsonObject = new JSONObject(response.getData());
				String jsonList = jsonObject.getString("list");
				List<IousResponse> iousResponseList = JSON.parseArray(jsonList, IousResponse.class);

				// A reply for start_row 0 replaces both the list and the adapter; a later page is
				// appended only when the list already has rows, and is otherwise dropped.
				if (start_row == 0) {
					dataList = new LinkedList<IousResponse>();
					setLinkedList(iousResponseList);
					mAdapter = new WasteIouAdapter(NewWasteActivity.this, dataList);
					mPullRefreshListView.setAdapter(mAdapter);
					setShowModel(dataList);
				} else if (dataList.size() != 0) {
					setLinkedList(iousResponseList);
					mAdapter.notifyDataSetChanged();
				}
				// Ends the refresh animation whichever branch ran.
				mPullRefreshListView.onRefreshComplete();
			} else if (urls.equals(URLs.TURN_STAGES_DETAIL)) {
				String data = response.getData();
				setIntent(data);
			} else if (urls.equals(URLs.REMOVE_IOU)) {
				ToastUtils.showToast(this, "删除成功", false, 0);
				dataList.remove(iou_position);
				// With one row fewer on the server, the later rows shift back by one, so the next
				// page offset drops by one, for example from 10 to 9.
				start_row = start_row - 1;
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// A failed page load undoes the pull-up step, for example from 20 back to 10; a failed
			// first load stays at 0.
			if (urls.equals(URLs.FIND_WASTE) && start_row > 0) {
				start_row = start_row - page_size;
			}
			mPullRefreshListView.onRefreshComplete();
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}
}
