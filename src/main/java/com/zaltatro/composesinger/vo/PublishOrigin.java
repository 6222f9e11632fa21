/*
 * Integer codes 0 to 10 for where a publish flow starts, plus one static publishOrigin value that
 * the whole process shares through INSTANCE. The value starts at 0, which is NONE, and keeps
 * whatever was last set until it is set again.
 */
package com.zaltatro.composesinger.vo;

public final class PublishOrigin {
    public static final int NONE = 0;
    public static final int FROM_MAIN_RECOMMEND = 1;
    public static final int FROM_MAIN_FOLLOW = 2;
    public static final int FROM_SELECT_SINGER = 3;
    public static final int FROM_USER_DETAIL_DRAFT = 4;
    public static final int FROM_USER_DETAIL_PRODUCTION = 5;
    public static final int FROM_ONE_KEY_WRITE_SONG = 6;
    public static final int FROM_VIRTUAL_SINGER = 7;
    public static final int FROM_PRODUCTION_DETAIL = 8;
    public static final int FROM_REVIEWING_PRODUCTION = 9;
    public static final int FROM_CHANGE_LYRIC_LIST = 10;
    private PublishOrigin() {
    }

    public static final PublishOrigin INSTANCE = new PublishOrigin();
    /**
     * Because this field is static, every reader sees the same value.
     */
    private static int publishOrigin;

    public final int getPublishOrigin() {
        return publishOrigin;
    }

    public final void setPublishOrigin(int publishOrigin) {
        PublishOrigin.publishOrigin = publishOrigin;
    }
}
