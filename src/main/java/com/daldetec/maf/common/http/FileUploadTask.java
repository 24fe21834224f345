package com.daldetec.maf.common.http;

import android.os.Looper;

import com.daldetec.loan.listenter.ErrorListener;
import com.daldetec.loan.listenter.SuccessListener;
import com.daldetec.loan.task.HttpworkTask;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class FileUploadTask implements Runnable {


    final HttpManager owner;

    final String url;
    final Map params;
    final Header[] headers;
    final SuccessListener successListener;
    final ErrorListener errorListener;


    FileUploadTask(HttpManager owner, String url, Map params, Header[] headers, SuccessListener successListener, ErrorListener errorListener) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        Looper.prepare();
        HttpworkTask.sendFile(url, new HashMap<>(), params, headers, owner.loadingDialog, successListener, errorListener);
    }
}
