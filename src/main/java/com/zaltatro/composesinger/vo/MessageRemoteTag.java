/*
 * String tag constants for message kinds, read statically; the private constructor leaves INSTANCE
 * as the only instance.
 */
package com.zaltatro.composesinger.vo;

/**
 * desc   : 消息tag
 */
public final class MessageRemoteTag {
    private MessageRemoteTag() {
    }
    public static final MessageRemoteTag INSTANCE = new MessageRemoteTag();
    public static final String COMMENT = "comments";
    public static final String STAR = "star";
    public static final String SYSCMD = "syscmd";
    public static final String V_SINGER_NOTIFY = "vsingernotify";
}
