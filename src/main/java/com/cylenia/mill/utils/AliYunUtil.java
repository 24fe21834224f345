/*
 * Uploads bitmaps or one byte array to an Alibaba Cloud OSS bucket and hands the resulting public
 * URLs to an AliYunCallBack. The constructor reads the user id and STS credentials from
 * ApplicationController and builds the OSS client. setData then starts one asynchronous put per
 * image, or one for the byte array. Each upload result is posted to the Handler: a success checks
 * whether every image has a URL before calling sendSuccess, and a failure calls sendFail. Results
 * that arrive before setAliYun registers a callback are dropped.
 */
package com.cylenia.mill.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cylenia.mill.logic.ApplicationController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AliYunUtil {
	public SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	public Context mContext;
	/**
	 * Upload callbacks add to this list while the handler reads it. It is never cleared here, so
	 * it gathers the URLs of every upload this instance makes.
	 */
	public List<String> url = Collections.synchronizedList(new ArrayList<String>());
	public ApplicationController ac;
	public String userId;
	static final String bucketName = "huijieapp";
	public Activity activity;
	/**
	 * Decides whether onSuccess posts message 3 (byte-array path) or 2 (bitmap batch).
	 */
	private boolean IsFile;
	private byte[] byteData;
	/**
	 * The endpoint can be overridden by the aliyun.oss system property; otherwise the built-in
	 * default is used.
	 */
	String endpoint = System.getProperty("aliyun.oss", "https://oss-cn-shanghai.aliyuncs.com");

	ClientConfiguration conf = new ClientConfiguration();

	OSSCredentialProvider credentialProvider;

	OSS oss;

	private AliYunCallBack aliYuncallback;
	
	public AliYunUtil(Activity activity){
		this.activity = activity;
		mContext = activity;
		ac = (ApplicationController) this.activity.getApplicationContext();
		userId = Utility.getAccount(ac).getUserId();
		// Credentials are read from ApplicationController's static fields once, at construction;
		// this instance keeps whatever token was there then.
		credentialProvider = new OSSStsTokenCredentialProvider(ApplicationController.access_key_id, ApplicationController.access_key_secret, ApplicationController.token);
		initAliyun();
	}
	
	public void initAliyun() {
		// The timeout and retry settings are applied to conf before it is passed to OSSClient.
		conf.setConnectionTimeout(15000);
		conf.setSocketTimeout(15000);
		// Up to 10 requests may run at once, and each failed request is retried up to 2 times on
		// top of the 15 s connection and socket timeouts.
		conf.setMaxConcurrentRequest(10);
		conf.setMaxErrorRetry(2);
		oss = new OSSClient(mContext, endpoint, credentialProvider, conf);
	}
	
	public List<Bitmap> mImageData = new ArrayList<Bitmap>();
	/**
	 * Replaces the image list and immediately uploads each bitmap; the callback fires only once
	 * the URL count reaches the list size.
	 */
	public void setData(List<Bitmap> listImage){
		mImageData = listImage;
		IsFile = false;
		InitData();
	}
	
	/**
	 * A byte array is uploaded as a single object, and its success is reported at once through
	 * sendFileRequest, with no count check.
	 */
	public void setData(byte[] listByte) throws IOException{
		IsFile = true;
		byteData = listByte;
		sendToAliyun(listByte);
	}

	public void InitData() {
		// Each bitmap is PNG-encoded and uploaded separately; an IOException for one is only
		// printed, and the loop goes on with the rest.
		if (mImageData.size() > 0) {
			for (int i = 0; i < mImageData.size(); i++) {
				try {
					sendToAliyun(Bitmap2Bytes(mImageData.get(i)));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void sendToAliyun(byte[] byData) throws IOException {
		String path = "test/android/credit_infomation/";
		
		// The object key is base + "/" + userId + "/" + current millis + "/" + a random UUID +
		// ".png". For user 42 at millis 123 that gives
		// test/android/credit_infomation//42/123/<uuid>.png.
		path =  path +"/"+ userId+"/"+new Date().getTime()+"/"+UUID.randomUUID().toString()+".png";
		// The public URL is the image host, overridable by aliyun.img, followed by the same key.
		// It is final so the completion callback can capture it.
		final String Url = System.getProperty("aliyun.img", "http://huijieapp.img-cn-shanghai.aliyuncs.com/") + path;
		// 构造上传请求
		PutObjectRequest put = new PutObjectRequest(bucketName, path, byData);

		// 异步上传，可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});
		// Results come back through the callbacks below, which hand off to handler rather than
		// calling the AliYunCallBack directly.
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");
				Log.d("ETag", result.getETag());
				Log.d("RequestId", result.getRequestId());
				// The URL is stored before the message is sent, so the handler's count already
				// includes it.
				url.add(Url);
				Message message = new Message();
				if (IsFile) {
					message.what = 3;
				} else
					message.what = 2;
				handler.sendMessage(message);
			}

			// A failed upload is logged and reported to the caller through sendFail.
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// 请求异常
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				// Any failure, client-side or service-side, is reduced to message 4.
				handler.sendEmptyMessage(4);
			}
		});
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so AliYunUtil
	 * has to be created on a thread that has one. Callbacks then run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				sendDataRequest();
				break;
			case 3:
				sendFileRequest();
				break;
			case 4:
				if (aliYuncallback != null) {
					aliYuncallback.sendFail();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the bytes produced.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}


	protected void sendDataRequest() {
		// With 3 images, the first two successes do nothing and the third calls sendSuccess with
		// all 3 URLs.
		if (url.size() == mImageData.size() && aliYuncallback != null) {
			aliYuncallback.sendSuccess(url);
		}
	}
	
	protected void sendFileRequest() {
		if(aliYuncallback != null){
			// Passes the whole shared URL list, including URLs from any earlier uploads by this
			// instance.
			aliYuncallback.sendSuccess(url);
		}
	}
	
	//设置回调接口
	public void setAliYun(AliYunCallBack l){
		aliYuncallback = l;
	}
	
	//自定义接口
	public interface AliYunCallBack{
		/**
		 * Receives the shared synchronized url list itself, so later uploads by the same instance
		 * also appear in it.
		 */
		void sendSuccess(List<String> urlList);;
		void sendFail();
	}
}
