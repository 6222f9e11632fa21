/*
 * Drives one HTTP download into a file and keeps its record in a DownloadSource. setOperator and
 * init must come before start, because init builds the task info every later step updates; the
 * notifier and listeners are optional. start runs on the caller's thread, checks the network, then
 * calls download in a loop that retries IOExceptions up to the notifier's maximum with a pause
 * between attempts. Listeners hear progress, stop and finish through onStateChanged and failures
 * through onError, while cancel may come from another thread and is polled between reads.
 */
package com.studio.autoupdate.core;

import com.studio.autoupdate.download.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个下载任务：从 url 下载到 path，记录存入 DownloadSource，可续传，出错按设置重试
 */
public class DownloadTask {

    // 任务状态：等待、连接中、下载中（进度）、已停止、已完成
    public static final int STATE_WAITING = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_FINISHED = 5;

    // 错误码：没有网络、服务器应答出错、读写出错
    public static final int ERROR_NO_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_IO = 3;

    private String url;
    private String path;
    private String fileName;
    private long fileLength;
    private String key;

    private DownloadSource operator;
    private DownloadNotifier notifier;
    private DownloadTaskInfo taskInfo;
    private List<DownloadTaskListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a cancel from another thread is seen by the read loop and by start's retry
     * check.
     */
    private volatile boolean cancelled;
    /**
     * Set only for a non-2xx answer and cleared at each attempt, so start reports the last
     * attempt's cause, with ERROR_IO when unset.
     */
    private int errorCode;

    public DownloadTask(String url, String path, String fileName, long fileLength, String key) {
        this.url = url;
        this.path = path;
        this.fileName = fileName;
        this.fileLength = fileLength;
        this.key = key;
    }

    public void setOperator(DownloadSource operator) {
        this.operator = operator;
    }

    public void setNotifier(DownloadNotifier notifier) {
        this.notifier = notifier;
    }

    public void addListener(DownloadTaskListener listener) {
        listeners.add(listener);
    }

    public DownloadTaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * 建立任务信息；同一 key 未完成的记录且文件还在时从已下载处续传
     */
    public void init() {
        taskInfo = new DownloadTaskInfo();
        taskInfo.setKey(key);
        taskInfo.setUrl(url);
        taskInfo.setFilePath(path);
        taskInfo.setFileName(fileName);
        taskInfo.setFileSize(fileLength);
        taskInfo.setState(STATE_WAITING);
        List<DownloadInfo> records = operator.query("key = ?", new String[]{key});
        if (records == null || records.isEmpty()) {
            operator.insert(taskInfo);
            return;
        }
        DownloadInfo record = records.get(0);
        File file = new File(path);
        // Resumes only for an unfinished record at the same path whose file on disk is exactly as
        // long as the recorded read count: 4096 recorded with a 4096-byte file resumes at 4096,
        // but a 4000-byte file starts again at 0.
        if (record.getState() != STATE_FINISHED && path.equals(record.getFilePath())
                && file.exists() && file.length() == record.getHaveRead()) {
            taskInfo.setHaveRead(record.getHaveRead());
            taskInfo.setFileSize(record.getFileSize());
        }
        operator.update(taskInfo);
    }

    public void start() {
        if (notifier != null && !notifier.isNetworkAvailable()) {
            fail(ERROR_NO_NETWORK);
            return;
        }
        // The maximum counts extra attempts: with 2, download runs at most three times. A null
        // notifier gives 0, a single attempt, so the sleep never reads a null notifier.
        int maxRetry = notifier != null ? notifier.getMaxRetryCount() : 0;
        for (int retry = 0; ; retry++) {
            try {
                download();
                return;
            } catch (IOException e) {
                // After cancel an exception ends the task as stopped, not failed, and nothing is
                // retried.
                if (cancelled) {
                    changeState(STATE_STOPPED);
                    return;
                }
                if (retry >= maxRetry) {
                    fail(errorCode != 0 ? errorCode : ERROR_IO);
                    return;
                }
                try {
                    Thread.sleep(notifier.getRetryInterval());
                } catch (InterruptedException ie) {
                    fail(ERROR_IO);
                    return;
                }
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    private void download() throws IOException {
        // Cleared so an HTTP code from an earlier attempt cannot label this attempt's I/O failure.
        errorCode = 0;
        save(STATE_CONNECTING);
        boolean resume = notifier != null && notifier.isResumable() && taskInfo.getHaveRead() > 0;
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        RandomAccessFile out = null;
        try {
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            if (notifier != null) {
                for (Map.Entry<String, String> header : notifier.getHeaders().entrySet()) {
                    con.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (resume) {
                con.setRequestProperty("Range", "bytes=" + taskInfo.getHaveRead() + "-");
            }
            int responseCode = con.getResponseCode();
            if (responseCode / 100 != 2) {
                errorCode = ERROR_HTTP;
                throw new IOException("HTTP " + responseCode + " for " + url);
            }
            // The offset is kept only on a 206; a 200 sends the whole file, so writing restarts at
            // 0. With 4096 read and a 206 of length 1000, the size becomes 5096.
            long start = resume && responseCode == HttpURLConnection.HTTP_PARTIAL ? taskInfo.getHaveRead() : 0;
            long length = con.getContentLength();
            taskInfo.setHaveRead(start);
            taskInfo.setFileSize(length < 0 ? -1 : start + length);
            taskInfo.setMimeType(con.getContentType());

            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            // Cuts off bytes past start so a restart from 0 leaves no old data at the end.
            out.setLength(start);
            out.seek(start);
            InputStream in = con.getInputStream();
            byte[] buffer = new byte[notifier != null ? notifier.getBufferSize() : 8 << 10];
            save(STATE_DOWNLOADING);
            int percent = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (cancelled) {
                    changeState(STATE_STOPPED);
                    return;
                }
                out.write(buffer, 0, count);
                taskInfo.setHaveRead(taskInfo.getHaveRead() + count);
                // 只在已知总长且百分比变化时通知进度
                if (taskInfo.getFileSize() > 0 && taskInfo.getHaveRead() * 100 / taskInfo.getFileSize() != percent) {
                    // Integer division: with a size of 1000, reaching 10 bytes gives 1 and
                    // notifies, 15 still gives 1 and does not, 20 gives 2 and notifies.
                    percent = (int) (taskInfo.getHaveRead() * 100 / taskInfo.getFileSize());
                    // Progress is not persisted here; only stop, finish and failure save the grown
                    // read count.
                    notifyListeners(STATE_DOWNLOADING);
                }
            }
            in.close();
            if (taskInfo.getFileSize() < 0) {
                taskInfo.setFileSize(taskInfo.getHaveRead());
            }
            changeState(STATE_FINISHED);
        } finally {
            if (out != null) {
                out.close();
            }
            con.disconnect();
        }
    }

    private void save(int state) {
        taskInfo.setState(state);
        operator.update(taskInfo);
    }

    /**
     * 监听只收到进度（已知总长时）、停止和完成
     */
    private void changeState(int state) {
        save(state);
        notifyListeners(state);
    }

    private void notifyListeners(int state) {
        for (DownloadTaskListener listener : listeners) {
            listener.onStateChanged(taskInfo, state);
        }
    }

    private void fail(int code) {
        // Persists the task info with whatever state it last had, then reports the code; no failed
        // state is ever stored.
        operator.update(taskInfo);
        for (DownloadTaskListener listener : listeners) {
            listener.onError(taskInfo, code);
        }
    }
}
