package com.cylenia.mill.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.cylenia.R;
import com.cylenia.mill.http.request.model.NewAddressBookRequest;
import com.cylenia.mill.ui.FrameActivity;
import com.cylenia.mill.ui.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Dialogs, image options, contacts and SMS shared by the screens.
 */
public class UIUtils {

	/** 普通图片 */
	public static DisplayImageOptions option = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 圆形头像 */
	public static DisplayImageOptions option_round = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(360)).build();

	/** 首页广告 */
	public static DisplayImageOptions option_banner = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Shows a message; type is the SweetAlertDialog kind (1 error, 3 warning, ...).
	 */
	public static void alertDialog(Context context, int type, String message) {
		final SweetAlertDialog dialog = new SweetAlertDialog(context, type);
		dialog.setTitleText(message).setConfirmText(context.getString(R.string.ok))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * A spinning "loading" dialog; id only tells the caller's dialogs apart.
	 */
	public static Dialog createProgressDialog(int id, Context context, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/** 读取手机通讯录 */
	public static List<NewAddressBookRequest> getAllCallRecords(Context context) {
		List<NewAddressBookRequest> list = new ArrayList<NewAddressBookRequest>();
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER},
				null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			NewAddressBookRequest contact = new NewAddressBookRequest();
			contact.setAddr_book_name(cursor.getString(0));
			String phone = cursor.getString(1);
			contact.setMobile_phone1(phone == null ? null : phone.replace(" ", "").replace("-", ""));
			list.add(contact);
		}
		cursor.close();
		return list;
	}

	/** Opens the SMS app with the recipients (";"-separated) and the text. */
	public static void sendSms(String phones, String body, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	/**
	 * Drops the stored account and goes back to the main frame. After a plain logout the login
	 * screen opens over it; after a conflict the frame opens it itself (SystemParams.CONFILC).
	 */
	public static void loginOut(Activity activity, boolean isConflict) {
		Utility.clearAccount(activity);
		Intent frame = new Intent(activity, FrameActivity.class);
		frame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (isConflict) {
			activity.startActivity(frame);
		} else {
			activity.startActivities(new Intent[]{frame, new Intent(activity, LoginActivity.class)});
		}
	}
}
