/*
 * Maps ChangeLyricDraftEntity objects to rows of the SQLite table change_lyric_draft through
 * greenDAO's AbstractDao, using the Long id column as key. Properties, createTable, both
 * bindValues methods and readEntity share one column order, 0 to 13. Binding uses each position
 * plus one, and reading uses the cursor offset plus the position, so adding or moving a column
 * means changing all of them. The music info list is stored as one text column through a converter
 * this DAO owns. After an insert, the row id becomes the entity's id, the key later updates use.
 */
package com.zaltatro.composesinger.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltatro.composesinger.vo.ChangeLyricDraftEntity;
import com.zaltatro.composesinger.vo.MusicInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "change_lyric_draft".
 */
public class ChangeLyricDraftEntityDao extends AbstractDao<ChangeLyricDraftEntity, Long> {

    public static final String TABLENAME = "change_lyric_draft";

    /**
     * Properties of entity ChangeLyricDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property is ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal must equal the column's position in createTable and in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MaterialId = new Property(1, long.class, "materialId", false, "MATERIAL_ID");
        public final static Property CreateTimeMillis = new Property(2, long.class, "createTimeMillis", false, "CREATE_TIME_MILLIS");
        public final static Property UpdateTimeMillis = new Property(3, long.class, "updateTimeMillis", false, "UPDATE_TIME_MILLIS");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        /**
         * Declared as String because the column holds the converter's text form, even though the
         * entity exposes a List<MusicInfo>.
         */
        public final static Property MusicInfoList = new Property(6, String.class, "musicInfoList", false, "MUSIC_INFO_LIST");
        public final static Property SingerId = new Property(7, String.class, "singerId", false, "SINGER_ID");
        public final static Property OriginalSingerName = new Property(8, String.class, "originalSingerName", false, "ORIGINAL_SINGER_NAME");
        public final static Property SingerStyleConfigId = new Property(9, String.class, "singerStyleConfigId", false, "SINGER_STYLE_CONFIG_ID");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USER_ID");
        /**
         * A boolean stored as INTEGER 1 or 0.
         */
        public final static Property IsPublishSuccess = new Property(11, boolean.class, "isPublishSuccess", false, "IS_PUBLISH_SUCCESS");
        public final static Property PublishTitle = new Property(12, String.class, "publishTitle", false, "PUBLISH_TITLE");
        public final static Property PublishContent = new Property(13, String.class, "publishContent", false, "PUBLISH_CONTENT");
    }

    /**
     * One converter instance serves both bindValues methods and readEntity. A null list never
     * reaches it and is stored as NULL.
     */
    private final ChangeLyricDraftEntity.MusicInfoListConverter musicInfoListConverter = new ChangeLyricDraftEntity.MusicInfoListConverter();


    public ChangeLyricDraftEntityDao(DaoConfig config, ComposeDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds even if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitives are NOT NULL, because bindValues always binds them.
        // Nullable objects are plain TEXT. In SQLite an INTEGER PRIMARY KEY column aliases the
        // rowid, so a row inserted without an id gets a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"change_lyric_draft\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MATERIAL_ID\" INTEGER NOT NULL ," + // 1: materialId
                "\"CREATE_TIME_MILLIS\" INTEGER NOT NULL ," + // 2: createTimeMillis
                "\"UPDATE_TIME_MILLIS\" INTEGER NOT NULL ," + // 3: updateTimeMillis
                "\"TITLE\" TEXT," + // 4: title
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"MUSIC_INFO_LIST\" TEXT," + // 6: musicInfoList
                "\"SINGER_ID\" TEXT," + // 7: singerId
                "\"ORIGINAL_SINGER_NAME\" TEXT," + // 8: originalSingerName
                "\"SINGER_STYLE_CONFIG_ID\" TEXT," + // 9: singerStyleConfigId
                "\"USER_ID\" TEXT," + // 10: userId
                "\"IS_PUBLISH_SUCCESS\" INTEGER NOT NULL ," + // 11: isPublishSuccess
                "\"PUBLISH_TITLE\" TEXT," + // 12: publishTitle
                "\"PUBLISH_CONTENT\" TEXT);"); // 13: publishContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"change_lyric_draft\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChangeLyricDraftEntity entity) {
        // Clearing first keeps values from a previously bound entity out of a reused statement.
        // Any field skipped below then stays unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite picks the key and
            // updateKeyAfterInsert stores it.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMaterialId());
        stmt.bindLong(3, entity.getCreateTimeMillis());
        stmt.bindLong(4, entity.getUpdateTimeMillis());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
        List<MusicInfo> musicInfoList = entity.getMusicInfoList();
        if (musicInfoList != null) {
            // The list becomes one string before binding. Parameter 7 is ordinal 6,
            // MUSIC_INFO_LIST.
            stmt.bindString(7, musicInfoListConverter.convertToDatabaseValue(musicInfoList));
        }
        String singerId = entity.getSingerId();
        if (singerId != null) {
            stmt.bindString(8, singerId);
        }
        String originalSingerName = entity.getOriginalSingerName();
        if (originalSingerName != null) {
            stmt.bindString(9, originalSingerName);
        }
        String singerStyleConfigId = entity.getSingerStyleConfigId();
        if (singerStyleConfigId != null) {
            stmt.bindString(10, singerStyleConfigId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
        // true is written as 1L and false as 0L; readEntity reads any non-zero value back as true.
        stmt.bindLong(12, entity.getIsPublishSuccess() ? 1L: 0L);
        String publishTitle = entity.getPublishTitle();
        if (publishTitle != null) {
            stmt.bindString(13, publishTitle);
        }
        String publishContent = entity.getPublishContent();
        if (publishContent != null) {
            stmt.bindString(14, publishContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChangeLyricDraftEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMaterialId());
        stmt.bindLong(3, entity.getCreateTimeMillis());
        stmt.bindLong(4, entity.getUpdateTimeMillis());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
        List<MusicInfo> musicInfoList = entity.getMusicInfoList();
        if (musicInfoList != null) {
            stmt.bindString(7, musicInfoListConverter.convertToDatabaseValue(musicInfoList));
        }
        String singerId = entity.getSingerId();
        if (singerId != null) {
            stmt.bindString(8, singerId);
        }
        String originalSingerName = entity.getOriginalSingerName();
        if (originalSingerName != null) {
            stmt.bindString(9, originalSingerName);
        }
        String singerStyleConfigId = entity.getSingerStyleConfigId();
        if (singerStyleConfigId != null) {
            stmt.bindString(10, singerStyleConfigId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
        stmt.bindLong(12, entity.getIsPublishSuccess() ? 1L: 0L);
        String publishTitle = entity.getPublishTitle();
        if (publishTitle != null) {
            stmt.bindString(13, publishTitle);
        }
        String publishContent = entity.getPublishContent();
        if (publishContent != null) {
            stmt.bindString(14, publishContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the entity's starting offset, and returns null when it is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChangeLyricDraftEntity readEntity(Cursor cursor, int offset) {
        ChangeLyricDraftEntity entity = new ChangeLyricDraftEntity();
        // Creates an empty entity and fills every field through the three-argument overload.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChangeLyricDraftEntity entity, int offset) {
        // offset is where this entity's columns begin in the cursor row; with offset 0, title is
        // column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaterialId(cursor.getLong(offset + 1));
        entity.setCreateTimeMillis(cursor.getLong(offset + 2));
        entity.setUpdateTimeMillis(cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A NULL column gives a null list without calling the converter.
        entity.setMusicInfoList(cursor.isNull(offset + 6) ? null : musicInfoListConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setSingerId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOriginalSingerName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSingerStyleConfigId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any non-zero stored value reads back as true.
        entity.setIsPublishSuccess(cursor.getShort(offset + 11) != 0);
        entity.setPublishTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPublishContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChangeLyricDraftEntity entity, long rowId) {
        // Since _id aliases the rowid, rowId is the new key, and storing it lets later updates and
        // deletes target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChangeLyricDraftEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChangeLyricDraftEntity entity) {
        // True once an id is present, whether set by the caller or by updateKeyAfterInsert after
        // an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO write changes back to rows that already exist.
        return true;
    }
    
}
