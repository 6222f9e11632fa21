/*
 * Maps MessageRemoteEntity objects to rows of the message_remote table and back, with the string
 * msgId as the primary key. Properties gives each column's index, Java type and column name for
 * queries. createTable and dropTable issue the DDL. The two bindValues overloads write an entity
 * into a statement, and readEntity reads a cursor row back, both in the same column order 0 to 5.
 * An entity with a null msgId leaves parameter 1 as NULL, which the NOT NULL primary key rejects.
 */
package com.zaltatro.composesinger.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltatro.composesinger.vo.MessageRemoteEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message_remote".
 */
public class MessageRemoteEntityDao extends AbstractDao<MessageRemoteEntity, String> {

    /**
     * MessageRemoteRepository uses this in its hand-written UPDATE, so that raw SQL names the same
     * table as the DAO.
     */
    public static final String TABLENAME = "message_remote";

    /**
     * Properties of entity MessageRemoteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match the column order in createTable and the cursor offsets in
         * readEntity; the true flag marks MSG_ID as the primary key.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property Tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property AddTime = new Property(3, long.class, "addTime", false, "ADD_TIME");
        public final static Property IsRead = new Property(4, boolean.class, "isRead", false, "IS_READ");
        public final static Property TUserId = new Property(5, String.class, "tUserId", false, "T_USER_ID");
    }


    public MessageRemoteEntityDao(DaoConfig config, ComposeDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on an existing table does nothing instead of raising an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ADD_TIME and IS_READ are NOT NULL because they come from primitives, which always have a
        // value; the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"message_remote\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"TAG\" TEXT," + // 1: tag
                "\"MESSAGE\" TEXT," + // 2: message
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 3: addTime
                "\"IS_READ\" INTEGER NOT NULL ," + // 4: isRead
                "\"T_USER_ID\" TEXT);"); // 5: tUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_remote\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageRemoteEntity entity) {
        // Bindings are cleared first because statements are reused; otherwise a null field would
        // keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
        // Statement parameters are 1-based, one above the Properties ordinals: addTime is ordinal
        // 3 and parameter 4.
        stmt.bindLong(4, entity.getAddTime());
        // Booleans are stored as 1 or 0, so a read message writes IS_READ = 1.
        stmt.bindLong(5, entity.getIsRead() ? 1L: 0L);
        String tUserId = entity.getTUserId();
        if (tUserId != null) {
            stmt.bindString(6, tUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageRemoteEntity entity) {
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
        stmt.bindLong(4, entity.getAddTime());
        stmt.bindLong(5, entity.getIsRead() ? 1L: 0L);
        String tUserId = entity.getTUserId();
        if (tUserId != null) {
            stmt.bindString(6, tUserId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's slice of the row, and that slice starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MessageRemoteEntity readEntity(Cursor cursor, int offset) {
        MessageRemoteEntity entity = new MessageRemoteEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageRemoteEntity entity, int offset) {
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Uses getLong with no null check, unlike the text columns, because ADD_TIME is NOT NULL.
        entity.setAddTime(cursor.getLong(offset + 3));
        // Any nonzero stored value reads as true, so the 1 written by bindValues comes back as
        // isRead = true.
        entity.setIsRead(cursor.getShort(offset + 4) != 0);
        entity.setTUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MessageRemoteEntity entity, long rowId) {
        return entity.getMsgId();
    }
    
    @Override
    public String getKey(MessageRemoteEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageRemoteEntity entity) {
        // Unlike getKey, this dereferences entity, so the caller must pass a non-null one.
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
