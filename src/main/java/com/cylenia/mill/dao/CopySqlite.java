/*
 * Copies the database file dagejietiao.db, bundled in the app's assets, to the path Android gives
 * for that database name. The constructor resolves the target file and its parent directory.
 * copyAssetsToSD copies only when the target does not exist yet, so an existing database is left
 * as it is.
 */
package com.cylenia.mill.dao;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopySqlite {

    private static final String TAG = "CopySqlite";
    private String DBName = "dagejietiao.db";
    private File file;
    private File filePath;
    private Context context;

    public CopySqlite(Context context) {
        this.context = context;
        filePath = context.getDatabasePath(DBName);
        file = filePath.getParentFile();
    }

    public void copyAssetsToSD() throws IOException {
        //DBName是assets文件目录下的文件
        InputStream asstesInput = context.getAssets().open(DBName);
        // The parent directory must exist before FileOutputStream opens the target, or opening the
        // file fails.
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!filePath.exists()) {
            int readByte;
            FileOutputStream out = new FileOutputStream(filePath);
            byte[] buffer = new byte[1024];
            // read returns the count of bytes it filled, so writing just that count keeps a short
            // last chunk from adding stale buffer bytes.
            while ((readByte = asstesInput.read(buffer)) != -1) { // (-1)已经到了末尾
                out.write(buffer, 0, readByte);
            }
            out.flush();
            asstesInput.close();
            out.close();
            if (filePath.exists()) {
                // 测试是否复制成功
                Log.i(TAG, "copy succeed");
            } else {
                Log.i(TAG, "copy fail");
            }
        } else {
            Log.i(TAG, "exit db");
            asstesInput.close();
        }

    }
}
