/*
 * Plain holder for a second-level city's name and its id, both public.
 */
package com.cylenia.mill.entity;

/**
 * 二级城市的列表
 */
public class Area {
    public String zonename;
    public String zoneid;//城市对应的id

    public Area(String zonename, String zoneid) {
        this.zonename = zonename;
        this.zoneid = zoneid;
    }

    public Area() {
    }
}
