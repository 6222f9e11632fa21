/*
 * Read-only song record: the fields have getters only, so only reflection such as a JSON parser
 * can set them, and unset fields stay 0 or null.
 */
package com.zaltatro.composesinger.vo;

/**
 * Details of one song of the sing catalogue (getSongInfo): ids, names, the file hash and length.
 */
public class SongInfo {
    private int songId;
    private String songName;
    private String singerName;
    private String hashKey;
    private int playTime;

    public int getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getHashKey() {
        return hashKey;
    }

    public int getPlayTime() {
        return playTime;
    }
}
