package dualsim.internal;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import sdk.SdkMark;

/**
 * Downloads over HTTP into a .tmp file, renamed when complete.
 */
@SdkMark(code = 58)
public final class FileDownloader extends Downloader {
    private static final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    public FileDownloader(Context context) {
    }

    @Override
    public int download(Context context, String url, Listener listener) {
        File file = new File(dir, fileName);
        if (!running.add(file.getAbsolutePath())) {
            return RET_BUSY;
        }
        File tmp = new File(dir, fileName + ".tmp");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return RET_FAILED;
            }
            long total = connection.getContentLength();
            listener.onStart(total);
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(total, total > 0 ? done * 100 / total : 0);
                }
            }
            if (!tmp.renameTo(file)) {
                return RET_FAILED;
            }
            listener.onComplete(done);
            return 0;
        } catch (Exception e) {
            Logger.error("kc_download", e);
            tmp.delete();
            return RET_FAILED;
        } finally {
            running.remove(file.getAbsolutePath());
        }
    }
}
