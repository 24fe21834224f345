/*
 * Process-wide singleton that holds the key pair and server time offset used for request signing.
 * It shows toasts and writes logs through the application context, formats money, starts
 * activities with CLEAR_TOP and clears session data. Its static saveUser and getUser methods
 * namespace preferences per user by appending the stored userid to each key, so values written
 * under one login are not read under another.
 */
package com.daldetec.maf.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.log.DebugLog;
import com.daldetec.loan.v3.ui.MainActivity;
import com.daldetec.maf.utils.Base64Encoder;
import com.daldetec.maf.utils.CryptoUtils;
import com.daldetec.maf.utils.PreferenceUtils;
import com.daldetec.maf.utils.SessionDataManager;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AppHelper {
	private static AppHelper instance;
	
	
	/**
	 * Seconds added to device time when HttpManager builds request timestamps; HttpManager reloads
	 * it from preferences together with the keys when either key is empty.
	 */
	public  long timeOffset;	
	public  String pendingValue;
	/**
	 * HttpManager signs requests with privateKey, while encrypt here uses publicKey.
	 */
	public  String privateKey;
	public  String publicKey;
	
	private AppHelper(){};
	public static AppHelper getInstance(){
		if(instance == null){
			instance = new AppHelper();
		}
		return instance;
	}
	
	/**
	 * Initialisers run on the first getInstance call and capture whatever AppContext returns at
	 * that moment.
	 */
	private Context appContext=  AppContext.getContext();
	
	private String storageDir = Environment.getExternalStorageDirectory() + File.separator + "daldetec" + File.separator;
	
	
	
	/**
	 * Encrypts with the public key, loading it from preferences when empty, and Base64-encodes the
	 * bytes. Any failure, including a null plain, yields an empty string.
	 */
	public String encrypt(String plain)
	{
		String result ="";
		try{
			if(TextUtils.isEmpty(publicKey))
			{
				publicKey = PreferenceUtils.getString(appContext, "apppublickey");
			}
			
			result = Base64Encoder.encode(CryptoUtils.encrypt(plain.getBytes(), this.publicKey));
			
		}
		catch (Exception e) {
		}
		return result;
	}
	
	
	

	 /**
	  * Toast failures are caught and printed here, whereas showLongToastDirect lets them
	  * propagate; both log the message either way.
	  */
	 public void   showLongToast(String message)
	 {
		 try{
			 Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
		 }
		 catch (Exception e) {
			 e.printStackTrace();
		}
		 log("Taost", message);
	 }
	 
	 
	 public void   showLongToastDirect(String message)
	 {
		 
		 Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
		 log("Taost", message);
	 }

	
   public void   showShortToast(String message)
   {
	   try{
		   Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
	   }
	   catch (Exception e) {
		   e.printStackTrace();
	}
       
       log("Taost", message);
   }
   
   
   
   /**
    * Toasts and HTTP traces all pass through here and are logged at error level with a leading
    * space.
    */
   public void   log(String tip, String message)
   {
       DebugLog.error(tip, " " + message); 
   }
   

   
   
   public void startMainActivity(Context context)
   {
	    Intent intent = new Intent(context, MainActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
   }
   
   public void startActivityClearTop(Context context, Intent intent)
   {
	    
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
   }
   
   
   /**
    * A null context counts as logged out; otherwise SessionStore decides whether the token is
    * valid.
    */
   public Boolean isLoggedIn(Context context)
   {
	   if(context!=null)
		   
		   return SessionStore.getInstance().hasValidToken(context);
	   else
		   return false;
   }
   


   
   /**
    * Adds 0.005 and then floors to two decimals, which rounds half up: 1.999 gives 2.00 and 1.994
    * gives 1.99. The pattern keeps one integer digit, so 0.5 gives 0.50, and applies no grouping.
    */
   public  String  formatMoney(double  money){
  		 
  		 
  		 DecimalFormat df = new DecimalFormat("##0.00");  	
  		 
  		 df.setRoundingMode(RoundingMode.FLOOR);
  		 
  		 return df.format(money+0.005);
  	 }
  	 
  	 /**
  	  * Whole-number format with no grouping. It uses DecimalFormat's default HALF_EVEN rounding,
  	  * so 2.5 gives 2 and 3.5 gives 4.
  	  */
  	 public  String  formatInteger(double  money)
  	 {
  		 
  		 
  		 DecimalFormat df = new DecimalFormat("########0");  	
  		 
  		 
  		 return df.format(money);
  	 }

    /**
     * Blanks the stored content and userid, clears SessionStore and SessionDataManager, and resets
     * faceCount. With userid empty, later per-user keys reduce to the bare key name.
     */
    public  void clearUserData()
    {
        PreferenceUtils.putString(AppContext.getContext(), "content", "");
        PreferenceUtils.putString(AppContext.getContext(), "userid", "");
    	
      
        SessionStore.getInstance().clearSession(appContext);
        
        SessionDataManager.getInstance().clear();

        PreferenceUtils.putInt(AppContext.getContext(), "faceCount", 0);
        SessionStore.getInstance().clearSession(AppContext.getContext());

    }
    
    
    
    
    /**
     * Converts dp to pixels rounded to nearest: at density 3.0, 10dp gives 30 and 10.2dp gives 31
     * (30.6 plus 0.5, truncated). Without resources a density of 2 is assumed.
     */
    public int dpToPx(Context mContext, float dp) {  
        
    	float f = 0.0f;
    	
    	
    	Resources resources = mContext.getResources();

    	
    	if(resources!=null){
    		f =resources.getDisplayMetrics().density; 
        	
        	return (int) (dp * f + 0.5f);  
    		
    	}
    	else
    		return (int) (dp * 2.0 + 0.5f);  
    	
        
    }  

    
	   // 保存用户自定义 的字符串
		public static void saveUserString(String key, String value)
		{
			// The key is suffixed with the trimmed stored userid, so key "limit" for userid "42"
			// is stored as "limit42".
			String userId =  PreferenceUtils.getString(AppContext.getContext(), "userid").trim();
			
			PreferenceUtils.putString(AppContext.getContext(), key+userId, value);
		}
		public static String getUserString(String key)
		{
			String userId =  PreferenceUtils.getString(AppContext.getContext(), "userid").trim();
			
			return PreferenceUtils.getString(AppContext.getContext(), key+userId);
		}
		
		
		public static void saveUserLong(String key, long value)
		{
			String userId =  PreferenceUtils.getString(AppContext.getContext(), "userid").trim();
			
			PreferenceUtils.putLong(AppContext.getContext(), key+userId, value);
		}
		
		/**
		 * The int default is widened to long before the lookup.
		 */
		public static long getUserLong(String key, int defaultValue)
		{
			String userId =  PreferenceUtils.getString(AppContext.getContext(), "userid").trim();
			
			return PreferenceUtils.getLong(AppContext.getContext(), key+userId, (long) defaultValue);
		}
		
		public static void saveUserInt(String key, int value)
		{
			String userId =  PreferenceUtils.getString(AppContext.getContext(), "userid").trim();
			
			PreferenceUtils.putInt(AppContext.getContext(), key+userId, value);
		}
		
		
		
		public static int getUserInt(String key, int defaultValue)
		{
			String userId =  PreferenceUtils.getString(AppContext.getContext(), "userid").trim();
			
			return PreferenceUtils.getInt(AppContext.getContext(), key+userId, defaultValue);
		}
		
		public static void saveUserBoolean(String key, boolean value)
		{
			String userId =  PreferenceUtils.getString(AppContext.getContext(), "userid").trim();
			
			PreferenceUtils.putBoolean(AppContext.getContext(), key+userId, value);
		}
		
		
		
		/**
		 * Checks presence under the same user-suffixed key that the save methods write.
		 */
		public static boolean hasUserKey(String key)
		{
			String userId =  PreferenceUtils.getString(AppContext.getContext(), "userid").trim();
			
			return PreferenceUtils.contains(AppContext.getContext(), key+userId);
		}
		
		

		public static boolean getUserBoolean(String key, boolean defaultValue)
		{
			String userId =  PreferenceUtils.getString(AppContext.getContext(), "userid").trim();
			
			return PreferenceUtils.getBoolean(AppContext.getContext(), key+userId, defaultValue);
		}
    
}
