/*
 * Shows another user's detailed credit information as one flat list grouped under section headers.
 * initData asks ac for the detail of the userId passed in the starting intent. onDataChanged
 * parses the detail groups, appends each group's items to mCredit and tells the adapter to redraw.
 * ProAdapter reads mCredit directly, so its row count and content always follow that list. Tapping
 * a row opens a Zhima web page, a Zhima image screen or a credit image screen, depending on the
 * item's type, code and click flag.
 */
package com.cylenia.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mill.annotation.ContentView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.MyInforCreditResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * @ClassName: OtherInforDetailAc
 * @Description:用户详细信息
 */
@ContentView(R.layout.activity_profile_infor)
public class OtherInforDetailAc extends NewBaseActivity {
	private ListView mProfileLv;

	public class ProAdapter extends BaseAdapter {

		public LayoutInflater inflater;
		public Context context;

		public ProAdapter(Context mContext) {
			context = mContext;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Only triggers a redraw, since the rows come straight from mCredit.
		 */
		public void setData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mCredit.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				// The holder is filled and tagged only when mCredit has items; getView is only
				// asked for rows while getCount, which is mCredit.size(), is above zero.
				convertView = inflater.inflate(R.layout.user_infor_credit_item, null);
				if (mCredit.size() != 0) {
					holder.mLLtheme = (LinearLayout) convertView.findViewById(R.id.ll_theme);
					holder.mLLitem = (LinearLayout) convertView.findViewById(R.id.ll_item);
					holder.tvThemeContent = (TextView) convertView.findViewById(R.id.tv_theme_content);
					holder.tvItem = (TextView) convertView.findViewById(R.id.tv_title);
					holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
					holder.mSkip = (ImageView) convertView.findViewById(R.id.iv_skip);
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An item with c_index "1" starts a section, so the section header with c_title
			// appears above that row.
			if (mCredit.get(position).getC_index().equals("1")) {
				holder.mLLtheme.setVisibility(View.VISIBLE);
				holder.tvThemeContent.setText(mCredit.get(position).getC_title());
			} else
				holder.mLLtheme.setVisibility(View.GONE);

			// A c_click of "0" hides the arrow with INVISIBLE, which keeps its space so the row
			// text stays aligned.
			if (mCredit.get(position).c_click.equals("0"))
				holder.mSkip.setVisibility(View.INVISIBLE);
			else
				holder.mSkip.setVisibility(View.VISIBLE);

			holder.tvItem.setText(mCredit.get(position).getC_name());
			holder.tvContent.setText(mCredit.get(position).getC_value());
			holder.mLLitem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type "24" items lead to Zhima: code "1" opens the web page for this userId,
					// and any other code opens the image screen with that code as state. Other
					// items open the credit image screen only when c_click is "1" and the type is
					// not "7".
					if (mCredit.get(position).getC_type().equals("24")) {
						if (mCredit.get(position).getC_code().equals("1")) {
							Intent intent = new Intent(OtherInforDetailAc.this, WebActivity.class);
							intent.putExtra("url", URLs.CHECKZHIMA + "?userID=" + userId);
							startActivity(intent);
						} else {
							Intent intent = new Intent(OtherInforDetailAc.this, ZhiMaImageCredit.class);
							intent.putExtra("userId", userId);
							intent.putExtra("state", mCredit.get(position).getC_code());
							intent.putExtra("c_edit", mCredit.get(position).isC_edit());
							startActivity(intent);
						}
					} else if (mCredit.get(position).getC_click().equals("1")
							&& !mCredit.get(position).getC_type().equals("7")) {
						Intent intent = new Intent(OtherInforDetailAc.this, CreditImageAc.class);
						intent.putExtra("userId", userId);
						intent.putExtra("theme", mCredit.get(position).getC_name());
						intent.putExtra("type", mCredit.get(position).getC_type());
						intent.putExtra("c_edit", mCredit.get(position).isC_edit());
						startActivity(intent);
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Caches one row's views so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public LinearLayout mLLitem;
		public LinearLayout mLLtheme;

		public TextView tvThemeContent;

		public TextView tvItem;

		public TextView tvContent;

		public ImageView mSkip;
	}

	private ProAdapter adapter;

	/**
	 * Detail groups from the last reply; their items are flattened into mCredit.
	 */
	private ArrayList<MyInforCreditResponse> mDetailData = new ArrayList<MyInforCreditResponse>();
	private String userId;
	private ArrayList<MyInforCreditResponse.InforDetail> mCredit = new ArrayList<MyInforCreditResponse.InforDetail>();

	@Override
	public void initTop() {
		// userId comes from the starting intent and is used by initData and by the row clicks.
		userId = getIntent().getStringExtra("userId");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("详细信息");
	}

	@Override
	public void initView() {
		mProfileLv = (ListView) findViewById(R.id.lv_profile);
		adapter = new ProAdapter(this);
		mProfileLv.setAdapter(adapter);
	}

	@Override
	public void initData() {
		ac.sendOtherInforDetail(ac, getNetworkHelper(), userId);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		if (urls.equals(URLs.OTHERINFDETAIL)) {
			try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(response.getData());
				String data = jsonObject.getString("detail");
				mDetailData = (ArrayList<MyInforCreditResponse>) JSON.parseArray(data, MyInforCreditResponse.class);
				if (mDetailData.size() > 0) {
					for (int i = 0; i < mDetailData.size(); i++) {
						// Each group's items are appended in order, so the rows keep the server's
						// group order; mCredit is not cleared first, so every reply adds to the
						// rows already shown.
						mCredit.addAll(mDetailData.get(i).getC_list());
					}
				}
				adapter.setData();
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply whose detail field is missing or is not valid JSON shows a short failure
				// message instead of rows.
				Toast.makeText(OtherInforDetailAc.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
