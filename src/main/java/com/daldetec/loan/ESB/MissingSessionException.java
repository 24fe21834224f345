package com.daldetec.loan.ESB;

/**
 * Thrown when no session token is stored.
 */
public class MissingSessionException extends Exception {

    public MissingSessionException() {
        super("no session token");
    }
}
