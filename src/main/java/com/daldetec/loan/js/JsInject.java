package com.daldetec.loan.js;

/**
 * A module added to the H5 page under its namespace.
 */
public interface JsInject {
    String getNameSpace();
}
