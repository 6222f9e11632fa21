/*
 * Loads a Song into the player on the player thread pool and chooses how the audio reaches it.
 * When the core audio engine is active, it asks PlayCacheMgr for a native stream handle, which may
 * play a cached file or start a download, and falls back to the song's file URL. Otherwise it
 * resolves a plain path or URL in this order: finished cache file, local file path, file URL, then
 * a tracker lookup. Every failure goes through reportError, which shows a toast and writes a log
 * entry.
 */
package com.zaltatro.composesinger.utils.player;

import android.text.TextUtils;

import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.utils.player.download.PlayCacheMgr;
import com.zaltatro.composesinger.utils.player.download.TrackerHelper;
import com.zaltatro.composesinger.utils.player.entity.Song;
import com.zaltatro.composesinger.utils.player.protocol.CommNetSongUrlInfo;
import com.zaltatro.composesinger.widgets.CustomToast;
import com.zaltatro.module.player.api.impl.ActionButtonHelper;
import com.zaltatro.module.playercore.dependency.PlayerEnv;

public class DemoPlayerManager extends ActionButtonHelper<Song> {

    private static final String TAG = "DemoPlayerManager";

    /**
     * Returns at once and does the work on a pool thread, because makeStream and the tracker
     * lookup can block. A null song is ignored, and startMs and endMs are passed to setDataSource
     * unchanged.
     */
    @Override
    public void loadDataSource(final Song song,
                               final boolean playWhenReady, final long startMs, final long endMs) {

        if (song == null) {
            return;
        }

        PlayerEnv.threadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 核心播放器，使用自模块提供的方式
                if (getCore().audio().isCore()) {
                    // 获取数据流句柄
                    long streamPtr = PlayCacheMgr.get().makeStream(song);
                    // A handle of 0 means PlayCacheMgr found no local file and started no
                    // download, so the song's own URL is tried next.
                    if (streamPtr != 0) {
                        // 使用播放器提供的方式获取STREAM
                        PlayStream stream = new PlayStream();
                        stream.setStreamPtr(streamPtr);

                        getCore().audio().setDataSource(
                                stream, startMs, endMs,
                                new AudioTypeInfo());
                    } else if (song.getFileUrl() == null || song.getFileUrl().isEmpty()) {
                        reportError("音频地址不存在");
                    } else {
                        String urlFinal = song.getFileUrl();
                        if (TextUtils.isEmpty(urlFinal)) {
                            reportError("下载音频失败");
                            return;
                        }

                        getCore().audio().setDataSource(
                                urlFinal, startMs, endMs
                                , new AudioTypeInfo()
                        );
                    }
                } else {
                    // 直接给到播放url的方式
                    String songUrl;
                    if (PlayCacheMgr.get().isDownloaded(song.getHash())) {
                        // The cache key is the hash plus the quality type, for example hash abc
                        // with quality 2 gives abc_2 inside the done folder.
                        songUrl = PlayCacheMgr.get().makeFileName(song.getHash(), song.getQualityType());
                        songUrl = PlayCacheMgr.get().makeCacheDonePath(songUrl);
                    } else if (!TextUtils.isEmpty(song.getFilePath())) {
                        songUrl = song.getFilePath();
                    } else {
                        // A null or empty file URL falls through to the tracker lookup below.
                        if (!TextUtils.isEmpty(song.getFileUrl())) {
                            songUrl = song.getFileUrl();
                        } else {
                            songUrl = getPlayUrl(song);
                        }
                    }

                    // Covers a tracker miss or a tracker error, where getPlayUrl returns null.
                    if (TextUtils.isEmpty(songUrl)) {
                        reportError("下载音频失败");
                        return;
                    }

                    getCore().audio().setDataSource(songUrl, startMs, endMs, null);
                }
            }
        });
    }

    /**
     * Returns null when the tracker gives no result or reports an error; in the error case the
     * tracker's message is shown as well.
     */
    private String getPlayUrl(Song song) {
        // 询Tracker
        CommNetSongUrlInfo songUrlInfo = TrackerHelper.getTrackerResult(song);
        if (songUrlInfo == null) {
            return null;
        }

        if (songUrlInfo.isError()) {
            reportError(songUrlInfo.getErrorMessage());
            return null;
        }

        return songUrlInfo.getUrl();
    }

    /**
     * The toast is posted to the main executor because this runs on a pool thread, while the log
     * entry is written on the calling thread.
     */
    private void reportError(String msg) {
        AppConfig2.getInstance().mainExecutor().execute(() -> {
            CustomToast.customToast(ComposeSingerApp.Companion.getContext(), msg, 0);
        });
        PlayerEnv.log().error(TAG, "reportError: " + msg);
    }

    public void audioReset (){
        getCore().audio().reset();
    }

}
