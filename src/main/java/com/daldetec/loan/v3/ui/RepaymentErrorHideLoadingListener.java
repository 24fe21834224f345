/*
 * Network-error callback that only hides the activity's commonInfo. The VolleyError is ignored,
 * and it can be null when HttpManager.post finds the network down.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class RepaymentErrorHideLoadingListener  implements OnErrorListener{
	final RepaymentActivity activity;

	RepaymentErrorHideLoadingListener(RepaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void error(VolleyError volleyError) {
		activity.commonInfo.hide();
		
	}
}
