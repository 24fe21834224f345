/*
 * Shows one credit item for a user and lets them pick a value and attach up to nine photos before
 * submitting it. initTop reads type, theme and userId from the intent and issues the detail
 * request. The reply in onDataChanged fills the option list, the server photo paths and the edit
 * flag, then setData starts a background load of the grid. Photos live in the static GvPhotos
 * lists, which are shared with the album and browse screens, so leaving through home or back
 * empties them. Sending checks the stored OSS expiry and fetches a new token first if it has
 * passed, then uploads the bitmaps through AliYunUtil and submits the returned URLs.
 */
package com.cylenia.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.GetCreditDetailResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.utils.AliYunUtil;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.view.SelectPicPopupWindow;
import com.cylenia.mill.view.WheelWriteCreditDialog;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_credit_image)
public class CreditImageAc extends NewBaseActivity {
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Matched in onActivityResult to pick up the photo taken by the camera.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private GridAdapter adapter;
	private TextView mTvTheme;
	private TextView mContent;
	private Button mBtnSend;
	private GetCreditDetailResponse mCreditDetail;
	private WheelWriteCreditDialog mWheelCredit;
	private LinearLayout mItem;
	/**
	 * Credit item type from the intent; an empty value blocks sending.
	 */
	private String type = "";
	private String path = "";
	private List<String> mPics = new ArrayList<String>();
	private ArrayList<GetCreditDetailResponse.Options> mOptions = new ArrayList<GetCreditDetailResponse.Options>();
	private TextView mDescTitle;
	private TextView mDescContent;
	/**
	 * Set from the c_edit extra once the detail reply arrives; when true the grid gets an extra
	 * add tile and photos can be added.
	 */
	public boolean IsEdit;
	private String theme;
	private String userId;
	/**
	 * Value of the chosen option, set by the wheel dialog or from the server value in setData;
	 * while empty, sending is refused.
	 */
	private String mSltValue = "";
	public SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
	public List<Bitmap> mErroBmp = new ArrayList<Bitmap>();
	/**
	 * Upload URLs collected for sendDataRequest; cleared after a successful submit.
	 */
	public List<String> url = new ArrayList<String>();
    private GridView mGvImage;
    private AliYunUtil aliyunUtil;

	@Override
	public void initTop() {
		type = this.getIntent().getStringExtra("type");
		theme = this.getIntent().getStringExtra("theme");
		userId = this.getIntent().getStringExtra("userId");
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle(theme);
		ac.showProgess(-1, this);
		ac.getCreditDetailRequest(this, this.getNetworkHelper(), userId, type);
	}

	@Override
	public void initView() {
        mItem = (LinearLayout) findViewById(R.id.ll_item);
        mTvTheme = (TextView) findViewById(R.id.tv_theme);
		mContent= (TextView) findViewById(R.id.tv_content);
		mBtnSend = (Button) findViewById(R.id.btn_send_image);
        mTvTheme.setText(theme);
		mDescTitle = (TextView) findViewById(R.id.tv_descTitle);
		mDescContent = (TextView) findViewById(R.id.tv_descBody);
		mGvImage = (GridView) findViewById(R.id.gv_noScrollgridview);
		// A transparent selector, so tapping a tile draws no highlight.
		mGvImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// The dialog must exist before setListener runs, because setListener registers its
		// callback.
		mWheelCredit = new WheelWriteCreditDialog(this);
		mGvImage.setAdapter(adapter);
		this.setListener();
	}

	@Override
	public void initData() {

	}

	public void setListener() {
		mGvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (IsEdit) {
					// With 0 photos the add tile is position 0; with 3 photos it is position 3.
					if (position == GvPhotos.bmp.size()) { // 点击图片位置为+ 0对应0张图片
						popupWindow = new SelectPicPopupWindow(
								CreditImageAc.this, itemsOnClick);
						popupWindow.showAtLocation(mGvImage, Gravity.BOTTOM, 0,
								0);
					} else {
						// Any other tile opens the browser at that index, passing the index as ID
						// together with the edit flag.
						Intent intent = new Intent(CreditImageAc.this, ImageBrowseActivity.class);
						intent.putExtra("ID", position);
						intent.putExtra("IsEdit", IsEdit);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(CreditImageAc.this, ImageBrowseActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("IsEdit", IsEdit);
					startActivity(intent);
				}
			}
		});

		mContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWheelCredit.WheelData(mOptions);
				mWheelCredit.show();
			}
		});

		// The dialog reports a label and a value: the label is shown, and only the value is
		// submitted.
		mWheelCredit.setOnCarClickListener(new WheelWriteCreditDialog.OnCityCarClickListener() {
			@Override
			public void onCityCarBtnClick(String cycleOption, String value) {
				mContent.setText(cycleOption);
				mSltValue = value;
			}
		});
		
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both type and a selected value are required; an item never chosen keeps
				// mSltValue empty and only shows the toast.
				if (type.equals("") || mSltValue.equals("")) {
					Toast.makeText(CreditImageAc.this, " 信息未填写完整", Toast.LENGTH_SHORT).show();
				} else {
					if (GvPhotos.bmp.size() > 0) {
						// The button stays disabled until toast, sendFail or a token parse error
						// re-enables it, which blocks double submits.
						mBtnSend.setClickable(false);
						// The stored timestamp is the token expiry in epoch millis. While now is
						// at or before it, the cached credentials are reused; otherwise a token
						// request runs, and its reply calls sendPic.
						if (new Date().getTime() <= ApplicationController.getTimestamp()) {
							sendPic();
						} else {
                            //由于Oss有时效性
							ac.OssToken(ac,CreditImageAc.this.getNetworkHelper()); 
						}
					} else {
						// Without bitmaps the item is submitted at once with the current url list.
						ac.sendCreditImageRequest(CreditImageAc.this, getNetworkHelper(), type, mSltValue, url);
					}
				}
			}
		});
	}

	public void show() {

	}

	/** 
	* Bitmap转化为byte 
	* @param bm 
	* @return 
	*/  
	public byte[] Bitmap2Bytes(Bitmap bm) {  
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	    // PNG is lossless, so the quality argument 100 has no effect.
	    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    return baos.toByteArray();  
	} 

	protected void toast() {
		// Resets the URL list and re-enables the button, so the next submission starts fresh.
		url.clear();
		mBtnSend.setClickable(true);
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
	}
	
	protected void sendDataRequest() {
		// Submits only once every bitmap has a URL. For example, with 3 bitmaps, calls made with 1
		// or 2 URLs do nothing and the call made with the third sends. Reached from handler case
		// 2.
		if (url.size() == GvPhotos.bmp.size()) {
			ac.sendCreditImageRequest(CreditImageAc.this, getNetworkHelper(), type, mSltValue, url);
		} 
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		if (urls
				.equals(URLs.GETUSERCREDITDETAIL)) {
			JSONObject jsonParser = null;
			try {
				ac.showProgess(-1, CreditImageAc.this);
				jsonParser = new JSONObject(response.getData());
				String data = jsonParser.getString("detail");
				mCreditDetail = JSON.parseObject(data, GetCreditDetailResponse.class);
				// c_edit defaults to true, so callers that omit it get the editable view.
				if (!getIntent().getBooleanExtra("c_edit", true)) {
					IsEdit = false;
					mContent.setClickable(false);
					mDescContent.setVisibility(View.GONE);
					mBtnSend.setVisibility(View.GONE);
				} else {
					IsEdit = true;
					mContent.setClickable(true);
					mDescContent.setVisibility(View.VISIBLE);
					mBtnSend.setVisibility(View.VISIBLE);
				}
				if (mCreditDetail.getOptions() != null) {
					// Options are appended to the list the wheel dialog reads when the content
					// field is tapped.
					mOptions.addAll(mCreditDetail.getOptions());
				}
				
				if (mCreditDetail.getPics() != null) {
					mPics.addAll(mCreditDetail.getPics());
					// Server photo paths join the shared path list that the background load reads,
					// and the style value is copied alongside them.
					GvPhotos.drr.addAll(mCreditDetail.getPics());
					GvPhotos.style = mCreditDetail.style;
				}
				mDescTitle.setText(mCreditDetail.getDescTitle());
				mDescContent.setText(mCreditDetail.getDescBody());
				// setData ends with adapter.update, which starts the background load.
				setData();
			} catch (JSONException e) {
				e.printStackTrace();
				ac.dismissProgess();
			}
		} else if (urls.equals(URLs.OSSTOKEN)) {
			try {
				JSONObject jsonParser = new JSONObject(response.getData());
				String data = jsonParser.getString("detail");
				String access_key_id =  new JSONObject(data).getString("access_key_id");
				String access_key_secret =  new JSONObject(data).getString("access_key_secret");
				String token =  new JSONObject(data).getString("token");
				String timestamp =  new JSONObject(data).getString("timestamp");
				ApplicationController.setAccess_key_id(access_key_id);
				ApplicationController.setAccess_key_secret(access_key_secret);
				ApplicationController.setToken(token);
				// The timestamp text ends in a literal quoted 'Z', so the formatter is pinned to
				// GMT before parsing to get correct epoch millis for the expiry check.
				SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			    format1.setTimeZone(TimeZone.getTimeZone("GMT"));
				Date date;
				try {
					date = format1.parse(timestamp);
					ApplicationController.setTimestamp(date.getTime());
					// The upload starts only after the credentials and expiry are stored.
					sendPic();
				} catch (ParseException e) {
					e.printStackTrace();
					// Re-enabled here because the send click disabled the button.
					mBtnSend.setClickable(true);
					Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				mBtnSend.setClickable(true);
				Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
			}
			
		} else if (urls.equals(URLs.SENDCREDITIMAGE)) {
				// The submit reply records the analytics event, and toast then clears the URLs and
				// re-enables the button.
				UmengBuriedPointUtils.setBuriedPoint(this, "gc_wanshan", "信用信息信息提交成功时埋点");
		        ac.dismissProgess();
				toast();
		} 
	}

	public void setData() {
		// A value of "0" means nothing has been chosen yet: only the hint is shown and mSltValue
		// stays empty. Otherwise the matching option's desc is shown. For example, value "2" with
		// options "1" and "2" shows the second desc and sets mSltValue to "2". If no option
		// matches, no label is set, but the value is still kept.
		if (mCreditDetail.getValue().equals("0")) {
				mContent.setHint(mCreditDetail.getTips());
		} else {
			if (mOptions.size() != 0) {
				for (int i = 0; i < mOptions.size(); i++) {
					if (mCreditDetail.getValue().equals(mOptions.get(i).getValue())) {
						mContent.setText(mOptions.get(i).getDesc());
					}
				}
			}
			mSltValue = mCreditDetail.getValue();
		}
		adapter.update();
	}
	
	@Override
	protected void onRestart() {
		// Reloads from the shared lists each time the activity returns to the front, such as after
		// the album, browse or camera screen started here.
		adapter.update();
		super.onRestart();
	}

	public void loading() {
		// The load runs off the main thread; getView locks GvPhotos.bmp while reading it, and
		// redraws come back through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GvPhotos.loadAll(handler);
			}
		}).start();
	}
	
	public class GridAdapter extends BaseAdapter {
		private int selectedPosition = -1;// 选中的位置
		private LayoutInflater inflater;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// Edit mode adds one slot for the add tile: 3 bitmaps give a count of 4, while
			// read-only mode gives 3.
			if (IsEdit) {
				return (GvPhotos.bmp.size() + 1);
			} else {
				return GvPhotos.bmp.size();
			}
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setVisibility(View.VISIBLE);
			// Locked because the loading thread may change the list while it is read here.
			synchronized (GvPhotos.bmp) {
				// Only edit mode reaches this index, since in read-only mode the count equals the
				// list size.
				if (position == GvPhotos.bmp.size()) {
					if (IsEdit) {
						if (position == 0) {
							holder.image.setImageBitmap(BitmapFactory
									.decodeResource(getResources(),
											R.drawable.icon_first_add));
						} else {
							holder.image.setImageBitmap(BitmapFactory
									.decodeResource(getResources(),
											R.drawable.icon_addpic_unfocused));
						}
						// Nine photos put the add tile at position 9, where it is hidden, so no
						// more can be added from the grid.
						if (position == 9) {
							holder.image.setVisibility(View.GONE);
						}
					}
				} else {
					holder.image.setImageBitmap(GvPhotos.bmp.get(position));
				}
			}
			return convertView;
		}
	}

	public class ViewHolder {
		public ImageView image;
	}

	/**
	 * Built during field setup on the main thread, so handleMessage runs there. Case 1 redraws, 2
	 * attempts the submission, and 3 redraws and ends the progress display.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				sendDataRequest();
				break;
			case 3:
				adapter.notifyDataSetChanged();
				ac.dismissProgess();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * CAMERA 相机拍照
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				// The camera returns only a small bitmap in the "data" extra. It is saved to the
				// MediaStore so that a file path can be read back from the DATA column.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				// 获得图片路径所在列的索引值
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				path = cursor.getString(column_index);
                // Only the shared path list changes here; the grid shows the photo on its next
                // load.
                GvPhotos.drr.add(path);
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			// The static lists outlive this activity, so they are emptied on leaving; otherwise
			// the next credit item would open with these photos.
			GvPhotos.bmp.clear();
			GvPhotos.drr.clear();
			GvPhotos.max = 0;
			this.finish();
		}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same reset as home; returning true skips the default back handling, which is why
			// finish is called here.
			this.finish();
			GvPhotos.bmp.clear();
			GvPhotos.drr.clear();
			GvPhotos.max = 0;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private SelectPicPopupWindow popupWindow;

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before either choice opens another screen.
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				startActivityForResult(getImageByCamera, CAMERA_REQUEST_CODE);
				break;
			case R.id.btn_pick_photo:
				// Started without a request code, so nothing comes back through onActivityResult;
				// the grid refreshes in onRestart.
				Intent intentFromGallery = new Intent(CreditImageAc.this , PhotoAlbumActivity.class);
				startActivity(intentFromGallery);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		
	}
	
	public void sendPic() {
		// A new uploader is built on each send and given the shared bitmap list. On success, the
		// URLs it reports are submitted directly; on failure, the button is re-enabled.
		aliyunUtil = new AliYunUtil(this);
		aliyunUtil.setData(GvPhotos.bmp);
		aliyunUtil.setAliYun(new AliYunUtil.AliYunCallBack(){
			@Override
			public void sendSuccess(List<String> urls) {
            	ac.sendCreditImageRequest(CreditImageAc.this, getNetworkHelper(), type, mSltValue, urls);
			}

			@Override
			public void sendFail() {
				mBtnSend.setClickable(true);
				Toast.makeText(CreditImageAc.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
