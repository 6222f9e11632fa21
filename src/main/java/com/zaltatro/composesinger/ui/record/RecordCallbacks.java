/*
 * Downloads a file from a URL into the local compose directory and reports progress and the
 * outcome through a RecordCallback. The local name is the last path segment of the URL. If that
 * file already exists, success is reported at once on the caller's thread. Otherwise OkHttp
 * fetches the file asynchronously and streams the body into a temporary .part file, which is
 * renamed to the final path only after the whole body is written. In that case the callbacks run
 * on OkHttp's background thread.
 */
package com.zaltatro.composesinger.ui.record;

import android.content.Context;
import android.util.Log;

import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.utils.lyric.SongHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class RecordCallbacks {

    //下载文件，带进度功能
    public static void download(Context cxt, String url, RecordCallback download) {
        long startDownloadTime = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + startDownloadTime);
        // Takes everything after the last slash, so "a/b/song.mp3" gives "song.mp3"; with no
        // slash, lastIndexOf returns -1 and the whole string is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        OkHttpClient client = ApiClient.Companion.getHttpClient();// 获取okhttp实例
        final String destFileName = SongHelper.getComposeFilePath(cxt, fileName);// 要下载到的本地路径
        File destFile = new File(destFileName);
        // Only finished downloads carry the final name, so an existing file counts as complete and
        // is reused without any request.
        if (destFile.exists()) {
            download.onSuccess(destFileName);
            return;
        }
        Request request = new Request.Builder().url(url).build();// 创建Request
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD", "download failed");
                download.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // Non-2xx statuses go to the catch below and end in onError, so an error body
                    // is never saved as the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();// 获取响应正文的流
                    long total = response.body().contentLength();// 获取正文大小
                    File file = new File(destFileName + ".part");// 下载中的临时文件，完成后改名为目标文件
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {// 循环下载流
                        fos.write(buf, 0, len);// 将流写入本地
                        sum += len;
                        // The 1.0f factor keeps the division in floating point: with 1024 of 4096
                        // bytes read, 1024/4096*100 gives 25 instead of 0.
                        int progress = (int) (sum * 1.0f / total * 100);
                        download.onProgress(progress);// 进度更新
                    }
                    fos.flush();
                    if (!file.renameTo(new File(destFileName))) {
                        throw new IOException("rename failed");
                    }
                    download.onSuccess(destFileName);// 下载完成回调
                    Log.i("DOWNLOAD", "download success");
                    Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startDownloadTime));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD", "download failed");
                    download.onError(e);// 异常回调
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            download.onError(e);
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives percentages while the body is copied, then either the local path or the exception.
     */
    public interface RecordCallback {

        void onProgress(int progress);

        void onSuccess(String path);

        void onError(Exception e);
    }

}
