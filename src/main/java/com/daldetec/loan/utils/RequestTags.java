/*
 * Keeps a process-wide white list of URLs that request filters must not cancel, derives request
 * tags from listener objects, and cancels requests by page. A tag is the text before the first '$'
 * in a listener's toString. With the default toString, an inner or anonymous listener declared in
 * a page therefore yields that page's class name. cancelOwnerRequests passes that same page class
 * name to both the HTTP and ESB clients.
 */
package com.daldetec.loan.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.listenter.OnErrorListener;
import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.maf.common.http.HttpManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RequestTags {

    private RequestTags() {
        throw new UnsupportedOperationException();
    }

    /**
     * Created lazily on the first add using double-checked locking; volatile makes the new set
     * visible to other threads. Until then it is null, which isWhiteUrl treats as an empty list.
     */
    private static volatile Set<String> whiteUrls;

    /**
     * Add to the white list
     */
    public static void addWhiteUrl(String url) {
        if (whiteUrls == null) {
            synchronized (RequestTags.class) {
                if (null == whiteUrls) {
                    // Synchronized wrapper, so concurrent add and contains calls on the set do not
                    // race.
                    whiteUrls = Collections.synchronizedSet(new HashSet<String>(1));
                }
            }
        }
        whiteUrls.add(url);
    }

    /**
     * Determine the white list
     */
    public static boolean isWhiteUrl(String url) {
        if (whiteUrls == null) {
            return false;
        }
        return whiteUrls.contains(url);
    }


    public static String tagFor(String url, OnProcessListener processListener, OnErrorListener errorListener) {
        return tagFor(url, (Object) processListener, (Object) errorListener);
    }

    public static String tagFor(String url, Response.Listener<?> listener, Response.ErrorListener errorListener) {
        return tagFor(url, (Object) listener, (Object) errorListener);
    }

    // 获取当前请求的标签
    private static String tagFor(String url, Object listener, Object errorListener) {
        String key;
        try {
            // Tries the success listener first, then the error listener, then a fixed fallback.
            // Any exception, such as a null listener or a name with no '$', moves on to the next
            // step.
            key = classKey(listener);
        } catch (Exception e) {
            try {
                key = classKey(errorListener);
            } catch (Exception e2) {
                key = "__UNKNOWN";
            }
        }
        return key;
    }

    // 取匿名类的外部类名（toString 中第一个 $ 之前的部分）
    private static String classKey(Object obj) throws Exception {
        String name = obj.toString();
        // Example: a default toString of "com.app.LoginActivity$3@1a2b" gives
        // "com.app.LoginActivity". With no '$', indexOf returns -1 and substring throws, which the
        // caller catches.
        return name.substring(0, name.indexOf("$"));
    }

    /**
     * 清除指定页面中的所有请求
     */
    public static void cancelRequests(Activity activity) {
        cancelOwnerRequests(activity);
    }

    public static void cancelRequests(Fragment fragment) {
        cancelOwnerRequests(fragment);
    }

    private static void cancelOwnerRequests(@NonNull Object owner) {
        // Uses the fully qualified class name, the same string tagFor produces for listeners
        // nested in the owner class.
        final String name = owner.getClass().getName();
        HttpManager.getInstance().cancelRequests(name);
        EsbClient.getInstance().cancelRequests(name);
    }
}
