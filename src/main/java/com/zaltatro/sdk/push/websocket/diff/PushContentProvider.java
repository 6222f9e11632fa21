/*
 * ContentProvider in front of the dedupe table. onCreate registers the two kgpmessage URI patterns
 * under the authority declared for this class, fills KGPushMsgProfile.KG_PUSH_MSG_URI, and takes
 * the shared database helper. Each data call first strips the last path segment so that readMsgURI
 * addresses match; query, insert and delete then act on the whole table with the caller's
 * selection. Batch calls run inside one transaction.
 */
package com.zaltatro.sdk.push.websocket.diff;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PushContentProvider extends ContentProvider {

    private KGPushDatabaseHelper helper;

    /**
     * Codes returned by mMatcher; an unmatched URI gives the -1 passed to the UriMatcher
     * constructor.
     */
    private final static int TYPE_MSG = 0;
    private final static int TYPE_MSG_ITEM = 1;

    /**
     * Static, so patterns added here last for the whole process.
     */
    private final static UriMatcher mMatcher = new UriMatcher(-1);

    private ConcurrentHashMap<String, Uri> mUriCache;

    /**
     * Scans the package's declared providers for the entry named after this class and uses its
     * authority. If none matches or the lookup throws, no patterns are added, and every later
     * match returns -1.
     */
    private void readProviderInfo() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        try {
            final PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PROVIDERS);
            final ProviderInfo[] providers = pi.providers;
            for (ProviderInfo info : providers) {
                if (info.name.equals(PushContentProvider.class.getName())) {
                    final String auth = info.authority;
                    mMatcher.addURI(auth, KGPushMsgProfile.KG_PUSH_MSG,
                            TYPE_MSG);
                    mMatcher.addURI(auth, KGPushMsgProfile.KG_PUSH_MSG + "/#",
                            TYPE_MSG_ITEM);
                    KGPushMsgProfile.KG_PUSH_MSG_URI = Uri
                            .withAppendedPath(Uri.parse("content://" + auth
                                    + "/" + KGPushMsgProfile.KG_PUSH_MSG),
                                    PushContentProvider.class.getName());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * readProviderInfo must run first so the matcher and the shared URI are ready. onCreate
     * reports success whenever getHelper returns a helper.
     */
    @Override
    public boolean onCreate() {
        readProviderInfo();
        mUriCache = new ConcurrentHashMap<String, Uri>();
        helper = KGPushDatabaseHelper.getHelper(getContext());
        return helper != null;
    }

    /**
     * 在同一个事务中执行批量操作
     */
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        if (helper == null) {
            return null;
        }
        // Wraps the default applyBatch, which applies each operation through this provider, in one
        // transaction. An exception skips setTransactionSuccessful, so endTransaction rolls the
        // whole batch back.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] result = super
                    .applyBatch(operations);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (helper == null) {
            return 0;
        }
        uri = removeProviderPathSegment(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Wraps the default per-row insert loop in one transaction and returns its count. An
        // exception from endTransaction is caught and printed rather than thrown.
        db.beginTransaction();
        try {
            int count = super.bulkInsert(uri, values);
            db.setTransactionSuccessful();
            return count;
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Both match codes run the same whole-table query, so a numeric id segment does not narrow
        // it; only the caller's selection filters. Returns null for an unknown URI, a closed
        // database or any exception.
        uri = removeProviderPathSegment(uri);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int match = mMatcher.match(uri);
        switch (match) {
        case TYPE_MSG:
        case TYPE_MSG_ITEM:
            try {
                db = helper.getWritableDatabase();
                if (db.isOpen()) {
                    cursor = db.query(KGPushMsgProfile.TABLE_NAME,
                            projection, selection, selectionArgs,
                            null, null, sortOrder);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            break;
        default:
            Log.e("TAG", "unknow uri=" + uri.toString());
            break;
        }
        return cursor;
    }

    /**
     * Returns the directory or item MIME type for the stripped URI, or null if it matches neither
     * pattern.
     */
    @Override
    public String getType(Uri uri) {
        uri = removeProviderPathSegment(uri);
        switch (mMatcher.match(uri)) {
        case TYPE_MSG:
            return KGPushMsgProfile.CONTENT_TYPE;
        case TYPE_MSG_ITEM:
            return KGPushMsgProfile.CONTENT_TYPE_ITEM;
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        uri = removeProviderPathSegment(uri);
        SQLiteDatabase db = null;
        long id = 0;
        int match = mMatcher.match(uri);
        switch (match) {
        case TYPE_MSG:
        case TYPE_MSG_ITEM:
            try {
                db = helper.getWritableDatabase();
                if (db.isOpen()) {
                    id = db.insert(KGPushMsgProfile.TABLE_NAME, null,
                            values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            Log.e("TAG", "unknow uri=" + uri.toString());
            break;
        }
        // db.insert returns -1 on failure, including a duplicate msgid that breaks the UNIQUE
        // constraint. id stays 0 on an unknown URI or an exception. So a URI built from readMsgURI
        // plus the id comes back only for a real new row; otherwise null.
        return (id > 0) ? ContentUris.withAppendedId(KGPushMsgProfile.readMsgURI(), id) : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        uri = removeProviderPathSegment(uri);
        SQLiteDatabase db = null;
        // Holds the number of deleted rows; it stays 0 on an unknown URI, a closed database or an
        // exception.
        int id = 0;
        int match = mMatcher.match(uri);
        switch (match) {
        case TYPE_MSG:
        case TYPE_MSG_ITEM:
            try {
                db = helper.getWritableDatabase();
                if (db.isOpen()) {
                    id = db.delete(KGPushMsgProfile.TABLE_NAME, selection,
                            selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            Log.e("TAG", "unknow uri=" + uri.toString());
            break;
        }
        return id;
    }

    /**
     * Accepts no changes and always reports 0 rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    private Uri removeProviderPathSegment(Uri uri) {
        String key = uri.toString();
        Uri cacheUri = mUriCache.get(key);
        if (cacheUri == null) {
            try {
                String cleanString = key.substring(0, key.lastIndexOf("/"));
                cacheUri = Uri.parse(cleanString);
                mUriCache.put(cleanString, cacheUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cacheUri;
    }
}
