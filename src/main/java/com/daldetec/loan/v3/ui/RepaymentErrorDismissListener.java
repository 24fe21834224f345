/*
 * Network-error callback for repayment requests that only hides the activity's commonInfo and
 * ignores the VolleyError itself.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class RepaymentErrorDismissListener  implements OnErrorListener{
	final RepaymentActivity activity;

	RepaymentErrorDismissListener(RepaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void error(VolleyError volleyError) {
		activity.commonInfo.hide();
		
	}
}
