/*
 * Runs each download as a task on a cached thread pool, trying the given URLs in order until one
 * succeeds. The callback runs on that pool thread: a downloading state first, then progress after
 * each chunk written, then a succeeded or failed state. Stream handles are a separate map from
 * counters to file paths, unrelated to downloads.
 */
package com.zaltatro.common.filemanager.downloadengine;

import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;
import com.zaltatro.common.filemanager.downloadengine.entity.FileManagerErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fetches files over HTTP, one spare URL after another, reporting state and progress by key, and
 * hands out stream handles for the files the player reads.
 */
public class DownloadEngine {

    public interface Callback {
        void onDownloadStateChanged(String key, DownloadStateInfo info);

        void onDownloadStatus(String key, DownloadStatusInfo info);
    }

    private final Callback mCallback;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Entries are added but nothing here removes them, so every issued handle keeps resolving.
     */
    private final Map<Long, String> mStreams = new ConcurrentHashMap<>();
    private final AtomicLong mLastStream = new AtomicLong();

    public DownloadEngine(Callback callback) {
        mCallback = callback;
    }

    /**
     * A handle (never 0) for the file at filePath; getStreamPath gives the file back.
     */
    public long makeLocalStream(String filePath) {
        // Atomic, so concurrent callers get distinct handles, counting 1, 2, 3 onward.
        long streamPtr = mLastStream.incrementAndGet();
        mStreams.put(streamPtr, filePath);
        return streamPtr;
    }

    public String getStreamPath(long streamPtr) {
        return mStreams.get(streamPtr);
    }

    /**
     * Downloads into path and, when it succeeded, moves the file to targetPath (when given). A
     * cancelCode set to other than 0 stops the download, which fails with that code.
     */
    public Future<?> download(String key, String[] urls, String path, String targetPath, AtomicInteger cancelCode) {
        return mExecutor.submit(() -> {
            mCallback.onDownloadStateChanged(key, new DownloadStateInfo(FileDownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING.ordinal(), 0, 0, null));
            // Result reported when urls is empty; each fetch replaces it, so after all fail the
            // last URL's failure is reported.
            DownloadStateInfo failure = failed(FileManagerErrorCode.NO_URL, 0, "no url");
            for (String url : urls) {
                if (cancelCode.get() != 0) {
                    break;
                }
                failure = fetch(key, url, new File(path), cancelCode);
                // The move runs only after a successful fetch; a failed rename counts as this URL
                // failing, and the next URL downloads the file again.
                if (failure == null && targetPath != null) {
                    File target = new File(targetPath);
                    target.getParentFile().mkdirs();
                    if (!new File(path).renameTo(target)) {
                        failure = failed(FileManagerErrorCode.IO_ERROR, 0, "cannot move to " + targetPath);
                    }
                }
                if (failure == null) {
                    mCallback.onDownloadStateChanged(key, new DownloadStateInfo(FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal(), 0, 0, null));
                    return;
                }
            }
            // A cancel replaces any recorded failure, so the reported error is the cancel code the
            // caller set, such as 7.
            if (cancelCode.get() != 0) {
                failure = failed(cancelCode.get(), 0, "cancelled");
            }
            mCallback.onDownloadStateChanged(key, failure);
        });
    }

    /**
     * Returns null on success, otherwise a failed state; I/O errors become IO_ERROR carrying the
     * exception text, and the connection is disconnected on every path.
     */
    private DownloadStateInfo fetch(String key, String url, File file, AtomicInteger cancelCode) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            // Only 200 counts; any other status, 206 included, fails with the status as the error
            // number.
            if (code != HttpURLConnection.HTTP_OK) {
                return failed(FileManagerErrorCode.HTTP_ERROR, code, conn.getResponseMessage());
            }
            long fileSize = conn.getContentLengthLong();
            file.getParentFile().mkdirs();
            // FileOutputStream truncates, so each URL starts the file from empty.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                long downloadSize = 0;
                int n;
                // The cancel code is checked only after read returns a chunk, so a stalled read
                // delays the cancel.
                while ((n = in.read(buffer)) > 0) {
                    if (cancelCode.get() != 0) {
                        // Returning inside the try closes both streams but leaves the partial file
                        // on disk.
                        return failed(cancelCode.get(), 0, "cancelled");
                    }
                    out.write(buffer, 0, n);
                    downloadSize += n;
                    mCallback.onDownloadStatus(key, new DownloadStatusInfo(downloadSize, fileSize));
                }
            }
            return null;
        } catch (IOException e) {
            return failed(FileManagerErrorCode.IO_ERROR, 0, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static DownloadStateInfo failed(int error, int errorNo, String detail) {
        return new DownloadStateInfo(FileDownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal(), error, errorNo, detail);
    }
}
