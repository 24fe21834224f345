package com.daldetec.loan.common;

/**
 * Holder for the page scripts of a loan screen.
 */
public class JavascriptManager {
}
