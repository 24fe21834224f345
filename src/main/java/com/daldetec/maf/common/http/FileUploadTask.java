/*
 * Runnable that holds one file upload's URL, field and parameter maps, headers and callbacks. When
 * run, it passes them, together with the owner's loadingDialog, to HttpworkTask.sendFile.
 */
package com.daldetec.maf.common.http;

import android.os.Looper;

import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.task.HttpworkTask;

import java.util.Map;

import org.apache.http.Header;

class FileUploadTask implements Runnable {


    final HttpManager owner;

    final String url;
    final Map fields;
    final Map params;
    final Header[] headers;
    final OnProcessListener successListener;
    final OnErrorListener errorListener;


    FileUploadTask(HttpManager owner, String url, Map fields, Map params, Header[] headers, OnProcessListener successListener, OnErrorListener errorListener) {
        this.owner = owner;
        this.url = url;
        this.fields = fields;
        this.params = params;
        this.headers = headers;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        // Gives this thread a Looper before sendFile runs. Looper.prepare throws if the thread
        // already has one, so the task must run on a thread without a Looper, such as a newly
        // started Thread.
        Looper.prepare();
        HttpworkTask.sendFile(url, fields, params, headers, owner.loadingDialog, successListener, errorListener);
    }
}
