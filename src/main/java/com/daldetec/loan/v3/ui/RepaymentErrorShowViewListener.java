/*
 * Network-error callback that reveals the activity's noRepaymentLayout. It neither inspects the
 * error, which can be null, nor hides any loading indicator.
 */
package com.daldetec.loan.v3.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class RepaymentErrorShowViewListener  implements OnErrorListener{
	final RepaymentActivity activity;
	
	RepaymentErrorShowViewListener(RepaymentActivity activity)
	{
		this.activity = activity;
	}
	

	@Override
	public void error(VolleyError error) {
		activity.noRepaymentLayout.setVisibility(View.VISIBLE);
		
	}

}
