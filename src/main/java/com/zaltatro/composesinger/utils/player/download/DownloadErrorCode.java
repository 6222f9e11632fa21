/*
 * Adds the cancel code that cancelAll passes to every task it stops.
 */
package com.zaltatro.composesinger.utils.player.download;

import com.zaltatro.common.filemanager.downloadengine.entity.FileManagerErrorCode;

public class DownloadErrorCode extends FileManagerErrorCode {
    public static final int CLOSE_BY_PLAY_CACHE = 10001;
}
