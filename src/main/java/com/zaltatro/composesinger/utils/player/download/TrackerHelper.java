/*
 * Asks the tracker for a song's download URL. It copies hash, mix id, quality and extension into a
 * TrackerInfo and returns what UrlRequestor.getUrl gives, or null for a null song.
 */
package com.zaltatro.composesinger.utils.player.download;

import com.zaltatro.composesinger.utils.player.entity.Song;
import com.zaltatro.composesinger.utils.player.protocol.CommNetSongUrlInfo;
import com.zaltatro.composesinger.utils.player.protocol.TrackerInfo;
import com.zaltatro.composesinger.utils.player.protocol.UrlRequestor;

public class TrackerHelper {

    public static CommNetSongUrlInfo getTrackerResult(Song song) {
        if (song == null) {
            return null;
        }

        TrackerInfo trackerInfo = new TrackerInfo();
        trackerInfo.hash = song.getHash();
        trackerInfo.mixId = song.getMixId();
        trackerInfo.quality = song.getQualityType();
        trackerInfo.ext = song.getExtName();

        // getUrl returns its result directly, so this call blocks the caller until the tracker
        // answers.
        UrlRequestor request = new UrlRequestor(trackerInfo);
        return request.getUrl();
    }
}
