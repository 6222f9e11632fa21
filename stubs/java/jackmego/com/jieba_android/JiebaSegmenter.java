// Stands in for jackmego.com.jieba_android.JiebaSegmenter of jieba_android (not served): hands the segmentation on
// to the served Java jieba (com.huaban:jieba-analysis) on a worker thread and answers on the main thread.
package jackmego.com.jieba_android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class JiebaSegmenter {
    private static JiebaSegmenter singleton;

    private com.huaban.analysis.jieba.JiebaSegmenter segmenter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized JiebaSegmenter getJiebaSegmenterSingleton() {
        if (singleton == null) {
            singleton = new JiebaSegmenter();
        }
        return singleton;
    }

    private synchronized ArrayList<String> getDividedString(String query) {
        if (segmenter == null) {
            segmenter = new com.huaban.analysis.jieba.JiebaSegmenter();
        }
        return new ArrayList<>(segmenter.sentenceProcess(query));
    }

    public void getDividedStringAsync(final String query, final RequestCallback<ArrayList<String>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<String> words = getDividedString(query);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(words);
                        }
                    });
                } catch (final RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "jieba").start();
    }
}
