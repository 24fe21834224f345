/*
 * Plain holder for a province's name and id, both kept in public fields.
 */
package com.cylenia.mill.entity;

/**
 * 一级省份实体类
 */
public class Province {
    public String provinceName;
    public String provinceId;

    public Province(String ProvinceName, String ProvinceId) {
        this.provinceName = ProvinceName;
        this.provinceId = ProvinceId;
    }

    public Province() {
    }
}
