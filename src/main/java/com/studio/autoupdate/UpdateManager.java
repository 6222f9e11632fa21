/*
 * Checks a server for a newer build of the running app, downloads it with progress shown in a
 * notification, and posts failures back to a report endpoint. A caller gets the shared instance,
 * calls setConfig to bind the download service and store the product id, session key and URLs,
 * then calls checkUpdate. The check runs on its own thread, fills the shared updateInfo, and hands
 * the response to UpdateHandler, where onPostResult turns it into a status and calls the
 * UpdateCallback. startDownload passes the file URL to DownloadServiceHelper.
 * DownloadProgressListener turns the download events into handler messages, which update the
 * notification, the DownloadCallback and a completion broadcast.
 */
package com.studio.autoupdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.studio.autoupdate.download.DownloadInfo;
import com.studio.autoupdate.download.DownloadTaskListener;
import com.studio.autoupdate.core.Logger;
import com.studio.autoupdate.updater.ConfirmInfo;
import com.studio.autoupdate.updater.UpdateDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UpdateManager {
    /**
     * Resolved once, when the class loads. Downloaded files go under updateDir, which the
     * constructor creates if it is missing.
     */
    private static final String externalDir = Environment.getExternalStorageDirectory().toString();
    public static final String updateDir = externalDir + "/auto_update/";
    /**
     * The single shared manager. release sets it back to null, so the next getInstance call builds
     * a fresh one.
     */
    private static UpdateManager instance;
    /**
     * Set only when setConfig finds the service not yet connected. release passes it to
     * unbindService.
     */
    private DownloadServiceHelper.ServiceHandle downloader;
    private String logTag = "UpdateApp";
    private Context context;
    private String sessionKey = "";
    private String checkUrl = "";
    private String reportUrl = "";
    private String productId = "";
    private UpdateCallback callback;
    private DownloadCallback downloadCallback;
    /**
     * One object reused by every check. fetchUpdateInfo overwrites its fields only after a 2xx
     * response has parsed, so a failed fetch leaves the previous values in place.
     */
    private UpdateInfo updateInfo = new UpdateInfo();
    private UpdateDownloader eventDispatcher;
    /**
     * Set by startDownload and read later on the handler thread for the DownloadCallback and the
     * completion broadcast.
     */
    private String downloadPath = "";
    // 2: no update, 3: forced update, 4: downloading, 6: failed, 7: optional update
    private int status = 1;
    /**
     * Created in the constructor, so it is tied to the Looper of the thread that first called
     * getInstance. All messages and posted results run there.
     */
    private UpdateHandler handler = null;
    /**
     * When true, onPostResult opens UpdateDialogActivity for a forced or optional update;
     * checkUpdate always resets it to false.
     */
    private boolean autoShowDialog = false;
    private NotificationChannel notificationChannel;
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder;
    private PendingIntent pendingIntent = null;

    /**
     * Keeps the application context, so the long-lived singleton holds no Activity. Handler() with
     * no arguments needs a Looper on the current thread, so the first getInstance call must come
     * from such a thread, such as the main thread.
     */
    private UpdateManager(Context ctx) {
        this.context = ctx.getApplicationContext();
        this.ensureDir(updateDir);
        this.handler = new UpdateHandler();
    }

    /**
     * ctx is used only when no instance exists yet; later calls return the existing manager
     * whatever context they pass.
     */
    public static UpdateManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new UpdateManager(ctx);
        }
        return instance;
    }

    /**
     * Must run before checkUpdate or reportContent, because the URLs, key and product id start out
     * empty. Both URLs pass through serverUrl, so the system property applies to each of them.
     */
    public void setConfig(String productId, String sessionKey, String checkUrl) {
        if (!DownloadServiceHelper.isServiceConnected()) {
            downloader = DownloadServiceHelper.bindService(context.getApplicationContext());
        }
        this.checkUrl = serverUrl(checkUrl);
        this.sessionKey = sessionKey;
        this.productId = productId;
        // The report endpoint is fixed here rather than supplied by the caller.
        this.reportUrl = serverUrl("http://update.example/index.php?action=report");
    }

    /**
     * The app's one server setting (system property composesinger.server) points the check and
     * the report at another server.
     */
    private static String serverUrl(String url) {
        String server = System.getProperty("composesinger.server");
        if (server == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+/", server.endsWith("/") ? server : server + "/");
    }

    /**
     * Each call starts a new UpdateCheckTask thread. The result arrives later through the
     * UpdateCallback on the handler thread.
     */
    public void checkUpdate() {
        Logger.log(logTag, "---------check------------");
        autoShowDialog = false;
        (new UpdateCheckTask()).start();
    }

    /**
     * Builds the download notification and keeps the builder in a field. UpdateHandler later
     * reuses that builder to add progress or a failure text to the same notification. On Android O
     * and later the builder names the channel "channel_autoupdate", which postNotification
     * registers.
     */
    private void showNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "channel_autoupdate");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        }
        notificationBuilder.setSmallIcon(context.getApplicationInfo().icon);
        notificationBuilder.setContentInfo("新版" + updateInfo.name + "下载");
        notificationBuilder.setContentTitle(updateInfo.name);
        notificationBuilder.setContentText("正在下载新版" + updateInfo.name);
        notificationBuilder.setNumber(0);
        notificationBuilder.setShowWhen(true);
        postNotification(notificationBuilder);
    }

    /**
     * On Android O and later, it registers a channel under the notification's own channel id
     * before posting. The fixed id 1638801 makes every post replace the previous notification, and
     * it lets the completion case cancel it.
     */
    private void postNotification(NotificationCompat.Builder notificationBuilder) {
        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationChannel == null) {
            String channelID = notification.getChannelId();
            NotificationChannel channel = new NotificationChannel(channelID, "应用新版本更新", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // Every progress update, completion and failure goes through this same id.
        notificationManager.notify(1638801, notification);
    }

    /**
     * Lets other components learn the path of the finished file without holding a
     * DownloadCallback.
     */
    private void sendCompleteBroadcast() {
        Intent intent = new Intent("action.complete.download");
        intent.putExtra("path_value", downloadPath);
        context.sendBroadcast(intent);
    }

    /**
     * Both senders route work to UpdateHandler, so callbacks and notification changes run on its
     * thread, not on the download or check thread.
     */
    private void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    private void sendHandlerMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * Gives the installed versionCode, or 0 if the package lookup fails. onPostResult compares it
     * with the server's versionCode, and fetchUpdateInfo sends it as a header.
     */
    private int getVersionCode() {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getApplicationInfo().packageName, 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Falls back to "1.0.0" if the lookup fails. The value is sent as a request header and in
     * every report.
     */
    private String getVersionName() {
        String versionName = "1.0.0";
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getApplicationInfo().packageName, 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Unbinds the download service and clears the singleton. A later getInstance call therefore
     * creates a new manager with a new handler and empty configuration.
     */
    public void release() {
        eventDispatcher = null;
        DownloadServiceHelper.unbindService(downloader);
        UpdateManager.instance = null;
        Logger.log(logTag, "exit.....");
    }

    /**
     * info.url must be non-null, since it is hashed for the file name.
     */
    public void startDownload(UpdateInfo info) {
        if (info == null) {
            throw new RuntimeException(UpdateInfo.class.getName() + "不能为空");
        }
        // While a download runs, status is 4 and further calls are ignored. onTaskError sets
        // status to 6, which lets a new download start.
        if (status == 4) {
            Logger.log(logTag, "正在下载");
            return;
        }
        status = 4;
        // Runs before the download starts so that notificationBuilder and notificationManager
        // exist when the first progress message reaches UpdateHandler.
        showNotification();
        // The file is named by HashUtils.hash of the URL bytes inside updateDir. The same path is
        // later given to DownloadCallback and the broadcast.
        downloadPath = updateDir + HashUtils.hash(info.url.getBytes());
        DownloadServiceHelper.execute(info.url, downloadPath, new DownloadProgressListener());
        Logger.log(logTag, "startDownload[开始下载：" + info.toString() + "]");
    }

    public void notifyEvent(ConfirmInfo info) {
        if (eventDispatcher != null)
            eventDispatcher.start(info);
    }

    public void setDebugMode(boolean isDebug) {
        Logger.setDebug(isDebug);
    }

    /**
     * Passes 0, so an existing directory is left as it is; it only creates one when it is missing.
     */
    private void ensureDir(String dirPath) {
        if (!dirExists(dirPath)) {
            makeDir(dirPath, 0);
        }
    }

    /**
     * A null or empty path counts as missing, and any exception while checking is treated as
     * missing too.
     */
    private boolean dirExists(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        try {
            File dir = new File(dirPath);
            return dir.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With isDeleteFirst equal to 1, an existing directory is deleted and recreated. File.delete
     * does not remove a non-empty directory, so in that case the directory stays as it was.
     */
    private void makeDir(String dirPath, int isDeleteFirst) {
        try {
            File dir = new File(dirPath);
            if (dir.exists()) {
                // Any value other than 1 leaves an existing directory untouched.
                if (isDeleteFirst == 1) {
                    dir.delete();
                    dir.mkdirs();
                }
            } else {
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins all response lines without their line breaks and decodes them with the platform
     * default charset. That is enough for the single JSON object the check expects.
     */
    public static String readStream(HttpURLConnection con) throws IOException {
        InputStream is = con.getInputStream();
        BufferedReader s = new BufferedReader(new InputStreamReader(is));

        StringBuffer ret = new StringBuffer();
        String line = null;
        while ((line = s.readLine()) != null) {
            ret.append(line);
        }
        is.close();

        return ret.toString();
    }

    /**
     * Used for non-2xx responses. getErrorStream can return null, and the resulting exception is
     * caught by the calling method, which then uses the exception message as the result.
     */
    public static String readErrorStream(HttpURLConnection con) throws IOException {
        InputStream es = con.getErrorStream();
        BufferedReader s = new BufferedReader(new InputStreamReader(es));

        StringBuffer ret = new StringBuffer();
        String line = null;
        while ((line = s.readLine()) != null) {
            ret.append(line);
        }
        es.close();

        return ret.toString();
    }

    /**
     * Returns an empty string when the telephony lookup throws (for example, a SecurityException
     * without the phone-state permission) or returns null. Either way the report parameter stays a
     * plain string.
     */
    private String getImei(Context context) {
        String imei;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "";
        }

        if (imei == null) {
            imei = "";
        }

        return imei;
    }

    /**
     * Reads the static Build.MODEL through reflection; the Build instance passed to field.get is
     * ignored for a static field. If the read fails, it keeps "unknow".
     */
    private String getModel() {
        String model = "unknow";
        try {
            Build bd = new Build();
            Field field = Build.class.getField("MODEL");
            model = (String) field.get(bd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Sends a form-style POST on a new thread for each call and does not wait for it. The response
     * or error body is only logged, and no result reaches the caller.
     */
    public void reportContent(final String content) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                String params;
                String ret = "";
                URL requestURL = null;
                String url = reportUrl;
                String networkTypeName;
                try {
                    // The network type only chooses the timeouts below: 10 seconds on wifi and 16
                    // seconds otherwise.
                    networkTypeName = NetworkUtils2.getNetworkTypeName(context);

                    requestURL = new URL(url);
                    // carrier WAP gateway proxy
                    if (NetworkUtils2.isCmwapProxy(context)) {
                        con = (HttpURLConnection) requestURL.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
                    } else {
                        con = (HttpURLConnection) requestURL.openConnection();
                    }
                    // The same timeout rule as in fetchUpdateInfo, applied to both connecting and
                    // reading.
                    if ("wifi".equals(networkTypeName)) {
                        con.setConnectTimeout(10000);
                        con.setReadTimeout(10000);
                    } else {
                        con.setConnectTimeout(16000);
                        con.setReadTimeout(16000);
                    }

                    con.addRequestProperty("X-SESSION-KEY", sessionKey);
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setRequestMethod("POST");
                    con.setUseCaches(false);
                    con.setInstanceFollowRedirects(true);
                    con.connect();

                    params = "proId=" + productId;
                    String params2 = "imei=" + getImei(context);
                    String params3 = "model=" + getModel();
                    // Only content is URL-encoded. String.valueOf turns a null content into
                    // "null", so encode never receives null. The product id, IMEI, model and
                    // version name are sent as they are.
                    String params4 = "content=" + URLEncoder.encode(String.valueOf(content), "UTF-8");
                    String params5 = "version=" + getVersionName();
                    OutputStream ds = con.getOutputStream();
                    // The whole body is encoded with the platform default charset.
                    ds.write((params + "&" + params2 + "&" + params3 + "&" + params4 + "&" + params5).getBytes());
                    ds.flush();
                    ds.close();

                    int resultCode = con.getResponseCode();
                    // Any 2xx status reads the normal body; anything else reads the error body,
                    // which is logged the same way.
                    if (HttpURLConnection.HTTP_OK <= resultCode && resultCode < 300) {
                        ret = readStream(con);
                    } else {
                        ret = readErrorStream(con);
                    }

                    Logger.log(logTag, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = e.getMessage();
                } finally {
                    if(con!=null){
                        con.disconnect();
                    }
                }

            }
        };
        new Thread(task).start();
    }

    /**
     * Stored for UpdateHandler, which calls it on its own thread for progress, completion and
     * failure.
     */
    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        if (eventDispatcher != null)
            eventDispatcher.setListener(downloadCallback);
    }

    /**
     * A one-shot thread, created for each checkUpdate call. It does the network work off the
     * handler thread, then posts the outcome back to it.
     */
    private class UpdateCheckTask extends Thread {
        public UpdateCheckTask() {
        }

        public void run() {
            // On a 2xx response this also overwrites the shared updateInfo. Its code field then
            // decides whether the retry below runs.
            final String result = fetchUpdateInfo(checkUrl);
            String result2 = result;
            // retry against the server's address directly
            if (updateInfo.code != 200) {
                // The retry also runs when the first answer was 2xx but had no "code" key, which
                // leaves code at 0. If checkUrl does not contain the host string, the same URL is
                // simply fetched again.
                String localCheckUrl = checkUrl.replace("update.example", "203.0.113.10");
                result2 = fetchUpdateInfo(localCheckUrl);
            }

            // Holds the second response when a retry ran, otherwise the first. This text is what
            // gets logged and, on failure, reported.
            final String finalResult = result2;
            // Posting to the handler makes onPostResult, the UpdateCallback and the dialog launch
            // all run on the handler's Looper thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPostResult(finalResult);
                }
            });
        }

        /**
         * Sends a plain GET, the default method, with the session key and installed version as
         * headers; only params[0] is used. It returns the raw body, the error body, or the
         * exception message, and stores parsed fields in updateInfo only on a 2xx response.
         */
        protected String fetchUpdateInfo(String... params) {
            String url = params[0];
            HttpURLConnection con = null;
            String ret = "";
            URL requestURL = null;
            try {

                String networkTypeName = NetworkUtils2.getNetworkTypeName(context);

                requestURL = new URL(url);
                if (NetworkUtils2.isCmwapProxy(context)) {
                    con = (HttpURLConnection) requestURL.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
                } else {
                    con = (HttpURLConnection) requestURL.openConnection();
                }
                if ("wifi".equals(networkTypeName)) {
                    con.setConnectTimeout(10000);
                    con.setReadTimeout(10000);
                } else {
                    con.setConnectTimeout(16000);
                    con.setReadTimeout(16000);
                }

                con.addRequestProperty("X-SESSION-KEY", sessionKey);
                // The server receives the installed version in these headers, but the decision to
                // update is still made locally in onPostResult.
                con.addRequestProperty("versionName", getVersionName());
                con.addRequestProperty("versionCode", String.valueOf(getVersionCode()));

                int resultCode = con.getResponseCode();
                if (HttpURLConnection.HTTP_OK <= resultCode && resultCode < 300) {
                    ret = readStream(con);
                    JSONObject jsonObj = new JSONObject(ret);
                    // A missing key gives 0 for the numeric fields and null for the string fields.
                    // A key holding the wrong type throws a JSONException, which is caught below.
                    int code = jsonObj.has("code") ? jsonObj.getInt("code") : 0;
                    String name = jsonObj.has("name") ? jsonObj.getString("name") : null;
                    String versionName = jsonObj.has("versionName") ? jsonObj.getString("versionName") : null;
                    // getString also accepts a JSON number, so "versionCode": 12 is stored as "12"
                    // and later parsed back in onPostResult.
                    String versionCode = jsonObj.has("versionCode") ? jsonObj.getString("versionCode") : null;
                    int forceUpdate = jsonObj.has("forceUpdate") ? jsonObj.getInt("forceUpdate") : 0;
                    String desc = jsonObj.has("desc") ? jsonObj.getString("desc") : null;
                    String resultUrl = jsonObj.has("url") ? jsonObj.getString("url") : null;
                    // All keys are parsed into locals first, so a parse error on any key leaves
                    // updateInfo fully unchanged rather than half updated.
                    updateInfo.code = code;
                    updateInfo.name = name;
                    updateInfo.versionName = versionName;
                    updateInfo.versionCode = versionCode;
                    updateInfo.forceUpdate = forceUpdate;
                    updateInfo.desc = desc;
                    updateInfo.url = resultUrl;
                } else {
                    ret = readErrorStream(con);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = e.getMessage();
            } finally {
                if(con!=null){
                    con.disconnect();
                }
            }

            return ret;
        }

        /**
         * Maps the shared updateInfo to a status and starts the status at 6 (failed). For example,
         * with code 200, server versionCode "12" and installed 10, status is 3 if forceUpdate is 1
         * and 7 otherwise. With installed 12 or higher, status is 2. With any code other than 200,
         * status stays 6.
         */
        protected void onPostResult(String resultText) {
            status = 6;
            // Only the code field decides success; the HTTP status does not.
            if (updateInfo.code == 200) {
                int versionCode = 0;
                try {
                    // An unparsable or null versionCode leaves 0, which is never greater than the
                    // installed code, so the result becomes 2 (no update).
                    versionCode = Integer.parseInt(updateInfo.versionCode);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The comparison is strictly greater, so an equal version counts as no update.
                if (versionCode > getVersionCode()) {
                    if (updateInfo.forceUpdate != 1) {
                        status = 7;
                    } else {
                        status = 3;
                    }
                } else {
                    status = 2;
                }
            }
            if (callback != null) {
                // On failure the callback gets null instead of the stale shared object.
                callback.onUpdateReturned(status, status == 6 ? null : updateInfo);
            }
            // Status can only be 2, 3, 6 or 7 here, so the dialog opens just for a forced (3) or
            // optional (7) update.
            if (autoShowDialog) {
                if (status != 2 && status != 6) {
                    Intent intent = new Intent(context, UpdateDialogActivity.class);
                    intent.putExtra(UpdateInfo.class.getSimpleName(), updateInfo);
                    // NEW_TASK is needed because the stored context is the application context,
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            Logger.log(logTag, resultText);
            Logger.log(logTag, "UpdateStatus.status:" + status);
            // On failure the raw response text or exception message is sent to the report
            // endpoint.
            if (status == 6) {
                reportContent(resultText);
            }
        }
    }

    /**
     * Adapts the download service's events into handler messages, so notification and callback
     * work happens on the handler thread. A new instance is created for each startDownload call.
     */
    private class DownloadProgressListener extends DownloadTaskListener {
        private long downloadedBytes = 0;
        private long totalBytes = 1;

        public DownloadProgressListener() {
        }

        @Override
        public void onTaskUpdate(DownloadInfo downloadInfo, int responseCode) {
            super.onTaskUpdate(downloadInfo, responseCode);

            // Response code 5 becomes the finished message and code 4 sends nothing. Every other
            // code is treated as progress.
            if (responseCode == 5) {
                sendEmptyMessage(65537);
            } else if (responseCode != 4) {
                this.downloadedBytes = downloadInfo.getDownloadedSize();
                this.totalBytes = downloadInfo.getTotalSize();
                // Multiplying in long before dividing keeps the percent exact. For example,
                // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25, whereas
                // dividing first would give 0.
                int progress = (int) (this.downloadedBytes * 100L / this.totalBytes);
                Message msg = new Message();
                msg.arg1 = progress;
                msg.what = 65539;
                sendHandlerMessage(msg);
            }
        }

        @Override
        public void onTaskError(DownloadInfo downloadInfo, int responseCode) {
            super.onTaskError(downloadInfo, responseCode);
            // Setting status away from 4 here lets startDownload accept a new attempt after a
            // failure.
            status = 6;
            sendEmptyMessage(65538);
        }
    }

    // 65537: finished, 65538: failed, 65539: progress, 65540: finished without notification
    private class UpdateHandler extends Handler {
        UpdateHandler() {
        }

        /**
         * Dispatches on msg.what using the codes listed above the class. It runs on the handler's
         * Looper thread, which is the only place the notification builder is changed after
         * startDownload.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65537:
                    // Reposts the notification, hands the file path to the callback, broadcasts
                    // it, and then removes the notification by its fixed id.
                    postNotification(notificationBuilder);
                    if (downloadCallback != null) {
                        downloadCallback.DownloaderComplete(downloadPath);
                    }
                    sendCompleteBroadcast();
                    notificationManager.cancel(1638801);
                    break;
                case 65538:
                    // The failure notification stays visible. The same failure text is also sent
                    // through reportContent before the callback's onError.
                    notificationBuilder.setSubText("新版" + updateInfo.name + "下载失败");
                    postNotification(notificationBuilder);
                    reportContent("新版" + updateInfo.name + "下载失败");
                    if (downloadCallback != null) {
                        downloadCallback.onError();
                    }
                    break;
                case 65539:
                    int progress = msg.arg1;
                    int maxProgress = 100;
                    // Caps the percent at 100, for example when the downloaded size reported
                    // exceeds the total size.
                    if (progress > maxProgress) {
                        progress = maxProgress;
                    }
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setSubText(progress + "%");
                    postNotification(notificationBuilder);
                    if (downloadCallback != null) {
                        downloadCallback.onProgress(progress);
                    }
                    break;
                // Does the same as the finished case but never touches the notification.
                case 65540:
                    if (downloadCallback != null) {
                        downloadCallback.DownloaderComplete(downloadPath);
                    }
                    sendCompleteBroadcast();
                break;
            }

        }
    }
}
