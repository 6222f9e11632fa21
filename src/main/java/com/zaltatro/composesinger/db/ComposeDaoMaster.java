/*
 * Sets up the SQLite schema for the three entity tables and builds sessions over one open
 * database. The constructor registers each DAO class, so the base master holds one config per
 * table in daoConfigMap. newSession passes that map to ComposeDaoSession, which copies each config
 * for its own use. OpenHelper creates all tables the first time the database file is opened.
 */
package com.zaltatro.composesinger.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class ComposeDaoMaster extends AbstractDaoMaster {
    /**
     * Given to both the master and OpenHelper, so the version stored in the file and the schema
     * the DAOs describe agree.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DraftEntityDao.createTable(db, ifNotExists);
        ChangeLyricDraftEntityDao.createTable(db, ifNotExists);
        MessageRemoteEntityDao.createTable(db, ifNotExists);
    }

    public ComposeDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DraftEntityDao.class);
        registerDaoClass(ChangeLyricDraftEntityDao.class);
        registerDaoClass(MessageRemoteEntityDao.class);
    }

    public ComposeDaoSession newSession() {
        return new ComposeDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ComposeDaoSession newSession(IdentityScopeType type) {
        return new ComposeDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only on a database that has no tables yet, so a
            // plain CREATE TABLE is enough.
            createAllTables(db, false);
        }
    }
}
