/*
 * Builds the effect resource directory paths under the JVM temporary directory, through one
 * singleton created eagerly.
 */
package com.zaltatro.shortvideo.media.effect.dyres;

import java.io.File;

/**
 * 特效动态资源目录：查找表、水印与临时文件，都在应用的临时目录（java.io.tmpdir，Android 上为应用缓存目录）下
 */
public class SvResManager {
    private static final SvResManager sInstance = new SvResManager();
    private final String mRootPath;

    private SvResManager() {
        // The root is computed once. For a tmpdir of <tmp>, getLookupDir returns
        // <tmp>/svres/lookup/ with a trailing separator, so callers can append file names
        // directly. No directory is created here.
        mRootPath = System.getProperty("java.io.tmpdir") + File.separator + "svres" + File.separator;
    }

    public static SvResManager getInstance() {
        return sInstance;
    }

    public String getLookupDir() {
        return mRootPath + "lookup" + File.separator;
    }

    public String getWatermarkDir() {
        return mRootPath + "watermark" + File.separator;
    }

    public String getTempRootPath() {
        return mRootPath + "temp" + File.separator;
    }
}
