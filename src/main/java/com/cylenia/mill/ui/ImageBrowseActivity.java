/*
 * Shows one picture from the shared GvPhotos lists, chosen by the "ID" extra, on a dark
 * background, and copies GvPhotos' bitmaps and paths into this activity's own lists. In edit mode
 * the delete button removes that index from both GvPhotos lists, decrements GvPhotos.max and
 * closes the screen.
 */
package com.cylenia.mill.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends Activity {

	private boolean IsEdit;
	private RelativeLayout photo_relativeLayout;
	private String url = "";
	public List<Bitmap> bmp = new ArrayList<Bitmap>();// 保存bitmap对象
	public List<String> drr = new ArrayList<String>();// 保存图片路径对象
	private ImageView mImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_browse_activity);
		Intent intent = getIntent();
		// ID defaults to 0 and indexes GvPhotos.drr directly, so an empty list or an out-of-range
		// ID throws when the path is read.
		final int id = intent.getIntExtra("ID", 0);// 当前点击位置
		IsEdit = intent.getBooleanExtra("IsEdit", false);// 是否可编辑模式
		photo_relativeLayout = (RelativeLayout) findViewById(R.id.rl_photo);
		mImageView = (ImageView) findViewById(R.id.tv_image);
		mImageView.setBackgroundColor(0xff000000);
		photo_relativeLayout.setBackgroundColor(0x70000000);
		url = GvPhotos.drr.get(id);
		ImageLoader.getInstance().displayImage(url, mImageView);
		for (int i = 0; i < GvPhotos.bmp.size(); i++) {
			bmp.add(GvPhotos.bmp.get(i));
		}
		for (int i = 0; i < GvPhotos.drr.size(); i++) {
			drr.add(GvPhotos.drr.get(i));
		}

		Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
		photo_bt_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		// The delete button is shown only in edit mode, and its handler checks IsEdit again before
		// changing anything.
		if (IsEdit) {
			photo_bt_del.setVisibility(View.VISIBLE);
		} else {
			photo_bt_del.setVisibility(View.GONE);
		}
		photo_bt_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsEdit) {
					// The same index is removed from both lists, so bitmaps and paths stay aligned
					// for the caller.
					GvPhotos.bmp.remove(id);
					GvPhotos.drr.remove(id);
					GvPhotos.max --;
					finish();
				}
			}
		});
	}
}
