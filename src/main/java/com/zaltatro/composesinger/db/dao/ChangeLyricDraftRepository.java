/*
 * Wraps the change-lyric draft DAO with the few operations callers need, keyed by a long id. The
 * constructor is package-private, and RepositoryHolder builds the repository over a session with
 * no identity scope. As a result, each load returns an object freshly read from its row.
 */
package com.zaltatro.composesinger.db.dao;

import com.zaltatro.composesinger.db.ChangeLyricDraftEntityDao;
import com.zaltatro.composesinger.vo.ChangeLyricDraftEntity;

import java.util.List;

/**
 * Drafts of changed lyrics, keyed by their numeric id.
 */
public final class ChangeLyricDraftRepository {

    private final ChangeLyricDraftEntityDao dao;

    ChangeLyricDraftRepository(ChangeLyricDraftEntityDao dao) {
        this.dao = dao;
    }

    /**
     * Returns the row id, which becomes the draft's id when it had none.
     */
    public long insert(ChangeLyricDraftEntity draft) {
        return dao.insert(draft);
    }

    /**
     * Inserts a draft with a new id, or updates the one stored under its id.
     */
    public void save(ChangeLyricDraftEntity draft) {
        // A draft whose id matches a stored row overwrites that whole row instead of failing on
        // the key.
        dao.insertOrReplace(draft);
    }

    public void update(ChangeLyricDraftEntity draft) {
        dao.update(draft);
    }

    public ChangeLyricDraftEntity findById(long id) {
        return dao.load(id);
    }

    /**
     * Drafts not yet published, the last changed first.
     */
    public List<ChangeLyricDraftEntity> loadUnpublished() {
        // Keeps rows with IS_PUBLISH_SUCCESS false and sorts them by UpdateTimeMillis descending,
        // so a draft changed at 2000 ms lists before one changed at 1000 ms.
        return dao.queryBuilder()
                .where(ChangeLyricDraftEntityDao.Properties.IsPublishSuccess.eq(false))
                .orderDesc(ChangeLyricDraftEntityDao.Properties.UpdateTimeMillis)
                .list();
    }

    public void deleteChangeLyricDraft(long id) {
        // Deleting an id that has no row removes nothing.
        dao.deleteByKey(id);
    }
}
