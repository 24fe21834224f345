/*
 * Shows the user's credit profile as a list and sends a tap on each item to the matching edit or
 * authorization flow. Each resume calls send() to request the credit list. onDataChanged receives
 * network replies by URL, flattens each group's c_list into mCredit and refreshes ProAdapter,
 * which reads mCredit directly. The credit-list reply also fires the auth-way query, whose
 * authWay, payStatus and payTxId values are read later by the click handler for c_type "24". Rows
 * with options open the shared WheelWriteInforDialog, and the chosen value is submitted under the
 * type saved when the row was tapped.
 */
package com.cylenia.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.ixdelin.mill.annotation.ContentView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.MyInforCreditResponse;
import com.cylenia.mill.http.response.model.ZhiMaAuthorizeRe;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.utils.ZhiMaAccredit;
import com.cylenia.mill.wheel.WheelWriteInforDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_profile_infor)
public class ProfileInforAc extends NewBaseActivity {

	private ListView mProfileLv;
	private ProAdapter adapter;

	/**
	 * Raw groups parsed from the credit-list reply; the parsed list replaces this one on every
	 * successful parse.
	 */
	private ArrayList<MyInforCreditResponse> mCreditList = new ArrayList<MyInforCreditResponse>();

	/**
	 * Flattened rows of all groups in response order, and the only list ProAdapter reads; groups
	 * with 2 and 3 items give 5 rows.
	 */
	private ArrayList<MyInforCreditResponse.InforDetail> mCredit = new ArrayList<MyInforCreditResponse.InforDetail>();
	/**
	 * One dialog shared by every row; getView sets its listener again on each call.
	 */
	private WheelWriteInforDialog mWheelCredit;
	private SweetAlertDialog dialog;
	private SweetAlertDialog mDialog;
	private String identification;
	private String userId;
	private LinearLayout mllCar;
	private LinearLayout mllCreditCard;
	private LinearLayout mllHome;
	private TextView tvCar;
	private TextView tvCreditCard;
	private TextView tvHome;
	private LinearLayout mllIncome;
	private TextView tvIncome;
	private LinearLayout mllProfession;
	private TextView tvProfession;
	/**
	 * c_type of the row whose options were last opened in the wheel dialog; it is sent as the item
	 * type when a value is chosen.
	 */
	public String type = "";
	/**
	 * Passed unchanged with each option submission; nothing in this class adds entries to it.
	 */
	public List<String> url = new ArrayList<String>();
	public ZhiMaAccredit mZhiMaAccredit;
	/**
	 * Set from the JUDGE_AUTH_WAY reply and null until that reply arrives, so the click handler
	 * tests it with "1".equals(authWay).
	 */
	public String authWay;
	/**
	 * Read only when authWay is "1"; otherwise it keeps the value from an earlier reply, or null.
	 */
	public String payStatus;
	public String payTxId;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("信用信息");
	}

	/**
	 * The reply comes back to onDataChanged under URLs.GETUSERCREDIT.
	 */
	public void send() {
		ac.getCreditListRequest(this, getNetworkHelper());

	}

	@Override
	public void initView() {
		mProfileLv = (ListView) findViewById(R.id.lv_profile);
		mWheelCredit = new WheelWriteInforDialog(this);
		adapter = new ProAdapter(this);
		mProfileLv.setAdapter(adapter);

	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Dispatches on the request URL; each branch parses the "detail" string inside the response
	 * data as a second JSON document. A JSONException is printed and ends that branch, and values
	 * already set stay as they were.
	 */
	@Override
	public void onDataChanged(ResponseBean response, String urls) {

		if (urls.equals(URLs.GETUSERCREDIT)) {
			try {
				// Sent before parsing, so the auth-way query goes out on every credit-list reply,
				// even one whose body then fails to parse.
				ac.sendJudgeAuthPay(ac, getNetworkHelper());
				String data = new JSONObject(response.getData())
						.getString("detail");
				mCreditList.clear();
				mCredit.clear();
				mCreditList = (ArrayList<MyInforCreditResponse>) JSON
						.parseArray(data, MyInforCreditResponse.class);
				// Two groups whose c_list sizes are 2 and 3 yield five rows in mCredit, in group
				// order.
				if (mCreditList.size() > 0) {
					for (int i = 0; i < mCreditList.size(); i++) {
						mCredit.addAll(mCreditList.get(i).getC_list());
					}
				}
				adapter.setData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (urls.equals(URLs.SENDCREDITIMAGE)) {
			UmengBuriedPointUtils.setBuriedPoint(this, "gc_wanshan",
					"信用信息信息提交成功时埋点");
			Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
		} else if (urls.equals(URLs.JUDGE_AUTH_WAY)) {
			try {
				String data = new JSONObject(response.getData())
						.getString("detail");
				authWay = new JSONObject(data).getString("authWay");

				// Only auth way "1" carries payment fields; payTxId is read only when payStatus is
				// also "1" and is later passed to getZhiMaAuthorize.
				if (authWay.equals("1")) {
					payStatus = new JSONObject(data).getString("payStatus");
					if (payStatus.equals("1")) {
						payTxId = new JSONObject(data).getString("payTxId");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// This check stands apart from the if/else chain above it.
		if (urls.equals(URLs.ZHIMAAU)) {
			try {
				String data = new JSONObject(response.getData())
						.getString("detail");
				ZhiMaAuthorizeRe zhima = JSON.parseObject(data,
						ZhiMaAuthorizeRe.class);

				// Result "1" starts the credit flow through ZhiMaAccredit with the appId, scene,
				// params and signature from the reply; "2" opens ZhiMaImageCredit with editing
				// allowed; any other result does nothing.
				if (zhima.getResult().equals("1")) {
					String appId = zhima.getAppId();
					String scene = zhima.getScene();
					String params = zhima.getParam();
					String sign = zhima.getSignature();
					mZhiMaAccredit = new ZhiMaAccredit(this, appId, scene,
							params, sign, getNetworkHelper());
					mZhiMaAccredit.doCreditRequest();
				} else if (zhima.getResult().equals("2")) {
					Intent intent = new Intent(this, ZhiMaImageCredit.class);
					intent.putExtra("userId", Utility.getAccount(ac).getUserId());
					intent.putExtra("state", Utility.getAccount(ac)
							.getZhima_status());
					intent.putExtra("c_edit", true);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (urls.equals(URLs.ZHIMACALLBACK)) {
			try {
				String data = new JSONObject(response.getData())
						.getString("detail");
				String status = new JSONObject(data).getString("zhimaStatus");
				String score = new JSONObject(data).getString("score");

				// Stores the new status and score in the saved account, which the click handler
				// reads again through Utility.getAccount, then reloads the list so the rows show
				// them.
				Account account = Utility.getAccount(ac);
				account.setZhima_status(status);
				account.setScore(score);
				Utility.saveAccount(this, account);

				send();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirm opens TransitActivity and closes the dialog; cancel only closes it.
	 */
	private void showDialog() {
		dialog = new SweetAlertDialog(this,
				SweetAlertDialog.CUSTOM_IMAGE_TYPE);
		dialog.setTitleText("先完善认证信息，才能发布借款需求")
				.setConfirmText("去完善")
				.showCancelButton(true)
				.setCancelText("取消")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						startActivity(TransitActivity.class);
						dialog.dismiss();
					}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Adapter over the outer mCredit field; setData only reports a change, because rows are read
	 * straight from that field.
	 */
	public class ProAdapter extends BaseAdapter {

		public Context context;
		public LayoutInflater inflater;

		public ProAdapter(Context mContext) {
			context = mContext;
			inflater = LayoutInflater.from(context);
		}

		public void setData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mCredit.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			// A new view gets a holder stored as its tag; a recycled view reuses that holder and
			// skips the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.user_infor_credit_item,
						null);
				if (mCredit.size() != 0) {
					holder.mLLtheme = (LinearLayout) convertView
							.findViewById(R.id.ll_theme);
					holder.mLLitem = (LinearLayout) convertView
							.findViewById(R.id.ll_item);	
					holder.tvThemeContent = (TextView) convertView
							.findViewById(R.id.tv_theme_content);
					holder.tvItem = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder.tvContent = (TextView) convertView
							.findViewById(R.id.tv_content);
					holder.mSkip = (ImageView) convertView
							.findViewById(R.id.iv_skip);

					convertView.setTag(holder);

					
				}

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// c_index "1" marks the first row of a group, which shows the group title above it.
			if (mCredit.get(position).getC_index().equals("1")) {
				holder.mLLtheme.setVisibility(View.VISIBLE);
				holder.tvThemeContent
						.setText(mCredit.get(position).getC_title());
			} else {
				holder.mLLtheme.setVisibility(View.GONE);
			}
			
		

			// c_click "0" hides the arrow but keeps its space, since INVISIBLE still takes part in
			// layout.
			if (mCredit.get(position).c_click.equals("0")) {
				holder.mSkip.setVisibility(View.INVISIBLE);
			} else {
				holder.mSkip.setVisibility(View.VISIBLE);
			}

			holder.tvItem.setText(mCredit.get(position).getC_name());
			holder.tvContent.setText(mCredit.get(position).getC_value());

			// Checks run in this order: c_type "24", then c_type "7" (city picker), then c_click
			// "1" (image page), then a non-empty c_option list (wheel dialog). A row that matches
			// none of these does nothing.
			holder.mLLitem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCredit.get(position).getC_type().equals("24")) {	

						// Zhima status "1" opens the check page. If not, an identification without
						// real-name authentication shows the certification prompt. Otherwise
						// authWay picks the flow.
						if (Utility.getAccount(ac).getZhima_status().equals("1")) {							
							Intent intent = new Intent(ProfileInforAc.this,
									WebActivity.class);
							intent.putExtra(
									"url",
									URLs.CHECKZHIMA + "?userID="
											+ Utility.getAccount(ac).getUserId());
							startActivity(intent);
						} else if (Utility.getAccount(ac)
								.getIdentification() != null
								&& !Utility.isIdentification(Utility
										.getAccount(ac).getIdentification(),
										SystemParams.AUTHEN_REAL_NAME)) {
							showDialog("为了确保您的账户安全，请先完成实名认证", "去认证");
						} else if ("1".equals(authWay)
								&& !Utility.getAccount(ac).getZhima_status()
										.equals("1")) {
							// payStatus "1" requests authorization with the stored payTxId; "2"
							// opens ExplainZhiMaToPayAc with source "zm_wd".
							if (payStatus.equals("1")) {
								ac.getZhiMaAuthorize(getNetworkHelper(), ac,
										payTxId);
							} else if (payStatus.equals("2")) {
								Intent intent = new Intent(
										ProfileInforAc.this,
										ExplainZhiMaToPayAc.class);
								intent.putExtra("source",
										"zm_wd");
								startActivity(intent);
							}
						} else if ("2".equals(authWay)) {
							// With auth way "2", status "3" requests authorization with an empty
							// pay id, and status "2" opens ZhiMaImageCredit with the row's edit
							// flag.
							if (Utility.getAccount(ac).getZhima_status()
									.equals("3")) {
								ac.getZhiMaAuthorize(getNetworkHelper(), ac, "");
							} else if (Utility.getAccount(ac)
									.getZhima_status().equals("2")) {
								Intent intent = new Intent(ProfileInforAc.this,
										ZhiMaImageCredit.class);
								intent.putExtra("userId", Utility.getAccount(ac).getUserId());
								intent.putExtra("state", Utility.getAccount(ac)
										.getZhima_status());
								intent.putExtra("c_edit", mCredit.get(position)
										.isC_edit());
								startActivity(intent);
							}
						}

					} else if (mCredit.get(position).getC_type().equals("7")) {
						Intent intent = new Intent(ProfileInforAc.this,
								SelectCityAc.class);
						intent.putExtra("selectCityType", 1);
						startActivity(intent);
					} else if (mCredit.get(position).getC_click().equals("1")) {
						Intent intent = new Intent(ProfileInforAc.this,
								CreditImageAc.class);
						intent.putExtra("userId", Utility.getAccount(ac).getUserId());
						intent.putExtra("theme", mCredit.get(position)
								.getC_name());
						intent.putExtra("type", mCredit.get(position)
								.getC_type());
						intent.putExtra("c_edit",
								mCredit.get(position).isC_edit());
						startActivity(intent);
					} else if (mCredit.get(position).getC_option().size() > 0) {
						// The row type is saved before the wheel opens, so the selection listener
						// submits under this row's type.
						type = mCredit.get(position).getC_type();

						mWheelCredit.WheelData(mCredit.get(position)
								.getC_option(), holder.tvContent);

						mWheelCredit.show();

					}

				}
			});

			// Set again on every getView call; each listener has the same body and reads the outer
			// type field.
			mWheelCredit
					.setOnCarClickListener(new WheelWriteInforDialog.OnCityCarClickListener() {

						@Override
						public void onCityCarBtnClick(String cycleOption,
								String value, TextView mContent) {		
							
							
							// The option label shows in the row's TextView at once, while value is
							// what gets submitted.
							mContent.setText(cycleOption);

							String mSltValue = value;

							ac.sendCreditImageRequest(ProfileInforAc.this,
									getNetworkHelper(), type, mSltValue, url);

						}
					});

			
			return convertView;
		}

	}

	public class ViewHolder {
		public LinearLayout mLLitem;
		public TextView tvItem;
		public TextView tvContent;
		public ImageView mSkip;
		public TextView tvThemeContent;	
		public LinearLayout mLLtheme;
		
	}

	/**
	 * The action-bar home button closes the activity; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			r = true;
			break;
		default:
			r = super.onOptionsItemSelected(item);
		}
		return r;
	}

	@Override
	public void onResume() {
		// Reloads on every resume, so changes made in the screens launched from here show on
		// return.
		send();
		super.onResume();
	}

	/**
	 * Warning prompt whose confirm opens Certification_1_Activity and closes the dialog; cancel
	 * only closes it.
	 */
	private void showDialog(String message, String confirmText) {
		mDialog = new SweetAlertDialog(this,
				SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText(message)
				.setConfirmText(confirmText)
				.showCancelButton(true)
				.setCancelText("取消")				
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						Intent intent = new Intent(ProfileInforAc.this,
								Certification_1_Activity.class);
						startActivity(intent);
						mDialog.dismiss();
					}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mDialog.dismiss();
					}
				}).show();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to CreditApp.onActivityResult, with the request and result
        // codes unchanged.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }
}
