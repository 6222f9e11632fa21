/*
 * Schema and address for the dedupe table: column names, a CREATE TABLE statement with a unique
 * msgid, MIME types, and readMsgURI. readMsgURI finds the authority declared for
 * PushContentProvider in this package and builds the content URI. The URI is cached in a public
 * static field, which PushContentProvider.onCreate also fills.
 */
package com.zaltatro.sdk.push.websocket.diff;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;

public class KGPushMsgProfile implements BaseColumns {

    public final static String TABLE_NAME = "kgmsg";// 表名

    static final String COLUMN_MSGID = "msgid"; // 去重的标记

    static final String COLUMN_TAG = "tag"; // 消息类型

    static final String COLUMN_MESSAGE = "message";// 消息内容

    public static final String COLUMN_ADDTIME = "addtime";// 插入时间

    /** * 数据库表创建语句 */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_TAG + " TEXT NOT NULL ,"
            + COLUMN_MSGID + " INTEGER NOT NULL ,"
            + COLUMN_MESSAGE + " TEXT NOT NULL,"
            + COLUMN_ADDTIME + " INTEGER NOT NULL,"
            + "UNIQUE(" + COLUMN_MSGID + ")"
            + ");";

    public static final String KG_PUSH_MSG = "kgpmessage";

    /**
     * This field is public and mutable and is shared with PushContentProvider; it stays null until
     * one of the two finds the provider entry.
     */
    public static Uri KG_PUSH_MSG_URI;

    public static Uri readMsgURI() {
        if (KG_PUSH_MSG_URI == null) {
            Context context = KGPushAgent.get().getApplication();
            if (context != null) {
                try {
                    final PackageInfo pi = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(),
                                    PackageManager.GET_PROVIDERS);
                    final ProviderInfo[] providers = pi.providers;
                    for (ProviderInfo info : providers) {
                        if (info.name.equals(PushContentProvider.class.getName())) {
                            KG_PUSH_MSG_URI = Uri.withAppendedPath(
                                    Uri.parse("content://" + info.authority + "/"
                                            + KG_PUSH_MSG), PushContentProvider.class
                                            .getName());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return KG_PUSH_MSG_URI;
    }

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/msg";

    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/msg";

}
