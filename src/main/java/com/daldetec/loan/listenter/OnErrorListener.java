/*
 * Callback that receives a VolleyError; HttpworkTask reports request failures through it on the
 * main thread.
 */
package com.daldetec.loan.listenter;

import com.android.volley.VolleyError;

public interface OnErrorListener {

    void error(VolleyError error);
}
