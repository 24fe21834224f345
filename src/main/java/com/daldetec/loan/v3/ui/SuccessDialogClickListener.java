/*
 * Button handler for the repayment-success dialog that calls the activity's initServices, through
 * the listener that built the dialog, whichever button was pressed.
 */
package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

class SuccessDialogClickListener implements android.content.DialogInterface.OnClickListener
{
	
	final RepaymentSuccessListener repaymentListener;
	
	SuccessDialogClickListener(RepaymentSuccessListener repaymentListener){
		super();
		this.repaymentListener = repaymentListener;
	}
	
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		repaymentListener.activity.initServices();
		
	}

}
