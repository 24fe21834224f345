/*
 * Collects the issuing bank, card number, bank-reserved mobile and an SMS code, then submits them
 * with the real name and ID to create a bank binding. The bank list is fetched on the first tap
 * and reused for a grid popup, and the chosen item also becomes the request body. When the entered
 * mobile differs from the account's, a code can be requested only after CheckMobileActivity has
 * filled the static validate_sign and change_mobile. The submit then forwards those values, and
 * onDestroy clears them. A successful response updates the stored account, closes both
 * certification screens and may open the pay-password screen.
 */
package com.cylenia.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.BankResponse;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.ui.adapters.BankSupportAdapter;
import com.cylenia.mill.utils.CountDownButtonHelper;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_certification_2_)
public class Certification_2_Activity extends NewBaseActivity {
	/**
	 * Tapping this row loads or shows the bank list; mBankName only displays the item picked.
	 */
	@ContentWidget(R.id.rl_bank)
	private View mBank;
	@ContentWidget(R.id.et_bankno)
	private TextView mBankNo;
	@ContentWidget(R.id.btn_ok)
	private TextView mOk;
	@ContentWidget(R.id.btn_verification)
	private Button mGetCode;
	@ContentWidget(R.id.tv_mobile)
	private TextView mMobile;
	@ContentWidget(R.id.et_code)
	private EditText mCode;
	@ContentWidget(R.id.tv_note)
	private TextView mNote;
	@ContentWidget(R.id.tv_bank)
	private TextView mBankName;
	/**
	 * Cached server list, so later taps reopen the popup without a new request; null or empty
	 * means the next tap fetches it again.
	 */
	private List<BankResponse> bankResponseList;
	/**
	 * Bank picked in the popup; it doubles as the request object, so onClick writes the card,
	 * mobile and identity into it before submitting.
	 */
	private BankResponse bankResponse;
	/**
	 * Static so CheckMobileActivity can set it to "1" after verifying the old mobile; read here to
	 * choose the submit arguments and the toast text.
	 */
	public static String change_mobile="";
	/**
	 * Static token stored by CheckMobileActivity from its verification result; a non-empty value
	 * lets a mobile other than the account's request a code.
	 */
	public static String validate_sign="";
	/**
	 * Identity sent with the card; initTop fills these from the stored account, then replaces each
	 * with its intent extra when that extra is non-empty.
	 */
	private String realName="";
	private String realId="";


	@Override
	public void onClick(View v) {
		String bankName = mBankName.getText().toString().trim();
		String bankNo = mBankNo.getText().toString().trim();
		String mobile = mMobile.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		if(v==mBank){
			// The first tap only sends the request; the popup opens later from onDataChanged once
			// the list arrives.
			if(bankResponseList==null||bankResponseList.size()==0){
				ac.sendSupportBankListRequest(getNetworkHelper(),this);
			}else{
				showSupportBankPopwindow();
			}
		}else if(v==mOk){
			// bankResponse is checked as well as the text, because the assignments below need an
			// actual list item.
			if(TextUtils.isEmpty(bankName)||bankResponse==null){
				UIUtils.alertDialog(this, 1, "请选择发卡银行");
				return;
			}
			// Checks run in order and stop at the first failure, so only one alert shows.
			if(TextUtils.isEmpty(bankNo)){
				UIUtils.alertDialog(this, 1, getString(R.string.bank_empty_error));
			}else if(TextUtils.isEmpty(mobile)||!Utility.isMobile(mobile)){
				UIUtils.alertDialog(this, 1, getString(R.string.mobile_error));
			}else if(TextUtils.isEmpty(code)){
				UIUtils.alertDialog(this, 1, getString(R.string.code_empty));
			}else{
				// Writes the form values into the selected list item itself; since it stays in the
				// cached list, a second submit reuses the same object.
				bankResponse.bank_card=bankNo;
				bankResponse.bank_card_mobile=mobile;
				bankResponse.id_card=realId;
				bankResponse.id_card_name=realName;
				bankResponse.belong_bank_name=bankResponse.bank_card_name;
				// If the card mobile is the account's own, an empty token and flag are sent;
				// otherwise the statics from CheckMobileActivity go along, which are still empty
				// strings if that step never happened.
				if(mobile.equals(Utility.getAccount(this).getMobile())){
					ac.sendCreateBank(getNetworkHelper(), this,"",code,"",bankResponse);
				}else{
					ac.sendCreateBank(getNetworkHelper(), this,validate_sign,code,change_mobile,bankResponse);
				}
				
			}
		}else if(v==mGetCode){
			if(TextUtils.isEmpty(mobile)||!Utility.isMobile(mobile)){
				UIUtils.alertDialog(this, 1, getString(R.string.mobile_error));
			}else{
				// A code is sent only when the mobile needs no change or the old mobile was
				// already verified; the code type here is "4", unlike "6" in CheckMobileActivity.
				if(mobile.equals(Utility.getAccount(this).getMobile())||!TextUtils.isEmpty(validate_sign)){
					ac.sendGetVerificationRequest(getNetworkHelper(),this, mobile, "4");
					// The countdown starts when the request is sent, not when it succeeds.
					CountDownButtonHelper helper=new CountDownButtonHelper(mGetCode, getString(R.string.code_send), 60, 1,getResources().getColor(R.color.main_color_1_0_0));
					helper.start();
				}else{
					// Nothing is sent yet; the user must first confirm and verify the old mobile.
					checkMobile();
				}
			}
		}else if(v==mNote){
			Intent intent=new Intent(this,WebActivity.class);
			intent.putExtra("url", URLs.REGISTER_CARD_PACT);
			startActivity(intent);
		}
		
	}
	@Override
	protected void onDestroy() {
		// Clears the statics so a later instance of this screen does not reuse an old
		// verification.
		change_mobile="";
		validate_sign="";
		super.onDestroy();
	}
	/**
	 * Warns that the login mobile differs from the card's reserved one; confirming opens
	 * CheckMobileActivity, and cancelling only closes the dialog.
	 */
	private void checkMobile(){
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
		.setTitleText("我们发现您的登录（绑定）手机号与银行预留手机号不一致，为了保护您的账户安全，需要验证您原手机号并将您的登录（绑定）手机号更换为银行预留手机号。")
		.setCancelText("取消")
		.setConfirmText("确定")
		.showCancelButton(true)
		.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sDialog) {
				Intent intent=new Intent(Certification_2_Activity.this,CheckMobileActivity.class);
				startActivity(intent);
				sDialog.dismiss();
			}
		})
		.show();
	}

	/**
	 * Routes by request URL; only the bank list and card-creation replies act, and a JSON error
	 * shows a generic toast.
	 */
	@Override
	public void onDataChanged(ResponseBean response,String urls) {
		try {
			if(urls.equals(URLs.FIND_SUPPORT_BANK)){
				// A payload containing an empty object is taken as no list, so no popup opens.
				if(!response.getData().contains("{}")){
					String jsonObj = new JSONObject(response.getData()).getString("list");
					bankResponseList=JSON.parseArray(jsonObj, BankResponse.class);
					if (bankResponseList.size()>0) {
						showSupportBankPopwindow();
					}
				}
			}else if(urls.equals(URLs.GET_VERIFICATION_CODE2)){
				
			}else if(urls.equals(URLs.CREATE_BANK)){
				String ss="实名认证成功";
				// The account is updated only when the reply carries a result, which becomes the
				// identification value; mobile and identity come from the submitted bankResponse.
				if(response.getData().contains("result")){
					int iden = Integer.parseInt(new JSONObject(response.getData()).getString("result"));
					Account account = Utility.getAccount(this);
					account.setMobile(bankResponse.bank_card_mobile);
					account.setIdCard(bankResponse.id_card);
					account.setRealname(bankResponse.id_card_name);
					account.setIdentification(iden);
					Utility.saveAccount(this, account);
				}
				
				// Without a real name in the intent, the success text becomes the card-binding
				// message.
				if(TextUtils.isEmpty(getIntent().getStringExtra(Certification_1_Activity.REAL_NAME))){
					ss="绑定银行卡成功";
				}
				// change_mobile is "1" only after CheckMobileActivity verified the old number, so
				// the toast also says the login account changed.
				if ("1".equals(change_mobile)) {
					ToastUtils.showToast(this, ss+",您的登录账号已修改", false,1);
				}else{
					ToastUtils.showToast(this, ss, false,1);
				}
				
				// Closes the earlier certification screen if it still exists, then this one.
				if(Certification_1_Activity.getInstance()!=null){
					Certification_1_Activity.getInstance().finish();
				}
				finish();
				// If the stored identification lacks the pay flag, the pay-password screen opens
				// next, even though this screen is finishing.
				if(!Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_PAY)){
					startActivity(ModifyPayPasswordActivity.class);
				}
			}
		} catch (JSONException e) {
			ToastUtils.showToast(this, getString(R.string.error), false,
					0);
		}
	}

	@Override
	public void initTop() {
		// The title depends on whether the account is already authenticated.
		if (Utility.isMyAuthen(this)) {
			getActionBar().setTitle("绑定银行卡");
		}else{
			getActionBar().setTitle("实名认证");
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		realName = Utility.getAccount(this).getRealname();
		realId = Utility.getAccount(this).getIdCard();
		if(!TextUtils.isEmpty(getIntent().getStringExtra(Certification_1_Activity.REAL_NAME))){
			realName = getIntent().getStringExtra(Certification_1_Activity.REAL_NAME);
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra(Certification_1_Activity.REAL_ID))){
			realId = getIntent().getStringExtra(Certification_1_Activity.REAL_ID);
		}
	}
	@Override
	public void initView() {
		mBank.setOnClickListener(this);
		mOk.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		mNote.setOnClickListener(this);
		// Once the bank flag is set in the identification, the mobile field is disabled.
		if(Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_BANK)){
			mMobile.setEnabled(false);
		}
	}
	
	@Override
	public void initData() {
		String html="点击完成，即表示您已同意<font color=\"#8481ff\">《惠借宝软件许可及服务协议》</font>";
		mNote.setText(Html.fromHtml(html));
		// Prefills the account mobile, so the default path is the one that needs no old-mobile
		// check.
		mMobile.setText(Utility.getAccount(this).getMobile());
	}
	
	/**
	 * Builds a new popup from the cached list on each call; the mask behind it is darkened while
	 * it shows and reset to transparent on any dismiss.
	 */
	private void showSupportBankPopwindow(){
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=layoutInflater.inflate(R.layout.view_pop_grid_bank, null);
		GridView mGridView=(GridView) view.findViewById(R.id.gv_bank);
		final View mMask = (View) findViewById(R.id.rl_mask);
		mMask.setBackgroundColor(Color.parseColor("#86222222"));
		final BankSupportAdapter mSupportBankAdapter=new BankSupportAdapter(this, bankResponseList);
		mGridView.setAdapter(mSupportBankAdapter);
		// Width is four fifths of the display, e.g. 1080 px gives 864 px; height wraps the
		// content.
		final PopupWindow paywindow = new PopupWindow(view, DensityUtils.getDisplayWidth(this)*4/5, LayoutParams.WRAP_CONTENT);
		paywindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_background));
		paywindow.setFocusable(true);
		paywindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		paywindow.showAtLocation((View) this.findViewById(R.id.ll_bank_bind), Gravity.CENTER, 0, 0);
		paywindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mMask.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		// The popup's own button closes it without changing the current choice.
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				paywindow.dismiss();
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Picking a grid cell replaces bankResponse and shows its card name.
				bankResponse = (BankResponse) mSupportBankAdapter.getItem(position);
				mBankName.setText(bankResponse.bank_card_name);
				paywindow.dismiss();
			}
		});
	}
}
