/*
 * Int codes separating a comment (COMMENT = 0) from a reply (REPLY = 1).
 */
package com.zaltatro.composesinger.vo;

public final class CommentType {

    public static final int COMMENT = 0;
    public static final CommentType INSTANCE = new CommentType();
    public static final int REPLY = 1;

    private CommentType() {
    }
}
