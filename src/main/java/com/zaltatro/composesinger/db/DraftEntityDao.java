/*
 * Maps DraftEntity objects to rows of the SQLite table "draft" through greenDAO's AbstractDao,
 * using a String id as the primary key. Properties fixes each field's 0-based column ordinal and
 * column name, and createTable lays out the same 37 columns in the same order. The two bindValues
 * overloads write an entity into a statement at 1-based positions (ordinal plus one), and the two
 * readEntity overloads read a cursor row back at offset plus ordinal. Seven converter fields turn
 * tones, lists and maps into TEXT and back, and each column uses the same converter on write and
 * read so a stored value comes back in the same form. A column that is added or moved must change
 * Properties, createTable, both bindValues overloads and both readEntity overloads together.
 */
package com.zaltatro.composesinger.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltatro.composesinger.vo.DraftEntity;
import com.zaltatro.composesinger.vo.model.MusicalTone;
import com.zaltatro.composesinger.vo.model.TonicModel;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "draft".
 */
public class DraftEntityDao extends AbstractDao<DraftEntity, String> {

    /**
     * The SQL in createTable and dropTable spells out "draft" literally instead of using this
     * constant, so renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "draft";

    /**
     * Properties of entity DraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity reads this column at offset plus 0
         * and bindValues binds it at position 1. The true flag marks it as the primary key,
         * matching the TEXT PRIMARY KEY NOT NULL column in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * The column is REAL, but bindValues widens the float to double and readEntity reads it
         * back with getFloat, so only float precision survives a round trip.
         */
        public final static Property StartPixelX = new Property(1, float.class, "startPixelX", false, "START_PIXEL_X");
        public final static Property StartPixelY = new Property(2, int.class, "startPixelY", false, "START_PIXEL_Y");
        public final static Property CurrentWidth = new Property(3, int.class, "currentWidth", false, "CURRENT_WIDTH");
        public final static Property CurrentHeight = new Property(4, int.class, "currentHeight", false, "CURRENT_HEIGHT");
        public final static Property Width = new Property(5, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        /**
         * The Property type is String even though the entity field is a MusicalTone, because the
         * column holds the text produced by currentMusicalToneConverter, not the object itself.
         */
        public final static Property CurrentMusicalTone = new Property(7, String.class, "currentMusicalTone", false, "CURRENT_MUSICAL_TONE");
        /**
         * Boolean fields are stored in INTEGER columns as 1 or 0. This flag and the two after it
         * are read back as true for any nonzero value.
         */
        public final static Property DoubleClick = new Property(8, boolean.class, "doubleClick", false, "DOUBLE_CLICK");
        public final static Property IsDrag = new Property(9, boolean.class, "isDrag", false, "IS_DRAG");
        public final static Property IsLongPress = new Property(10, boolean.class, "isLongPress", false, "IS_LONG_PRESS");
        public final static Property MusicalTones = new Property(11, String.class, "musicalTones", false, "MUSICAL_TONES");
        public final static Property CurrentTapColumn = new Property(12, int.class, "currentTapColumn", false, "CURRENT_TAP_COLUMN");
        public final static Property CurrentTapRow = new Property(13, int.class, "currentTapRow", false, "CURRENT_TAP_ROW");
        public final static Property NextMusicalTone = new Property(14, String.class, "nextMusicalTone", false, "NEXT_MUSICAL_TONE");
        /**
         * The entity field is a HashMap<Integer, Boolean>, stored here as a single TEXT value
         * produced by inTonicMapConverter.
         */
        public final static Property InTonicMap = new Property(15, String.class, "inTonicMap", false, "IN_TONIC_MAP");
        public final static Property TonicModels = new Property(16, String.class, "tonicModels", false, "TONIC_MODELS");
        public final static Property Speed = new Property(17, int.class, "speed", false, "SPEED");
        public final static Property Starttime = new Property(18, int.class, "starttime", false, "STARTTIME");
        public final static Property Root = new Property(19, int.class, "root", false, "ROOT");
        public final static Property Note = new Property(20, int.class, "note", false, "NOTE");
        public final static Property Sections = new Property(21, String.class, "sections", false, "SECTIONS");
        public final static Property Tonics = new Property(22, String.class, "tonics", false, "TONICS");
        public final static Property Hash = new Property(23, String.class, "hash", false, "HASH");
        public final static Property Wavhash = new Property(24, String.class, "wavhash", false, "WAVHASH");
        public final static Property Timesignature = new Property(25, String.class, "timesignature", false, "TIMESIGNATURE");
        public final static Property BgmId = new Property(26, String.class, "bgmId", false, "BGM_ID");
        public final static Property Title = new Property(27, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(28, String.class, "desc", false, "DESC");
        public final static Property UserId = new Property(29, String.class, "userId", false, "USER_ID");
        public final static Property Singer = new Property(30, String.class, "singer", false, "SINGER");
        public final static Property SingerId = new Property(31, String.class, "singerId", false, "SINGER_ID");
        public final static Property SingerConfigId = new Property(32, String.class, "singerConfigId", false, "SINGER_CONFIG_ID");
        public final static Property SingerImage = new Property(33, String.class, "singerImage", false, "SINGER_IMAGE");
        public final static Property SingerName = new Property(34, String.class, "singerName", false, "SINGER_NAME");
        /**
         * Both time columns are long and NOT NULL. They are bound and read as 64-bit values, so no
         * narrowing happens, unlike the int columns.
         */
        public final static Property CreateTime = new Property(35, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(36, long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * currentMusicalTone and nextMusicalTone (field below) each get their own MusicalToneConverter
     * instance, although both are of the same class and encode the same way.
     */
    private final DraftEntity.MusicalToneConverter currentMusicalToneConverter = new DraftEntity.MusicalToneConverter();
    /**
     * Encodes the whole List<MusicalTone> as one string for the MUSICAL_TONES column and decodes
     * that string back into a list on read.
     */
    private final DraftEntity.MusicalToneListConverter musicalTonesConverter = new DraftEntity.MusicalToneListConverter();
    private final DraftEntity.MusicalToneConverter nextMusicalToneConverter = new DraftEntity.MusicalToneConverter();
    /**
     * Serializes the entity's HashMap<Integer, Boolean> to TEXT for IN_TONIC_MAP and rebuilds the
     * map when a row is read.
     */
    private final DraftEntity.TonicMapConverter inTonicMapConverter = new DraftEntity.TonicMapConverter();
    private final DraftEntity.TonicModelConverter tonicModelsConverter = new DraftEntity.TonicModelConverter();
    /**
     * sections and tonics are both List<String> fields, and each gets its own StringListConverter
     * instance for its own TEXT column.
     */
    private final DraftEntity.StringListConverter sectionsConverter = new DraftEntity.StringListConverter();
    private final DraftEntity.StringListConverter tonicsConverter = new DraftEntity.StringListConverter();

    /**
     * Hands the table configuration and the owning session to AbstractDao. The draft table must
     * already exist in that database, for example through createTable, before any statement from
     * this DAO runs.
     */
    public DraftEntityDao(DaoConfig config, ComposeDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement reads CREATE TABLE IF NOT EXISTS "draft", so
        // calling it again on an existing database does nothing. When it is false, SQLite raises
        // an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the primitive-backed columns are NOT NULL. The TEXT columns for object fields
        // accept NULL, which matches the bindValues code that leaves them unbound when the field
        // is null.
        db.execSQL("CREATE TABLE " + constraint + "\"draft\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"START_PIXEL_X\" REAL NOT NULL ," + // 1: startPixelX
                "\"START_PIXEL_Y\" INTEGER NOT NULL ," + // 2: startPixelY
                "\"CURRENT_WIDTH\" INTEGER NOT NULL ," + // 3: currentWidth
                "\"CURRENT_HEIGHT\" INTEGER NOT NULL ," + // 4: currentHeight
                "\"WIDTH\" INTEGER NOT NULL ," + // 5: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 6: height
                "\"CURRENT_MUSICAL_TONE\" TEXT," + // 7: currentMusicalTone
                "\"DOUBLE_CLICK\" INTEGER NOT NULL ," + // 8: doubleClick
                "\"IS_DRAG\" INTEGER NOT NULL ," + // 9: isDrag
                "\"IS_LONG_PRESS\" INTEGER NOT NULL ," + // 10: isLongPress
                "\"MUSICAL_TONES\" TEXT," + // 11: musicalTones
                "\"CURRENT_TAP_COLUMN\" INTEGER NOT NULL ," + // 12: currentTapColumn
                "\"CURRENT_TAP_ROW\" INTEGER NOT NULL ," + // 13: currentTapRow
                "\"NEXT_MUSICAL_TONE\" TEXT," + // 14: nextMusicalTone
                "\"IN_TONIC_MAP\" TEXT," + // 15: inTonicMap
                "\"TONIC_MODELS\" TEXT," + // 16: tonicModels
                "\"SPEED\" INTEGER NOT NULL ," + // 17: speed
                "\"STARTTIME\" INTEGER NOT NULL ," + // 18: starttime
                "\"ROOT\" INTEGER NOT NULL ," + // 19: root
                "\"NOTE\" INTEGER NOT NULL ," + // 20: note
                "\"SECTIONS\" TEXT," + // 21: sections
                "\"TONICS\" TEXT," + // 22: tonics
                "\"HASH\" TEXT," + // 23: hash
                "\"WAVHASH\" TEXT," + // 24: wavhash
                "\"TIMESIGNATURE\" TEXT," + // 25: timesignature
                "\"BGM_ID\" TEXT," + // 26: bgmId
                "\"TITLE\" TEXT," + // 27: title
                "\"DESC\" TEXT," + // 28: desc
                "\"USER_ID\" TEXT," + // 29: userId
                "\"SINGER\" TEXT," + // 30: singer
                "\"SINGER_ID\" TEXT," + // 31: singerId
                "\"SINGER_CONFIG_ID\" TEXT," + // 32: singerConfigId
                "\"SINGER_IMAGE\" TEXT," + // 33: singerImage
                "\"SINGER_NAME\" TEXT," + // 34: singerName
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 35: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 36: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is missing. With true, the drop
        // is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"draft\"";
        db.execSQL(sql);
    }

    /**
     * Binds positions in column order, each position being the Properties ordinal plus one; for
     * example Speed, ordinal 17, goes to position 18.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftEntity entity) {
        // Resets every parameter to NULL first, so an object field skipped below as null is stored
        // as NULL instead of keeping the value bound for the previous entity when a statement is
        // reused.
        stmt.clearBindings();
 
        String id = entity.getId();
        // The ID column is PRIMARY KEY NOT NULL, so an entity needs a non-null id before it is
        // inserted. A null id leaves position 1 as NULL, and the database rejects that row.
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The float start X is widened to double for the REAL column.
        stmt.bindDouble(2, entity.getStartPixelX());
        stmt.bindLong(3, entity.getStartPixelY());
        stmt.bindLong(4, entity.getCurrentWidth());
        stmt.bindLong(5, entity.getCurrentHeight());
        stmt.bindLong(6, entity.getWidth());
        stmt.bindLong(7, entity.getHeight());
 
        // Each converter is called only for a non-null value, so the convertToDatabaseValue
        // methods here are never handed null.
        MusicalTone currentMusicalTone = entity.getCurrentMusicalTone();
        if (currentMusicalTone != null) {
            stmt.bindString(8, currentMusicalToneConverter.convertToDatabaseValue(currentMusicalTone));
        }
        // Each boolean is written as 1L for true and 0L for false. readEntity treats any nonzero
        // value as true, so 1 round-trips to true.
        stmt.bindLong(9, entity.getDoubleClick() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsDrag() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsLongPress() ? 1L: 0L);
 
        // The whole list becomes one string in MUSICAL_TONES. A null list leaves the column NULL,
        // and on read the column comes back as a null list.
        List<MusicalTone> musicalTones = entity.getMusicalTones();
        if (musicalTones != null) {
            stmt.bindString(12, musicalTonesConverter.convertToDatabaseValue(musicalTones));
        }
        // The int fields in this method are widened to long by bindLong, so every int value is
        // stored exactly.
        stmt.bindLong(13, entity.getCurrentTapColumn());
        stmt.bindLong(14, entity.getCurrentTapRow());
 
        MusicalTone nextMusicalTone = entity.getNextMusicalTone();
        if (nextMusicalTone != null) {
            stmt.bindString(15, nextMusicalToneConverter.convertToDatabaseValue(nextMusicalTone));
        }
 
        // The declared type is HashMap rather than Map because the entity getter and the converter
        // both use HashMap<Integer, Boolean>.
        HashMap<Integer, Boolean> inTonicMap = entity.getInTonicMap();
        if (inTonicMap != null) {
            stmt.bindString(16, inTonicMapConverter.convertToDatabaseValue(inTonicMap));
        }
 
        List<TonicModel> tonicModels = entity.getTonicModels();
        if (tonicModels != null) {
            stmt.bindString(17, tonicModelsConverter.convertToDatabaseValue(tonicModels));
        }
        // The four int fields speed, starttime, root and note fill positions 18 to 21, one after
        // another.
        stmt.bindLong(18, entity.getSpeed());
        stmt.bindLong(19, entity.getStarttime());
        stmt.bindLong(20, entity.getRoot());
        stmt.bindLong(21, entity.getNote());
 
        // sections and tonics use separate converter instances, but both store their lists as TEXT
        // in the same way.
        List<String> sections = entity.getSections();
        if (sections != null) {
            stmt.bindString(22, sectionsConverter.convertToDatabaseValue(sections));
        }
 
        List<String> tonics = entity.getTonics();
        if (tonics != null) {
            stmt.bindString(23, tonicsConverter.convertToDatabaseValue(tonics));
        }
 
        // Plain String fields from position 24 to 35 are bound directly with no converter, and
        // each one is left NULL when its getter returns null.
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(24, hash);
        }
 
        String wavhash = entity.getWavhash();
        if (wavhash != null) {
            stmt.bindString(25, wavhash);
        }
 
        String timesignature = entity.getTimesignature();
        if (timesignature != null) {
            stmt.bindString(26, timesignature);
        }
 
        String bgmId = entity.getBgmId();
        if (bgmId != null) {
            stmt.bindString(27, bgmId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(28, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(29, desc);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(30, userId);
        }
 
        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(31, singer);
        }
 
        String singerId = entity.getSingerId();
        if (singerId != null) {
            stmt.bindString(32, singerId);
        }
 
        String singerConfigId = entity.getSingerConfigId();
        if (singerConfigId != null) {
            stmt.bindString(33, singerConfigId);
        }
 
        String singerImage = entity.getSingerImage();
        if (singerImage != null) {
            stmt.bindString(34, singerImage);
        }
 
        String singerName = entity.getSingerName();
        if (singerName != null) {
            stmt.bindString(35, singerName);
        }
        // The long timestamps fill the last two positions, 36 and 37, which are the NOT NULL
        // CREATE_TIME and UPDATE_TIME columns.
        stmt.bindLong(36, entity.getCreateTime());
        stmt.bindLong(37, entity.getUpdateTime());
    }

    /**
     * The same binding sequence applied to an android SQLiteStatement. Its positions and null
     * handling must stay identical to the DatabaseStatement overload above, or rows will differ
     * depending on which path writes them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindDouble(2, entity.getStartPixelX());
        stmt.bindLong(3, entity.getStartPixelY());
        stmt.bindLong(4, entity.getCurrentWidth());
        stmt.bindLong(5, entity.getCurrentHeight());
        stmt.bindLong(6, entity.getWidth());
        stmt.bindLong(7, entity.getHeight());
 
        MusicalTone currentMusicalTone = entity.getCurrentMusicalTone();
        if (currentMusicalTone != null) {
            stmt.bindString(8, currentMusicalToneConverter.convertToDatabaseValue(currentMusicalTone));
        }
        stmt.bindLong(9, entity.getDoubleClick() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsDrag() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsLongPress() ? 1L: 0L);
 
        List<MusicalTone> musicalTones = entity.getMusicalTones();
        if (musicalTones != null) {
            stmt.bindString(12, musicalTonesConverter.convertToDatabaseValue(musicalTones));
        }
        stmt.bindLong(13, entity.getCurrentTapColumn());
        stmt.bindLong(14, entity.getCurrentTapRow());
 
        MusicalTone nextMusicalTone = entity.getNextMusicalTone();
        if (nextMusicalTone != null) {
            stmt.bindString(15, nextMusicalToneConverter.convertToDatabaseValue(nextMusicalTone));
        }
 
        HashMap<Integer, Boolean> inTonicMap = entity.getInTonicMap();
        if (inTonicMap != null) {
            stmt.bindString(16, inTonicMapConverter.convertToDatabaseValue(inTonicMap));
        }
 
        List<TonicModel> tonicModels = entity.getTonicModels();
        if (tonicModels != null) {
            stmt.bindString(17, tonicModelsConverter.convertToDatabaseValue(tonicModels));
        }
        stmt.bindLong(18, entity.getSpeed());
        stmt.bindLong(19, entity.getStarttime());
        stmt.bindLong(20, entity.getRoot());
        stmt.bindLong(21, entity.getNote());
 
        List<String> sections = entity.getSections();
        if (sections != null) {
            stmt.bindString(22, sectionsConverter.convertToDatabaseValue(sections));
        }
 
        List<String> tonics = entity.getTonics();
        if (tonics != null) {
            stmt.bindString(23, tonicsConverter.convertToDatabaseValue(tonics));
        }
 
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(24, hash);
        }
 
        String wavhash = entity.getWavhash();
        if (wavhash != null) {
            stmt.bindString(25, wavhash);
        }
 
        String timesignature = entity.getTimesignature();
        if (timesignature != null) {
            stmt.bindString(26, timesignature);
        }
 
        String bgmId = entity.getBgmId();
        if (bgmId != null) {
            stmt.bindString(27, bgmId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(28, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(29, desc);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(30, userId);
        }
 
        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(31, singer);
        }
 
        String singerId = entity.getSingerId();
        if (singerId != null) {
            stmt.bindString(32, singerId);
        }
 
        String singerConfigId = entity.getSingerConfigId();
        if (singerConfigId != null) {
            stmt.bindString(33, singerConfigId);
        }
 
        String singerImage = entity.getSingerImage();
        if (singerImage != null) {
            stmt.bindString(34, singerImage);
        }
 
        String singerName = entity.getSingerName();
        if (singerName != null) {
            stmt.bindString(35, singerName);
        }
        stmt.bindLong(36, entity.getCreateTime());
        stmt.bindLong(37, entity.getUpdateTime());
    }

    /**
     * The key is the ID column at offset plus 0. The offset lets the draft columns start partway
     * through a wider cursor row, and a NULL id comes back as a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    @Override
    public DraftEntity readEntity(Cursor cursor, int offset) {
        // Passes every column to the all-arguments constructor in ordinal order, so the argument
        // order must match DraftEntity's constructor. With offset 0, speed is read from cursor
        // column 17. A NULL TEXT column becomes a null field without calling its converter, while
        // primitive columns are read directly.
        DraftEntity entity = new DraftEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getFloat(offset + 1), // startPixelX
            cursor.getInt(offset + 2), // startPixelY
            cursor.getInt(offset + 3), // currentWidth
            cursor.getInt(offset + 4), // currentHeight
            cursor.getInt(offset + 5), // width
            cursor.getInt(offset + 6), // height
            cursor.isNull(offset + 7) ? null : currentMusicalToneConverter.convertToEntityProperty(cursor.getString(offset + 7)), // currentMusicalTone
            cursor.getShort(offset + 8) != 0, // doubleClick
            cursor.getShort(offset + 9) != 0, // isDrag
            cursor.getShort(offset + 10) != 0, // isLongPress
            cursor.isNull(offset + 11) ? null : musicalTonesConverter.convertToEntityProperty(cursor.getString(offset + 11)), // musicalTones
            cursor.getInt(offset + 12), // currentTapColumn
            cursor.getInt(offset + 13), // currentTapRow
            cursor.isNull(offset + 14) ? null : nextMusicalToneConverter.convertToEntityProperty(cursor.getString(offset + 14)), // nextMusicalTone
            cursor.isNull(offset + 15) ? null : inTonicMapConverter.convertToEntityProperty(cursor.getString(offset + 15)), // inTonicMap
            cursor.isNull(offset + 16) ? null : tonicModelsConverter.convertToEntityProperty(cursor.getString(offset + 16)), // tonicModels
            cursor.getInt(offset + 17), // speed
            cursor.getInt(offset + 18), // starttime
            cursor.getInt(offset + 19), // root
            cursor.getInt(offset + 20), // note
            cursor.isNull(offset + 21) ? null : sectionsConverter.convertToEntityProperty(cursor.getString(offset + 21)), // sections
            cursor.isNull(offset + 22) ? null : tonicsConverter.convertToEntityProperty(cursor.getString(offset + 22)), // tonics
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // hash
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // wavhash
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // timesignature
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // bgmId
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // title
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // desc
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // userId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // singer
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // singerId
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // singerConfigId
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // singerImage
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // singerName
            cursor.getLong(offset + 35), // createTime
            cursor.getLong(offset + 36) // updateTime
        );
        // The returned entity is newly built, and this method does nothing else with it.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, including setting object fields
     * to null when their columns are NULL, so no earlier value survives the refresh.
     */
    @Override
    public void readEntity(Cursor cursor, DraftEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStartPixelX(cursor.getFloat(offset + 1));
        entity.setStartPixelY(cursor.getInt(offset + 2));
        entity.setCurrentWidth(cursor.getInt(offset + 3));
        entity.setCurrentHeight(cursor.getInt(offset + 4));
        entity.setWidth(cursor.getInt(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setCurrentMusicalTone(cursor.isNull(offset + 7) ? null : currentMusicalToneConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        // Booleans are read back through getShort, so any nonzero stored value gives true and 0
        // gives false.
        entity.setDoubleClick(cursor.getShort(offset + 8) != 0);
        entity.setIsDrag(cursor.getShort(offset + 9) != 0);
        entity.setIsLongPress(cursor.getShort(offset + 10) != 0);
        // Converter decode methods are called only on non-null column text, so they are never
        // handed a SQL NULL.
        entity.setMusicalTones(cursor.isNull(offset + 11) ? null : musicalTonesConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setCurrentTapColumn(cursor.getInt(offset + 12));
        entity.setCurrentTapRow(cursor.getInt(offset + 13));
        entity.setNextMusicalTone(cursor.isNull(offset + 14) ? null : nextMusicalToneConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setInTonicMap(cursor.isNull(offset + 15) ? null : inTonicMapConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setTonicModels(cursor.isNull(offset + 16) ? null : tonicModelsConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setSpeed(cursor.getInt(offset + 17));
        entity.setStarttime(cursor.getInt(offset + 18));
        entity.setRoot(cursor.getInt(offset + 19));
        entity.setNote(cursor.getInt(offset + 20));
        entity.setSections(cursor.isNull(offset + 21) ? null : sectionsConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setTonics(cursor.isNull(offset + 22) ? null : tonicsConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setHash(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWavhash(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTimesignature(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBgmId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTitle(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDesc(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setUserId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSinger(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSingerId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSingerConfigId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSingerImage(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSingerName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // Timestamps are read with getLong, matching the long values bindValues writes.
        entity.setCreateTime(cursor.getLong(offset + 35));
        entity.setUpdateTime(cursor.getLong(offset + 36));
     }
    
    /**
     * The key is the entity's own String id, so the SQLite rowId from the insert is ignored and
     * the entity is not changed.
     */
    @Override
    protected final String updateKeyAfterInsert(DraftEntity entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Returns null for a null entity instead of dereferencing it.
     */
    @Override
    public String getKey(DraftEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when the id is set. Unlike getKey, this method calls getId directly, so the entity
     * must not be null.
     */
    @Override
    public boolean hasKey(DraftEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run update statements against existing draft rows by their
     * id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
