/*
 * Wraps a list of SongSing, which stays null until setSongList stores the given reference.
 */
package com.zaltatro.composesinger.vo;

import java.util.List;

public class TopHotSongList {
    private List<SongSing> songList;

    public List<SongSing> getSongList() {
        return songList;
    }

    public void setSongList(List<SongSing> songList) {
        this.songList = songList;
    }
}
