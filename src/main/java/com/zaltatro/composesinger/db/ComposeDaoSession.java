/*
 * Gives each of the three tables its own DAO for one session. The constructor clones each table
 * config from the master's shared map and scopes the clone with the requested identity scope, so
 * any cache belongs to this session alone. It then builds the DAOs on those clones and registers
 * them by entity class. clear empties those caches, and the getters return the same DAO instances
 * for the session's whole life.
 */
package com.zaltatro.composesinger.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zaltatro.composesinger.vo.ChangeLyricDraftEntity;
import com.zaltatro.composesinger.vo.DraftEntity;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class ComposeDaoSession extends AbstractDaoSession {

    private final DaoConfig draftEntityDaoConfig;
    private final DaoConfig changeLyricDraftEntityDaoConfig;
    private final DaoConfig messageRemoteEntityDaoConfig;

    private final DraftEntityDao draftEntityDao;
    private final ChangeLyricDraftEntityDao changeLyricDraftEntityDao;
    private final MessageRemoteEntityDao messageRemoteEntityDao;

    public ComposeDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone is scoped rather than the map entry, because the map is shared by every
        // session of the master; scoping the original would give all sessions one cache.
        draftEntityDaoConfig = daoConfigMap.get(DraftEntityDao.class).clone();
        draftEntityDaoConfig.initIdentityScope(type);

        changeLyricDraftEntityDaoConfig = daoConfigMap.get(ChangeLyricDraftEntityDao.class).clone();
        changeLyricDraftEntityDaoConfig.initIdentityScope(type);

        messageRemoteEntityDaoConfig = daoConfigMap.get(MessageRemoteEntityDao.class).clone();
        messageRemoteEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes its
        // config when it is constructed.
        draftEntityDao = new DraftEntityDao(draftEntityDaoConfig, this);
        changeLyricDraftEntityDao = new ChangeLyricDraftEntityDao(changeLyricDraftEntityDaoConfig, this);
        messageRemoteEntityDao = new MessageRemoteEntityDao(messageRemoteEntityDaoConfig, this);

        // Registering by entity class lets the base session's generic entity methods find the
        // matching DAO.
        registerDao(DraftEntity.class, draftEntityDao);
        registerDao(ChangeLyricDraftEntity.class, changeLyricDraftEntityDao);
        registerDao(MessageRemoteEntity.class, messageRemoteEntityDao);
    }
    
    /**
     * Drops the cached entities of all three tables, so later loads read rows from the database
     * again; with IdentityScopeType.None there is no cache to empty.
     */
    public void clear() {
        draftEntityDaoConfig.clearIdentityScope();
        changeLyricDraftEntityDaoConfig.clearIdentityScope();
        messageRemoteEntityDaoConfig.clearIdentityScope();
    }

    public DraftEntityDao getDraftEntityDao() {
        return draftEntityDao;
    }

    public ChangeLyricDraftEntityDao getChangeLyricDraftEntityDao() {
        return changeLyricDraftEntityDao;
    }

    public MessageRemoteEntityDao getMessageRemoteEntityDao() {
        return messageRemoteEntityDao;
    }

}
