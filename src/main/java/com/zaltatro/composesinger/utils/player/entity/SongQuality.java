/*
 * Each quality carries an int, and intToSongQuality maps an int back by a linear scan of values(),
 * so the two are inverses for the five known types. For example, 2 gives QUALITY_HIGH and 7 gives
 * QUALITY_NONE.
 */
package com.zaltatro.composesinger.utils.player.entity;

/**
 * 音质类型：无、普通（低）、标准、高品质、无损
 */
public enum SongQuality {
    QUALITY_NONE(-1),
    QUALITY_LOW(0),
    QUALITY_STANDARD(1),
    QUALITY_HIGH(2),
    QUALITY_SUPER(3);

    private final int type;

    SongQuality(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The quality of a stored type value; unknown values are QUALITY_NONE. */
    public static SongQuality intToSongQuality(int type) {
        for (SongQuality quality : values()) {
            if (quality.type == type) {
                return quality;
            }
        }
        return QUALITY_NONE;
    }
}
