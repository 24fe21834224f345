/*
 * Blocking HTTP POST helpers on the Apache client: sendFile uploads a multipart form and
 * sendMobileDetailAndJDAuth posts a JSON object. Each call builds its own client and connection
 * manager, runs the request on the calling thread, and shuts the manager down in finally. Results
 * reach listeners through runnables posted to the main looper. The method also returns the body,
 * or the exception message on failure. The static httpClient keeps the most recent client so
 * shutdownHttp can close it.
 */
package com.daldetec.loan.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.maf.common.AppHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class HttpworkTask {



    public static final String TAG = "HttpworkTask";

    /**
     * Overwritten by every call; shutdownHttp acts on whichever client was created last.
     */
    private  static HttpClient httpClient;



    public static String sendFile(String url, Map<String, Object> files, Map<String, File> fileBody, Header[] headers, ProgressDialog dialog, final OnProcessListener listener,final OnErrorListener errorListener) {
        StringBuilder s = new StringBuilder();
        BufferedReader reader = null;
        org.apache.http.client.methods.HttpPost post;

        HttpParams httpParams = new BasicHttpParams();
        // 10 seconds to connect and 20 seconds waiting for data before a read fails.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 2 * 10 * 1000);

        // Plain sockets on port 80 for http and the default SSL factory on port 443 for https.
        SchemeRegistry schemeRegistry=new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager clientConnectionManager=new ThreadSafeClientConnManager(httpParams,schemeRegistry);

        httpClient=new DefaultHttpClient(clientConnectionManager, httpParams);
        post = new HttpPost(url);
        post.setHeaders(headers);
        MultipartEntity part = new MultipartEntity();
        try {

            if (files!=null&&!files.isEmpty()){
                for (Map.Entry<String,Object> entry:files.entrySet()){
                    // Each value becomes a UTF-8 text part via toString, so a null value throws
                    // and ends in the error path.
                    part.addPart(entry.getKey(),new StringBody(entry.getValue().toString(),Charset.forName("UTF-8")));
                }

            }

            if (fileBody!=null&&!fileBody.isEmpty()){
                for (Map.Entry<String,File> entry:fileBody.entrySet()){
                    // Missing files are logged and skipped, so the upload still goes ahead without
                    // them.
                    if (entry.getValue().exists()){
                        Log.i(TAG, "upload FileImage is exists and filepath is-->"+entry.getKey()+"  "+entry.getValue().getPath());
                        part.addPart(entry.getKey(), new FileBody(entry.getValue()));
                    }else {
                        Log.e(TAG, "upload FileImage is NOT exists!");
                    }
                }
            }


            post.setEntity(part);

            // Blocks the calling thread until the response arrives or a timeout throws.
            HttpResponse response = httpClient.execute(post);
            int status = response.getStatusLine().getStatusCode();
            Log.i(TAG, "http response code-->" + status);
            // Any status except 200 takes the error path below.
            if (status == 200) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = entity.getContent();
                    reader = new BufferedReader(new InputStreamReader(
                            inputStream));
                    String line=null;
                    // readLine drops line terminators, so a multi-line body arrives joined into
                    // one line.
                    while ((line = reader.readLine()) != null) {
                        s.append(line);
                    }

                    // Only a 200 response with a body notifies the success listener; a 200 without
                    // an entity notifies nobody and returns an empty string.
                    Handler handler=new Handler(Looper.getMainLooper());
                    handler.post(new FileUploadResultNotifier(listener, s));
                    reader.close();
                }

            } else {
                throw new IOException("http response code " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            VolleyError error= new VolleyError("网络请求异常，请稍后重试！");
            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new FileUploadErrorNotifier(errorListener,error));

            // The error listener is notified, and the return value is the message, for example
            // "http response code 500".
            return "" + e.getMessage();
        } finally {
            // Runs on every outcome, so the dialog is dismissed and connections are released even
            // after an exception.
            if (dialog!=null) {
                dialog.dismiss();
            }
            clientConnectionManager.shutdown();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only on success, since the catch block returns.
        post.abort();

        String response=s.toString();
        AppHelper.getInstance().log(TAG, "http server response -->" + response);

        return response;
    }

    /**
     * Closes the connection manager of the last client; each call has already shut its own manager
     * in finally.
     */
    public static void shutdownHttp(){
        if (httpClient!=null)

        httpClient.getConnectionManager().shutdown();

    };

    /**
     * Unlike sendFile, this takes no dialog and waits up to 600 seconds, ten minutes, for both
     * connecting and reading.
     */
    public static String sendMobileDetailAndJDAuth(String url, Map<String, String> obj, Header[] headers, final OnProcessListener listener,final OnErrorListener errorListener,long time) {
        StringBuilder s = new StringBuilder();
        BufferedReader reader = null;
        org.apache.http.client.methods.HttpPost post;

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 600 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 600 * 1000);

        SchemeRegistry schemeRegistry=new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager clientConnectionManager=new ThreadSafeClientConnManager(httpParams,schemeRegistry);

        httpClient=new DefaultHttpClient(clientConnectionManager, httpParams);
        post = new HttpPost(url);
        post.setHeaders(headers);

        try {

            // Each map entry becomes a string field of one JSON object sent as the body.
            JSONObject jsonParam = new JSONObject(obj);

            // The body bytes are UTF-8; setContentEncoding only sets a
            // header.
            StringEntity params = new StringEntity(jsonParam.toString(), "UTF-8");
            params.setContentEncoding("UTF-8");
            params.setContentType("application/json");
            post.setEntity(params);
            HttpResponse response = httpClient.execute(post);
            int status = response.getStatusLine().getStatusCode();
            Log.i(TAG, "http response code-->" + status);
            if (status == 200) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = entity.getContent();
                    reader = new BufferedReader(new InputStreamReader(
                            inputStream));
                    String line=null;
                    // After each line the listener gets code 0 with the text accumulated so far;
                    // no final code 1 result is posted.
                    while ((line = reader.readLine()) != null) {
                        s.append(line);

                        Handler handler=new Handler(Looper.getMainLooper());
                        handler.post(new JsonChunkNotifier(listener,s));
                    }
                    reader.close();
                }

            } else {
                throw new IOException("http response code " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            VolleyError error= new VolleyError("网络请求异常，请稍后重试！");
            Handler handler=new Handler(Looper.getMainLooper());
            // Failures, including non-200 statuses, go to the error listener through
            // JsonPostErrorNotifier and return the exception message.
            handler.post(new JsonPostErrorNotifier(errorListener,error));

            return "" + e.getMessage();
        } finally {
            clientConnectionManager.shutdown();

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // As in sendFile, only the success path reaches here; the body is logged and returned
        // joined without line breaks.
        post.abort();

        String response=s.toString();
        AppHelper.getInstance().log(TAG, "http server response -->" + response);

        return response;
    }

}
