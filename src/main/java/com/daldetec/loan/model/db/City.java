package com.daldetec.loan.model.db;

/**
 * A city of the module's area table.
 */
public class City {

    private int cityID;

    private String cityName;

    private int provinceID;

    public City() {
    }

    public City(int cityID, String cityName, int provinceID) {
        this.cityID = cityID;
        this.cityName = cityName;
        this.provinceID = provinceID;
    }

    public int getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    /**
     * The label pickers show.
     */
    @Override
    public String toString() {
        return cityName;
    }
}
