package dualsim.internal;

import android.content.Context;

import sdk.SdkMark;

/**
 * Downloads a file into dir/fileName. download answers 0 on success, RET_BUSY while the same file
 * is being downloaded, and another negative code on failure.
 */
@SdkMark(code = 58)
public abstract class Downloader {
    public static final int RET_FAILED = -1;
    public static final int RET_BUSY = -7;

    protected String dir;
    protected String fileName;

    @SdkMark(code = 58)
    public interface Listener {
        void onStart(long totalSize);

        void onComplete(long totalSize);

        void onProgress(long totalSize, long progress);
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public abstract int download(Context context, String url, Listener listener);
}
