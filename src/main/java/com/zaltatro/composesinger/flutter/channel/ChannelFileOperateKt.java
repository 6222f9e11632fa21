/*
 * Serves the file-operation method channel for Flutter. It reports and clears the app's cache
 * directories, and it checks for, downloads and installs app updates. channelFileOperate binds a
 * handler on the FlutterBoost engine that dispatches on the method name. Each update path goes
 * through initUpdateApp, which configures the shared UpdateManager singleton with that path's
 * callbacks and then starts a check. Cache size and clearing walk the internal and external cache
 * directories recursively.
 */
package com.zaltatro.composesinger.flutter.channel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.idlefish.flutterboost.FlutterBoost;
import com.meituan.android.walle.WalleChannelReader;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.utils.ConvertUtils;
import com.zaltatro.composesinger.widgets.CustomToast;
import com.zaltatro.composesinger.widgets.UpdateAppDialog;
import com.studio.autoupdate.DownloadCallback;
import com.studio.autoupdate.UpdateCallback;
import com.studio.autoupdate.UpdateManager;

import kotlin.collections.MapsKt;
import kotlin.Pair;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: 这里对接处理文件功能
 * 包括获取缓存、清理缓存和应用更新
 **/
public final class ChannelFileOperateKt {

    /**
     * The channel is created on the engine's Dart executor, so the FlutterBoost engine must exist
     * before this runs.
     */
    public final static void channelFileOperate() {
        new MethodChannel((BinaryMessenger)FlutterBoost.instance().getEngine().getDartExecutor(), ChannelName.CHANNEL_NAME_FILE_OPERATE.getChannelName()).setMethodCallHandler(
                (call, result) -> {
                    // Names come from ChannelFileOperateMethod. For downloadSong or an unmatched
                    // name, no result call is made.
                    String method = call.method;
                    if (TextUtils.equals(method, ChannelFileOperateMethod.CLEAR_APP_CACHE_SIZE.getMethod())) {
                        clearAppCacheSize(call, result);
                    } else if (TextUtils.equals(method, ChannelFileOperateMethod.GET_APP_CACHE_SIZE.getMethod())) {
                        getAppCacheSize(call, result);
                    } else if (TextUtils.equals(method, ChannelFileOperateMethod.DOWNLOAD_SONG.getMethod())) {
                        // 暂不处理
                    } else if (TextUtils.equals(method, ChannelFileOperateMethod.IS_NEED_UPDATE_APP.getMethod())) {
                        isNeedUpdateApp(call, result);
                    } else if (TextUtils.equals(method, ChannelFileOperateMethod.UPDATE_APP.getMethod())) {
                        updateApp(call, result);
                    }



                }
        );

    }

    /**
     * Update codes 3 and 7 count as available and return success, with the update info converted
     * to a map under data. Any other code returns fail and releases UpdateManager. This path never
     * starts a download, so its download callback does nothing.
     */
    public final static void isNeedUpdateApp(final MethodCall call, final MethodChannel.Result result) {
        final HashMap resultMap = new HashMap();
        initUpdateApp(
                (updateCode, updateInfo) -> {
                    if (updateCode != 3 && updateCode != 7) {
                        resultMap.put(ChannelConstantsKt.kKGFlutterCallbackKeyCode, KGFlutterResponseCode.fail.getFlutterResponseCode());
                        result.success(resultMap);
                        UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).release();
                    } else {
                        resultMap.put(ChannelConstantsKt.kKGFlutterCallbackKeyCode, KGFlutterResponseCode.success.getFlutterResponseCode());
                        // The update info object is turned into a Map so it can be sent over the
                        // channel.
                        Map updateInfoMap = ConvertUtils.obj2Map(updateInfo);
                        resultMap.put(ChannelConstantsKt.kKGFlutterCallbackKeyData, updateInfoMap);
                        result.success(resultMap);
                    }

                },
                new DownloadCallback() {
                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public boolean DownloaderComplete(String filePath) {
                        return true;
                    }

                    @Override
                    public void onError() {

                    }
                }
        );

    }

    /**
     * Checks for an update and, on code 3 or 7, shows an UpdateAppDialog on FlutterBoost's current
     * activity. Confirming starts the download; dismissing releases UpdateManager. Only the
     * unavailable path calls result, replying fail.
     */
    public final static void updateApp(final MethodCall call, final MethodChannel.Result result) {
        final HashMap resultMap = new HashMap();
        initUpdateApp(
                (updateCode, updateInfo) -> {
                    if (updateCode != 3 && updateCode != 7) {
                        resultMap.put(ChannelConstantsKt.kKGFlutterCallbackKeyCode, KGFlutterResponseCode.fail.getFlutterResponseCode());
                        result.success(resultMap);
                        UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).release();
                    } else {
                        // The dialog attaches to whichever activity FlutterBoost reports as
                        // current when the check answers.
                        Activity value = FlutterBoost.instance().currentActivity();
                        Context context = (Context) value;
                        final UpdateAppDialog dialog = new UpdateAppDialog(context);
                        dialog.getDialog_content().setText(updateInfo.desc);
                        // One specific update name is replaced by another display title; other
                        // names show unchanged. The same swap is applied to updateInfo.name on
                        // confirm, before the download starts.
                        dialog.getDialog_title().setText(TextUtils.equals(updateInfo.name, "第九音") ? "歌叽歌叽" : updateInfo.name);
                        dialog.setClickListener(new UpdateAppDialog.OnDeleteSongDialogClickListener() {
                            @Override
                            public void onConfirmClick() {
                                Log.e("updateInfo", updateInfo.url);
                                if (updateInfo != null)
                                    updateInfo.name = TextUtils.equals(updateInfo.name, "第九音") ? "歌叽歌叽" : updateInfo.name;
                                CustomToast.customToast(FlutterBoost.instance().currentActivity(), FlutterBoost.instance().currentActivity().getResources().getString(R.string.app_update_tips), 0);
                                // Download progress and completion are reported to the
                                // DownloadCallback given to initUpdateApp below.
                                UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).startDownload(updateInfo);
                                dialog.dismiss();
                            }

                            @Override
                            public void onDismissClick() {
                                UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).release();
                            }
                        });
                        dialog.show();
                    }
                },
                new DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        Log.e("progress", String.valueOf(progress));
                    }

                    @Override
                    public boolean DownloaderComplete(String filePath) {
                        // Installs only when the downloaded APK matches this app's package and
                        // signatures; otherwise it returns true without installing.
                        if (!ChannelFileOperateKt.isSignedLikeInstalledApp(filePath)) {
                            return true;
                        }
                        // The install is launched from the current activity if there is one. With
                        // no current activity, the downloaded file is left uninstalled.
                        Intent intent = ChannelFileOperateKt.installApp(filePath);
                        if (FlutterBoost.instance().currentActivity() != null) {
                            FlutterBoost.instance().currentActivity().startActivity(intent);
                        }
                        return true;
                    }

                    @Override
                    public void onError() {

                    }
                }
        );
    }

    /**
     * 功能描述:升级检测强制使用
     **/
    public final static void updateApp(final Activity activity, final DialogInterface dialog) {
        // Unlike the channel version, when an update is available this starts the download at
        // once, with no confirmation dialog. It dismisses the given dialog if it is not null and
        // sends a trace event carrying the new version code. Installation is launched from the
        // activity passed in.
        initUpdateApp(
                (updateCode, updateInfo) -> {
                    if (updateCode != 3 && updateCode != 7) {
                        UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).release();
                    } else {
                        if (updateInfo != null) {
                            updateInfo.name = TextUtils.equals(updateInfo.name, "第九音") ? "歌叽歌叽" : updateInfo.name;
                        }
                        UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).startDownload(updateInfo);
                        CustomToast.customToast(activity, activity.getResources().getString(R.string.app_update_tips), 0);
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_44(), MapsKt.hashMapOf(new Pair("svar1", updateInfo.versionCode)));
                    }
                },
                new DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        Log.e("progress", String.valueOf(progress));
                    }

                    @Override
                    public boolean DownloaderComplete(String filePath) {
                        if (!ChannelFileOperateKt.isSignedLikeInstalledApp(filePath)) {
                            return true;
                        }
                        Intent intent = ChannelFileOperateKt.installApp(filePath);
                        activity.startActivity(intent);
                        return true;
                    }

                    @Override
                    public void onError() {

                    }
                }
        );
    }

    /**
     * Returns true only if every check passes: the archive parses, carries at least one signature,
     * has this app's package name, and its signature array equals the installed one element by
     * element in order. Any exception, such as a failed package lookup, gives false.
     */
    private static boolean isSignedLikeInstalledApp(String filePath) {
        Context context = ComposeSingerApp.Companion.getInstance();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a VIEW intent for the APK. From API 24 it uses a FileProvider content URI under the
     * app's provider authority. Earlier versions use a plain file URI and keep the new-task flag.
     */
    private final static Intent installApp(String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Replaces the new-task flag with the read-URI permission, so the installer can open
            // the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile((Context) ComposeSingerApp.Companion.getInstance() , "com.zaltatro.composesinger.FileProvider", file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        return intent;
    }

    /**
     * Configures the shared UpdateManager and starts a check; the results arrive later through
     * updateCallback. If reading the channel or setting the config throws, the error is ignored
     * and the check still runs.
     */
    private final static void initUpdateApp(UpdateCallback updateCallback, DownloadCallback downloadCallback) {
        try {
            // The check URL ends with the distribution channel read by Walle, so builds from
            // different channels query different endpoints.
            String channelName = WalleChannelReader.getChannel(ComposeSingerApp.Companion.getInstance());
            UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance())
                    .setConfig("YOUR_APP_ID", "YOUR_APP_KEY", "http://applink.example/check/YOUR_APP_ID/" + channelName);
        } catch (Exception e) {

        }


        UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).setDebugMode(false);
        UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).setCallback(updateCallback);
        UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).setDownloadCallback(downloadCallback);
        UpdateManager.getInstance(ComposeSingerApp.Companion.getInstance()).checkUpdate();
    }

    /**
     * Reports the total size of the cache directories in KB. Bytes are divided by 1024 as a float
     * and truncated to int, so 5000 bytes gives 4. The file count is computed but not sent.
     */
    public final static void getAppCacheSize(MethodCall call, final MethodChannel.Result result) {
        long[] cacheSize = getAllCacheFileInfo();
        HashMap resultMap = new HashMap();
        resultMap.put(ChannelConstantsKt.kKGFlutterCallbackKeyCode, KGFlutterResponseCode.success.getFlutterResponseCode());
        resultMap.put(ChannelConstantsKt.kKGFlutterCallbackKeyData, (int)((float)cacheSize[1] / 1024));
        result.success(resultMap);
    }

    /**
     * Always reports success with data true, because clearAllCacheFile returns true in every case.
     */
    public final static void clearAppCacheSize(MethodCall call, final MethodChannel.Result result) {
        final HashMap resultMap = new HashMap();
        boolean isClear = clearAllCacheFile();
        resultMap.put(ChannelConstantsKt.kKGFlutterCallbackKeyCode, KGFlutterResponseCode.success.getFlutterResponseCode());
        resultMap.put(ChannelConstantsKt.kKGFlutterCallbackKeyData, isClear);
        result.success(resultMap);
    }

    /**
     * 获取所有的缓存文件的大小和数量
     */
    public final static long[] getAllCacheFileInfo() {
        // Index 0 accumulates file counts and index 1 accumulates bytes over each path from
        // getAllCacheFilePath.
        long[] fileInfo = new long[2];
        Iterator iterator = getAllCacheFilePath().iterator();
        while (iterator.hasNext()) {
            long[] cacheFileInfo = getCacheFileInfo((String)iterator.next());
            fileInfo[0] = fileInfo[0] + cacheFileInfo[0];
            fileInfo[1] = fileInfo[1] + cacheFileInfo[1];

        }

        return fileInfo;
    }

    /**
     * 获取所有缓存文件的路径
     */

    public final static List<String> getAllCacheFilePath() {
        // The internal cache comes first; the external cache is added only when present. A null
        // internal dir is recorded as an empty path, which later counts as zero and is skipped
        // when clearing.
        List listArray = new ArrayList();
        File cacheDir = ComposeSingerApp.Companion.getInstance().getCacheDir();
        listArray.add(cacheDir == null ? "" : cacheDir.getPath());
        if (ComposeSingerApp.Companion.getInstance().getExternalCacheDir() != null) {
            File externalCacheDir = ComposeSingerApp.Companion.getInstance().getExternalCacheDir();
            listArray.add(externalCacheDir == null ? "" : externalCacheDir.getPath());
        }

        return listArray;
    }

    /**
     * 获取缓存文件信息：文件数量,文件大小
     * @param dirPath 指定文件夹所在目录
     * @return 0:文件数量 1:文件大小
     */
    public final static long[] getCacheFileInfo(String dirPath) {
        // A null or empty path yields {0, 0} without touching the file system.
        if(TextUtils.isEmpty((CharSequence)dirPath)) {
            return new long[2];
        } else {
            return getCacheFile((new File(dirPath)));
        }
    }

    /**
     * Recursive walk: a directory sums its children, and an existing non-directory counts as one
     * file with its length. Directories themselves add nothing. A directory holding a 100-byte
     * file and a subfolder with a 50-byte file gives {2, 150}.
     */
    private final static long[] getCacheFile(File file) {
        long[] fileInfo = new long[2]; // 0:文件数量 1:文件大小
        if(file.isDirectory()) {
            File[] list = file.listFiles();
            // listFiles returns null for an unreadable directory; that case and an empty directory
            // both contribute {0, 0}.
            if(list != null && !(list.length <= 0)) {
                File[] childFiles = list;
                int length = list.length;

                for(int index = 0; index < length; ++index) {
                    File f = childFiles[index];
                    long[] childFileInfo = getCacheFile(f);
                    fileInfo[0] = fileInfo[0] + childFileInfo[0];
                    fileInfo[1] = fileInfo[1] + childFileInfo[1];
                }
            }
        } else if(file.exists()) {
            fileInfo[0] = 1L;
            fileInfo[1] = file.length();
        }

        return fileInfo;
    }

    /**
     * The result does not reflect whether any deletion succeeded.
     */
    public final static boolean clearAllCacheFile() {
        Iterator cacheFile = getAllCacheFilePath().iterator();
        while (cacheFile.hasNext()) {
            String dirPath = (String) cacheFile.next();
            clearCacheFile(dirPath);
        }

        return true;
    }

    /**
     * 清除指定文件夹(包含其所有的文件)
     */
    public final static boolean clearCacheFile(final String dirPath) {
        // An empty path returns true without deleting anything.
        if(TextUtils.isEmpty((CharSequence)dirPath)) {
            return true;
        } else {
            deleteFile(new File(dirPath));
            return true;
        }
    }

    /**
     * Deletes files depth-first but never deletes a directory, so the cache folders and their
     * subfolders remain after clearing. The result of each delete is ignored.
     */
    private final static void deleteFile(File file) {
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            File[] childFiles = files;
            int length = files.length;

            for(int index = 0; index < length; ++index) {
                File f = childFiles[index];
                deleteFile(f);
            }
        } else if(file.exists()) {
            file.delete();
        }

    }
}
