/*
 * Downloads an app update file for a confirmed version, shows its progress in one status-bar
 * notification, and then passes the finished file to a listener or the installer. start() stores
 * the ConfirmInfo, posts the notification, builds the target path from a hash of the download URL
 * and hands a DownloadStateListener to DownloadServiceHelper. That listener turns task callbacks
 * into Messages for MessageHandler, which runs on the main looper and updates the notification,
 * the DownloadCallback and installation. MessageHandler uses the notification builder and manager
 * created in showNotification, so start() must run before it gets any message.
 */
package com.studio.autoupdate.updater;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.studio.autoupdate.DownloadServiceHelper;
import com.studio.autoupdate.HashUtils;
import com.studio.autoupdate.UpdateManager;
import com.studio.autoupdate.core.DownloadTaskInfo;
import com.studio.autoupdate.core.DownloadTaskListener;
import com.studio.autoupdate.core.Logger;

import java.io.File;

/**
 * 下载类,用于下载应用更新文件
 */
public class UpdateDownloader {
    /**
     * Message codes that the listener posts and that MessageHandler compares in its switch.
     */
    private final int DOWNLOAD_SUC = 0x00010001;
    private final int DOWNLOAD_ERROR = 0x00010002;
    private final int DOWNLOAD_UPDATE = 0x00010003;
    private final int DOWNLOAD_START_INSTALL = 0x00010004;
    private String filePath;
    /**
     * Used both as the log tag and as the name of the SharedPreferences file written by
     * saveVersionInfo.
     */
    private String tag;
    private MessageHandler handler = new MessageHandler(this);
    private ConfirmInfo info;
    /**
     * 下载状态
     */
    private int state;
    private Context context;

    /**
     * Only the application context is kept, so notifications, preferences, Toasts and the install
     * Intent all start outside any Activity.
     */
    public UpdateDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start(ConfirmInfo info) {
        if (info == null) {
            throw new RuntimeException(ConfirmInfo.class.getName() + "不能为空");
        }
        // A state of 4 marks a download in progress, so a second start() call is logged and
        // ignored; onError sets 6, which lets start() run again.
        if (state == 4) {
            Logger.log(tag, "正在下载");
            return;
        }

        state = 4;
        this.info = info;
        // The notification is created before the download begins, because the handler reads
        // notificationBuilder and notificationManager on every progress message.
        showNotification(info);
        // The file name is a hash of the URL bytes, so the same URL always maps to the same path
        // under the update directory.
        filePath = UpdateManager.updateDir + HashUtils.hash(info.getDownloadUrl().getBytes());
        DownloadServiceHelper.execute(info.getDownloadUrl(), filePath, new DownloadStateListener());
        Logger.log(tag, "startDownload[开始下载：" + info.toString() + "]");
    }

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private void showNotification(ConfirmInfo info) {
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        notificationBuilder.setSmallIcon(context.getApplicationInfo().icon);
        notificationBuilder.setContentInfo("新版" + info.getVersionName() + "下载");
        notificationBuilder.setContentTitle(info.getVersionName());
        notificationBuilder.setContentText("正在下载新版" + info.getVersionName());
        notificationBuilder.setNumber(0);
        notificationBuilder.setShowWhen(true);
        // The fixed ID 1638802 is used by every notify and cancel call, so each update replaces
        // this one notification.
        notificationManager.notify(1638802, notificationBuilder.build());
    }

    private com.studio.autoupdate.DownloadCallback listener;

    public void setListener(com.studio.autoupdate.DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * 下载的回调listener
     */
    private class DownloadStateListener extends DownloadTaskListener {

        private long currLength = 0;
        /**
         * Starts at 1 and is overwritten from the task on each progress callback before it is used
         * as a divisor.
         */
        private long maxLength = 1;

        @Override
        public void onStateChanged(final DownloadTaskInfo info, final int taskState) {
            super.onStateChanged(info, taskState);
            // Task state 5 is success: the version code and gray flag of the confirmed update are
            // saved before DOWNLOAD_SUC is posted.
            if (taskState == 5) {
                saveVersionInfo(UpdateDownloader.this.info.getVersionCode(), UpdateDownloader.this.info.getIsGray());
                //下载成功启动安装
                sendState(DOWNLOAD_SUC);
                return;
            } else if (taskState == 4) {
                //暂停
                return;
            } else {//下载中，更新进度
                currLength = info.getDownloadedLength();
                maxLength = info.getTotalLength();
                // Whole percent from bytes, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (currLength * 100 / maxLength);
                Message msg = new Message();
                msg.arg1 = progress;
                msg.what = DOWNLOAD_UPDATE;
                sendMessage(msg);
            }
        }

        @Override
        public void onError(DownloadTaskInfo downloadTask, int errorCode) {
            super.onError(downloadTask, errorCode);
            // Clears the in-progress mark of 4 so a later start() is accepted.
            state = 6;
            sendState(DOWNLOAD_ERROR);
        }

    }

    private void sendState(int state) {
        handler.sendEmptyMessage(state);
    }

    private void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    private void saveVersionInfo(int version, int isgray) {
        // commit() writes synchronously and returns only after the preferences are stored.
        context.getSharedPreferences(tag, Context.MODE_PRIVATE).edit().putInt("version", version).putInt("isgray", isgray).commit();
    }

    /**
     * 更新UI的Handler
     */
    private class MessageHandler extends Handler {
        UpdateDownloader downloader;

        MessageHandler(UpdateDownloader downloader) {
            // Tying the handler to the main looper runs every branch on the UI thread, where Toast
            // and the listener callbacks are called.
            super(Looper.getMainLooper());
            this.downloader = downloader;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_UPDATE://更新进度
                    int progress = msg.arg1;
                    // Clamps values above 100 so the bar and the "%" text never exceed full.
                    progress = progress > 100 ? 100 : progress;
                    downloader.notificationBuilder.setProgress(100, progress, false);
                    downloader.notificationBuilder.setSubText(progress + "%");
                    downloader.notificationManager.notify(1638802, downloader.notificationBuilder.build());
                    if (downloader.listener != null) {
                        downloader.listener.onProgress(progress);
                    }
                    break;
                case DOWNLOAD_SUC://下载成功，开始安装
                    downloader.notificationManager.notify(1638802, downloader.notificationBuilder.build());
                    // Posts the last built state and then removes the notification once the
                    // download has finished.
                    downloader.notificationManager.cancel(1638802);

                    // Without file info nothing is installed; the user only sees a Toast.
                    if (downloader.info == null || TextUtils.isEmpty(downloader.info.getFileInfo())) {
                        Toast.makeText(downloader.context, "安装文件不合法", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (downloader.listener != null) {
                        // A listener that returns false from DownloaderComplete leaves
                        // installation to this class; returning true means it has taken over the
                        // file.
                        if (!downloader.listener.DownloaderComplete(downloader.filePath)) {
                            ApkInstaller.install(downloader.context, downloader.filePath);
                        }
                    } else {
                        ApkInstaller.install(downloader.context, downloader.filePath);
                    }
                    break;
                case DOWNLOAD_ERROR://下载失败
                    downloader.notificationBuilder.setContentText("新版" + downloader.info.getVersionName() + "下载失败");
                    downloader.notificationManager.notify(1638802, downloader.notificationBuilder.build());
                    if (downloader.listener != null) {
                        downloader.listener.onError();
                    }
                    break;
                case DOWNLOAD_START_INSTALL://开始安装
                    downloader.intentInstall(downloader.filePath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 自动安装应用
     */
    private void intentInstall(String url) {
        Intent intent = new Intent();
        // NEW_TASK is required here because the Intent is started from the application context
        // rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/vnd.android.package-archive");
        // ACTION_VIEW with the Android package MIME type asks the system to open the downloaded
        // file in its package installer.
        context.startActivity(intent);
    }
}
