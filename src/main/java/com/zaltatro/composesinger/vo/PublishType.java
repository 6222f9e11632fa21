/*
 * Integer codes 0 to 4 for publish kinds, with 0 as NONE; INSTANCE is the only instance.
 */
package com.zaltatro.composesinger.vo;

public final class PublishType {
    private PublishType() {
    }

    public static final PublishType INSTANCE = new PublishType();


    public static final int NONE = 0;


    public static final int HARD_EDIT = 1;


    public static final int VIRTUAL_SINGER = 2;


    public static final int ONE_KEY_WRITE_SONG = 3;


    public static final int CHANGE_LYRIC = 4;
}
