/*
 * Keeps melody drafts in the draft table under a String id, where insert also replaces. getById
 * turns a null id into a null result before calling the DAO. isDraftExists reads a whole row only
 * to test whether it is there.
 */
package com.zaltatro.composesinger.db.dao;

import com.zaltatro.composesinger.db.DraftEntityDao;
import com.zaltatro.composesinger.vo.DraftEntity;

import java.util.List;

/**
 * Melody drafts, keyed by their text id.
 */
public final class DraftRepository {

    private final DraftEntityDao dao;

    DraftRepository(DraftEntityDao dao) {
        this.dao = dao;
    }

    /**
     * Stores the draft under its id, replacing a draft already stored under it.
     */
    public void insert(DraftEntity draft) {
        dao.insertOrReplace(draft);
    }

    public void update(DraftEntity draft) {
        dao.update(draft);
    }

    public DraftEntity getById(String id) {
        // A null id returns null without a query; an id with no row also gives null.
        return id == null ? null : dao.load(id);
    }

    public boolean isDraftExists(String id) {
        return getById(id) != null;
    }

    public void deleteDraft(String id) {
        dao.deleteByKey(id);
    }

    /**
     * All drafts, the last changed first.
     */
    public List<DraftEntity> listAll() {
        // Sorted by UpdateTime descending, so the newest change comes first.
        return dao.queryBuilder().orderDesc(DraftEntityDao.Properties.UpdateTime).list();
    }
}
