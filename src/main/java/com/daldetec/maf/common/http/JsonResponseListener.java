/*
 * Volley success callback for HttpManager.post. It balances the loading count and logs the body,
 * then stores a changed token in preferences. The session-expired code is routed to loginExpired;
 * any other code's numeric suffix goes to the caller's OnProcessListener along with the raw body.
 */
package com.daldetec.maf.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.maf.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseListener  implements Response.Listener{

    final HttpManager httpManager;
    final Boolean showLoading;
    final String requestUrl;
    final Context context;
    final OnProcessListener callback;

    JsonResponseListener(HttpManager httpManager, Boolean showLoading, String requestUrl, Context context, OnProcessListener callback)
    {
        this.httpManager =  httpManager;
        this.showLoading = showLoading;
        this.requestUrl = requestUrl;
        this.context = context;
        this.callback = callback; 
    }
	
	@Override
	public void onResponse(Object arg0) {
		handleResponse((String) arg0);
		
	}
	
	public void  handleResponse(String response){
		
		if (showLoading)
    		httpManager.hideLoading();
        	
	     httpManager.commonHelper.log("Response:",  requestUrl +"————" + response );
	     
	    try{
	    	 JSONObject jsonRst =  new JSONObject(response);
	    	 // code and token are both required; a reply lacking either throws, shows only the
	    	 // exception toast, and never reaches the callback.
	    	 String code = jsonRst.getString("code");	 
	    	 // This suffix becomes the resultCode that the UI listeners test against 0; for
	    	 // example, "x-y-00000" gives 0.
	    	 int errorCount = httpManager.parseCodeSuffix(code);

	    	 String token = jsonRst.getString("token").trim();
	    	 
	    	


	    	 // Preferences are written only when the reply carries a non-empty token that differs
	    	 // from the stored one.
	    	 if (!TextUtils.isEmpty(token) && !PreferenceUtils.getString(
	    			 httpManager.context, "token").equals(token)){

	    		 PreferenceUtils.putString(httpManager.context, "token", token);
	    	 }

	    	 if (code.equals("auth-sys001-00004")) {
	    	 		httpManager.loginExpired(context);
		    	 }
	    	 else{
	    	 if(callback!=null)
	    	 callback.divisionSystemProcess(errorCount, response);
	    	 }
	    }
	    catch (JSONException e) {
	        httpManager.commonHelper.showLongToast("JSONException："+ e.getMessage());
	    }
	}
}
