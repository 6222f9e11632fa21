/*
 * Manages the on-disk play cache and the download tasks that fill it, as a lazily created
 * singleton that registers its download callback when it is built. makeStream turns a Song into a
 * native stream handle: it cancels running tasks and derives a cache key from the hash or URL plus
 * quality. It then plays a finished file from the done folder or the song's local path, and
 * otherwise starts a download through downloadFile. Running tasks stay in mAllFiles under their
 * key until the callback sees them succeed or fail, and success also commits the key to the disk
 * LRU cache. Until init runs, mDiskLruCache is null and every LRU step is skipped.
 */
package com.zaltatro.composesinger.utils.player.download;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.shortvideo.media.utils.FileUtils;
import com.zaltatro.composesinger.utils.lru.DiskLruCache;
import com.zaltatro.composesinger.utils.player.entity.Song;
import com.zaltatro.composesinger.utils.player.protocol.CommNetSongUrlInfo;
import com.zaltatro.composesinger.widgets.CustomToast;
import com.zaltatro.download.DownloadEngineManager;
import com.zaltatro.download.DownloadTask;
import com.zaltatro.download.log.DownloadLog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

public class PlayCacheMgr {

    private static final String TAG = "PlayCacheMgr";

    /**
     * Field initializers run before this body, so callback is already set when it is registered.
     */
    private PlayCacheMgr() {
        DownloadEngineManager.getInstance().addCallback(callback);
    }

    public static PlayCacheMgr get() {
        return Holder.instance;
    }

    /**
     * The holder class gives lazy, thread-safe creation on the first call to get.
     */
    private static class Holder {
        private static final PlayCacheMgr instance = new PlayCacheMgr();
    }

    public static final String KEY_HAS_CLEAR_OLD_DATA = "KEY_HAS_CLEAR_OLD_DATA";
    public final static String KG_CACHE_FILE_NAME = "down_c";
    public final static String TOP_FOLDER_NAME = "/composesinger";
    /**
     * Computed when the class loads, so the application context must already exist by then.
     */
    public final static String ROOT_DIR = ComposeSingerApp.Companion.getContext().getCacheDir().toString();
    public final static String KUGOU_FOLDER = ROOT_DIR + TOP_FOLDER_NAME + '/';
    public final static String CACHE_DEFAULT_FOLDER = KUGOU_FOLDER + KG_CACHE_FILE_NAME + "/default/";

    /**
     * Download tasks still running, keyed by file name such as abc_2; guarded by synchronizing on
     * the map itself.
     */
    private final Map<String, DownloadTask> mAllFiles = new HashMap<>();
    private DiskLruCache mDiskLruCache;

    /**
     * Partial downloads are placed directly in this folder and finished files in its done
     * subfolder.
     */
    private String mCachePath = CACHE_DEFAULT_FOLDER;

    public void init() {
        try {
            // The LRU cache lives in the done folder with a 500 * 1024 * 1024 = 524288000 byte
            // limit. A failure to open is only printed, which leaves mDiskLruCache null.
            mDiskLruCache = DiskLruCache.open(new File(CACHE_DEFAULT_FOLDER + "/done"), 1, 1, 500 * 1024 * 1024);
            //异步处理旧的缓存清理工作
            AppConfig2.getInstance().ioExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //完成清除旧数据的任务
                    boolean hasClearOldData = AppPrefsBase.INSTANCE_2.
                            getSharedBoolean(KEY_HAS_CLEAR_OLD_DATA);
                    // The one-time clear of the whole folder sets its flag only when deletion
                    // succeeds, so a failed clear is tried again on the next init.
                    if (!hasClearOldData) {
                        boolean clearOldDataSuccess = FileUtils.deleteFilesInDir(CACHE_DEFAULT_FOLDER);
                        if (clearOldDataSuccess) {
                            AppPrefsBase.INSTANCE_2.putSharedBoolean(KEY_HAS_CLEAR_OLD_DATA, true);
                        }
                    }
                    //删除缓存目录下的文件
                    File file1 = new File(CACHE_DEFAULT_FOLDER);
                    File[] files = file1.listFiles();
                    if (files == null || files.length == 0) {
                        return;
                    }
                    // Only plain files are deleted, which removes leftover partial downloads and
                    // keeps the done subfolder, since that is a directory.
                    for (File file : files) {
                        if (file.isFile()) FileUtils.deleteFile(file);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each task is cancelled with CLOSE_BY_PLAY_CACHE and removed through the iterator, which
     * avoids a concurrent modification error during the loop.
     */
    public void cancelAll() {
        synchronized (mAllFiles) {
            Iterator<DownloadTask> it = mAllFiles.values().iterator();
            while (it.hasNext()) {
                DownloadTask task = it.next();
                task.cancel(DownloadErrorCode.CLOSE_BY_PLAY_CACHE);
                it.remove();
            }
        }
    }

    /**
     * Returns 0 when there is nothing to play: a null song, no valid file and no key, or no
     * download task.
     */
    public long makeStream(Song song) {
        if (song == null) {
            return 0;
        }

        DownloadLog.getInstance().log(TAG, "makeStream-" + song);
        // Earlier downloads are cancelled first, so a new song does not compete with the previous
        // song's download.
        cancelAll();
        String hash = song.getHash();

        // With no hash, the key is the URL's last path segment without its extension, e.g.
        // a/b/abc.mp3 with quality 2 gives abc_2. If no dot follows the last slash, the whole
        // segment is used.
        if (TextUtils.isEmpty(song.getHash()) && !TextUtils.isEmpty(song.getFileUrl())) {
            String url = song.getFileUrl();
            int hashStart = url.lastIndexOf("/") + 1;
            int hashEnd = url.lastIndexOf(".");
            hash = makeFileName(hashEnd > hashStart ? url.substring(hashStart, hashEnd) : url.substring(hashStart), song.getQualityType());
        } else if (!TextUtils.isEmpty(hash)) {
            hash = makeFileName(hash, song.getQualityType());
        }


        // A null key gives an empty path, which fileValid rejects, so the song's own file path is
        // tried next.
        String donePath = makeCacheDonePath(hash);
        if (!fileValid(donePath)) {
            donePath = "";
        }

        // 再找本地路径
        if (donePath.isEmpty()) {
            donePath = song.getFilePath();
        }

        // 有文件地址时，直接播本地
        if (fileValid(donePath)) {
            DownloadLog.getInstance().log(TAG, "makeStream-local: " + donePath);
            // Looks up the key in the disk LRU cache before the local file is played.
            getDiskLruCache(hash);

            return makeLocalStream(donePath);
        }

        // 用HASH缓存下载文件
        if (TextUtils.isEmpty(hash)) {
            return 0;
        }

        DownloadTask task = downloadFile(song);
        if (task == null) {
            return 0;
        }

        return task.getStreamPtr();
    }

    /**
     * Builds and starts one download task and returns null when the tracker gives nothing or
     * reports an error; the error is shown as a toast. With a file URL the tracker is skipped,
     * that URL becomes the only spare URL, and its last path segment without the extension becomes
     * the hash.
     */
    public DownloadTask downloadFile(Song song) {
        CommNetSongUrlInfo songUrlInfo;
        if (TextUtils.isEmpty(song.getFileUrl())){
            // 询Tracker
            songUrlInfo = TrackerHelper.getTrackerResult(song);
            if (songUrlInfo == null) {
                return null;
            }

            if (songUrlInfo.isError()) {
                CommNetSongUrlInfo info = songUrlInfo;
                AppConfig2.getInstance().mainExecutor().execute(() -> {
                    CustomToast.customToast(ComposeSingerApp.Companion.getContext(), info.getErrorMessage(), 0);
                });
                return null;
            }
        }else {
            songUrlInfo = new CommNetSongUrlInfo();
            String url = song.getFileUrl();
            songUrlInfo.setSpareUrls(Collections.singletonList(url));
            int hashStart = url.lastIndexOf("/") + 1;
            int hashEnd = url.lastIndexOf(".");
            String fileHash = hashEnd > hashStart ? url.substring(hashStart, hashEnd) : url.substring(hashStart);
            songUrlInfo.setHash(fileHash);
        }


        // 设置下载任务明细
        String filehash = makeFileName(songUrlInfo.getHash(), song.getQualityType());
        // The task downloads to a partial path in mCachePath under the same file name and gets the
        // done path as its target, which is where makeStream and isDownloaded look.
        DownloadTask task =
                new DownloadTask.Builder()
                        .setKey(filehash)
                        .setEngine(getDownloadEngine())
                        .setSpareUrls(songUrlInfo.getSpareUrls().toArray(new String[0]))
                        .setHash(songUrlInfo.getHash())
                        .setFileSize(songUrlInfo.getFileSize())
                        .setPath(makeFilePath(filehash))
                        .build();

        String donePath = makeCacheDonePath(filehash);
        task.fileTarget.setTargetPath(donePath, 0);

        // 保存成功中的任务以便后继取消等操作
        synchronized (mAllFiles) {
            // Registered before start so that cancelAll and the callback can find it by key.
            mAllFiles.put(task.key, task);
        }

        task.start();

        DownloadLog.getInstance().log(TAG, "makeStream-start"
                + Arrays.toString(task.spareUrls)
                + "\n" + task.sourceUrl + " -> " + donePath
                + "\nsize: " + task.fileSize);

        return task;
    }

    /**
     * Builds the key from a fresh Song that carries only the hash, so the quality part is whatever
     * a new Song reports, not the caller's quality.
     */
    public boolean isDownloaded(String hash) {
        Song song = new Song();
        song.setHash(hash);
        String donePath = makeCacheDonePath(makeFileName(song.getHash(), song.getQualityType()));
        return fileValid(donePath);
    }

    /**
     * A succeeded or failed state ends the task and removes it from mAllFiles, and only success
     * commits the key to the LRU cache; all other states are only logged.
     */
    DownloadEngineManager.StateListener callback = new DownloadEngineManager.StateListener() {
        @Override
        public void onDownloadStateChanged(String key, DownloadStateInfo info) {
            int state = info.getState();
            String log = "";

            if (state == FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal()
                    || state == FileDownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal()) {

                if (state == FileDownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal()) {
                    // The failure detail is appended to the log line as (error, errorNo, detail).
                    log = "(" + info.getError() + ", " + info.getErrorNo() + ", " + info.getErrorDetail();
                    log += ")";
                } else {
                    commitDiskLruCache(key);
                }

                // 下载成功或失败时，都要删除任务
                synchronized (mAllFiles) {
                    mAllFiles.remove(key);
                }
            }

            DownloadLog.getInstance().log(TAG, "onDownloadStateChanged(" + state + "): " + key + log);
        }

        @Override
        public void onDownloadStatus(String key, DownloadStatusInfo info) {
            DownloadLog.getInstance().log(TAG, "onDownloadStatus: " + key + "(" + info.getDownloadSize() + "/" + info.getFileSize() + ")");
        }
    };

    private boolean fileValid(String path) {
        return !TextUtils.isEmpty(path) && (new File(path)).exists();
    }

    public long makeLocalStream(String filePath) {
        return getDownloadEngine().makeLocalStream(filePath);
    }

    private DownloadEngine getDownloadEngine() {
        return DownloadEngineManager.getInstance().getEngine();
    }

    public String makeFileUrlHash(String url) {
        int hashStart = url.lastIndexOf("/") + 1;
        int hashEnd = url.lastIndexOf(".");
        return hashEnd > hashStart ? url.substring(hashStart, hashEnd) : url.substring(hashStart);
    }

    /**
     * Joins the hash and quality with an underscore; a null hash yields null_ followed by the
     * quality.
     */
    public String makeFileName(String hash, int quality) {
        return hash + "_" + quality;
    }

    private String makeFilePath(String fileName) {
        File parent = new File(mCachePath);
        File file = new File(parent, fileName);
        return file.getAbsolutePath();
    }

    /**
     * A null name returns an empty path; any other name also creates the done folder if it is
     * missing.
     */
    public String makeCacheDonePath(String fileName) {
        if (fileName == null) {
            return "";
        }
        File parent = new File(mCachePath, "done");
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(parent, fileName);
        return file.getAbsolutePath();
    }

    public String makeCacheDonePathByUrl(String url) {
        // Uses quality -1, so a URL ending in abc.mp3 maps to abc_-1 in the done folder.
        return makeCacheDonePath(makeFileName(makeFileUrlHash(url), -1));
    }

    /**
     * Commits the finished file on a background thread and aborts the edit if any step throws;
     * nothing happens while the LRU cache is null.
     */
    private void commitDiskLruCache(String key) {
        if (key == null) return;
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (mDiskLruCache == null) return;
                DiskLruCache.Editor editor = null;
                try {
                    editor = mDiskLruCache.edit(key);
                    editor.directRelateFile(0);
                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (editor != null) {
                        try {
                            editor.abort();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void getDiskLruCache(String key) {
        if (key == null) return;
        if (mDiskLruCache != null) {
            try {
                mDiskLruCache.get(key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void flushDiskLruCache() {
        if (mDiskLruCache != null) {
            try {
                mDiskLruCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
