/*
 * Holds one download's settings, built through Builder, and hands them to the shared engine. start
 * passes the key, the URL list, the cache path, the target path and a shared cancel holder. cancel
 * writes that holder, and getStreamPtr opens a stream on the cache path for playback. Set the path
 * on fileTarget before calling start, because start reads it at that moment.
 */
package com.zaltatro.download;

import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One file to download under a key: its URLs, the cache path it is written to and the target it
 * is moved to when done.
 */
public class DownloadTask {

    public final String key;
    public final String sourceUrl;
    /**
     * Never null; a builder without URLs gives an empty array.
     */
    public final String[] spareUrls;
    public final String hash;
    public final long fileSize;
    public final FileTarget fileTarget = new FileTarget();
    private final String path;
    private final DownloadEngine engine;
    /**
     * The same object is passed to engine.download, so a code that cancel sets after start is
     * visible to the engine; it holds 0 until cancel is called.
     */
    private final AtomicInteger cancelCode = new AtomicInteger();
    /**
     * 0 means no stream has been made yet.
     */
    private long streamPtr;

    private DownloadTask(Builder builder) {
        key = builder.key;
        spareUrls = builder.spareUrls == null ? new String[0] : builder.spareUrls;
        // The first URL doubles as the source URL; it is null when there are no URLs.
        sourceUrl = spareUrls.length > 0 ? spareUrls[0] : null;
        hash = builder.hash;
        fileSize = builder.fileSize;
        path = builder.path;
        engine = builder.engine;
    }

    public void start() {
        // The engine gets all the URLs, not just sourceUrl, and it gets cancelCode itself rather
        // than its current value.
        engine.download(key, spareUrls, path, fileTarget.targetPath, cancelCode);
    }

    /**
     * Stops the download; it fails with the given code.
     */
    public void cancel(int code) {
        cancelCode.set(code);
    }

    /**
     * The stream of the file being written, for playing while it downloads.
     */
    public synchronized long getStreamPtr() {
        // The stream is made once and then reused; if the engine returns 0, the next call tries
        // again.
        if (streamPtr == 0) {
            streamPtr = engine.makeLocalStream(path);
        }
        return streamPtr;
    }

    public static class FileTarget {
        private String targetPath;

        /**
         * Where the finished file is moved; the app passes 0 for flags, the only mode there is.
         */
        public void setTargetPath(String targetPath, int flags) {
            this.targetPath = targetPath;
        }
    }

    public static class Builder {
        private String key;
        private String[] spareUrls;
        private String hash;
        private long fileSize;
        private String path;
        private DownloadEngine engine;

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setEngine(DownloadEngine engine) {
            this.engine = engine;
            return this;
        }

        public Builder setSpareUrls(String[] spareUrls) {
            this.spareUrls = spareUrls;
            return this;
        }

        public Builder setHash(String hash) {
            this.hash = hash;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Nothing is checked here, so the engine must be set before start is called.
         */
        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
