/*
 * SQLite helper for the download-record database, holding a single Download table. The
 * no-argument-style constructor fixes the file name and schema version, while the other two pass
 * their arguments straight to SQLiteOpenHelper. onCreate runs once, when the database file is
 * first opened, and builds the table whose columns DownloadDbDao reads and writes by name.
 */
package com.studio.autoupdate;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    //数据库版本号
    private static final int DATABASE_VERSION = 1;
    //数据库名称
    private static final String DATABASE_NAME = "download_file.db";


    public DBHelper(Context context) {
        // Version 1 is passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade
        // on existing installs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();

        // IF NOT EXISTS keeps a second CREATE on an existing table from failing.
        sql.append("CREATE TABLE IF NOT EXISTS Download (");
        // INTEGER PRIMARY KEY makes _id the rowid, so SQLite assigns it when an insert omits it
        // and insert() returns that value.
        sql.append("_id INTEGER PRIMARY KEY,");
        sql.append("key TEXT,");
        sql.append("filePath TEXT,");
        sql.append("fileName TEXT,");
        sql.append("fileSize INTEGER,");
        sql.append("haveRead INTEGER,");
        sql.append("mimeType TEXT,");
        sql.append("state INTEGER,");
        sql.append("classid INTEGER,");
        sql.append("ext1 TEXT,");
        sql.append("ext2 TEXT,");
        sql.append("ext3 TEXT,");
        sql.append("ext4 TEXT,");
        sql.append("ext5 TEXT,");
        sql.append("createAt INTEGER,");
        sql.append("modifiedAt INTEGER);");

        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
