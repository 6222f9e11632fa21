/*
 * Integer codes for kinds of work, plus getOpusTypeName, which maps a code to its display label.
 */
package com.zaltatro.composesinger.vo;

public final class OpusType {
    private OpusType() {
    }

    public static final OpusType INSTANCE = new OpusType();
    public static final int ORIGINAL = 1;


    public static final int SYNTHETIZE = 2;


    public static final int ONE_KEY_CREATION = 3;


    public static final int CHANGE_LYRIC = 4;

    /**
     * Codes 2, 3 and 4 get their own labels, while 1 and any unknown code, such as 0 or 9, fall to
     * the default label.
     */
    public final String getOpusTypeName(int opusType) {
        switch (opusType) {
            case SYNTHETIZE:
                return "AI麦霸";
            case ONE_KEY_CREATION:
                return "音乐盲盒";
            case CHANGE_LYRIC:
                return "魔性改词";
            default:
                return "硬核原创";
        }
    }
}
