/*
 * Builds a home screen inside a pull-to-refresh scroll view that holds a banner carousel, shortcut
 * tiles, a scrolling notice marquee and a paged list of loan platforms. Requests run in a chain:
 * initData asks for banners, the banner response sends the platform-list request, and the
 * platform-list response sends a further request through ac.getLoanList. onDataChanged handles
 * every response, choosing the branch by the request URL. Paging state in start_row and page_size
 * is shared by the refresh listener, the response handler and the error rollback. initView uses
 * mPtHome and the other views found in initTop, so initTop must run first.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.cylenia.R;
import com.cylenia.mill.bean.ADInfo;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.bean.WayFriendBean;
import com.cylenia.mill.http.response.model.LoanPlantFromsResponse;
import com.cylenia.mill.http.response.model.UserLoanNotice;
import com.cylenia.mill.ui.adapters.NewIouHomeListAdapter;
import com.cylenia.mill.utils.BuriedPointUtils;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ImageCycleView;
import com.cylenia.mill.view.MarqueeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldetec.loan.PPDLoanAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * Home 1.0.0页
 * 
 * 
 */
public class Home_1_0_0_Activity extends NewBaseActivity {
	private List<WayFriendBean> mList;
	private NoScrollListView mPullRefreshListView;
	private RelativeLayout mRecommand;
	private RelativeLayout mStrategy;
	private RelativeLayout mNoticeBorad;
	private MarqueeView marqueeView;
	private ImageCycleView mAdView;
	private NewIouHomeListAdapter mAdapter;
	/**
	 * Row offset of the platform page being requested. 0 means the response replaces the list; any
	 * other value means it is appended. Pull-down resets it, pull-up advances it, and a failed
	 * platform response rolls it back.
	 */
	private int start_row = 0;
	private int page_size = 10;
	private PullToRefreshScrollView mPtHome;
	private BuriedPointUtils buriedPoint;

	/**
	 * Marquee lines built from the last notice-board response, each one a string of font markup.
	 */
	List<String> info = new ArrayList<String>();
	private ArrayList<UserLoanNotice> Notice = new ArrayList<UserLoanNotice>();

	// 平台列表数据
	public ArrayList<LoanPlantFromsResponse> mLoanPlantDataList = new ArrayList<LoanPlantFromsResponse>();

	@Override
	public void initTop() {
		setContentView(R.layout.activity_home_1_0_0_);
		MobclickAgent.onEvent(this, "shouye");
		mPullRefreshListView = (NoScrollListView) findViewById(R.id.ll_home_iou_refreshListView);
		mRecommand = (RelativeLayout) findViewById(R.id.rl_recommand);
		mStrategy = (RelativeLayout) findViewById(R.id.rl_strategy);
		mNoticeBorad = (RelativeLayout) findViewById(R.id.rl_notice_borad);
		marqueeView=(MarqueeView) findViewById(R.id.marqueeView);
		mPtHome = (PullToRefreshScrollView) findViewById(R.id.ptsv_home);
		// BOTH turns on the header and the footer, so pulling down and pulling up both reach the
		// OnRefreshListener2 set in initView.
		mPtHome.setMode(PullToRefreshBase.Mode.BOTH);
		// 显示的文本设置

		ILoadingLayout startLabels = mPtHome.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新");// 下拉达到一定距离时，显示的提示

		// The arguments (false, true) select the footer's loading layout; (true, false) above
		// selected the header's.
		ILoadingLayout endLabels = mPtHome.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("加载数据中...");// 加载时
		endLabels.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示

	}

	@Override
	public void initView() {
		buriedPoint = new BuriedPointUtils(this, this);
	
		mAdView = (ImageCycleView) findViewById(R.id.ll_ad);
		/** 设置刷新监听 */
		mPtHome.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to 0 makes onDataChanged clear mLoanPlantDataList and build a fresh
				// adapter instead of appending.
				start_row = 0;
				ac.sendLoanPlatform(Home_1_0_0_Activity.this,
						getNetworkHelper(), start_row, page_size);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Advances by one page, so the offset goes 0, 10, 20 with page_size 10. The new
				// rows are appended when the response arrives, and the catch in onDataChanged
				// subtracts the page again if the response fails.
				start_row = start_row + page_size;
				ac.sendLoanPlatform(Home_1_0_0_Activity.this,
						getNetworkHelper(), start_row, page_size);
			}
		});

		setOnClickListView();
		setView();
	}

	private void setView() {
		// Sizes the carousel to the full display width and two fifths of it in height, a 5:2 box.
		ViewGroup.LayoutParams params=mAdView.getLayoutParams();
		params.width=DensityUtils.getDisplayWidth(this);
		// The cast truncates the quotient before it is doubled: width 1081 gives (int)216.2 = 216,
		// so height is 432.
		params.height=(int) (DensityUtils.getDisplayWidth(this)/5f)*2;
		mAdView.setLayoutParams(params);
		
		
	
	}

	@Override
	public void initData() {

		mList = new ArrayList<WayFriendBean>();
		mList.add(new WayFriendBean(R.drawable.ic_1_1_2_shouye_zhuti_liaotian, "聊天列表",
				""));
		mList.add(new WayFriendBean(R.drawable.ic_1_0_3_shouye_zhuti_xuqiu, "借款请求",
				""));
		mList.add(new WayFriendBean(R.drawable.ic_1_0_3_shouye_zhuti_jieru, "借入借条",
				""));
		mList.add(new WayFriendBean(R.drawable.ic_1_0_3_shouye_zhuti_jiechu, "借出借条",
				""));
		mList.add(new WayFriendBean(R.drawable.ic_1_0_3_shouye_zhuti_jieru, "借入借条",
				""));
		mList.add(new WayFriendBean(R.drawable.ic_1_0_3_shouye_zhuti_jiechu, "借出借条",
				""));
		mList.add(new WayFriendBean(R.drawable.ic_1_0_3_shouye_zhuti_jieru, "借入借条",
				""));
		mList.add(new WayFriendBean(R.drawable.ic_1_0_3_shouye_zhuti_jiechu, "借出借条",
				""));

		// Only the banner request starts here; the platform list is requested from onDataChanged
		// once the banner response arrives.
		ac.sendGetBannersRequest(getNetworkHelper(), this);
	}

	/**
	 * 
	 * void 设置点击事件
	 * 
	 */

	private void setOnClickListView() {

		/** 条目点击事件 */
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into mLoanPlantDataList. Integer.valueOf
				// throws NumberFormatException if the platform id is not numeric.
				int loan_id = Integer
						.valueOf(mLoanPlantDataList.get(position)
								.getId());
				// The event key is "sy_" plus the id, so id 16 is recorded as sy_16.
				UmengBuriedPointUtils.setBuriedPoint(
						Home_1_0_0_Activity.this,
						"sy_" + loan_id, mLoanPlantDataList.get(position)
								.getName() + "添加埋点：sy_"+loan_id);
				// link_type 1 opens link_url in WebActivity. link_type 2 acts only for the
				// platform with id "16", which goes through set(). Any other combination does
				// nothing beyond recording the event.
				if (mLoanPlantDataList.get(position).getLink_type() == 1) {
					// 1为网站
					Intent intent = new Intent(Home_1_0_0_Activity.this,
							WebActivity.class);
					intent.putExtra("url", mLoanPlantDataList.get(position)
							.getLink_url());
					startActivity(intent);

				} else if (mLoanPlantDataList.get(position).getLink_type() == 2
						&& mLoanPlantDataList.get(position).getId()
								.equals("16")) {
					set();
				}
			}
		});

		/** 推荐等点击事件 */
		mRecommand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(Home_1_0_0_Activity.this, "tuijian");
				Intent intent = new Intent(Home_1_0_0_Activity.this,
						IouRecommandListAc.class);
				startActivity(intent);
			}
		});
		mStrategy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(Home_1_0_0_Activity.this, "gonggao");
				Intent intent = new Intent(Home_1_0_0_Activity.this,
						WebActivity.class);
				intent.putExtra("url",
						URLs.STRATEGY);
				startActivity(intent);
			}
		});
		
		mNoticeBorad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(Home_1_0_0_Activity.this, "zhidao");
				UmengBuriedPointUtils.setBuriedPoint(
						Home_1_0_0_Activity.this,
						"sy_cyc", "测一测被点击了一个");
				Intent intent = new Intent(Home_1_0_0_Activity.this,
						WebActivity.class);
				intent.putExtra(
						"url",
						URLs.TestToLoan);
				startActivity(intent);
			}
		});

// A marquee tap opens the same TestToLoan page as the notice-board tile, with a different event
// label.
marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
	
	@Override
	public void onItemClick(int position, TextView textView) {
		UmengBuriedPointUtils.setBuriedPoint(
				Home_1_0_0_Activity.this,
				"sy_cyc", "测一测被点击了两个");
		Intent intent = new Intent(Home_1_0_0_Activity.this,
				WebActivity.class);
		intent.putExtra(
				"url",
				URLs.TestToLoan);
		startActivity(intent);
	}
});
	}
	/**
	 * displayImage hands each banner URL to ImageLoader with the banner display options. A tap
	 * opens WebActivity only when the banner has a non-empty target URL; banners without one do
	 * nothing.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {

		if (!TextUtils.isEmpty(info.getTarget_url())) {
			Intent intent = new Intent(Home_1_0_0_Activity.this,
					WebActivity.class);
			UmengBuriedPointUtils.setBuriedPoint(ac, "banner"+info.getId(), "banner"+info.getId()+"点击埋点");
			intent.putExtra("url", info.getTarget_url());
			startActivity(intent);
		}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					UIUtils.option_banner);
		}

	};

	/**
	 * Always calls initLaunch(this). When an account exists, it then also calls the overload that
	 * takes the account's mobile number.
	 */
	public void set() {
		if (Utility.getAccount(this) == null) {
			PPDLoanAgent.getInstance().initLaunch(this);

		} else {
			PPDLoanAgent.getInstance().initLaunch(this);
			PPDLoanAgent.getInstance().initLaunch(
					this,
					Utility.getAccount(this).getMobile());

		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// The carousel is started here, and pushImageCycle is called in onPause, so both calls
		// follow the activity's resumed period.
		mAdView.startImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdView.pushImageCycle();
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {

			if (urls
					.equals(URLs.FIND_BANNERS)) {
				
				// The platform request goes out before the banner payload is parsed, so a
				// malformed banner response still leads to the list loading.
				ac.sendLoanPlatform(Home_1_0_0_Activity.this,
						getNetworkHelper(), start_row, page_size);
				// The banner data must be a JSON object whose "list" field holds the array of
				// banners.
				JSONObject advs = new JSONObject(response.getData());

				String jsonList = advs.getString("list");

				ArrayList<ADInfo> bannersResponseList = (ArrayList<ADInfo>) JSON
						.parseArray(jsonList, ADInfo.class);

				// An empty banner array leaves the carousel empty and shows the static banner
				// drawable as its background.
				if (bannersResponseList.size() != 0) {
					mAdView.setImageResources(bannersResponseList,
							mAdCycleViewListener);
				} else {
					mAdView.setBackgroundResource(R.drawable.banner);
				}

			} else if (urls
					.equals(URLs.LOANCOMPANYPLATFROMS)) { // 平台列表数据
				
				// As with banners, the follow-up request is sent before this payload is parsed.
				ac.getLoanList(Home_1_0_0_Activity.this, getNetworkHelper());
				// 获取data的JSON
				JSONObject company = new JSONObject(response.getData());
				// 将信息展开
				String data = company.getString("detail");
				ArrayList<LoanPlantFromsResponse> datalist = (ArrayList<LoanPlantFromsResponse>) JSON
						.parseArray(data, LoanPlantFromsResponse.class);

				// A first page replaces the rows and rebuilds the adapter. With start_row 10, for
				// example, the next 10 rows are appended to the existing ones and the current
				// adapter is notified.
				if (start_row == 0) {
					mLoanPlantDataList.clear();
					mLoanPlantDataList.addAll(datalist);
					mAdapter = new NewIouHomeListAdapter(Home_1_0_0_Activity.this,
							mLoanPlantDataList);
					mPullRefreshListView.setAdapter(mAdapter);
				} else {
					mLoanPlantDataList.addAll(datalist);
					mAdapter.notifyDataSetChanged();
				}
				// Runs only after a platform-list response has been parsed. If parsing throws, the
				// catch below shows a toast and ends the pull-to-refresh state there.
				mPtHome.onRefreshComplete();

			}else if(urls.equals(URLs.PUBLICNOTICLOAN)){
				// Data containing the text {} is treated as having no notices, so info and the
				// marquee keep their previous content.
				if(!response.getData().contains("{}")){
					// 获取data的JSON
					JSONObject company = new JSONObject(response.getData());
					// 将信息展开
					String NoticeList = company.getString("detail");
					Notice = (ArrayList<UserLoanNotice>) JSON
							.parseArray(NoticeList, UserLoanNotice.class);
					
					// info is cleared first, so each notice-board response replaces the lines
					// shown in the marquee.
					info.clear();
					for (int i = 0; i < Notice.size(); i++) {
						// Each line puts the phone and platform text in grey, the amount in red
						// and the unit in grey.
						info.add("<font color=\"#999999\">"
								+ Notice.get(i).getPhone()
								+ "在"
								+ Notice.get(i).getPlatform()
								+ "成功借款" + "</font>"+ "<font color='red'>"
								+ Notice.get(i).getAmount() + "</font>"
								+ "</font>" + "<font color=\"#999999\">"
								+ "元" + "</font>");
					}
					marqueeView.startWithList(info);
				}
				
				
			}
		} catch (Exception e) {
			// This only reverts a failed pull-up page, for example from 20 back to 10, so the next
			// pull-up asks for the same offset again. A failed first page stays at 0.
			if (urls.equals(URLs.LOANCOMPANYPLATFROMS) && start_row > 0) {
				start_row = start_row - page_size;
			}
			mPtHome.onRefreshComplete();
			ToastUtils.showToast(this, getString(R.string.error),
					false, 0);
		}

	}

}
