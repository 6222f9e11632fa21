/*
 * Single SQLiteOpenHelper for the message-dedupe database. getHelper creates it once, and onCreate
 * builds the table from KGPushMsgProfile.CREATE_SQL. Both database getters fall back to opening
 * the file directly by path when the framework call throws. Version 1 has no upgrade steps.
 */
package com.zaltatro.sdk.push.websocket.diff;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;

public class KGPushDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "kgpush_database.db";
    private static volatile KGPushDatabaseHelper mKGPushDatabaseHelper;
    private static final int DATABASE_VERSION = 1;
    
    
    private KGPushDatabaseHelper(Context context){
       super(context, DATABASE_NAME, null,DATABASE_VERSION);
    }

    /**
     * Static and synchronized, so concurrent first calls still build only one helper; the Context
     * from the first call is the one kept.
     */
    public synchronized static KGPushDatabaseHelper getHelper(Context context) {
        if (mKGPushDatabaseHelper == null) {
            mKGPushDatabaseHelper = new KGPushDatabaseHelper(context);
        }
        return mKGPushDatabaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(KGPushMsgProfile.CREATE_SQL);
    }

    /**
     * If the normal open throws, the same file under the application's database path is opened
     * read-write without localized collators. A failure in that fallback propagates to the caller.
     * getReadableDatabase below does the same in read-only mode.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
        } catch (Exception e) {
            db = SQLiteDatabase.openDatabase(KGPushAgent.get().getApplication()
                    .getDatabasePath(DATABASE_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE
                            | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        return db;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getReadableDatabase();
        } catch (Exception e) {
            db = SQLiteDatabase.openDatabase(KGPushAgent.get().getApplication()
                    .getDatabasePath(DATABASE_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READONLY
                            | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        return db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
    }
    /**
     * The table is recreated only when moving from a higher version back to version 1. CREATE
     * TABLE IF NOT EXISTS leaves an existing table as it is.
     */
    @Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion > DATABASE_VERSION && newVersion == DATABASE_VERSION) {
			db.execSQL(KGPushMsgProfile.CREATE_SQL);
		}
	}
}
