/*
 * Footer row under a comment in a node-based adapter list. It belongs to one parent CommentEntity
 * and holds an int status that can change after creation.
 */
package com.zaltatro.composesinger.vo;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 描述: 评论列表底部布局
 */
public final class CommentFooterNodeEntity extends BaseNode {

    private final CommentEntity parentNode;
    private int status;

    public CommentFooterNodeEntity(CommentEntity parentNode, int status, int mask, DefaultConstructorMarker marker) {
        // Bit value 2 of mask sets status to 0, the same value as CommentFooterStatus.NORMAL. The
        // marker is not read.
        this(parentNode, (mask & 2) != 0 ? 0 : status);
    }

    public CommentFooterNodeEntity(CommentEntity parentNode, int status) {
        super();
        // parentNode must be non-null, since the footer exists only under a comment.
        Intrinsics.checkNotNullParameter(parentNode, "parentNode");
        this.parentNode = parentNode;
        this.status = status;
    }

    public final CommentEntity getParentNode() {
        return this.parentNode;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Null child list makes the footer a leaf with nothing to expand.
        return null;
    }

}
