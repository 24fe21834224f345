/*
 * Common base for the app's fragments. It gives subclasses shared singletons for toasts, HTTP, ESB
 * requests and the loading indicator, plus a default title. Once the view is destroyed, it cancels
 * requests tagged with this fragment.
 */
package com.daldetec.loan.framgment;

import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.R;
import com.daldetec.loan.common.LoadingManager;
import com.daldetec.loan.utils.RequestTags;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.common.http.HttpManager;

public class BaseFragment extends Fragment{
	public AppHelper commonManager = AppHelper.getInstance();
	protected HttpManager httpManager = HttpManager.getInstance();
	protected EsbClient esbManager = EsbClient.getInstance();

	/**
	 * Field initialisers run before any subclass fields are set, so an override of getDefaultTitle
	 * must not read subclass state.
	 */
	protected String title = getDefaultTitle();
	private TextView titleText;

	public LoadingManager loadingHelper = LoadingManager.getInstance();


	protected void initTitle(View view) {
		// The view passed in must contain title_textview, or setText throws a
		// NullPointerException.
		titleText = (TextView)view.findViewById(R.id.title_textview);
		titleText.setText(getDefaultTitle());
	}

	protected String getDefaultTitle() {
		// For example, this gives "RealNameAuthFragment" for that subclass.
		return getClass().getSimpleName();
	}


	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ExitApp");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Called after super.onDestroyView, keyed on this fragment instance.
		RequestTags.cancelRequests(this);
	}

}
