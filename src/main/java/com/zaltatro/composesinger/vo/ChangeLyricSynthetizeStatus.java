/*
 * Int codes 0 to 3 for the state of a lyric synthesis. The private constructor leaves INSTANCE as
 * the only object.
 */
package com.zaltatro.composesinger.vo;

public final class ChangeLyricSynthetizeStatus {

    private ChangeLyricSynthetizeStatus() {

    }

    //0 待合成 1合成中 2 已完成 3 失败
    public static final int TO_DO = 0;
    public static final int DOING = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;

    public static final ChangeLyricSynthetizeStatus INSTANCE = new ChangeLyricSynthetizeStatus();
}
