/*
 * Lets the user submit a repayment transfer with a proof image. initData reads ids and the payment
 * code from the launching Intent, picks the Alipay or online-banking panel and requests
 * certificate details, which onDataChanged uses to fill the account fields and the instruction
 * link. A tap on the image opens a picker whose result is scaled into bitmap. Commit then asks for
 * the pay password and, once it is complete, sends the image as Base64 JPEG in an IOU transfer
 * request. A transfer reply closes this screen and the payment-method screen.
 */
package com.cylenia.mill.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.TransferCertificateResponse;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.ImageFactory;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.view.ShowPwdPopupWindow;
import com.jungly.gridpasswordview.GridPasswordView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import com.cylenia.mill.logic.URLs;

/**
 * 转账凭证
 * 
 */
@ContentView(R.layout.activity_transfer_certificate)
public class TransferCertificateActivity extends NewBaseActivity {

	@ContentWidget(R.id.iv_certificate)
	public ImageView mImageCertificate;
	//支付宝截图
	@ContentWidget(R.id.ll_alipay_certificate)
	private LinearLayout malipayCertificate;
	//网银转账
	@ContentWidget(R.id.ll_cyber_bank)
	private LinearLayout mcyberBank;
	@ContentWidget(R.id.tv_copy_serial_number)
	private TextView mCopySerialNumer;
	@ContentWidget(R.id.tv_serial_number_id)
	private TextView mSerialNumberId;
	@ContentWidget(R.id.tv_alipay_capy_account)
	private TextView mCopyAccount;
	@ContentWidget(R.id.tv_alipay_account)
	private TextView mAlipayAccount;
	@ContentWidget(R.id.tv_cyber_bank_copy)
	private TextView mCyberCopy;
	@ContentWidget(R.id.tv_cyber_bank_account_name)
	private TextView mCyberBankAccountName;
	@ContentWidget(R.id.tv_bank)
	private TextView mBankName;
	@ContentWidget(R.id.tv_instruction)
	private TextView mInstruction;

	private ShowPwdPopupWindow mPwdPopupWindow;
	/* 定义一个返回码 */
	private static final int IMAGE_CODE = 0;

	private TransferCertificateResponse TrCerR;

	private String p_iou_id;
	private String bill_id;
	private String c_iou_id;
	private String payment_code;
	private String profilePictureUrl;

	/**
	 * Scaled proof image from onActivityResult; it stays null until a pick succeeds, and commit
	 * will not open the password popup while it is null.
	 */
	public Bitmap bitmap;
	public Bitmap mvbitmap;
	private String password;
	@ContentWidget(R.id.tv_commit)
	private TextView btnCom;
	private String url;

	private static final int RESULT_REQUEST_CODE = 2;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setListener();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		p_iou_id = getIntent().getStringExtra("p_iou_id");
		bill_id = getIntent().getStringExtra("bill_id");
		c_iou_id = getIntent().getStringExtra("c_iou_id");
		payment_code = getIntent().getStringExtra("payment_code");
		// payment_code must be in the Intent because equals is called on it directly. The value 64
		// shows the Alipay panel and title, and any other value shows the online-banking panel;
		// onDataChanged repeats the same test.
		if (payment_code.equals("64")) {
			malipayCertificate.setVisibility(View.VISIBLE);
			mcyberBank.setVisibility(View.GONE);
			mInstruction.setText("支付宝转账说明");
		} else {
			malipayCertificate.setVisibility(View.GONE);
			mcyberBank.setVisibility(View.VISIBLE);
			mInstruction.setText("网银转账说明");
		}
		ac.sendTransferCertificateRequest(getNetworkHelper(),
				bill_id, p_iou_id, payment_code, this);

	}

	@Override
	public void onDataChanged(ResponseBean responseBean, String urls) {
		if (urls.equals(URLs.TRANSFER_CERTIFICATE)) {

			// The reply data must hold a detail key, since toString is called on what get returns.
			// An empty detail shows a server-busy toast and leaves the fields as they are.
			String jsonObj = JSON.parseObject(responseBean.getData())
					.get("detail").toString();
			if (!TextUtils.isEmpty(jsonObj)) {
				TrCerR = JSON.parseObject(jsonObj,
						TransferCertificateResponse.class);
				url = TrCerR.URL;
				mSerialNumberId.setText(TrCerR.description);
				// Alipay fills only its account field; the bank case fills both bank name and
				// account-holder name.
				if (payment_code.equals("64")) {
					mAlipayAccount.setText(TrCerR.account);
				} else {
					mBankName.setText(TrCerR.bank);
					mCyberBankAccountName.setText(TrCerR.account);
				}
			} else {
				ToastUtils.showToast(this, "服务端繁忙", false, 0);
			}
		}
		// Sets BillDetailActivity.isFlag, finishes the static PayWayActivity instance if one is
		// held, then finishes this screen.
		if (urls.equals(URLs.IOU_TRANSFER)) {
			ToastUtils.showToast(this, "还款成功，正在上传凭证", false, 0);
			BillDetailActivity.isFlag = true;
			if (PayWayActivity.instance != null) {
				PayWayActivity.instance.finish();
			}
			finish();
		}

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 页面跳转的结果返回值 responseCode 请求码 (页面跳转时传递的值) resultCode 执行结果 data 返回的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only IMAGE_CODE is handled and resultCode is not read; a pick with null data is skipped,
		// which keeps any earlier image.
		switch (requestCode) {
		case IMAGE_CODE:
			if (data != null) {
				Uri uri = data.getData();
				try {
					Bitmap mbitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri);
					bitmap = ImageFactory.ratio(mbitmap);
					mImageCertificate.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ToastUtils.showToast(this, "图片读取失败", false, 0);
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtils.showToast(this, "图片读取失败", false, 0);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void setListener() {
		// 选择凭证图片
		mImageCertificate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentFromGallery, IMAGE_CODE);

			}
		});
		btnCom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bitmap != null) {
					mPwdPopupWindow = new ShowPwdPopupWindow(
							TransferCertificateActivity.this, onClick,
							changeListener, btnCom, "", "");
					mPwdPopupWindow.showAtLocation(btnCom, Gravity.TOP, 0,
							DensityUtils.showHeight(TransferCertificateActivity.this));		
				} else {
					Toast.makeText(ac, "请选择凭证", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mCopySerialNumer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each copy button copies the text its paired view shows now, which is empty until
				// the certificate reply fills it.
				copy(mSerialNumberId.getText().toString());
			}
		});
		mCopyAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				copy(mAlipayAccount.getText().toString());
			}
		});
		mCyberCopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				copy(mCyberBankAccountName.getText().toString());
			}
		});
		mInstruction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TransferCertificateActivity.this, WebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}

	/**
	 * 支付密码输入监听
	 */
	private GridPasswordView.OnPasswordChangedListener changeListener = new GridPasswordView.OnPasswordChangedListener() {

		@Override
		public void onChanged(String psw) {
		}

		// Runs once every password digit is entered. It closes the popup, then sends the transfer
		// with type 13, the Intent ids and payment code, the password, a red-packet serial number
		// or an empty string, and the picked image as Base64 JPEG.
		@Override
		public void onMaxLength(String psw) {
			mPwdPopupWindow.dismiss();
			password = psw;
			String serial_number = "";
			if (ConstantUtils.redPacketBean != null) {
				serial_number = ConstantUtils.redPacketBean.getSerial_number();
			}
			ac.sendIouTransferRequest(
					TransferCertificateActivity.this, getNetworkHelper(),
					"", "", "", "", "13", p_iou_id, bill_id, c_iou_id, "",
					psw, payment_code, "", serial_number, "image/pic",
					bitmapToBase64(bitmap), "pic");
		}
	};

	/**
	 * 密码弹窗内的点击监听
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only R.id.tv_new_go_paypassword is handled: it closes the popup and opens
			// ModifyPayPasswordActivity.
			switch (v.getId()) {
			case R.id.tv_new_go_paypassword:
				mPwdPopupWindow.dismiss();
				Intent intent = new Intent(TransferCertificateActivity.this,
						ModifyPayPasswordActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Returns null for a null bitmap. Otherwise it compresses at JPEG quality 100 into memory and
	 * encodes with Base64.DEFAULT, which wraps lines every 76 characters; every 3 bytes become 4
	 * characters. Closing the output stream before toByteArray is harmless because a
	 * ByteArrayOutputStream keeps its bytes.
	 */
	public String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
				ByteArrayInputStream instream = null;
				if (null != instream) {
					instream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;

	}
	
	/**
	 * 复制文本到剪贴板
	 */
	public void copy(String content) {
		// 获取剪贴板管理器：
		ClipboardManager clip = (ClipboardManager) ac
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// 设置剪贴板内容
		clip.setText(content.trim());
		ToastUtils.showToast(ac, "复制成功", false, 20);
	}
}
