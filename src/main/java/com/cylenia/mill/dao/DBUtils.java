package com.cylenia.mill.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database that caches the address book (table address_book, keyed by mobile).
 */
public class DBUtils extends SQLiteOpenHelper {
    private static final String DB_NAME = "address_book.db";
    private static final int VERSION = 1;

    public DBUtils(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists address_book (head_pic text, id_card_name text, "
                + "mobile text primary key, nick_name text, status text, user_id text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
