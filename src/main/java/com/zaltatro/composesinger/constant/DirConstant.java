/*
 * Holds the app's directory paths as static strings computed once, when the class is first loaded,
 * and offers them both as fields and through getters on a single instance.
 */
package com.zaltatro.composesinger.constant;

import android.os.Environment;

import com.zaltatro.composesinger.ComposeSingerApp;

public final class DirConstant {
    public static final DirConstant INSTANCE = new DirConstant();
    /**
     * String.valueOf turns a null external cache directory into the text "null", so the derived
     * paths below would then begin with "null/" instead of throwing.
     */
    private final static String CACHE_DIR = String.valueOf(ComposeSingerApp.Companion.getInstance().getExternalCacheDir());
    private final static String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().toString() + "/";
    /**
     * Holds an absolute path, the public DCIM directory followed by "/Camera/"; OUTPUT_VIDEO_DIR
     * below holds the same string.
     */
    public final static String OUTPUT_VIDEO_RELATIVE_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).toString() + "/Camera/";
    public final static String OUTPUT_VIDEO_DIR = OUTPUT_VIDEO_RELATIVE_DIR;
    /**
     * The material and draft folders sit under the cache path, and each ends with a slash so that
     * a file name can be appended directly.
     */
    public final static String IMAGE_DIR = CACHE_DIR + "/material/image/";
    private final static String MUSIC_DIR = CACHE_DIR + "/material/music/";
    private final static String LYRIC_DIR = CACHE_DIR + "/material/lyric/";
    private final static String DRAFT_DIR = CACHE_DIR + "/drafts/";


    private DirConstant() {
    }

    public final String getCACHE_DIR() {
        return CACHE_DIR;
    }

    public final String getEXTERNAL_STORAGE_DIR() {
        return EXTERNAL_STORAGE_DIR;
    }

    public final String getOUTPUT_VIDEO_RELATIVE_DIR() {
        return OUTPUT_VIDEO_RELATIVE_DIR;
    }

    public final String getOUTPUT_VIDEO_DIR() {
        return OUTPUT_VIDEO_DIR;
    }

    public final String getIMAGE_DIR() {
        return IMAGE_DIR;
    }

    public final String getMUSIC_DIR() {
        return MUSIC_DIR;
    }

    public final String getLYRIC_DIR() {
        return LYRIC_DIR;
    }

    public final String getDRAFT_DIR() {
        return DRAFT_DIR;
    }
}
