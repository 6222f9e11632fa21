/*
 * Reads and writes download records in the Download table built by DBHelper. A single instance,
 * created on the first getInstance call, owns one DBHelper. insert3 and updateByKey copy a
 * DownloadInfo's fields into ContentValues by column name, and the query methods turn a cursor
 * back into DownloadInfo objects through cursorToList. All operations open the writable database
 * through the helper.
 */
package com.studio.autoupdate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.studio.autoupdate.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 有关下载文件信息的数据库操作函数
 */
public class DownloadDbDao extends BaseDao<DownloadInfo> {
    //因为父类没有无参构造函数,所以子类的所有构造函数里都要向父类传参.不论是否有参.
    private DownloadDbDao(Context context) {
        super(context);
        // The helper is built from the Context given to the first getInstance call; later calls
        // reuse it whatever Context they pass.
        dbHelper = new DBHelper(context);
    }

    private DBHelper dbHelper;

    private static DownloadDbDao instance;

    /**
     * Synchronized so concurrent first calls cannot create two instances with two helpers.
     */
    public static synchronized DownloadDbDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbDao(context);
        }
        return instance;
    }

    /**
     * 插入一条记录
     */
    public long insert3(DownloadInfo entity) {
        // _id is left out so SQLite assigns it, and createAt and modifiedAt are not written, so
        // they stay NULL.
        ContentValues values = new ContentValues();
        values.put("filePath",entity.getFilePath());
        values.put("fileName",entity.getFileName());
        values.put("fileSize",entity.getFileSize());
        values.put("mimeType", entity.getMimeType());
        values.put("haveRead", entity.getHaveRead());
        values.put("state",entity.getState());
        values.put("key", entity.getKey());
        values.put("classid", entity.getClassId());

        values.put("ext1",entity.getExt1());
        values.put("ext2",entity.getExt2());
        values.put("ext3",entity.getExt3());
        values.put("ext4",entity.getExt4());
        values.put("ext5",entity.getExt5());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return db.insert("Download",null,values);
    }

    /**
     * 修改一条表格
     */
    public long update2(ContentValues values,
                        String whereClause, String[] whereArgs)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of rows changed; a whereClause of null changes every row.
        return db.update("Download",values, whereClause, whereArgs);
    }

    public List<DownloadInfo> query2(String selection,
                                     String[] selectionArgs, String sortOrder) {
        // Passes a count of 0.
        return queryWithLimit(selection, selectionArgs, sortOrder, 0);
    }

    public List<DownloadInfo> queryWithLimit(String selection,
                                             String[] selectionArgs, String sortOrder, int count) {
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null column list selects every column, which cursorToList needs because it reads each
        // field by name and getColumnIndexOrThrow throws if a column is absent.
        cursor = db.query("Download",null, selection,
                selectionArgs, null, null, sortOrder);
        return cursorToList(cursor);
    }

    public static List<DownloadInfo> cursorToList(Cursor cursor) {
        // A null cursor yields null rather than an empty list, so callers must handle both.
        if (cursor == null)
            return null;
        List<DownloadInfo> localList = new ArrayList<DownloadInfo>(cursor.getCount());
        // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DownloadInfo entity = new DownloadInfo();
            entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            entity.setFilePath(cursor.getString(cursor
                    .getColumnIndexOrThrow("filePath")));
            entity.setFileName(cursor.getString(cursor
                    .getColumnIndexOrThrow("fileName")));
            entity.setFileSize(cursor.getLong(cursor
                    .getColumnIndexOrThrow("fileSize")));
            entity.setHaveRead(cursor.getLong(cursor
                    .getColumnIndexOrThrow("haveRead")));
            entity.setMimeType(cursor.getString(cursor
                    .getColumnIndexOrThrow("mimeType")));
            entity.setState(cursor.getInt(cursor
                    .getColumnIndexOrThrow("state")));
            entity.setKey(cursor.getString(cursor
                    .getColumnIndexOrThrow("key")));
            entity.setClassId(cursor.getInt(cursor
                    .getColumnIndexOrThrow("classid")));

            entity.setExt1(cursor.getString(cursor
                    .getColumnIndexOrThrow("ext1")));
            entity.setExt2(cursor.getString(cursor
                    .getColumnIndexOrThrow("ext2")));
            entity.setExt3(cursor.getString(cursor
                    .getColumnIndexOrThrow("ext3")));
            entity.setExt4(cursor.getString(cursor
                    .getColumnIndexOrThrow("ext4")));
            entity.setExt5(cursor.getString(cursor
                    .getColumnIndexOrThrow("ext5")));
            localList.add(entity);
            cursor.moveToNext();
        }
        // The cursor is closed here, so callers must not use it after this returns.
        cursor.close();
        return localList;
    }

    public long updateByKey(DownloadInfo entity, String key)
    {
        // A null key returns -1 without touching the database.
        if (key == null)
            return -1;
        // Every row whose key matches is overwritten; with two rows sharing a key, both change and
        // the result is 2.
        String whereClause = "key = ? ";
        String[] whereArgs = { key };
        ContentValues values = new ContentValues();

        // The key and _id are not written, so a row keeps its identity across updates.
        values.put("filePath",entity.getFilePath());
        values.put("fileName",entity.getFileName());
        values.put("fileSize",entity.getFileSize());
        values.put("mimeType", entity.getMimeType());
        values.put("haveRead", entity.getHaveRead());
        values.put("state",entity.getState());
        values.put("classid",entity.getClassId());
        values.put("ext1",entity.getExt1());
        values.put("ext2",entity.getExt2());
        values.put("ext3",entity.getExt3());
        values.put("ext4",entity.getExt4());
        values.put("ext5",entity.getExt5());

        return update2(values, whereClause, whereArgs);
    }
}
