/*
 * Process-wide HTTP client built on one Volley RequestQueue. post merges the caller's params with
 * common fields (app id, timestamp, device, versions, token), signs their sorted concatenation
 * with AppHelper's private key, and hands the params and the signed common fields to
 * HttpStringRequest. Replies go to JsonResponseListener and failures to ErrorResponseListener.
 * upload signs the same way but runs a FileUploadTask on a new thread. A count shared by
 * showLoading and hideLoading keeps a single progress dialog up while overlapping requests run.
 */
package com.daldetec.maf.common.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.MissingSessionException;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.R;
import com.daldetec.loan.common.CommonActions;
import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.log.DebugLog;
import com.daldetec.loan.ui.LoginPrompt;
import com.daldetec.loan.utils.RequestTags;
import com.daldetec.maf.common.AppHelper;
import com.daldetec.maf.utils.DeviceInfo;
import com.daldetec.maf.utils.CryptoUtils;
import com.daldetec.maf.utils.NetworkUtils;
import com.daldetec.maf.utils.PreferenceUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

public class HttpManager {
    private static HttpManager instance;
    ProgressDialog loadingDialog;
    AppHelper commonHelper = AppHelper.getInstance();
    int timeoutSeconds = 30;
    /**
     * Number of requests that asked for the loading dialog and have not finished; showLoading
     * clamps a negative value to 0 before incrementing.
     */
    int loadingCount = 0;
    /**
     * Makes sure loginExpired offers the login once per session; reset when a new session is stored.
     */
    public boolean loginExpiredShown = false;
    
    Context context= AppContext.getContext();

    private RequestQueue requestQueue;
    
    private Handler mainHandler;
    

    
    private HttpManager(){
    	// getRequestQueue builds the queue on first use, so this creates it eagerly and later
    	// calls return the same queue.
    	requestQueue = this.getRequestQueue();
    	
    	// Bound to the main looper, so the delayed dialog dismissal runs on the UI thread
    	// whichever thread calls hideLoading.
    	mainHandler = new Handler(AppContext.getContext().getMainLooper());
    };
    
    
    public RequestQueue getRequestQueue() 
    {
        if (requestQueue == null) {
        	
            // The user agent is "loan-" plus the app version, given to ApiClient, which the queue
            // uses as its HTTP stack.
            String userAgent = "loan-" + DeviceInfo.getAppVersion(AppContext.getContext()
                    .getApplicationContext());
            
            
            ApiClient client =  new ApiClient(this, userAgent);
            requestQueue = Volley.newRequestQueue(this.context, client);
            
        }
        
        return requestQueue;
    }
    
  
    class  NameValueHeader  implements  Header
    {
    	
    	public NameValueHeader(String name,  String value)
    	{
    		this.name = name;
    		this.value = value;
    	}
    	
		private String   name;
		private String   value;

		@Override
		public HeaderElement[] getElements() throws org.apache.http.ParseException {
			return new HeaderElement[0];
		}
		@Override
		public String getName() {			
			return name;
		}

		@Override
		public String getValue() {
			
			return value;
		}	
    }
    
    
    
    
    /**
     * Builds the fields that every signed request carries. token is added only when SessionStore
     * returns a non-empty one; a MissingSessionException simply leaves it out.
     */
    private Map<String, String> buildCommonParams() {
		Map<String, String> rst = new HashMap<String, String>();
		
		rst.put("appid", "YOUR_APP_ID");  
		rst.put("timestamp", "" + this.currentTimestamp());
		rst.put("deviceid", DeviceInfo.getDeviceId(context));
		rst.put("version", "v2.0");
		
		
		rst.put("clientversion", "v" + DeviceInfo.getAppVersion(context));
		
		try {
			String token = SessionStore.getInstance().getToken(context);
			// 获取到有效的token
			if (!TextUtils.isEmpty(token)) {
				rst.put("token", token);
			}
		} catch (MissingSessionException ex) {
		}
		
		
		
		

		return rst;
	}
    
    
    /**
     * Lowercases keys, sorts them, and appends each key followed by its value, then the secret:
     * {B=2, a=1} with secret "" gives "a1b2". Keys differing only in case collapse into one entry,
     * and a null value appends "null".
     */
    private String buildSignSource(Map<String, String> source, String secret) {
		final StringBuilder sb = new StringBuilder();
		
		HashMap<String, String> sourceCopy = new HashMap<String, String>();
		//小写
		for(String key :source.keySet())
		{
			sourceCopy.put(key.toLowerCase(), source.get(key));
		}

		Object[] keys = sourceCopy.keySet().toArray();
		// Sorts the keys in String natural order (by UTF-16 code unit), so "appid" comes before
		// "deviceid", which comes before "token".
		Arrays.sort(keys);

		for (Object key : keys) {
			sb.append(key);
			sb.append(sourceCopy.get(key));
		}

		sb.append(secret);

		return sb.toString();
	}
    
    
    /**
     * Device time in whole seconds plus AppHelper.timeOffset; for example, 1000 s with an offset
     * of -5 gives 995.
     */
    private long currentTimestamp() {
		return new Date().getTime() / 1000 + commonHelper.timeOffset;
	}
    
    

	public static synchronized HttpManager getInstance(){
		if(instance == null){
			instance = new HttpManager();
		}
		return instance;
	}

    public void upload(
    		final Context context,
    		final String url,
    		final Map<String, String> params,
    		final Map<String, File> files,
    		final OnProcessListener listener, 
    		final OnErrorListener errorListener){
    	
		showLoading(context);
    	

		Map<String, String> source = new HashMap<String, String>();
		Map<String, String> header = buildCommonParams();

		source.putAll(params);

		source.putAll(header);

		// Signs with the privateKey as currently held and, unlike post, does not reload the keys
		// from preferences. A signing failure leaves sign null.
		String signSource = buildSignSource(source, "");
		String sign = null;
		try {
			sign = URLEncoder.encode(CryptoUtils.sign(
					signSource.getBytes(),
					commonHelper.privateKey), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// header now carries sign alongside the common fields, and each entry becomes one
		// NameValueHeader.
		header.put("sign", sign);
		
		
		
		Header[] headers = new Header[header.size()];
		
		int index = 0;
		
		for(String key : header.keySet())
		{
			headers[index] = new NameValueHeader(key, header.get(key));
			index++;
		}
	
		
		DebugLog.debug("url => " + url);
		// keep the session token out of the log
		Map<String, String> loggedHeader = new HashMap<String, String>(header);
		loggedHeader.remove("token");
		DebugLog.debug("header => " + JSON.toJSON(loggedHeader));
		DebugLog.debug("params => " + JSON.toJSON(params));
    		
    	FileUploadTask task = new FileUploadTask(this, url, params, files, headers, listener, errorListener);
		// The upload runs on its own thread rather than the Volley queue, so cancelRequests does
		// not reach it.
		new Thread(task).start();
    }
    
    
    /**
     * Shorthand with no error listener and loading shown, so failures fall back to
     * ErrorResponseListener's generic toast.
     */
    public void post(final Context context ,final String url, final Map<String, String> params, final OnProcessListener listener){
    	post(context, url, params, listener, null, true); 
    }

    public void post(final Context context ,final String url, final Map<String, String> params, final OnProcessListener listener,
    	final OnErrorListener errorListener){
    	
    	post(context, url, params, listener, errorListener, true);
    }
    
    /**
     * Only the step to a count of 1 may create a dialog, and only for a live Activity whose
     * previous dialog isn't showing. Exceptions are swallowed so that the calling post still
     * queues its request.
     */
    public void  showLoading(final Context context)
    {
    	if(loadingCount<0)
    	{
    		loadingCount = 0;
    	}
    	
    	loadingCount ++;
    	
    	if(loadingCount ==1){
    		
    		try{
    		
    		if(context instanceof  Activity)
    		{
    			Activity temp = (Activity)context;
    			
    			if(temp!=null && !temp.isFinishing() && (loadingDialog==null || !loadingDialog.isShowing()))
    			{
    				loadingDialog =new ProgressDialog(context,R.style.ppd_loading_dialog); 
				     loadingDialog.setMessage("加载中...");
				     loadingDialog.setCanceledOnTouchOutside(false); 
				     loadingDialog.setCancelable(true);
				     loadingDialog.show(); 
				     
				     loadingDialog.setOnDismissListener(new DismissResetListener(this));
    			}
    			
    		}
    		
    		

    	}
    	catch (Exception e) {
		}
    }
    }
    
    
    /**
     * Schedules DelayedDialogDismiss 500 ms later without touching loadingCount.
     */
    public void dismissLoadingDelayed()
    {
    	mainHandler.postDelayed(new DelayedDialogDismiss(this) , 500);
    }
    
    
    /**
     * With 2 requests in flight, the first call brings the count to 1 and leaves the dialog up.
     * The second brings it to 0 and schedules DialogDismissTask 500 ms later on the main thread.
     */
    public void hideLoading()
    {
    	loadingCount -- ;
    	if(loadingCount<=0){
    		mainHandler.postDelayed(new DialogDismissTask(this) , 500);    		
    	}
    }

	public void post(final Context context, final String url, final Map<String, String> params, final OnProcessListener listener,
			final OnErrorListener errorListener, final Boolean showLoading) {
		// When offline, this toasts and calls errorListener with a null error, queuing nothing and
		// leaving the loading count alone; error handlers must therefore accept null.
		if (!NetworkUtils.isNetworkConnected(this.context)) {
			commonHelper.showLongToast("当前网络不可用，请检查网络！");
			if (errorListener != null) {
				errorListener.error(null);
			}
			return;
		}
		if (showLoading) {
			showLoading(context);
		}
		// May write UserId into the caller's map, and params must be non-null for the putAll
		// below.
		fillDefaultUserId(params);
		Map<String, String> source_params = new HashMap<String, String>();
		Map<String, String> source_header = buildCommonParams();
		
		source_params.putAll(params);
		source_params.putAll(source_header);
		String sign_source = buildSignSource(source_params, "");
		String sign = "";
		try {
			// When either key is empty, both keys and the offset are restored from preferences.
			// The offset loaded here only affects later timestamps, since this request's timestamp
			// was already built.
			if(TextUtils.isEmpty(commonHelper.privateKey)||  TextUtils.isEmpty(commonHelper.publicKey)){
				 commonHelper.timeOffset = PreferenceUtils.getLong(context, "timestampOffset");
				 commonHelper.publicKey = PreferenceUtils.getString(context, "apppublickey");
				 commonHelper.privateKey =  PreferenceUtils.getString(context, "appprivateKey");;
			}
			// Any failure, including a missing key, leaves sign empty and the request is still
			// sent.
			sign = URLEncoder.encode(CryptoUtils.sign(sign_source.getBytes(), commonHelper.privateKey), "utf-8");
		} catch (Exception e) {
		}
		source_header.put("sign", sign);
		CommonActions.prepare();
		StringRequest stringRequest = new HttpStringRequest(this,
		Request.Method.POST, url,
		new JsonResponseListener(this, showLoading, url, context, listener),
		new ErrorResponseListener(this, showLoading, errorListener, url),
		params, source_header);
		stringRequest.setTag(RequestTags.tagFor(url, listener, errorListener));
		commonHelper.log(url + "params", params.toString());
		// keep the session token out of the log
		Map<String, String> loggedHeader = new HashMap<String, String>(source_header);
		loggedHeader.remove("token");
		commonHelper.log(url + "hander", loggedHeader.toString());
		// Sets the JVM-wide http.keepAlive property to false before every queued request.
		System.setProperty("http.keepAlive", "false");
		requestQueue.add(stringRequest);
	    }

		/**
		 * Only an existing but empty UserId is replaced with "-1"; an absent key or a null map is
		 * left alone.
		 */
		private void fillDefaultUserId(Map<String, String> params) {
			if(params==null){
				return;
			}
			if(params.containsKey("UserId") == false){
				return;
			}
			if(TextUtils.isEmpty(params.get("UserId"))){
				params.put("UserId", "-1");
			}
			
		}
    
    /**
     * Unsigned GET with no common fields and no loading dialog. When offline it calls
     * errorListener with null and returns.
     */
    public void get(String url, Response.Listener<String> listener, Response.ErrorListener errorListener){    	
    	if (!NetworkUtils.isNetworkConnected(this.context)){
    		if (errorListener != null){
    			errorListener.onErrorResponse(null);
            }
	    	return;
	    }else {
	    	StringRequest stringRequest = new RetryStringRequest(this, Request.Method.GET, url, 
	    			new StringResponseListener(this, listener), 
	        		new ErrorResponseListener2(this, errorListener));
	    	stringRequest.setTag( RequestTags.tagFor( url, listener, errorListener));
			System.setProperty("http.keepAlive", "false");
			requestQueue.add(stringRequest);
    	}
    }
    
    
    /**
     * A session-expired answer (form code auth-sys001-00004, or the ESB's ResultCode): toasts, clears the user data and
     * offers the login page over an Activity.
     */
    public void loginExpired(Context context) {
    	commonHelper.showLongToast("登录信息已过期，请重新登录");
    	commonHelper.clearUserData();
    	// The prompt appears at most once until loginExpiredShown is reset. The flag is set even
    	// when no prompt shows, because the context isn't an Activity or a session is still valid.
    	if (!loginExpiredShown) {
    		if (!commonHelper.isLoggedIn(context) && context instanceof Activity) {
    			LoginPrompt.show((Activity) context);
    		}
    		loginExpiredShown = true;
    	}
    }

    /**
     * Returns the number in the last part of a three-part dash code, or -1. "auth-sys001-00004"
     * gives 4, while "ok", "a-b-c" (the parse fails) and a null code all give -1.
     */
    public int parseCodeSuffix(String code){
    	int index = -1;
    	try{
	    	String[] items =  code.trim().split("-");
	    	if(items.length == 3){
	    		index = Integer.valueOf(items[2]);
	    	}
    	}catch (Exception e){
    	}
    	return index;
    }
    
    public void  cancelRequests(String tag)
    {
    	if(requestQueue!=null && tag !=null){
    		requestQueue.cancelAll(new StringValueHolder(this, tag));
    	}
    }
}
