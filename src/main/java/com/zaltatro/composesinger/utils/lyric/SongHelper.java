/*
 * Builds storage paths for lyric, recording and composed-audio files keyed by an id. The public
 * constants point under external storage. The three getters instead use
 * FileUtils.getCacheDirectory with a folder name, then join a prefix, the lower-cased id and an
 * extension. A null or empty id returns "" instead of a path.
 */
package com.zaltatro.composesinger.utils.lyric;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltatro.shortvideo.media.utils.FileUtils;

import java.io.File;

public class SongHelper {

    /**
     * Resolved once, when the class loads.
     */
    public static final String ROOT_DIR = Environment
            .getExternalStorageDirectory().toString();
    public static String KTV_PATH = ROOT_DIR + "/composesinger";
    public static String DOWNLOAD_KRC_PATH = KTV_PATH + "/krc/";
    public static String DOWNLOAD_RECORD_PATH = KTV_PATH + "/record/";

    public static String getLyricFilePath(Context context, String id) {
        File dir = FileUtils.getCacheDirectory(context, "lrc");
        if (!TextUtils.isEmpty(id)) {
            // For example, id "AB12" becomes "<lrc cache dir>/lyric_ab12.krc", so ids differing
            // only in case map to the same file.
            return dir.getPath() + File.separator + "lyric_"
                    + id.toLowerCase() + ".krc";
        }
        return "";
    }

    public static String getRecordFilePath(Context context, String id) {
        // Recordings and composed files share this music cache folder and differ only by the
        // "record_" or "compose_" prefix.
        File dir = FileUtils.getCacheDirectory(context, Environment.DIRECTORY_MUSIC);
        if (!TextUtils.isEmpty(id)) {
            return dir.getPath() + File.separator + "record_"
                    + id.toLowerCase() + ".mp3";
        }
        return "";
    }

    public static String getComposeFilePath(Context context, String id) {
        File dir = FileUtils.getCacheDirectory(context, Environment.DIRECTORY_MUSIC);
        if (!TextUtils.isEmpty(id)) {
            return dir.getPath() + File.separator + "compose_"
                    + id.toLowerCase() + ".mp3";
        }
        return "";
    }

}
