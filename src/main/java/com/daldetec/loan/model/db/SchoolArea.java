package com.daldetec.loan.model.db;

/**
 * An area the school list is grouped by.
 */
public class SchoolArea {

    private final String area;

    public SchoolArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }
}
