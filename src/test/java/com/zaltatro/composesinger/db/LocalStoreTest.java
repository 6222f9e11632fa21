/*
 * Exercises the draft, lyric-draft and message repositories from RepositoryHolder directly against
 * the database, with small entities built by the helpers at the bottom. Each assertion pins one
 * storage rule: the sort order, what counts as unpublished, and how marking read up to an id
 * compares ids.
 */
package com.zaltatro.composesinger.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.composesinger.db.dao.ChangeLyricDraftRepository;
import com.zaltatro.composesinger.db.dao.DraftRepository;
import com.zaltatro.composesinger.db.dao.MessageRemoteRepository;
import com.zaltatro.composesinger.db.dao.RepositoryHolder;
import com.zaltatro.composesinger.vo.ChangeLyricDraftEntity;
import com.zaltatro.composesinger.vo.DraftEntity;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The local store the drafts and messages jobs rest on (greenDAO over the app's database). */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void draftsAreKeptUntilDeletedAndListedLastChangedFirst() {
        DraftRepository drafts = RepositoryHolder.getInstance().getDraftRepository();
        drafts.insert(draft("a", "first", 1L));
        drafts.insert(draft("b", "second", 2L));
        DraftEntity edited = drafts.getById("a");
        // With update times 1 and 2, b would come first. Moving a to 3 must bring it back to the
        // top, so the list is ordered by update time, latest first.
        edited.setUpdateTime(3L);
        drafts.update(edited);
        assertEquals("a", drafts.listAll().get(0).getId());
        drafts.deleteDraft("a");
        assertFalse(drafts.isDraftExists("a"));
        assertTrue(drafts.isDraftExists("b"));

        ChangeLyricDraftRepository lyricDrafts = RepositoryHolder.getInstance().getChangeLyricDraftRepository();
        ChangeLyricDraftEntity lyricDraft = new ChangeLyricDraftEntity();
        lyricDraft.setId(11L);
        lyricDraft.setTitle("words");
        // save is used both to insert and, below, to update the same id 11.
        lyricDrafts.save(lyricDraft);
        assertEquals(1, lyricDrafts.loadUnpublished().size());
        lyricDraft.setIsPublishSuccess(true);
        lyricDrafts.save(lyricDraft);
        // A published draft leaves the unpublished list but stays in the store, as the findById
        // below shows.
        assertTrue(lyricDrafts.loadUnpublished().isEmpty());
        assertEquals("words", lyricDrafts.findById(11L).getTitle());
    }

    @Test
    public void messagesStayUnreadUntilMarkedReadUpToANumericId() {
        MessageRemoteRepository messages = RepositoryHolder.getInstance().getMessageRemoteRepository();
        messages.insertOrReplaceAll(Arrays.asList(
                message("5", "comments", 1L), message("12", "comments", 2L), message("30", "comments", 3L),
                message("6", "star", 4L)));
        assertEquals(3L, messages.countUnread("7", "comments"));
        // The ids compare as numbers, so 5 and 12 are at or below 12 and become read, while 30
        // stays unread. Compared as text, "5" sorts after "12" and would stay unread, which would
        // give 2.
        messages.markReadUpTo("7", "comments", "12");
        assertEquals(1L, messages.countUnread("7", "comments"));
        // The star message is left untouched because marking only applies to the given tag.
        assertEquals(1L, messages.countUnread("7", "star"));
        List<MessageRemoteEntity> all = messages.queryByUserAndTag("7", null);
        assertEquals(4, all.size());
        // A null tag returns all four messages. 6 comes first as the message with the largest
        // addTime, 4, not the largest id.
        assertEquals("6", all.get(0).getMsgId());
    }

    private static DraftEntity draft(String id, String title, long updateTime) {
        DraftEntity draft = new DraftEntity();
        draft.setId(id);
        draft.setTitle(title);
        draft.setUpdateTime(updateTime);
        return draft;
    }

    private static MessageRemoteEntity message(String id, String tag, long addTime) {
        MessageRemoteEntity message = new MessageRemoteEntity();
        message.setMsgId(id);
        message.setTag(tag);
        message.setAddTime(addTime);
        // Every message belongs to user 7, the user that the counts and queries above ask about.
        message.setTUserId("7");
        return message;
    }
}
