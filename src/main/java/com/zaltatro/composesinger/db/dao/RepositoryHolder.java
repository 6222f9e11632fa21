/*
 * Lazily creates one process-wide holder that opens compose_singer.db and builds a single session
 * over the writable database. It then wraps each of the session's three DAOs in a repository.
 * getInstance uses double-checked locking on a volatile field, so the database is opened once even
 * when several threads ask at the same time. Every caller shares the same repositories.
 */
package com.zaltatro.composesinger.db.dao;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.db.ComposeDaoMaster;
import com.zaltatro.composesinger.db.ComposeDaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the app's database once and hands out one repository per table.
 */
public final class RepositoryHolder {

    /**
     * Declared volatile so a thread reading it outside the lock sees a fully built holder.
     */
    private static volatile RepositoryHolder instance;

    private final DraftRepository draftRepository;
    private final ChangeLyricDraftRepository changeLyricDraftRepository;
    private final MessageRemoteRepository messageRemoteRepository;

    private RepositoryHolder() {
        // getWritableDb opens the file, and on first use runs OpenHelper.onCreate, which creates
        // the tables.
        ComposeDaoMaster.OpenHelper helper = new ComposeDaoMaster.OpenHelper(ComposeSingerApp.getContext(), "compose_singer.db");
        // No identity scope: rows changed by plain SQL (markReadUpTo) are read back as stored.
        ComposeDaoSession session = new ComposeDaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        draftRepository = new DraftRepository(session.getDraftEntityDao());
        changeLyricDraftRepository = new ChangeLyricDraftRepository(session.getChangeLyricDraftEntityDao());
        messageRemoteRepository = new MessageRemoteRepository(session.getMessageRemoteEntityDao());
    }

    public static RepositoryHolder getInstance() {
        // The first check skips the lock once the holder exists. The second check inside the lock
        // is needed because another thread may have created the holder while this one waited.
        if (instance == null) {
            synchronized (RepositoryHolder.class) {
                if (instance == null) {
                    instance = new RepositoryHolder();
                }
            }
        }
        return instance;
    }

    public DraftRepository getDraftRepository() {
        return draftRepository;
    }

    public ChangeLyricDraftRepository getChangeLyricDraftRepository() {
        return changeLyricDraftRepository;
    }

    public MessageRemoteRepository getMessageRemoteRepository() {
        return messageRemoteRepository;
    }
}
