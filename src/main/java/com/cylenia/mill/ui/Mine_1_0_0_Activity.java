/*
 * Shows the signed-in account's profile header, three money totals, and a paged list of bill
 * entries with pull-to-refresh and a load-more footer. The header is filled from the stored
 * account in onResume, so it is redrawn each time the screen returns to the front. Every
 * FIND_PERSONAL_PROFITS reply both appends a page and sends a FIND_PERSONAL_STATICTIS request,
 * whose reply fills the totals. As a result, the totals reload with every page. Paging state is
 * kept per instance in pullUp, startRow and pageSize.
 */
package com.cylenia.mill.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.BillResponse;
import com.cylenia.mill.http.response.model.PagerResponse;
import com.cylenia.mill.http.response.model.PersonalStatictisResponse;
import com.cylenia.mill.ui.adapters.BillAdapter;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnStartListener;
import com.cylenia.mill.logic.URLs;

public class Mine_1_0_0_Activity extends BaseActivity implements OnClickListener, UIDataListener<ResponseBean>{
	
	private ImageView mIdenImg;
	private ImageView mAvatar;
	private TextView mName;
	private TextView mMobile;
	private TextView mIn;
	private TextView mOut;
	private TextView mProfit;
	private View mAvatarView;
	private List<BillResponse> dataList = new ArrayList<BillResponse>();
	private ZrcListView mListView;
	private View mFootView;
	private BillAdapter mBillAdapter;
	private NetworkHelper<ResponseBean> networkHelper;
	/**
	 * Set while a footer load-more is pending, so the reply scrolls to the last row instead of
	 * ending the refresh header.
	 */
	private boolean pullUp = false;
	/**
	 * Holds the start_row of the last page received; the footer adds pageSize to it.
	 */
	private int startRow = 0;
	/**
	 * Defaults to 10 and is replaced by each pager response.
	 */
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_1_0_0_);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Must run before the adapter is attached, because it looks up mListView.
		intView();
		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);
		mBillAdapter  = new BillAdapter(this,dataList);
		mListView.setAdapter(mBillAdapter);
		SimpleHeader header = new SimpleHeader(this);
	    header.setTextColor(getResources().getColor(R.color.grey_b));
	    header.setCircleColor(getResources().getColor(R.color.grey_b));
	    mListView.setHeadable(header);
	    
	    mFootView = LayoutInflater.from(Mine_1_0_0_Activity.this).inflate(R.layout.view_list_foot_more, null);
	    mListView.addFooterView(mFootView);
	    mFootView.setOnClickListener(Mine_1_0_0_Activity.this);
	    
	    mListView.setOnRefreshStartListener(new OnStartListener() {

	      @Override
	      public void onStart() {
	    	dataList.clear();
	    	// Notifies the adapter at once so the old rows disappear before the reply arrives.
	    	mBillAdapter.notifyDataSetChanged();
	    	pullUp = false;
	    	startRow = 0;
	    	
	    	ac.sendFindPersonalProfitsRequest(networkHelper, Mine_1_0_0_Activity.this, pageSize, startRow);

	      }

	    });

		// The first page is requested directly here, not through the refresh listener.
		ac.sendFindPersonalProfitsRequest(networkHelper, Mine_1_0_0_Activity.this, pageSize, startRow);
		
	}

	@Override
	public void onResume(){
		super.onResume();
		// Reloading in onResume picks up account changes made on the profile screen.
		loadHerder();
	}

	private void intView() {
		mIdenImg = (ImageView)findViewById(R.id.iv_iden);
		mAvatar = (ImageView)findViewById(R.id.iv_avatar);
		mName = (TextView)findViewById(R.id.tv_name);
		mAvatarView = findViewById(R.id.ll_profile);
		mMobile = (TextView)findViewById(R.id.tv_mobile);
		mIn = (TextView)findViewById(R.id.tv_in);
		mOut = (TextView)findViewById(R.id.tv_out);
		mProfit = (TextView)findViewById(R.id.tv_profit);
		mListView = (ZrcListView)findViewById(R.id.list);
		
		mAvatarView.setOnClickListener(this);
		
	}

	private void loadHerder() {
		
		// The real name is shown only when the account's identification includes real-name
		// authentication; otherwise the nickname is shown.
		if(Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)){

			mName.setText(Utility.getAccount(this).getRealname());
		}else{

			mName.setText(Utility.getAccount(this).getNickname());
		}
		ImageLoader.getInstance().displayImage(Utility.getAccount(this).getHeadPic(), mAvatar, UIUtils.option_round);
		mMobile.setText(Utility.getAccount(this).getMobile());
		// The badge picks the verified or unverified icon according to isMyAuthen.
		if(Utility.isMyAuthen(this))
			mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_yirenzheng));
		else
			mIdenImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_caidan_zhuti_weirenzheng));
	}

	@Override
	public void onClick(View v) {
		// The avatar area opens the profile screen, and the footer loads the page after the last
		// one received.
		if(v == mAvatarView)
			startActivity(MyProfile_1_0_0_Activity.class);
		else if(v == mFootView){
			pullUp = true;
			ac.sendFindPersonalProfitsRequest(networkHelper, Mine_1_0_0_Activity.this, pageSize, startRow+pageSize);
		}
	};
	
	@Override
	public void onDataChanged(ResponseBean response,String urls){
		
		try{
			if(urls.equals(URLs.FIND_PERSONAL_PROFITS)){
	    	    // The statistics request is sent before the page is parsed, so the totals refresh
	    	    // even if parsing below throws.
	    	    ac.sendFindPersonalStatictisRequest(networkHelper, Mine_1_0_0_Activity.this);
				
				String jsonpage = new JSONObject(response.getData()).getString("pager");
		    	String jsonList = new JSONObject(response.getData()).getString("list");
		    	PagerResponse pagerResponse = JSON.parseObject(jsonpage,PagerResponse.class) ;
		    	// For example, start_row 10 with page_size 10 makes the next footer request start
		    	// at row 20.
		    	startRow = pagerResponse.start_row;
		    	pageSize = pagerResponse.page_size;
		    	List<BillResponse> billResponseList = JSON.parseArray(jsonList,BillResponse.class);
		    	dataList.addAll(billResponseList);
		    	mBillAdapter.notifyDataSetChanged();
		    	// A non-empty refresh ends with a success text, and a non-empty load-more scrolls
		    	// down. An empty refresh shows "no data", and an empty load-more changes nothing.
		    	if(billResponseList.size()>0){
		    		if(!pullUp)
		    		  mListView.setRefreshSuccess("加载成功");
		    		else
		    		  mListView.setSelection(mListView.getCount() - 1);
		    	}else{
		    		if(!pullUp)
		    		  mListView.setRefreshSuccess("没有找到数据");
		    	}
		    	// The footer hides once the loaded rows reach the pager total. With total 25, 20
		    	// rows keep it visible and 25 hide it.
		    	if(dataList.size()>=pagerResponse.total){
		    		mFootView.setVisibility(View.GONE);
		    	}else{
		    		mFootView.setVisibility(View.VISIBLE);
		    	}
			} else if(urls.equals(URLs.FIND_PERSONAL_STATICTIS)){
				String jsonObj = new JSONObject(response.getData()).getString("detail");
				PersonalStatictisResponse personalStatictisResponse = JSON.parseObject(jsonObj,PersonalStatictisResponse.class);
				// Each total is set only when its field is non-null, so a missing field keeps the
				// earlier text.
				if(personalStatictisResponse != null){
					
					if(personalStatictisResponse.borrower_money != null)
						mIn.setText(Utility.decimalFormat(personalStatictisResponse.borrower_money.doubleValue()));
					if(personalStatictisResponse.lender_money != null)
						mOut.setText(Utility.decimalFormat(personalStatictisResponse.lender_money.doubleValue()));
					if(personalStatictisResponse.total_profit != null)
						mProfit.setText(Utility.decimalFormat(personalStatictisResponse.total_profit.doubleValue()));
				}
			}
	    }catch(Exception e){
	    	
	    	// A parsing failure in either reply ends here, showing the generic error toast.
	    	ToastUtils.showToast(Mine_1_0_0_Activity.this, getString(R.string.error), false, 0);
	    	
	    }
		
	}

}
