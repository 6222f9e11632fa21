/*
 * Fetches a play URL for one TrackerInfo with a synchronous tracker call through Retrofit and
 * turns the reply or the failure into a CommNetSongUrlInfo. getUrl goes straight to getFreeUrl,
 * which sends the hash as the filename parameter and parses the body with
 * FreeNetsongUrlResponsePackage. When no URL info results, it builds one that carries the error
 * details. Failures of the call itself go through processException, which logs them and maps them
 * to error type 6 or 10. execute() blocks the calling thread until the reply arrives.
 */
package com.zaltatro.composesinger.utils.player.protocol;

import android.util.Log;

import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.utils.ParamGenerator;
import com.zaltatro.composesinger.utils.Utils;
import com.zaltatro.composesinger.utils.player.entity.SongQuality;
import com.zaltatro.module.playercore.dependency.PlayerEnv;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 封装getUrl流程，获取播放地址
 */
public class UrlRequestor {
    private final static String TAG = "UrlRequestor";
    /**
     * getFreeUrl dereferences this without a null check, so it must be non-null before getUrl is
     * called.
     */
    private TrackerInfo mInfo;

    public UrlRequestor(TrackerInfo info) {
        mInfo = info;
    }

    /**
     * 获取播放地址
     */
    public CommNetSongUrlInfo getUrl() {
        return _getUrl();
    }

    private CommNetSongUrlInfo _getUrl() {
        return getFreeUrl();
    }

    private ConcurrentHashMap<String, String> getFreeUrlParams() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.putAll(ParamGenerator.getGenerator().appendUnCDNPublicParam()
                .toMapParams());
        if (mInfo != null) {
            if (mInfo.hash != null) {
                params.put("filename", mInfo.hash);
            }
        }
        String signature = Utils.getSignature("YOUR_TRACKER_SIGNATURE_KEY", params, "");
        params.put("signature", signature);
        return params;
    }

    public CommNetSongUrlInfo getFreeUrl() {
        // A service instance is created from the shared ApiClient on every call.
        final TrackerService api = ApiClient.getInstance().createService(TrackerService.class);

        Map<String, String> params = new HashMap<>();
        String requestUrl = "";
        String responseStream = "";
        params.put("filename", mInfo.hash);
        try {
            Call<ResponseBody> call = api.getFreeInfo(params);
            // 请求地址
            requestUrl = call.request().url().toString();
            // 同步执行请求并读取响应内容
            ResponseBody result = call.execute().body();
            responseStream = result.string();
        } catch (Exception e) {
            CommNetSongUrlInfo commNetSongUrlInfo = processException(e, requestUrl);
            // On this path the hash is copied only when a quality was requested; after a completed
            // call it is set unconditionally.
            if (mInfo.quality != 0) {
                commNetSongUrlInfo.setHash(mInfo.hash);
            }
            return commNetSongUrlInfo;
        }

        NetsongUrlResponse response = new NetsongUrlResponse();
        FreeNetsongUrlResponsePackage.getResponseData(response, responseStream);
        CommNetSongUrlInfo naSongUrlInfo = response.getNetSongUrl();
        // Null when parsing failed or no useful URL was found. The fallback copies the raw reply,
        // the request URL and the error fields so the caller can tell why.
        if (naSongUrlInfo == null) {
            naSongUrlInfo = new CommNetSongUrlInfo();
            naSongUrlInfo.setErrorJson(response.getRespStr());
            naSongUrlInfo.setRequestUrl(requestUrl);
            naSongUrlInfo.setErrorType(response.getErrorType());
            naSongUrlInfo.setErrorMessage(response.getErrorMessage());
        }
        naSongUrlInfo.setHash(mInfo.hash);
        // Runs after the result is built; logTrackerErr writes a log line only for responses with
        // a non-zero error type.
        logTrackerErr(requestUrl, response);
        return naSongUrlInfo;
    }

    /**
     * 记录获取详情失败的日志
     */
    private void logTrackerErr(String requestUrl, NetsongUrlResponse response) {
        if (response != null && response.getErrorType() != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("logTrackerErr-RequestParams: ")
                    .append(requestUrl)
                    .append("\n")
                    .append("resp: ")
                    .append(response.getRespStr());
            PlayerEnv.log().d(TAG, builder.toString());
        }
    }

    private static int getCommandOfCharge(int quality, boolean isDeGrade) {
        int commandType;
        if (isDeGrade) {
            if (quality == SongQuality.QUALITY_LOW.getType()) {
                commandType = 22;
            } else {
                commandType = 26;
            }
        } else {
            if (quality == SongQuality.QUALITY_LOW.getType()) {
                commandType = 21;
            } else {
                commandType = 25;
            }
        }
        return commandType;
    }

    private static int getCommandOfQuality(int quality, boolean isDeGrade) {
        int commandType;
        if (isDeGrade) {
            if (quality == SongQuality.QUALITY_LOW.getType()) {
                commandType = 14;
            } else if (quality == SongQuality.QUALITY_STANDARD.getType()) {
                commandType = 16;
            } else {
                commandType = 16;
            }
        } else {
            if (quality == SongQuality.QUALITY_LOW.getType()) {
                commandType = 3;
            } else if (quality == SongQuality.QUALITY_STANDARD.getType()) {
                commandType = 4;
            } else {
                commandType = 4;
            }
        }
        return commandType;
    }

    private CommNetSongUrlInfo processException(Exception e, String requestUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append("processException-RequestParams: ")
                .append(requestUrl)
                .append("err: ")
                .append(Log.getStackTraceString(e));
        PlayerEnv.log().d(TAG, builder.toString());
        CommNetSongUrlInfo commNetSongUrlInfo = new CommNetSongUrlInfo();
        commNetSongUrlInfo.setRequestUrl(requestUrl);
        // 6 is the default for any call failure; 10 is used only for an IllegalStateException
        // carrying exactly this message. The status code is set to 0 because no HTTP status was
        // obtained.
        int code = 6;
        if (e instanceof IllegalStateException && "can not use kugou net service".equals(e.getMessage())) {
            code = 10;
        }
        commNetSongUrlInfo.setErrorType(code);
        commNetSongUrlInfo.setErrorMessage(e.toString());
        commNetSongUrlInfo.setStatusCode(0);
        return commNetSongUrlInfo;
    }

    /**
     * 判断该命令是否可以降级
     */
    private static boolean isCanDeGrade(int command) {
        return (command == 22) || (command == 24) || (command == 26);
    }

}
