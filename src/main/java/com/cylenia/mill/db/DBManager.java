package com.cylenia.mill.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylenia.mill.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the city list from the bundled database dagejietiao.db (copied from assets at start).
 */
public class DBManager {
    public static final String DB_NAME = "dagejietiao.db";
    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public List<City> queryCity() {
        List<City> list = new ArrayList<City>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select cityname from city", null);
        while (c.moveToNext()) {
            list.add(new City(c.getString(0)));
        }
        c.close();
        db.close();
        return list;
    }
}
