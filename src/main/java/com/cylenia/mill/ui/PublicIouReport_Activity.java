/*
 * Lets a user report a public loan listing. On start it reads the listing id and the poster's id
 * from the intent and asks for the report categories; onDataChanged turns each returned category
 * into one tappable row inside mLlOptions. Tapping a row hides every row's check icon, shows its
 * own and stores its type code in reportType, which is the only selection state. Submit sends uid,
 * id, reportType and the typed detail only when a type is chosen and the detail is not blank; a
 * reply on the report URL shows a success toast and closes the screen.
 */
package com.cylenia.mill.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.IousResponse;
import com.cylenia.mill.utils.SetActionBar;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.view.ShowPwdPopupWindow;

import java.util.Map;
import com.cylenia.mill.logic.URLs;

/**
 * @发起公开借款举报
 */
@ContentView(R.layout.activity_iou_public_report)
public class PublicIouReport_Activity extends NewBaseActivity {

	private String id;//公开借款iou id
	private String uid;//公开借款者id
	private String share_url;
	private String share_content;
	private String iou_id;
	private String create_user_id;

	private SweetAlertDialog mDialog;
	@ContentWidget(R.id.submit_btn)
	private Button mBtnSubmit;
	@ContentWidget(R.id.report_detail)
	private EditText mEtReportDetail;
	@ContentWidget(R.id.ll_options)
	private LinearLayout mLlOptions;

	/**
	 * Stays null until a category row is tapped, and submit refuses to send while it is empty.
	 */
	private String reportType;
	private ShowPwdPopupWindow mPwdPopupWindow;
	private IousResponse iousResponse;
	/**
	 * Static handle to the live screen, set in initView and cleared in onDestroy.
	 */
	public static PublicIouReport_Activity intance;
	private int is_lender;

	@Override
	public void initTop() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("公开借款举报");
		// The overflow menu helper runs only from GINGERBREAD_MR1 up to, but not including,
		// LOLLIPOP.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			SetActionBar.getOverflowMenu(this);
		}
	}

	@Override
	public void initView() {
		intance = this;

		id = getIntent().getStringExtra("id");
		uid = getIntent().getStringExtra("userid");
		
		// Passes this screen as the callback, so the category list comes back through
		// onDataChanged under URLs.GET_PUBLIC_IOUS_REPORT_OPTIONS.
		ac.sendGetPublicIouReportOptions(getNetworkHelper(), this);

	}

	@Override
	public void initData() {
		mBtnSubmit.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Clears the static handle only if it still points here, so a newer instance's value is
		// not wiped when an older one is destroyed.
		if (intance == this) {
			intance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnSubmit) {
			if (TextUtils.isEmpty(reportType)) {
				ToastUtils.showToast(this, "请选择举报类型", false, 0);
			} else {
				String detail = mEtReportDetail.getText().toString();
				// Blankness is tested on the trimmed text, but the untrimmed text is what gets
				// sent.
				if (TextUtils.isEmpty(detail.trim())) {
					ToastUtils.showToast(this, "请详细说明举报内容", false, 0);
				} else {
					ac.sendPublicIouReport(getNetworkHelper(), uid, id, reportType, detail, this);
				}
			}
		}

	}

	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		try {
			if (urls.equals(URLs.GET_PUBLIC_IOUS_REPORT_OPTIONS)) {
				JSONArray list = (JSONArray) JSON.parseObject(response.getData()).get("list");
				for (int i = 0; i < list.size(); i++) {
					@SuppressWarnings("unchecked")
					Map<String, Object> mapItem = (Map<String, Object>) list.get(i);
					// The type arrives as an Integer and is kept as its decimal string, so 3
					// becomes "3"; a non-integer value throws and lands in the catch below.
					final String type = (String.valueOf((Integer) mapItem.get("type")));
					String hint = mapItem.get("hint").toString();
					View v = View.inflate(this, R.layout.radiobtn_report, null);
					TextView tv = (TextView) v.findViewById(R.id.tv_report_option);
					tv.setText(hint);
					final ImageView iv = (ImageView) v.findViewById(R.id.iv_report_option);
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Clearing all icons before showing this row's icon keeps exactly one
							// option marked, like a radio group.
							clearOptions();
							reportType = type;
							iv.setVisibility(View.VISIBLE);
						}
					});
					mLlOptions.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			
			} else if (urls.equals(URLs.PUBLIC_IOUS_REPORT)) {
				ToastUtils.showToast(this, "举报成功", false, 0);
				finish();
			}
		} catch (Exception e) {
			ToastUtils.showToast(this, getString(R.string.error), false, 0);
		}
		}
	/**
	 * Hides the check icon in every child of mLlOptions; each child is expected to be an inflated
	 * report row containing iv_report_option.
	 */
	private void clearOptions() {
		int count = mLlOptions.getChildCount();
		for (int i = 0 ;i<count ;i++){
			((ImageView)mLlOptions.getChildAt(i).findViewById(R.id.iv_report_option)).setVisibility(View.INVISIBLE);
		}
		
	}
}
