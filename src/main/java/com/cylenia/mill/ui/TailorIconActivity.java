/*
 * Lets the user crop a head picture and upload it as the account avatar. Saving from the menu
 * clips the image into mImageData. If the cached OSS token expiry has passed, it first requests a
 * token, whose reply stores the credentials and expiry in ApplicationController and then calls
 * sendPic; otherwise it calls sendPic directly. sendPic hands mImageData to AliYunUtil, and on
 * success passes the first uploaded URL to ac.sendReviceHeadNick. The reply to that request,
 * handled in onDataChanged, saves the new head picture into the stored account and closes the
 * screen.
 */
package com.cylenia.mill.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.AliYunUtil;
import com.cylenia.mill.utils.HeaderIcon;
import com.cylenia.mill.utils.SetActionBar;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ClipImageLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * @declaration:剪切图片界面
 */
public class TailorIconActivity extends NewBaseActivity{
	public static final String IMAGE_FILE_NAME = "head_img";
	/**
	 * JPEG quality used by bitmapToBase64, on the 0–100 scale of Bitmap.compress.
	 */
	private static final int DEFAULT_COMPRESS_QUALITY = 100;
	public static TailorIconActivity instance = null;
	private ClipImageLayout clipImageLayout;
	private Account account;
	public File headImg;
	private AliYunUtil aliyunUtil;
	public Bitmap cache_bitmap;

	@Override
	public void initTop() {
		HeaderIcon.setmHorizontalPadding(0);
		setContentView(R.layout.activity_tailor_icon);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("裁剪图片");
		// The overflow menu helper runs only from API 10 up to, but not including, API 21; the
		// non-short-circuit & gives the same result as && here.
		boolean isAtLeastGB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;// API10
		boolean hasNoMenuBtn = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
		if (isAtLeastGB & hasNoMenuBtn) {
			SetActionBar.getOverflowMenu(this);
		}
	}

	@Override
	public void initView() {
		clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
	}

	@Override
	public void initData() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.new_head_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_head_save:
			// A null clip shows "设置失败" and nothing is uploaded.
			Bitmap bitmap = clipImageLayout.clip();
			if (bitmap != null) {
				mImageData.clear();
				mImageData.add(bitmap);
				// getTimestamp is the token expiry in epoch milliseconds set in onDataChanged;
				// once now is past it, a new token is fetched before uploading.
				if (new Date().getTime() > ApplicationController
						.getTimestamp()) {
					ac.OssToken(ac,
							getNetworkHelper());
				} else {
					sendPic();
				}
			} else {
				ToastUtils.showToast(this, "设置失败", false, 0);
			}
			break;

		default:
			break;
		}
		// super is called for every item, including home and save, after they are handled.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returns null for a null bitmap or on IOException; Base64.DEFAULT inserts line breaks into
	 * long output.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG,
						DEFAULT_COMPRESS_QUALITY, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

	/**
	 * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
	 * returns null when the bytes are not an image.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

	}

	@Override
	public void onDataChanged(final ResponseBean response, String urls) {
		try {
			// The new head picture path is the "result" field of the response data.
			if (urls.equals(URLs.MODIFY_USER)) {
				String result = response.getData();
				String head_pic = new JSONObject(result).getString("result");
				account = Utility.getAccount(this);
				account.setHeadPic(head_pic);
				Utility.saveAccount(this, account);
				finish();
			} else if (urls.equals(URLs.OSSTOKEN)) {
				try {
					String json = new JSONObject(response.getData())
							.getString("detail");
					String  access_key_id= new JSONObject(json).getString("access_key_id");
					String access_key_secret = new JSONObject(json)
							.getString("access_key_secret");
					String token = new JSONObject(json).getString("token");
					String timestamp = new JSONObject(json).getString("timestamp");
					ApplicationController.setAccess_key_id(access_key_id);
					ApplicationController.setAccess_key_secret(access_key_secret);
					ApplicationController.setToken(token);
					// The expiry is parsed as UTC in the form yyyy-MM-ddTHH:mm:ssZ; on a parse
					// failure the keys and token are already stored but the expiry is unchanged
					// and no upload starts.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss'Z'");
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					Date date;
					try {
						date = simpleDateFormat.parse(timestamp);
						ApplicationController.setTimestamp(date.getTime());
						sendPic();
					} catch (ParseException e) {
						e.printStackTrace();
						ToastUtils.showToast(this, "头像上传失败", false, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast(this, "头像上传失败", false, 0);
				}
			} else if (urls.equals(URLs.REVIC_ENICK_HEAD)) {
				try {
					String json = new JSONObject(response.getData())
							.getString("detail");
					String  head_pic_url= new JSONObject(json).getString("head_pic_url");
					String style = new JSONObject(json)
							.getString("style");
				
					Account account=Utility.getAccount(ac);
					// The saved head picture is the URL with the style suffix appended directly.
					account.setHeadPic(head_pic_url+style);
					   Utility.saveAccount(TailorIconActivity.this,
								account);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast(this, "修改头像失败", false, 0);
				}
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
	}
	public void sendPic() {
		aliyunUtil = new AliYunUtil(this);
		aliyunUtil.setData(mImageData);	
		aliyunUtil.setAliYun(new AliYunUtil.AliYunCallBack() {			
			@Override
			public void sendSuccess(List<String> urls) {
				// Only the first URL is used; the save path puts exactly one bitmap into
				// mImageData.
				String url= urls.get(0);
				ac
						.sendReviceHeadNick(ac,
								getNetworkHelper(), "", url);
			}

			@Override
			public void sendFail() {
				ToastUtils.showToast(TailorIconActivity.this, "头像上传失败", false, 0);
			}
		});
	}
	/**
	 * Cleared and refilled with a single clipped bitmap on each save, then read by sendPic.
	 */
	public List<Bitmap> mImageData = new ArrayList<Bitmap>();
}
