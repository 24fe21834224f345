package com.cylenia.mill.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cylenia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 取头像对话框：拍照或从相册选图，再交给系统裁剪成正方形；裁剪结果存成文件交给 OnGetFileListener。
 * 所在 Activity 的 onActivityResult 须调用 handleResultBySystemCrop。
 */
public class GetPhotoDialog extends Dialog implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 0x101;
	private static final int REQUEST_ALBUM = 0x102;
	private static final int REQUEST_CROP = 0x103;
	private static final int CROP_SIZE = 300;
	private final Activity mActivity;

	public GetPhotoDialog(Activity activity) {
		super(activity, R.style.dim_dialog);
		mActivity = activity;
		setContentView(R.layout.dialog_get_photo);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		findViewById(R.id.btn_photo_camera).setOnClickListener(this);
		findViewById(R.id.btn_photo_album).setOnClickListener(this);
		findViewById(R.id.btn_photo_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_photo_camera) {
			mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} else if (v.getId() == R.id.btn_photo_album) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			mActivity.startActivityForResult(intent, REQUEST_ALBUM);
		}
	}

	/** 处理拍照、选图和裁剪的返回；与本对话框无关的请求码直接忽略 */
	public void handleResultBySystemCrop(int requestCode, int resultCode, Intent data, OnGetFileListener listener) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			switch (requestCode) {
			case REQUEST_CAMERA:
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				if (photo != null) {
					String uri = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), photo, null, null);
					startCrop(Uri.parse(uri), listener);
				}
				break;
			case REQUEST_ALBUM:
				if (data.getData() != null) {
					startCrop(data.getData(), listener);
				}
				break;
			case REQUEST_CROP:
				Bitmap cropped = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
				if (cropped != null) {
					listener.AfterGetFile(saveBitmap(cropped));
				}
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 有系统裁剪就交给它；没有时自己取中间的正方形 */
	private void startCrop(Uri uri, OnGetFileListener listener) throws IOException {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("return-data", true);
		if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
			mActivity.startActivityForResult(intent, REQUEST_CROP);
			return;
		}
		InputStream in = mActivity.getContentResolver().openInputStream(uri);
		Bitmap source = BitmapFactory.decodeStream(in);
		in.close();
		if (source == null) {
			return;
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		listener.AfterGetFile(saveBitmap(Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true)));
	}

	private File saveBitmap(Bitmap bitmap) throws IOException {
		File file = new File(mActivity.getCacheDir(), "head_crop.jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	public interface OnGetFileListener {
		void AfterGetFile(File file);
	}
}
