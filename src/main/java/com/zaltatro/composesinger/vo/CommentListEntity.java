/*
 * Holder of one comment list: a children id, a count and the CommentEntity list. count is passed
 * in on its own and is not worked out from the list size. The list is stored as given.
 */
package com.zaltatro.composesinger.vo;

import java.util.List;

public final class CommentListEntity {

    private final String childrenId;
    private final int count;
    private final List<CommentEntity> commentList;

    public CommentListEntity(String childrenId, int count, List<CommentEntity> commentList) {
        this.childrenId = childrenId;
        this.count = count;
        this.commentList = commentList;
    }

    public final String getChildrenId() {
        return this.childrenId;
    }

    public final int getCount() {
        return this.count;
    }

    public final List<CommentEntity> getCommentList() {
        return this.commentList;
    }
}
