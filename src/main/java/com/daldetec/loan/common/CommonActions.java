package com.daldetec.loan.common;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Work done before each request of the HTTP framework.
 */
public class CommonActions {

    /**
     * Keeps the cookies the server sets, so later requests of the session send them back.
     */
    public static void prepare() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}
