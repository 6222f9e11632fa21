/*
 * Deduplicates push messages by their msgid extra, storing each new one through the push content
 * provider. hasMessage queries by id, inserts on a miss and reports a hit. Every lookup with a
 * non-empty id then calls clearTask, which prunes rows older than 48 hours on the IO thread once
 * the last prune, kept in shared preferences, is more than 15 days old.
 */
package com.zaltatro.sdk.push.websocket.diff;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.KGPushMessage;

public class KGPushMsgDao {

	private static final String TAG = "KGPushMsgDao";

	private static final String SP_KEY = "KGPUSH_MESSAGE_CLEAR_TIME";

	/**
	 * The retention window is 48 hours and the prune interval 15 days, both in milliseconds.
	 */
	private static final long CACHE_TIME = 48 * 1000 * 60 * 60L;
	private static final long TIME = 15 * 1000 * 60 * 60 * 24L;

	/**
	 * 有就返回true ,没有保存并返回false;
	 * 
	 * @param info
	 * @return
	 */
	public static boolean hasMessage(KGPushMessage info) {
		String msgId = info.getExtra().get("msgid");

		int type = info.getMessageType();
		String message = info.getContent();
		return hasMessage(msgId, type, message);
	}

	/**
	 * An empty or null msgId skips lookup, insert and pruning and returns false. A query failure
	 * is only logged and also yields false, so the caller treats the message as new even though it
	 * was not stored.
	 */
	private static boolean hasMessage(String msgId, int type, String message) {
		if (!TextUtils.isEmpty(msgId)) {
			Cursor cursor = null;
			try {
				cursor = KGPushAgent.get().getApplication().getContentResolver().query(
						KGPushMsgProfile.readMsgURI(),
						new String[] { KGPushMsgProfile.COLUMN_MSGID },
						KGPushMsgProfile.COLUMN_MSGID + "=?",
						new String[] { msgId }, null);
				// A null cursor or zero rows means the id was not seen before. The message is
				// recorded now, so the next lookup with the same id returns true.
				if (cursor == null || cursor.getCount() <= 0) {
					insert(msgId, type, message);
				} else {
					return true;
				}
			} catch (Exception e) {
				InternalLogUtil
						.d(TAG, Log.getStackTraceString(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				clearTask();
			}
		}
		return false;
	}

	public static void insert(KGPushMessage info) {
		String msgId = info.getExtra().get("msgid");
		int type = info.getMessageType();
		String message = info.getContent();
		insert(msgId, type, message);
	}

	private static void insert(String msgId, int type, String message) {
		ContentValues values = new ContentValues();
		values.put(KGPushMsgProfile.COLUMN_MSGID, msgId);
		values.put(KGPushMsgProfile.COLUMN_TAG, type);
		values.put(KGPushMsgProfile.COLUMN_MESSAGE, message);
		values.put(KGPushMsgProfile.COLUMN_ADDTIME, System.currentTimeMillis());
		try {
			KGPushAgent.get().getApplication().getContentResolver()
					.insert(KGPushMsgProfile.readMsgURI(), values);
		} catch (Exception e) {
			InternalLogUtil.d(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * The stored time defaults to 0, so the first call always schedules a prune. The timestamp is
	 * written only after the delete succeeds, so a failed delete is scheduled again on a later
	 * lookup.
	 */
	private static void clearTask() {
		long time = KGPushAgent.get().getApplication()
				.getSharedPreferences("push_sdk_share_data", Context.MODE_PRIVATE)
				.getLong(SP_KEY, 0);

		/* 超过15天清除一次 */
		if (System.currentTimeMillis() - time > TIME) {
			KGPushAgent.get().runtime().postTaskToIOThread(new Runnable() {
				@Override
				public void run() {
					try {
						KGPushAgent.get().getApplication().getContentResolver().delete(
								KGPushMsgProfile.readMsgURI(),
								KGPushMsgProfile.COLUMN_ADDTIME + "<?",
								new String[] { (System.currentTimeMillis() - CACHE_TIME)
										+ "" });
						// 更新时间
						KGPushAgent.get().getApplication()
								.getSharedPreferences("push_sdk_share_data",
										Context.MODE_PRIVATE)
								.edit().putLong(SP_KEY, System.currentTimeMillis())
								.apply();
					} catch (Exception e) {
						InternalLogUtil.d(TAG,
								Log.getStackTraceString(e));
					}
				}
			});
		}

	}
}
