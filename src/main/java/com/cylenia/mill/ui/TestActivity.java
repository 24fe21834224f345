/*
 * Builds a test screen around a pull-to-refresh list. init sets the header labels shown when
 * pulling down and the footer labels shown when pulling up. initView calls init, fills
 * sourceDateList with 29 identical sample entries, then sets the adapter field on the list.
 * initData attaches refresh listeners that end each refresh at once. initTop hands a task to a
 * private single-thread executor, while onDataChanged and onClick have empty bodies.
 */
package com.cylenia.mill.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.bean.ResponseBean;
import com.jalnetro.mill.ui.listivew.sortlistview.SortAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestActivity extends NewBaseActivity{
	
	/**
	 * Filled from R.id.pull_refresh_list through the ContentWidget annotation rather than assigned
	 * in this class; init, initView and initData all rely on it being set.
	 */
	@ContentWidget(value=R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	
	@ContentWidget(value=R.id.textView1)
	private TextView mTv;
	
	/**
	 * One worker thread: submitted tasks run off the UI thread, one after another in submission
	 * order.
	 */
	private ExecutorService service = Executors.newSingleThreadExecutor();
	
	/**
	 * Created anew on each initView call, so a repeated call starts from an empty list instead of
	 * appending to the earlier one.
	 */
	private List<InviterFriendBean> sourceDateList;
	
	private SortAdapter adapter;
	
	@Override
	public void initTop() {
		// The Runnable runs on the executor's worker thread, not the caller's, so code placed in
		// run must not touch views directly.
		service.submit(new Runnable(){

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onDataChanged(ResponseBean response, String url) {
		
	}

	@Override
	public void initView() {
		// init only sets labels on mPullRefreshListView, so the widget must already be injected
		// when initView runs.
		init();
		sourceDateList = new ArrayList<InviterFriendBean>();
		
		// Each of the 29 add calls passes the same twelve arguments, ending in two false flags, so
		// the list holds 29 equal entries in insertion order.
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		sourceDateList.add(new InviterFriendBean("http://www.baidu.com","占三","haha", "hhe", "2", "hha", "13800000000","a", "a","a",false,false));
		mPullRefreshListView.setAdapter(adapter);
	}

	
	private void init(){
		// getLoadingLayoutProxy(true, false) covers only the start (pull-down) layouts, so these
		// three labels change the header and leave the footer alone.
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示  
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时  
		startLabels.setReleaseLabel("放开立马刷新");// 下来达到一定距离时，显示的提示  

		
		// The flags are swapped to (false, true) so these labels reach only the end (pull-up)
		// layouts; passing (true, true) would overwrite the header labels set above.
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示  
		endLabels.setRefreshingLabel("加载数据中...");// 刷新时  
		endLabels.setReleaseLabel("放开立马加载");// 上拉达到一定距离时，显示的提示
	}
	
	
	@Override
	public void initData() {
		// OnRefreshListener2 gives a separate callback for each direction, and both call
		// onRefreshComplete at once, so the header or footer returns to rest right after release
		// without loading anything.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {  

            // 下拉刷新  
            @Override  
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {  
            	mPullRefreshListView.onRefreshComplete();
            }  
  
            // 上拉刷新  
            @Override  
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {  
            	mPullRefreshListView.onRefreshComplete();
                }  

        });  

		
		// Fires when the last row scrolls into view; the callback is empty, so reaching the end
		// does nothing beyond the pull-up gesture handled above.
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
 
			@Override
			public void onLastItemVisible() {
			}
			
		});
	}

	@Override
	public void onClick(View v) {
	}
}
