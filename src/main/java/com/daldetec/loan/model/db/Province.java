package com.daldetec.loan.model.db;

/**
 * A province of the module's area table.
 */
public class Province {

    private final int provinceId;

    private final String provinceName;

    public Province(int provinceId, String provinceName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * The label spinners show.
     */
    @Override
    public String toString() {
        return provinceName;
    }
}
