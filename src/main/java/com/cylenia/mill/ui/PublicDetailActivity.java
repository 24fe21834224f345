/*
 * Shows one loan order's detail and lets the viewer act on it according to their role. initView
 * reads the order id from the intent, registers the click handlers and requests the detail.
 * onDataChanged receives each network result, keyed by URL, and the detail result fills
 * publicDetailResponse, which the menu, click handlers and dialogs read afterwards. Collecting the
 * contact or cancelling the order sends further requests whose results come back through
 * onDataChanged. A collect reloads the detail, and a cancel closes the screen with RESULT_DELETE.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.MyInforCreditResponse;
import com.cylenia.mill.http.response.model.PublicDetailResponse;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.wheel.adapter.PublicDetailInfoAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_public_detail)
public class PublicDetailActivity extends NewBaseActivity
{
	@ContentWidget(R.id.iv_avatar)
	private ImageView mAvatar;

	@ContentWidget(R.id.tv_name)
	private TextView mName;

	@ContentWidget(R.id.tv_age)
	private TextView mAge;

	@ContentWidget(R.id.tv_mobile)
	private TextView mMobile;

	@ContentWidget(R.id.tv_loc)
	private TextView mLoc;

	/**
	 * Unlike the annotated fields, this list is looked up with findViewById each time a detail
	 * result arrives.
	 */
	private ListView mProfileLv;

	@ContentWidget(R.id.btn_add)
	private Button mAdd;

	/**
	 * Stays null until the first GET_LOAN_ORDER_DETAIL result is parsed, and is replaced on every
	 * reload.
	 */
	private PublicDetailResponse publicDetailResponse;

	/**
	 * Holds whichever confirmation dialog was built last; each dialog's listeners dismiss it
	 * through this field, and the same reference is passed to the adapter.
	 */
	private SweetAlertDialog mDialog;

	@ContentWidget(R.id.tv_mobile_down)
	private View mDown;

	@ContentWidget(R.id.btn_see_more)
	private Button mBtnSeeMore;

	@ContentWidget(R.id.tv_btn_tll)
	private TextView mTll;

	@ContentWidget(R.id.tv_zhimaToken)
	private ImageView mZhimaToken;

	private MenuItem mDel;

	private String id;
	private Menu menu;

	/**
	 * Credit entries flattened from every group in userCreditInfoList, cleared and refilled on
	 * each detail load and shared with the adapter.
	 */
	private ArrayList<MyInforCreditResponse.InforDetail> mCredit = new ArrayList<MyInforCreditResponse.InforDetail>();

	private PublicDetailInfoAdapter adapter;

	private String loanStatus;

	/**
	 * Result codes for the caller: 4 is set each time a detail loads, and 5 replaces it when the
	 * order is cancelled.
	 */
	public static final int RESULT_NO_ACTION = 4;
	public static final int RESULT_DELETE = 5;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.public_detail, menu);
		this.menu = menu;
		mDel = menu.findItem(R.id.m_del);
		// The delete item appears only for the order's creator while loanStatus is not 2. Before
		// the detail arrives the response is null, so the item stays hidden, and
		// invalidateOptionsMenu in onDataChanged reruns this check after each load.
		mDel.setVisible(publicDetailResponse != null && publicDetailResponse.isCreatorSelf && publicDetailResponse.loanStatus != 2);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.m_del:
				// Status 2 is the same value that hides the menu item; here the user gets a toast
				// instead of a confirmation dialog.
				if (publicDetailResponse.loanStatus == 2)
				{
					ToastUtils.showToast(this, "该借条已撤销，请到首页刷新", false, 0);
				}
				else
				{
					mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
					mDialog.setTitleText("撤销后借款信息不能恢复，请确认您已借到钱或者不需要借钱哦！")
							.showCancelButton(true).setCancelText("取消")
							.setConfirmText("确定")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
							{
								@Override
								public void onClick(SweetAlertDialog sDialog)
								{
									// The result returns as CANCEL_LOAN_ORDER in onDataChanged,
									// which sets RESULT_DELETE and finishes the activity.
									ac.sendCancelLoanOrderRequest(getNetworkHelper(), PublicDetailActivity.this, "" + publicDetailResponse.id);
									mDialog.dismiss();
								}
							}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
					{
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog)
						{
							mDialog.dismiss();
						}
					}).show();
					// Set after show so that only the two buttons can close the dialog.
					mDialog.setCancelable(false);
				}
				break;
		}
		// Every item, including m_del, is also passed on to the superclass handler.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v)
	{
		if (v == mAdd)
		{
			// The button's action is chosen from its current label, which onDataChanged sets: the
			// credit label for the creator, the friend label when the order is collected but the
			// viewer is not a friend, and the contact label when the viewer already is one, so
			// editing those strings changes which branch runs.
			if (mAdd.getText().toString().contains("信用"))
			{
				Intent ResumeIntent = new Intent(this, ProfileInforAc.class);
				ResumeIntent.putExtra("userId", Utility.getAccount(ac).getUserId());
				startActivity(ResumeIntent);
			}
			else if (mAdd.getText().toString().contains("好友"))
			{
				// The reply arrives as FRIEND_OPT, which only shows a toast.
				ac.sendFriendOptRequest(this, getNetworkHelper(), publicDetailResponse.userId, "0", "0", "");
			}
			else if (mAdd.getText().toString().contains("联系"))
			{
				Utility.putChat(this, publicDetailResponse.userId, "", publicDetailResponse.userDesc, publicDetailResponse.userLogoUrl);
			}
		}
		else if (v == mAvatar && publicDetailResponse != null)
		{
			Intent mIntent = new Intent(this, OthersProfileActivity.class);
			mIntent.putExtra(OthersProfileActivity.userId, publicDetailResponse.userId);
			startActivity(mIntent);
		}
		else if (v == mDown && publicDetailResponse != null)
		{

			// Loan managers get the collect dialog that spends credit points; everyone else gets
			// the permission dialog that points to customer service.
			if (publicDetailResponse.curIsLoanManager)
			{
				checkDs();
			}
			else
			{
				checkXd();
			}
		}
		else if (v == mBtnSeeMore)
		{
			// Once the order is collected, the full profile opens; otherwise the same collect
			// dialog as the mobile row is shown.
			if (publicDetailResponse.curHasCollected)
			{
				Intent mIntent = new Intent(this, OtherInforDetailAc.class);
				mIntent.putExtra("userId", publicDetailResponse.userId);
				startActivity(mIntent);
			}
			else
			{
				checkDs();
			}
		}
	}

	private void checkDs()
	{
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText("获取Ta的联系方式需要扣除您的信贷点数哦！").setConfirmText("立即获取").showCancelButton(true).setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sDialog)
					{
						// A successful collect comes back as GET_MANAGE_COLLECT, which reloads the
						// detail so the collected state and buttons update.
						ac.sendGetManageCollectRequest(getNetworkHelper(), PublicDetailActivity.this, publicDetailResponse.id + "");
						mDialog.dismiss();
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
		{
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog)
			{
				mDialog.dismiss();
			}
		}).show();
		mDialog.setCancelable(false);
	}

	private void checkXd()
	{
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText("权限不足，无法操作").setContentText("信贷员可以获取全部信息并能联系借款人，请联系客服申请成为信贷员吧")
				.setConfirmText("立即联系客服").showCancelButton(true).setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sDialog)
					{
						UmengBuriedPointUtils.setBuriedPoint(PublicDetailActivity.this, "gc_lianxi", "收藏借条权限不足 点击打开客服埋点");
						// Opens a chat with the fixed service account id from SystemParams instead
						// of with the borrower.
						Utility.putChat(PublicDetailActivity.this, SystemParams.toKefuID1, "", "客服小财神", "");
						mDialog.dismiss();
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
		{
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog)
			{
				mDialog.dismiss();
			}
		}).show();
		mDialog.setCancelable(false);
	}

	@Override
	public void onDataChanged(ResponseBean bean, String url)
	{
		try
		{
			// One callback handles every request this screen sends, and the url picks the branch.
			// Any exception, such as a missing "detail" key, falls to the catch, which logs it and
			// shows a generic error toast.
			if (url.equals(URLs.GET_MANAGE_COLLECT))
			{
				UmengBuriedPointUtils.setBuriedPoint(this, "gc_chenggong", "信贷经理收藏借条成功埋点");
				ToastUtils.showToast(this, "请求发送成功", false, 0);
				// Reloads with the id taken from the intent, not with publicDetailResponse.id.
				ac.sendGetLoanOrderDetailRequest(getNetworkHelper(), this, id);
				mAdd.setVisibility(View.VISIBLE);
			}
			else if (url.equals(URLs.CANCEL_LOAN_ORDER))
			{
				UmengBuriedPointUtils.setBuriedPoint(this, "gc_chexiao", "成功撤销借条埋点");
				ToastUtils.showToast(this, "撤销成功", false, 0);
				setResult(RESULT_DELETE);
				finish();
			}
			else if (url.equals(URLs.GET_LOAN_ORDER_DETAIL))
			{
				// Set on every load, so leaving without cancelling reports 4 to the caller.
				setResult(RESULT_NO_ACTION);
				MobclickAgent.onEvent(this, "xiangqing");
				JSONObject obj = new JSONObject(bean.getData());
				String detail = obj.getString("detail");
				publicDetailResponse = JSON.parseObject(detail, PublicDetailResponse.class);
				if (!publicDetailResponse.curIsLoanManager)
				{
					mAdd.setVisibility(View.GONE);
				}
				else
				{
					mAdd.setVisibility(View.VISIBLE);
				}
				invalidateOptionsMenu();
				// The creator sees the credit-completion button and no contact row. Other viewers
				// see the see-more button, and then either the friend/contact button or the unlock
				// row, depending on whether they have already collected the order.
				if (publicDetailResponse.isCreatorSelf)
				{
					mAdd.setVisibility(View.VISIBLE);
					mAdd.setText("完善信用信息");
					mDown.setVisibility(View.GONE);
					mTll.setText("提醒：完善信用信息能助你提高借款成功率！");
				}
				else
				{
					UmengBuriedPointUtils.setBuriedPoint(this, "gc_chakan", "公开借条详情 不是创建者本人埋点");
					mBtnSeeMore.setVisibility(View.VISIBLE);
					if (publicDetailResponse.curHasCollected)
					{
						mDown.setVisibility(View.GONE);
						mAdd.setVisibility(View.VISIBLE);
						if (!publicDetailResponse.isFriendWithCreator)
						{
							mAdd.setText("添加好友");
						}
						else
						{
							mAdd.setText("立即联系");
						}
					}
					else
					{
						mDown.setVisibility(View.VISIBLE);
						mAdd.setVisibility(View.GONE);
					}
					mTll.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(publicDetailResponse.userLogoUrl))
				{
					ImageLoader.getInstance().displayImage(publicDetailResponse.userLogoUrl, mAvatar, UIUtils.option);
				}
				mName.setText(publicDetailResponse.userDesc);
				// Show the Zhima credit icon when the borrower has verified Zhima credit
				if (publicDetailResponse.verifiedZhiMa)
				{
					Log.d("借款人芝麻信用分已认证", "用户已认证芝麻信用 显示芝麻信用分图标");
					mZhimaToken.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(publicDetailResponse.zhiMaUrl, mZhimaToken);
				}

				// A value of 0 produces the female label, and any other value produces the male
				// one.
				if (publicDetailResponse.sex == 0)
				{
					mAge.setText("年龄 : " + publicDetailResponse.age + "  性别: 女");
				}
				else
				{
					mAge.setText("年龄 : " + publicDetailResponse.age + "  性别: 男");
				}
				// Html markup colours only the number, not the label before it.
				mMobile.setText(Html.fromHtml("手机号码：<font color=\"#8481ff\">" + publicDetailResponse.mobile + "</font>"));
				mLoc.setText(publicDetailResponse.province + " " + publicDetailResponse.city + " " + publicDetailResponse.district);

				mCredit.clear();
				// Each group adds its c_list entries in order; for example, groups of 2 and 3
				// entries give 5 rows.
				if (publicDetailResponse.userCreditInfoList.size() > 0)
				{
					for (int i = 0; i < publicDetailResponse.userCreditInfoList.size(); i++)
					{
						mCredit.addAll(publicDetailResponse.userCreditInfoList.get(i).getC_list());
					}
				}
				// The adapter also receives the current dialog and the parsed response along with
				// the flattened credit list.
				mProfileLv = (ListView)findViewById(R.id.lv_profile);
				adapter = new PublicDetailInfoAdapter(PublicDetailActivity.this,
						PublicDetailActivity.this, ac, mCredit, publicDetailResponse, mDialog);
				mProfileLv.setAdapter(adapter);
				adapter.setData();
				// Runs after the adapter is attached and filled, so the measured rows reflect the
				// new data.
				setListViewHeightBasedOnChildren(mProfileLv);
			}
			else if (url.equals(URLs.FRIEND_OPT))
			{
				ToastUtils.showToast(this, "请求已发送，请等待对方同意", false, 0);
			}

		}
		catch (Exception e)
		{
			Log.d("借条详情", "借条详情请求异常：" + e.getMessage() + " 原因：" + e.getCause());
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}

	/**
	 * Builds each row from the adapter, measures it with unspecified size (measure(0, 0)), sums
	 * the heights and adds one divider between each pair of rows. For example, three rows of 40 px
	 * with a 1 px divider give 120 + 2 = 122 px. Returns without change if no adapter is set.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView)
	{
		PublicDetailInfoAdapter listAdapter = (PublicDetailInfoAdapter)listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void initData()
	{
	}

	@Override
	public void initTop()
	{
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("借条详情");
	}

	@Override
	public void initView()
	{

		// Both extras come from the launching intent, and the detail request goes out at once,
		// with its result arriving in onDataChanged.
		id = getIntent().getStringExtra("id");
		loanStatus = getIntent().getStringExtra("loanStatus");
		ac.sendGetLoanOrderDetailRequest(getNetworkHelper(), this, id);
		mAvatar.setOnClickListener(this);
		mDown.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mBtnSeeMore.setOnClickListener(this);
	}

}
