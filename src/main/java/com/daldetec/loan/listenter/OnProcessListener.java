/*
 * Callback for response text; HttpworkTask passes code 1 for an upload result and 0 for partial
 * JSON.
 */
package com.daldetec.loan.listenter;

public interface OnProcessListener {

    void divisionSystemProcess(int code,String response);
}
