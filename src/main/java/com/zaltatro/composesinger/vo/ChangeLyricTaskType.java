/*
 * Int codes for the lyric change scope, PARAGRAPH 1 and WHOLE 2, with INSTANCE as the only object.
 */
package com.zaltatro.composesinger.vo;

public final class ChangeLyricTaskType {

    private ChangeLyricTaskType() {
    }

    public static final int PARAGRAPH = 1;
    public static final int WHOLE = 2;

    public static final ChangeLyricTaskType INSTANCE = new ChangeLyricTaskType();
}
