/*
 * Queues each report on a single worker thread, so reports go out one at a time in the order
 * given. Each try builds a form-encoded POST and blocks in HttpUtil.syncPost until the handler has
 * run; after the last failed try the entity is logged.
 */
package com.zaltatro.svapm.core.statistics;

import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.core.common.constant.FxConstant;
import com.zaltatro.svapm.core.common.http.HttpUtil;
import com.zaltatro.svapm.core.statistics.cscc.entity.CsccEntity;
import com.zaltatro.svapm.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues statistics reports and posts them one by one, in order, from its own thread; a failed
 * post is tried again up to the entity's retry count.
 */
public class CsccManager {
    private static final String TAG = "CsccManager";
    private static final CsccManager INSTANCE = new CsccManager();

    /**
     * One thread lives for the whole process, so a slow post delays every report queued behind it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static CsccManager getInstance() {
        return INSTANCE;
    }

    public void sendWithCscc(final CsccEntity entity, final boolean adStatistics) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Tries retryCount + 1 times: retryCount 2 means up to 3 posts, a negative count
                // means exactly one, and the first success stops the loop.
                for (int i = 0; i <= Math.max(entity.retryCount, 0); i++) {
                    if (post(entity, adStatistics)) {
                        return;
                    }
                }
                FxLog.e(TAG, "send failed: " + entity);
            }
        });
    }

    private boolean post(CsccEntity entity, boolean adStatistics) {
        // A null url goes to the statistics server with the type as a query parameter, so type 10
        // appends ?type=10, plus &ad=1 for ad statistics; a url that is set is used as given and
        // the ad flag is ignored.
        String url = entity.url != null ? entity.url
                : FxConstant.getStatisticsUrl() + "?type=" + entity.type + (adStatistics ? "&ad=1" : "");
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        if (entity.params != null) {
            for (Map.Entry<String, Object> e : entity.params.entrySet()) {
                // Every value goes out through String.valueOf, so a null value is sent as the text
                // "null".
                pairs.add(new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())));
            }
        }
        // An array lets the anonymous handler set the result; syncPost calls the handler before it
        // returns, so ok[0] is settled by the return.
        final boolean[] ok = new boolean[1];
        try {
            HttpUtil.syncPost(null, url, new UrlEncodedFormEntity(pairs, "UTF-8"), null,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            ok[0] = true;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                            FxLog.e(TAG, "post " + statusCode + " " + error);
                        }
                    });
        } catch (java.io.UnsupportedEncodingException e) {
            // An encoding failure counts as one failed try.
            return false;
        }
        return ok[0];
    }
}
