/*
 * Feeds hand-written remote messages through MessageConvertHelper.convert and checks the
 * MessageEntity returned for each tag. Comment and star messages keep the user's id, text and
 * title. A vsingernotify alert carries a parsed ApplyVirtualSingerMessage, and a syscmd message
 * yields null.
 */
package com.zaltatro.composesinger.vo.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltatro.composesinger.utils.JsonUtils;
import com.zaltatro.composesinger.vo.ApplyVirtualSingerMessage;
import com.zaltatro.composesinger.vo.MessageEntity;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;
import com.zaltatro.composesinger.vo.MessageType;

import org.junit.Test;

/** Message bodies as the message server keeps them (stubserver.ApiServer notify) become list items. */
public class MessageConvertHelperTest {

    /**
     * Builds a remote entity with the fixed msgid 7 and addtime 1600000000. message is spliced in
     * unquoted, so it must itself be JSON, while tag is put between quotes without escaping.
     */
    private static MessageRemoteEntity remote(String tag, String message) {
        return JsonUtils.fromJson("{\"msgid\":7,\"tag\":\"" + tag + "\",\"addtime\":1600000000,\"message\":" + message + "}",
                MessageRemoteEntity.class);
    }

    @Test
    public void commentsLikesAndNoticesBecomeTheirListItems() {
        // For tag comments with type 0, the comment text becomes the data and the work's title
        // becomes the content. The numeric userid and addtime come back as strings.
        MessageEntity<?> comment = MessageConvertHelper.INSTANCE.convert(remote("comments",
                "{\"type\":0,\"comment_id\":\"c1\",\"production_id\":\"p1\",\"title\":\"Song\",\"comment\":\"nice\","
                        + "\"userid\":42,\"nickname\":\"Ann\",\"avatar\":\"a.png\"}"));
        assertEquals(MessageType.COMMENT_PRODUCTION, comment.getType());
        assertEquals("nice", comment.getData());
        assertEquals("Song", comment.getContent());
        assertEquals("42", comment.getUserId());
        assertEquals("1600000000", comment.getCreateTime());

        // A star message of type 2 becomes a comment like, with its title used as the shown
        // content.
        MessageEntity<?> like = MessageConvertHelper.INSTANCE.convert(remote("star",
                "{\"type\":2,\"comment_id\":\"c1\",\"production_id\":\"p1\",\"title\":\"nice\",\"userid\":43}"));
        assertEquals(MessageType.LIKE_COMMENT, like.getType());
        assertEquals("nice", like.getContent());

        // Under vsingernotify, type 3 is kept as the alert's sub type and the nested data object
        // is read into ApplyVirtualSingerMessage. The content carries an <a> tag.
        MessageEntity<?> notice = MessageConvertHelper.INSTANCE.convert(remote("vsingernotify",
                "{\"type\":3,\"data\":{\"singer_id\":5,\"review_status\":2,\"singer_name\":\"Vee\",\"gender\":1}}"));
        assertEquals(MessageType.ALERT, notice.getType());
        assertEquals(3, notice.getSubType());
        assertEquals(2, ((ApplyVirtualSingerMessage) notice.getData()).getReviewStatus());
        assertTrue(notice.getContent().contains("<a>"));

        // A syscmd message produces no list item.
        assertNull(MessageConvertHelper.INSTANCE.convert(remote("syscmd", "{\"type\":\"follow\",\"userid\":42}")));
    }
}
