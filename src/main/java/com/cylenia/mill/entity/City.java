package com.cylenia.mill.entity;

/**
 * 城市实体类; sortLetters is the pinyin initial the city list is grouped by.
 */
public class City {
    public String cityname;
    private String sortLetters;

    public City(String cityname) {
        this.cityname = cityname;
    }

    public String getCityname() {
        return cityname;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
