/*
 * CancelRequestFilter subclass whose cancel tag is the string given at construction.
 */
package com.daldetec.maf.common.http;

import android.support.annotation.NonNull;

import com.daldetec.loan.utils.CancelRequestFilter;

class StringValueHolder extends CancelRequestFilter {

    final HttpManager owner;
    final String value;

    StringValueHolder(HttpManager owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @NonNull
    @Override
    public Object getCancelTag() {
        // Returned exactly as stored, so callers must pass a non-null value to keep the @NonNull
        // contract.
        return value;
    }
}
