package com.daldetec.loan.listenter;

/**
 * Marker for listeners of the home page status.
 */
public interface StatusListener {
}
