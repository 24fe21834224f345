package com.daldetec.loan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldetec.loan.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The module's area database: provinces, cities and schools by area, filled on creation from the
 * asset ppd_area.csv. Opened and closed in pairs; it closes when the last user closes it.
 */
public class DaldeTecDBHelper extends SQLiteOpenHelper {

    private static DaldeTecDBHelper instance;

    private final Context context;

    private int openCount;

    private DaldeTecDBHelper(Context context) {
        super(context, "daldetec_area.db", null, 1);
        this.context = context;
    }

    /**
     * Follows AppContext, so a new application context gets its own helper.
     */
    public static synchronized DaldeTecDBHelper getInstance() {
        if (instance == null || instance.context != AppContext.getContext()) {
            instance = new DaldeTecDBHelper(AppContext.getContext());
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCount++;
        return getReadableDatabase();
    }

    public static void closeDatabase(SQLiteDatabase db) {
        getInstance().release();
    }

    private synchronized void release() {
        openCount--;
        if (openCount <= 0) {
            openCount = 0;
            close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE province (provinceId INTEGER PRIMARY KEY, provinceName TEXT)");
        db.execSQL("CREATE TABLE city (cityId INTEGER PRIMARY KEY, cityName TEXT, provinceId INTEGER)");
        db.execSQL("CREATE TABLE school (area TEXT, schoolName TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("ppd_area.csv"), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    insertRow(db, line.split(","));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("ppd_area.csv", e);
        }
    }

    private void insertRow(SQLiteDatabase db, String[] row) {
        ContentValues values = new ContentValues();
        if ("province".equals(row[0])) {
            values.put("provinceId", Integer.parseInt(row[1]));
            values.put("provinceName", row[2]);
            db.insert("province", null, values);
        } else if ("city".equals(row[0])) {
            values.put("cityId", Integer.parseInt(row[1]));
            values.put("cityName", row[2]);
            values.put("provinceId", Integer.parseInt(row[3]));
            db.insert("city", null, values);
        } else if ("school".equals(row[0])) {
            values.put("area", row[1]);
            values.put("schoolName", row[2]);
            db.insert("school", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
