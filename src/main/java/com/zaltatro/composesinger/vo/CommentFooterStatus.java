/*
 * Int codes 0 to 3 for the comment footer's load state. The private constructor leaves INSTANCE as
 * the only object.
 */
package com.zaltatro.composesinger.vo;

public final class CommentFooterStatus {
    private CommentFooterStatus(){}
    public static final int NORMAL = 0;
    public static final int LOADING = 1;
    public static final int LOAD_COMPLETELY = 2;
    public static final int LOAD_END = 3;

    public static final CommentFooterStatus INSTANCE = new CommentFooterStatus();
}
