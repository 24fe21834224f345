package com.daldetec.loan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;
import com.daldetec.loan.model.db.SchoolArea;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the area database.
 */
public class DaldeTecDao {

    public static List<Province> getProvinceList(SQLiteDatabase db) {
        List<Province> list = new ArrayList<Province>();
        Cursor cursor = db.query("province", new String[]{"provinceId", "provinceName"}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(new Province(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static List<City> getCityListByProvinceId(SQLiteDatabase db, String provinceId) {
        List<City> list = new ArrayList<City>();
        Cursor cursor = db.query("city", new String[]{"cityId", "cityName", "provinceId"}, "provinceId = ?",
                new String[]{provinceId}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(new City(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static List<SchoolArea> getSchoolAreaList(SQLiteDatabase db) {
        List<SchoolArea> list = new ArrayList<SchoolArea>();
        Cursor cursor = db.query(true, "school", new String[]{"area"}, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new SchoolArea(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static List<String> getSchoolListByArea(SQLiteDatabase db, String area) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = db.query("school", new String[]{"schoolName"}, "area = ?", new String[]{area}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
