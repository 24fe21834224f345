package com.cylenia.mill.core;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cylenia.mill.core.interfaces.UIDataListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用 Volley 发请求，把解析后的应答和所请求的 URL 交给 UIDataListener。
 */
public abstract class NetworkHelper<T> {
	private static RequestQueue requestQueue;

	protected final Context context;
	private UIDataListener<T> uiDataListener;

	public NetworkHelper(Context context) {
		this.context = context;
		synchronized (NetworkHelper.class) {
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(context.getApplicationContext());
			}
		}
	}

	public void setUiDataListener(UIDataListener<T> uiDataListener) {
		this.uiDataListener = uiDataListener;
	}

	/** 以表单 POST 参数；应答时回报的 URL 就是 url。 */
	public void sendPostRequest(String url, Map<String, String> params) {
		send(Request.Method.POST, url, url, params);
	}

	/** GET url?query；应答时回报的 URL 是不带查询串的 url。 */
	public void sendGetRequest(String url, String query) {
		send(Request.Method.GET, url + "?" + query, url, null);
	}

	private void send(int method, String requestUrl, final String url, final Map<String, String> params) {
		StringRequest request = new StringRequest(method, requestUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String body) {
				disposeResponse(url, body);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				disposeVolleyError(url, error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					return Response.success(new String(response.data, "UTF-8"),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return super.parseNetworkResponse(response);
				}
			}
		};
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		requestQueue.add(request);
	}

	protected abstract void disposeResponse(String url, String body);

	protected abstract void disposeVolleyError(String url, VolleyError error);

	protected void notifyDataChanged(T data, String url) {
		if (uiDataListener != null) {
			uiDataListener.onDataChanged(data, url);
		}
	}
}
