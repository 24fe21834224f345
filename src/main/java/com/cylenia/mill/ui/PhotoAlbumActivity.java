package com.cylenia.mill.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机里的图片，可多选（连同已选的最多 9 张），点"完成"把路径加进 GvPhotos.drr 后返回。
 */
public class PhotoAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int MAX_PHOTOS = 9;
	private final List<ImageItem> images = new ArrayList<ImageItem>();
	private final List<ImageItem> selected = new ArrayList<ImageItem>();
	private BaseAdapter mAdapter;
	private Button mBtnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("相册");
		loadImages();
		GridView gridView = (GridView) findViewById(R.id.gv_album);
		mBtnOk = (Button) findViewById(R.id.btn_album_ok);
		mBtnOk.setOnClickListener(this);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_photo_album, parent, false);
				}
				ImageItem item = images.get(position);
				ImageLoader.getInstance().displayImage("file://" + item.imagePath,
						(ImageView) convertView.findViewById(R.id.iv_album_image));
				convertView.findViewById(R.id.tv_album_check).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
	}

	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			images.add(item);
		}
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = images.get(position);
		if (!item.isSelected && GvPhotos.drr.size() + selected.size() >= MAX_PHOTOS) {
			Toast.makeText(this, "最多选择" + MAX_PHOTOS + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		item.isSelected = !item.isSelected;
		if (item.isSelected) {
			selected.add(item);
		} else {
			selected.remove(item);
		}
		mBtnOk.setText("完成(" + selected.size() + ")");
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnOk) {
			for (ImageItem item : selected) {
				GvPhotos.drr.add(item.imagePath);
			}
			finish();
		}
	}
}
