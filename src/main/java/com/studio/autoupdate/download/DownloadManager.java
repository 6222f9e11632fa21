/*
 * Starts downloads: each DownloadInfo becomes a DownloadTask wired to the shared source and the
 * optional global notifier. The task is recorded in a key-to-task map, gets a DownloadListener2
 * and runs on a cached thread pool. The listener removes the task from the map when it ends, and
 * cancelAll cancels and drops every recorded task. The map is synchronized on itself, since
 * listener threads and the cancel thread reach it apart from the caller.
 */
package com.studio.autoupdate.download;

import com.studio.autoupdate.core.DownloadCallback;
import com.studio.autoupdate.core.DownloadNotifier;
import com.studio.autoupdate.core.DownloadSource;
import com.studio.autoupdate.core.DownloadTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 开启下载的控制类
 */
public class DownloadManager {

    private DownloadSource operator;

    /**
     * A cached pool gives each started task an idle or new thread, so concurrent downloads have no
     * fixed cap.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private Queue<DownloadInfo> queue = new LinkedList<DownloadInfo>();

    private DownloadNotifier globalListener;

    /**
     * A null source is rejected here with IllegalArgumentException before any task can be built.
     */
    public DownloadManager(DownloadSource operator, boolean bindService) {
        this.operator = operator;
        if (operator == null) {
            throw new IllegalArgumentException("operator can not be null.");
        }
    }

    public void setGlobalListener(DownloadNotifier listener) {
        this.globalListener = listener;
    }

    public boolean startDownload(String url, String filepath, DownloadCallback callback) {
        //直接传 url 和文件路径的方式下载
        DownloadInfo info = new DownloadInfo();
        info.setKey(url);
        info.setThreadCount(0);
        info.setUrl(url);
        info.setSavePath(filepath);
        // The name is the text after the last '/', so "/sdcard/up/app.apk" gives "app.apk"; with
        // no '/', the index -1 plus 1 is 0 and the whole path is used.
        info.setFileName(filepath.substring(filepath.lastIndexOf("/") + 1));
        //启动下载
        return startTask(info, callback);
    }

    public boolean startTask(DownloadInfo info, DownloadCallback callback) {
        //任务代理
        DownloadTask task = buildTask(info);
        //添加任务到tasks中
        String key = info.getKey();
        synchronized (tasks) {
            // An existing entry for the same key is kept, and the new task still gets a listener
            // and runs.
            if (!tasks.containsKey(key)) {
                this.tasks.put(key, task);
            }
        }
        //监听任务状态
        DownloadListener2 listener = new DownloadListener2(this);
        if (callback != null) {
            listener.setCallback(callback);
        }
        //监听任务状态,启动任务
        task.addListener(listener);
        // Always returns true once the task is handed to the pool; failures arrive later through
        // the callback's onError.
        executor.execute(new TaskRunnable(task));

        return true;
    }

    public void removeTask(String key) {
        synchronized (tasks) {
            tasks.remove(key);
        }
    }

    private class TaskRunnable implements Runnable {

        private DownloadTask task;

        TaskRunnable(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.start();
        }

    }

    public void cancelAll() {
        // Runs on its own thread, so the caller does not wait for the map lock or for each task's
        // cancel.
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        synchronized (queue) {
                            queue.clear();
                        }
                        synchronized (tasks) {
                            if (tasks != null) {
                                try {
                                    Iterator<String> iter = tasks.keySet().iterator();
                                    while (iter.hasNext()) {
                                        tasks.get(iter.next()).cancel();
                                    }
                                    tasks.clear();
                                } catch (Exception e) {
                                }
                            }
                        }

                    }
                }

        ).start();
    }

    private DownloadTask buildTask(DownloadInfo info) {
        //获取任务
        int threadCount = info.getThreadCount();
        String key = info.getKey();
        String url = info.getUrl();
        String path = info.getSavePath();
        String fileName = info.getFileName();
        long fileLength = info.getLength();
        DownloadTask task = new DownloadTask(url, path, fileName, fileLength, key);
        task.setOperator(operator);
        if (globalListener != null) {
            task.setNotifier(globalListener);
        }
        // The operator and notifier are attached before init, and the thread count (0 for
        // startDownload) is copied onto the task info only after it.
        task.init();
        task.getTaskInfo().setThreadCount(threadCount);
        return task;
    }

}
