/*
 * Lets the creator of a public loan request choose who can see it, from options the server
 * supplies. `initView` sends the present-config request, and its answer builds one checkbox row
 * for each group entry whose if_h5 is 0. Checking or unchecking a row adds or subtracts that
 * option's code to a running total, either `info_pres_code` or `pres_code`. The submit button
 * sends the current `pres_code` with the loan and creator ids from the intent. On success it
 * closes this screen and, if present, the open `PublicIouDetail_Activity`.
 */
package com.cylenia.mill.ui;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.model.ModifyPublicIouDetail;
import com.cylenia.mill.utils.SetActionBar;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.logic.URLs;

/**
 * The annotations name the layout and the views bound to `mLlOptions` and `subbtn`.
 */
@ContentView(R.layout.activity_modifyup_detail)
public class ModifyUpDetail_Activity extends NewBaseActivity {
	@ContentWidget(R.id.ll_options)
	private LinearLayout mLlOptions;
	private String iou_id;
	private String create_user_id;
	/**
	 * Running sum of `pres_code` over checked options that have no `info_pres_code`; it starts at
	 * 0. For example, checking options with codes 1 and 4 gives 5, and unchecking the 1 leaves 4.
	 */
	private int pres_code;
	/**
	 * Running sum of `info_pres_code` over checked options that carry one.
	 */
	private int info_pres_code;
	@ContentWidget(R.id.subbtn)
	private Button subbtn;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("公开借款请求可见性设置");
		// 仅在 API 10 到 20 上强制显示溢出菜单
		if (Build.VERSION.SDK_INT >= 10 & Build.VERSION.SDK_INT < 21) {
			SetActionBar.getOverflowMenu(ModifyUpDetail_Activity.this);
		}
	}

	@Override
	public void initView() {

		iou_id = getIntent().getStringExtra("iou_id");
		create_user_id = getIntent().getStringExtra("create_user_id");

		// Rows are not built here; they appear when the config answer arrives in `onDataChanged`.
		ac.sendGetPresentConfig(ModifyUpDetail_Activity.this, getNetworkHelper());
		subbtn.setOnClickListener(new ModifyUpDownClickListener(1));
	}

	@Override
	public void initData() {

	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.GET_PRESENT_CONFIG)) {
				JSONObject data = JSON.parseObject(response.getData());

				// The data holds a "list" array; each entry has a "group" array of option objects,
				// and rows are appended to `mLlOptions` in that order.
				JSONArray listAll = (JSONArray) data.get("list");
				for (int i = 0; i < listAll.size(); ++i) {
					// listitem为每一个布局对象
					final JSONObject listitem = (JSONObject) listAll.get(i);
					listitem.get("title").toString();

					JSONArray group = (JSONArray) listitem.get("group");
					for (int j = 0; j < group.size(); ++j) {
						final JSONObject groupItem = (JSONObject) group.get(j);
						final ModifyPublicIouDetail detail = JSON.parseObject(groupItem.toString(),
								ModifyPublicIouDetail.class); // 对应的bean里面的对象

						// Only options with if_h5 equal to 0 get a row; the others produce no
						// view.
						if (detail.getIf_h5() == 0) {
							View v = View.inflate(ModifyUpDetail_Activity.this, R.layout.radiobtn_public_iou_detail,
									null);
							TextView tv = (TextView) v.findViewById(R.id.tv_option);
							tv.setText(detail.getDesc());
							CheckBox cb = (CheckBox) v.findViewById(R.id.cb_option);
							cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									// Every row starts unchecked, and each toggle applies the
									// opposite operation to the same total, so the totals always
									// match the rows currently checked.
									if (isChecked) {
										if (detail.getInfo_pres_code() != null) {
											info_pres_code += detail.getInfo_pres_code();
										} else {
											pres_code += detail.getPres_code();
										}
									} else {
										if (detail.getInfo_pres_code() != null) {
											info_pres_code -= detail.getInfo_pres_code();
										} else {
											pres_code -= detail.getPres_code();
										}
									}

								}
							});
							mLlOptions.addView(v, LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
						} else {
							detail.getIf_h5();
						}
					}
				}
			} else if (urls.equals(URLs.PUBLIC_IOUS_MODIFY_UP_DOWN)) {
				ToastUtils.showToast(ModifyUpDetail_Activity.this, "操作成功", false, 0);
				ModifyUpDetail_Activity.this.finish();
				// The static `intance` is also closed, so the user is not returned to the detail
				// screen.
				if (PublicIouDetail_Activity.intance != null) {
					PublicIouDetail_Activity.intance.finish();
				}
			}
		} catch (Exception e) {
			ToastUtils.showToast(ModifyUpDetail_Activity.this, this.getString(R.string.error), false, 0);
		}
	}

	@Override
	public void onClick(View v) {

	}

	class ModifyUpDownClickListener implements View.OnClickListener {
		int upOrDown;

		ModifyUpDownClickListener(int upOrDown) {
			this.upOrDown = upOrDown;
		}

		@Override
		public void onClick(View v) {
			// Sends `pres_code` as it stands at click time, which is 0 if nothing is checked.
			ac.sendPublicIouModifyUpDownRequest(getNetworkHelper(), iou_id, create_user_id,
					pres_code, upOrDown, ModifyUpDetail_Activity.this);
		}
	}
}
