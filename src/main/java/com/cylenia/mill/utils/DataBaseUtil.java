package com.cylenia.mill.utils;

import android.content.Context;

import com.cylenia.mill.dao.CopySqlite;
import com.cylenia.mill.db.DBManager;

import java.io.IOException;

/**
 * Puts the bundled database (assets/dagejietiao.db) in place on first start.
 */
public class DataBaseUtil {
	private Context context;

	public DataBaseUtil(Context context) {
		this.context = context;
	}

	public boolean checkDataBase() {
		return context.getDatabasePath(DBManager.DB_NAME).exists();
	}

	public void copyDataBase() throws IOException {
		new CopySqlite(context).copyAssetsToSD();
	}
}
