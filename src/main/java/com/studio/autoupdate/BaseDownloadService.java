/*
 * Android service base that owns one DownloadManager and hands it to bound clients through a
 * binder. onCreate builds the manager from the subclass's createSource() and, if present,
 * registers createNotifier() as the global listener. Clients bind, receive DownloadBinder as a
 * DownloadExecutor, and each execute() call is forwarded to startDownload. onDestroy cancels every
 * download still held by the manager, so nothing keeps running after the service dies.
 */
package com.studio.autoupdate;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.studio.autoupdate.core.DownloadCallback;
import com.studio.autoupdate.core.DownloadNotifier;
import com.studio.autoupdate.core.DownloadSource;
import com.studio.autoupdate.download.DownloadManager;

public abstract class BaseDownloadService extends BaseService {

    private IBinder binder = new DownloadBinder();
    private DownloadManager downloader;

    @Override
    public void onCreate() {
        // The manager must exist before any client binds, because DownloadBinder.execute
        // dereferences it without a null check.
        downloader = new DownloadManager(createSource(), false);

        DownloadNotifier notifier = createNotifier();
        // A null notifier is allowed; downloads then run without a global listener.
        if (notifier != null){
            downloader.setGlobalListener(notifier);
        }
    }

    class DownloadBinder extends Binder implements DownloadExecutor {

        @Override
        public boolean execute(String url, String filePath, DownloadCallback listener) {
            return downloader.startDownload(url, filePath, listener);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all downloads started through this service's manager when the service is torn
        // down.
        downloader.cancelAll();
    }

    protected abstract DownloadSource createSource();

    protected abstract DownloadNotifier createNotifier();

}
