package com.zaltatro.composesinger.utils.compound_video;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device's media player, joined to every run of the program under Robolectric (robolectric.properties'
 * shadows, the start included): Robolectric's player knows only the media a test describes to it, so a local file
 * that no one described gets its real duration, which Debian's ffprobe reads from the file (a file it can't read
 * throws an IllegalArgumentException, as an undescribed one does); a missing local file throws the device's
 * FileNotFoundException, an IOException.
 */
@Implements(MediaPlayer.class)
public class ShadowFileMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        DataSource source = DataSource.toDataSource(path);
        if (getMediaInfo(source) == null && new File(path).isFile()) {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start();
            String seconds = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            // Only the duration comes from the file; the 0 is Robolectric's preparation delay, so
            // preparing finishes at once, without the delay a device's player has.
            addMediaInfo(source, new MediaInfo((int) (Double.parseDouble(seconds) * 1000), 0));
        } else if (getMediaInfo(source) == null && path.startsWith("/")) {
            throw new FileNotFoundException(path + ": open failed: ENOENT (No such file or directory)");
        }
        super.setDataSource(path);
    }
}
