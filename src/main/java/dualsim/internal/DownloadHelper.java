package dualsim.internal;

import android.webkit.URLUtil;

import sdk.SdkMark;

/**
 * Downloads a page offers (an app of the card's partners) into the SDK's download folder.
 */
@SdkMark(code = 58)
public final class DownloadHelper {
    private static final DownloadHelper instance = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return instance;
    }

    public void download(final String url, String contentDisposition) {
        final String fileName = URLUtil.guessFileName(url, contentDisposition, null);
        ServiceLocator.get(ThreadProvider.class).addTask(new Runnable() {
            @Override
            public void run() {
                Downloader downloader = new FileDownloader(AppEnv.getContext());
                downloader.setDir(WebViewBridge.downloadDir);
                downloader.setFileName(fileName);
                int result = downloader.download(AppEnv.getContext(), url, new Downloader.Listener() {
                    @Override
                    public void onStart(long totalSize) {
                    }

                    @Override
                    public void onComplete(long totalSize) {
                    }

                    @Override
                    public void onProgress(long totalSize, long progress) {
                    }
                });
                Logger.info("kc_download", fileName + ": " + result);
            }
        });
    }
}
