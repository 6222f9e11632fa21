/*
 * Stores messages from the server and answers list, count and mark-read queries scoped by user id
 * and tag. Sorting and the read mark both treat msgId as a number through SQL CAST, so ids compare
 * as integers rather than as text. markReadUpTo goes around the DAO with raw SQL, and that is why
 * RepositoryHolder opens the session with no identity scope.
 */
package com.zaltatro.composesinger.db.dao;

import com.zaltatro.composesinger.db.MessageRemoteEntityDao;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Messages pulled from the server, kept per user and tag with their read state.
 */
public final class MessageRemoteRepository {

    private final MessageRemoteEntityDao dao;

    MessageRemoteRepository(MessageRemoteEntityDao dao) {
        this.dao = dao;
    }

    public void insertOrReplaceAll(List<MessageRemoteEntity> messages) {
        // Writes the whole list in one transaction; a message whose msgId is already stored is
        // replaced, including its IS_READ value.
        dao.insertOrReplaceInTx(messages);
    }

    /**
     * The user's messages of one tag, or of all tags when tag is null, the newest first.
     */
    public List<MessageRemoteEntity> queryByUserAndTag(String userId, String tag) {
        QueryBuilder<MessageRemoteEntity> builder = dao.queryBuilder()
                .where(MessageRemoteEntityDao.Properties.TUserId.eq(userId));
        if (tag != null) {
            builder.where(MessageRemoteEntityDao.Properties.Tag.eq(tag));
        }
        // Messages with equal AddTime fall back to numeric msgId descending, using T, the table
        // alias the query builder uses. The cast matters because as text "10" sorts below "9".
        return builder.orderDesc(MessageRemoteEntityDao.Properties.AddTime).orderRaw("CAST(T.\"MSG_ID\" AS INTEGER) DESC").list();
    }

    public long countUnread(String userId, String tag) {
        // The three conditions are joined with AND, so only unread rows of that user and tag are
        // counted.
        return dao.queryBuilder()
                .where(MessageRemoteEntityDao.Properties.TUserId.eq(userId),
                        MessageRemoteEntityDao.Properties.Tag.eq(tag),
                        MessageRemoteEntityDao.Properties.IsRead.eq(false))
                .count();
    }

    /**
     * Marks the user's messages of the tag read, up to and including msgId (ids grow with time).
     */
    public void markReadUpTo(String userId, String tag, String msgId) {
        // Compares ids as numbers. With msgId "12", rows "9" and "12" are marked and "13" is not;
        // as text, "9" would compare above "12".
        dao.getDatabase().execSQL("UPDATE \"" + MessageRemoteEntityDao.TABLENAME + "\" SET \"IS_READ\" = 1"
                        + " WHERE \"T_USER_ID\" = ? AND \"TAG\" = ? AND CAST(\"MSG_ID\" AS INTEGER) <= CAST(? AS INTEGER)",
                new Object[]{userId, tag, msgId});
    }
}
