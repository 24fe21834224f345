/*
 * Real-name step of a multi-step flow. The user types a Chinese name and an ID-card number, the
 * format is checked locally, and the pair is sent with the stored user id to the real-name
 * endpoint. Seconds spent on the screen and input errors are kept across pauses through
 * PreferenceUtils and reported after a successful submit. Views are found in onCreateView and
 * listeners bound in onActivityCreated, and the helper classes read the package-private fields.
 * The host activity must implement OnPhotoSelectedListener, whose onStepFinished(2) signals
 * completion.
 */
package com.daldetec.loan.framgment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.listenter.OnPhotoSelectedListener;
import com.daldetec.loan.v3.utils.LegacyToastUtils;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthFragment extends BaseFragment {

	/**
	 * One or more CJK ideographs (U+4E00 to U+9FA5), middle dots or bullets. For example, "张三"
	 * matches, while "Zhang San" and "" do not; String.matches requires the whole string to match.
	 */
	private static String NAME_PATTERN = "[\\u4e00-\\u9fa5\\"+"\u00b7\\"+"\u2022]+";
	/**
	 * Either exactly fifteen digits, or seventeen digits followed by a digit or x/X; sixteen
	 * digits, or a final letter other than X, fail.
	 */
	private static String ID_CARD_PATTERN = "(^\\d{15}$)|(^\\d{17}([0-9]|[xX])$)";
	
	EditText nameInput;
	ImageView clearNameIcon;
	EditText identityInput;
	ImageView clearIdentityIcon;
	private Button nextButton;
	/**
	 * Seconds on screen, raised by TimerTickRunnable once per second while the fragment is
	 * resumed.
	 */
	int writeSeconds;
	/**
	 * Created lazily in restoreState, which runs from onResume on the main thread, so the ticks
	 * run there too.
	 */
	Handler handler;
	Runnable timerRunnable = new TimerTickRunnable(this);
	/**
	 * Counts both failed local checks and server rejections.
	 */
	int errorCount = 0;
	OnPhotoSelectedListener callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        LegacyToastUtils.showToast(activity, "page_start_realNameAuth");
		try {
			// A host that does not implement the interface fails at attach time with a
			// ClassCastException.
			callback = (OnPhotoSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ppd_fragment_personal_info_real_name, container,
				false);
		nameInput = (EditText) view.findViewById(R.id.et_personal_info_real_name_text_name);
		clearNameIcon = (ImageView) view.findViewById(R.id.iv_personal_info_real_name_clear_name);
		identityInput = (EditText) view.findViewById(R.id.et_personal_info_real_name_text_identity);
		clearIdentityIcon = (ImageView) view.findViewById(R.id.iv_personal_info_real_name_clear_identity);
		nextButton = (Button) view.findViewById(R.id.btn_personal_info_real_name_next);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are bound here, after onCreateView has filled the view fields they use.
		initListeners();
	}

	private void initListeners() {
		bindNameWatcher();
		bindClearName();
		bindIdentityWatcher();
		bindClearIdentity();
		bindNextButton();
	}

	private void bindNameWatcher() {
		nameInput.addTextChangedListener(new NameTextWatcher(this));
	}

	private void bindClearName() {
		this.clearNameIcon.setOnClickListener(new ClearNameClickListener(this));
	}

	private void bindIdentityWatcher() {
		identityInput.addTextChangedListener(new IdentityTextWatcher(this));
	}

	private void bindClearIdentity() {
		this.clearIdentityIcon.setOnClickListener(new ClearIdentityClickListener(this));
	}

	private void bindNextButton() {
		nextButton.setOnClickListener(new NextClickListener(this));
	}

	/**
	 * The name is checked first, so only the first failing field is reported; each failure adds
	 * one to errorCount and shows a long toast.
	 */
	final boolean validateInput(String name, String idNumber) {
		boolean ret;
		if (!name.matches(NAME_PATTERN)) {
			++this.errorCount;
			Toast.makeText(this.getActivity(),
							"请输入正确格式的中文姓名",
							Toast.LENGTH_LONG).show();
			ret = false;
		}else if (!idNumber.matches(ID_CARD_PATTERN)) {
			++this.errorCount;
			Toast.makeText(this.getActivity(),
					"请输入正确格式的身份证号码",
					Toast.LENGTH_LONG).show();
			ret = false;
		}else{
			ret = true;
		}
		return ret;
	}

	final void submitRealName(String trueName, String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", PreferenceUtils.getString(getActivity(), "userid"));
		params.put("RealName", trueName);
		params.put("IdNumber", id);
		// RealNameResponseListener dismisses this indicator for every reply code.
		loadingHelper.show(this.getActivity());
		esbManager.request(this.getActivity(), ApiConfig.getInstance().realNameAuthUrl, params,
				new RealNameResponseListener(this));
	}

	final void updateNextButton() {
		// Next is enabled only when both fields contain text; the format is checked later, on
		// click.
		boolean enabled = !TextUtils.isEmpty(nameInput.getText()) &&
				!TextUtils.isEmpty(identityInput.getText());
		nextButton.setEnabled(enabled);
	}

	@Override
	public void onResume() {
		super.onResume();
		restoreState();
	}

	@Override
	public void onPause() {
		super.onPause();
		saveState();
	}

	private void saveState() {
		// Stops the tick loop, which onResume restarts; handler is already set here because
		// onResume always runs restoreState before any pause.
		handler.removeCallbacks(timerRunnable);
        // Zero values are not written, so a zero never overwrites a stored count. For example, a
        // stored errornum of 3 with errorCount at 0 stays 3.
        if(this.writeSeconds != 0){
            PreferenceUtils.putInt(AppContext.getContext(), "writedatatime", writeSeconds);
        }
        if(this.errorCount != 0){
            PreferenceUtils.putInt(AppContext.getContext(), "errornum", errorCount);
        }
	}

	private void restoreState() {
        if (this.handler == null){
            this.handler = new Handler();
        }
        // The first tick is queued before the stored values load, but it runs on this thread a
        // second later, so it increments the restored count.
        this.handler.postDelayed(this.timerRunnable, 1000);
        // Stored values replace the in-memory counters, and are 0 when nothing was saved.
        this.writeSeconds = PreferenceUtils.getInt(
                AppContext.getContext(), "writedatatime", 0);
        this.errorCount = PreferenceUtils.getInt(
                AppContext.getContext(), "errornum", 0);
    }

    /**
     * Called after a successful submit. saveState stops the timer and persists both counters,
     * which are then sent as decimal strings, so 42 seconds becomes "42". The reply and any error
     * are ignored.
     */
    final void reportData(){
        this.saveState();
        Map params = new HashMap();
        params.put("WriteTime",""+writeSeconds);
        params.put("ErorNum",""+this.errorCount);
        this.esbManager.requestWithErrorListener(this.getActivity().getApplicationContext(), ApiConfig.getInstance().writeDataReportUrl, params,
                new EmptyResponseListener(this), new EmptyErrorListener(this));
    }
}
