/*
 * Renders the current loan's repayment status from a JSON reply. BorrowStatus 4 fills the
 * repayment layout with the amount, instalment count, withdraw and next dates and a day countdown;
 * any other status shows noRepaymentLayout instead. repaymentAmount and listLoanOrderId are
 * written back onto the activity, where later repayment steps such as RepaymentAmountListener read
 * repaymentAmount. commonInfo is hidden first, so every outcome, including a JSON failure, ends
 * with the indicator gone.
 */
package com.daldetec.loan.v3.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.daldetec.loan.R;
import com.daldetec.loan.listenter.OnProcessListener;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class RepaymentInfoListener implements OnProcessListener {
	final RepaymentActivity activity;
	
	RepaymentInfoListener(RepaymentActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void divisionSystemProcess(int resultCode, String response) {
    	
    	activity.commonInfo.hide();

    	try {
            JSONObject content = new JSONObject(response);
            // A non-zero resultCode only toasts ResultMessage and leaves both layouts as they
            // were.
            if (resultCode == 0) {
            	JSONObject outputContent = content.getJSONObject("Content");
            	
            	
            	//等待还款
            	int borrowStatus = outputContent.getInt("BorrowStatus");
            	// Only status 4 gets the detailed view; every other value falls to the default
            	// branch.
            	switch (borrowStatus) {
                case 4: {
                	activity.repaymentLayout.setVisibility(View.VISIBLE);
                	activity.noRepaymentLayout.setVisibility(View.GONE);
                	
                	
                    // 待还款
                	
                	activity.repaymentAmount = outputContent.getDouble("RepaymentMoney");
                	// Each of these keys is required; a missing one throws JSONException, and the
                	// outer catch then swaps to the no-repayment view.
                	double currentListAmount = outputContent.getDouble("CurrentListAmount");
                	String withdrawDateString = outputContent.getString("WithdrawDate");
                	int currentIndex = outputContent.getInt("CurrentIndex");
                	int totalCount = outputContent.getInt("TotalCount");
                	String nextDateString = outputContent.getString("NextDate");
                	
                	
                	
                	
                	// A ServerDate that fails to parse leaves currentDate null, which keeps days
                	// at 0 below.
                	Date currentDate = null;
                	
                	try {
						currentDate =  activity.dateFormat.parse(outputContent.getString("ServerDate"));
					} catch (ParseException e) {
						e.printStackTrace();
					}
                	
                	
                	activity.listLoanOrderId = outputContent.getInt("LoanId");
                	
                	
                	Date withdrawDate = null;
                	Date nextDate = null;
                	
                	// Empty strings skip parsing and leave the date null. A parse failure on
                	// WithdrawDate also skips NextDate, because both share one try.
                	try {
                		if(!TextUtils.isEmpty(withdrawDateString))
                			withdrawDate =  activity.dateFormat.parse(withdrawDateString);
                		if(!TextUtils.isEmpty(nextDateString))
                			nextDate = activity.dateFormat.parse(nextDateString);
					} catch (ParseException e) {
						e.printStackTrace();
					}
                	
                	
                	
                	
                	// Whole days from the server date to the next due date, truncated toward zero
                	// by integer division. 36 hours ahead gives 1, 36 hours overdue gives -1, and
                	// 12 hours overdue gives 0, which counts as not overdue. days stays 0 if
                	// either date is missing.
                	long days = 0L;
                	if(nextDate!=null && currentDate!=null){
                		days = (nextDate.getTime() - currentDate.getTime())/1000/60/60/24;
                	}
                	
                	
                	// formatMoney rounds the repayment to two decimals, while the current list
                	// amount is shown as a whole number.
                	activity.repaymentMoneyView.setText(String.format("%s", activity.commonManager.formatMoney(activity.repaymentAmount)));
                	activity.currentListMoneyView.setText(String.format("%s元", activity.commonManager.formatInteger(currentListAmount)));
                	
                	// A missing or unparsable WithdrawDate shows fixed placeholder text instead of
                	// a date.
                	if(withdrawDate!=null)
                		activity.withdrawDateView.setText(activity.chineseDateFormat.format(withdrawDate));
                	else
                		activity.withdrawDateView.setText("未提现");
                	
                	activity.waitRepaymentCountView.setText(String.format("第%d期待还款(总计%d期)", currentIndex,totalCount ));
                	
                	
                	// Negative days means overdue. The count is negated, so 3 days late displays
                	// as 3, and the text turns red.
                	if(days<0){
                		activity.timeCountView.setText(String.format("您已逾期%d天",-days));
                		activity.timeCountView.setTextColor(Color.RED);
                		
                		if(nextDate!=null)
                		activity.nextDateView.setText(String.format("%s", activity.chineseDateFormat.format(nextDate)));
                	}
                	else{
                		activity.timeCountView.setText(String.format("距下一还款日%d天", days));
    	            	
                		// Colour and date are set only when nextDate parsed. Without it the
                		// countdown reads 0 days and keeps whatever colour the view already had.
                		if(nextDate!=null){
	        			activity.timeCountView.setTextColor(activity.getResources().getColor(R.color.ppd_v3_font_color));
	                	activity.nextDateView.setText(String.format("%s", activity.chineseDateFormat.format(nextDate)));
                		}
                	}
                	
                	
                	
                	
                	
                	break;
                }
                                    
            	// Covers every status other than 4 by hiding the repayment details.
            	default:{
            		activity.repaymentLayout.setVisibility(View.GONE);
                	activity.noRepaymentLayout.setVisibility(View.VISIBLE);
                break;
            }
            }
                    	
            } else {
                activity.commonManager.showLongToast(content.getString("ResultMessage"));
                
                
                
            }
        }  catch (JSONException e) {
            e.printStackTrace();
            
            // Malformed or incomplete JSON falls back to the no-repayment view.
            activity.repaymentLayout.setVisibility(View.GONE);
        	activity.noRepaymentLayout.setVisibility(View.VISIBLE);
            
        }
    }
}
