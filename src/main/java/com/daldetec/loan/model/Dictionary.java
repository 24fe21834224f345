package com.daldetec.loan.model;

/**
 * A coded choice of a form, e.g. an education degree; value -1 is the "please choose" row.
 */
public class Dictionary {

    private final int value;

    private final String name;

    public Dictionary(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * The label spinners show.
     */
    @Override
    public String toString() {
        return name;
    }
}
