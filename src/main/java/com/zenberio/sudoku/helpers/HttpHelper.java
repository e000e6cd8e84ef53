/*
 * Wraps one shared asynchronous HTTP client in static helpers: a network check, plain GET and POST
 * pass-throughs, and two form posts whose URLs come from ApplicationConfigs. Calls return at once
 * and the outcome arrives later in the given response handler.
 */
package com.zenberio.sudoku.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenberio.sudoku.settings.ApplicationConfigs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

public class HttpHelper implements ApplicationConfigs {
 
	private static final String TAG = "AppAPI";
	/**
	 * Static, so every request made through these helpers goes through this one client.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static final int TIMEOUT = 30000;

	 public static final String KEY_PAGE               =  "paged";
	 public static final String KEY_CATEGORY_ID        =  "cat_id";
	 public static final String KEY_CONTENT_ID         =  "content_id";
	 public static final String KEY_LANGUAGE           =  "language";
	 public static final String KEY_UUID               =  "uuid";
	 
	 /**
	  * Returns true whenever an active network is reported, without asking whether it is
	  * connected.
	  */
	 public static boolean isNetworkAvailable(Context context) {
		 	
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null;
	        
	 }
	 
	 public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
			
		 	client.get(url, params, responseHandler);
	 }
	 
	 public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) 
		{
			client.post(url, params, responseHandler);
	 }
	 
	 @SuppressWarnings("rawtypes")
	private static String addParams(String url, HashMap params){
			
			String combinedParams = url;
			if(!params.isEmpty()) {
				combinedParams += "?" ;
				String paramString ;
				for (@SuppressWarnings("unchecked") Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {
				    String key=(String)iterator.next();
				    String value=(String)params.get(key);
				    paramString = key + "=" +value;
					
					
				    if(combinedParams.length() > 1) {
				    	combinedParams += "&" + paramString;
					}
					else {
						combinedParams += paramString;
					}
				}
			}
			return combinedParams;
			
	 }
	 
	 
	/**
	 * Posts the user id and registration id as the form fields user_uuid and gcm_regId.
	 */
	public static void callRegister(String userId,String gcmId,AsyncHttpResponseHandler responseHandler) 
			throws JSONException, IOException 
	{
			
			RequestParams params = new RequestParams();
			
			params.put("user_uuid", userId);
			params.put("gcm_regId", gcmId);
				
			post(URL_API_REGISTER,params,responseHandler);
	}
		
	/**
	 * Posts the four score values as form strings, sent exactly as given with no formatting here.
	 */
	public static void postScore(String uuid,String name,String level,String time,AsyncHttpResponseHandler responseHandler) 
				throws JSONException, IOException 
	{
				
		RequestParams params = new RequestParams();
		
		params.put("user_uuid", uuid);
		params.put("user_name", name);
		params.put("play_level", level);
		params.put("play_time", time);
			
		post(URL_POST_SCORE,params,responseHandler);
	}
		
			
	
	
}
