/*
 * Loads the SDK's native libraries and keeps the outcome in a static status flag. loadLibrarys
 * returns true at once after a success, and otherwise runs tryLoadLocalLibs, which loads every
 * name in array order and records SUCCESS or FAIL. A failure is not final: the next call retries
 * the whole list.
 */
package com.zaltatro.shortvideo.media.api.utils;

import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * so loader
 */
public class JniUtils {
	public static final String TAG = JniUtils.class.getSimpleName();
	private static final int LOAD_LIBRARY_STATUS_NONE = 0;
	private static final int LOAD_LIBRARY_STATUS_SUCCESS = 1;
	private static final int LOAD_LIBRARY_STATUS_FAIL = -1;

	/**
	 * Loaded in this order by System.loadLibrary; if one name fails, the libraries before it stay
	 * loaded and the rest are skipped.
	 */
	static final String[] LIBRARY_ARRAYS = { "shine", "x264", "fdk-aac",
			"rtmp", "opencore-amrnb", "ffmpeg", "yuv", "mediaeffect",
			"mediaeffectjni", "svmedia" };

	/**
	 * NONE until the first attempt, then SUCCESS or FAIL.
	 */
	private static int loadLibraryStatus = LOAD_LIBRARY_STATUS_NONE;

	public static boolean loadLibrarys() {
		if (loadLibraryStatus != LOAD_LIBRARY_STATUS_SUCCESS) {
			return tryLoadLocalLibs();
		}
		return true;
	}

	private static boolean tryLoadLocalLibs() {
		try {
			for (String libName : LIBRARY_ARRAYS) {
				System.loadLibrary(libName);
			}

			loadLibraryStatus = LOAD_LIBRARY_STATUS_SUCCESS;
		} catch (UnsatisfiedLinkError e) {
			// Only UnsatisfiedLinkError is caught; the status becomes FAIL so that a later
			// loadLibrarys call tries again.
			SVLog.e(TAG, "tryLoadLocalLibs error:" + e.getMessage());
			loadLibraryStatus = LOAD_LIBRARY_STATUS_FAIL;
		}
		SVLog.i(TAG, "Mediasdk JniUtils loadLibraryStatus: " + loadLibraryStatus);
		return (loadLibraryStatus == LOAD_LIBRARY_STATUS_SUCCESS) ? true
				: false;
	}
}
