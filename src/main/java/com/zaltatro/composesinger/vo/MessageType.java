/*
 * Integer codes 0 to 3 for message kinds; the private constructor makes INSTANCE the only
 * instance.
 */
package com.zaltatro.composesinger.vo;

public final class MessageType {
    private MessageType() {
    }
    public static final MessageType INSTANCE = new MessageType();
    public static final int COMMENT_PRODUCTION = 0;
    public static final int LIKE_PRODUCTION = 1;
    public static final int LIKE_COMMENT = 2;
    public static final int ALERT = 3;
}
