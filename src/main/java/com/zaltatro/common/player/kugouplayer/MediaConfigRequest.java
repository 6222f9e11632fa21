/*
 * Fetches remote player settings from one config endpoint and keeps them in static fields for
 * other player code to read. requestPullStreamConfig and requestAudioModeConfig each send a
 * request through MediaRequestProtocol and parse the reply in its success callback. The reply is a
 * JSON object whose "value" field holds a second JSON document as a string. Pull-stream settings
 * are guarded by pullConfigObj, while the audio-mode values are volatile and stay at off and 60000
 * until a reply overrides them. Failures are ignored, and parse errors are only printed.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaConfigRequest {

    public static String TAG = "MediaConfigRequest";

    static String mURL = "http://service.config.example/video/cfg/api/getValByFunIdAndKey";

    private static final Object pullConfigObj = new Object();
    private static PullStreamConfig mPullStreamConfig = null;
    public static void requestPullStreamConfig (Context context) {
        boolean needRequest = false;
        // The request is skipped once a config has been parsed; until then, each call sends a new
        // request.
        synchronized (pullConfigObj) {
            if (mPullStreamConfig == null) {
                needRequest = true;
            }
        }

        if (needRequest) {
            MediaRequestProtocol request = new MediaRequestProtocol(context);

            request.request(mURL, new MediaRequestProtocol.MediaRequestCallback() {

                @Override
                public void onSuccess(String response) {
                    // Parsing and assignment happen under the same lock that getPullStreamConfig
                    // takes, so a reader waits until this callback finishes.
                    synchronized (pullConfigObj) {
                        Log.d(TAG, "getPullStreamConfig onSuccess : " + response);

                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("value")) {
                                String value = json.getString("value");
                                JSONObject valueJson = new JSONObject(value);
                                if (valueJson.has("preConnect")) {
                                    String preConnect = valueJson.getString("preConnect");
                                    JSONArray preJson = new JSONArray(preConnect);
                                    // A config object is created only for a non-empty preConnect
                                    // array; with an empty or absent array, mPullStreamConfig
                                    // stays null and the remaining fields are not read.
                                    if (preJson.length() > 0) {
                                        mPullStreamConfig = new PullStreamConfig();
                                        mPullStreamConfig.preloadInfo = new PreloadInfo[preJson.length()];
                                        for (int i = 0; i < preJson.length(); i++) {
                                            mPullStreamConfig.preloadInfo[i] = new PreloadInfo();
                                            // Each entry must be an object with a string domain
                                            // and an int count, e.g. {"domain":"a","count":2};
                                            // otherwise the cast or getter throws and parsing
                                            // stops.
                                            JSONObject obj = (JSONObject) preJson.get(i);
                                            mPullStreamConfig.preloadInfo[i].domain = obj.getString("domain");
                                            mPullStreamConfig.preloadInfo[i].count = obj.getInt("count");
                                        }
                                    }
                                }

                                // getInt throws when a key is missing, so the object keeps the
                                // preload list plus only the fields assigned before the missing
                                // key.
                                if (mPullStreamConfig != null) {
                                    mPullStreamConfig.bgTimeOut = valueJson.getInt("bgTimeOut");
                                    mPullStreamConfig.pingInterval = valueJson.getInt("pingInterval");
                                    mPullStreamConfig.slowRatio = valueJson.getInt("slowRatio");
                                    int autoLowRate = valueJson.getInt("autoLowRate");
                                    // Any nonzero value turns the switch on.
                                    mPullStreamConfig.autoLowRateSwitch = (autoLowRate != 0);
                                    mPullStreamConfig.showThreshold = valueJson.getInt("showThreshold");
                                    mPullStreamConfig.life = valueJson.getInt("life");
                                }

                                // 如果不允许预连接则将preloadInfo置空
                                if (!checkBackList(valueJson)) {
                                    mPullStreamConfig.preloadInfo = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }

            });
        }
    }

    static volatile boolean mAudioModeSwitch = false;
    static volatile int mAudioModeNeedTime = 60000;
    static boolean mAudioConfigRequested = false;
    public static void requestAudioModeConfig (Context context) {
        // The flag is set once a request has been sent, not when it succeeds, so later calls do
        // not retry a failed fetch.
        if (mAudioConfigRequested)
            return;


        MediaRequestProtocol request = new MediaRequestProtocol(context);
        request.request(mURL, new MediaRequestProtocol.MediaRequestCallback() {

            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "getAudioModeConfig onSuccess : " + response);

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("value")) {
                        String value = json.getString("value");
                        JSONObject valueJson = new JSONObject(value);
                        // Both keys must be present; otherwise the switch and the threshold keep
                        // their earlier values.
                        if (valueJson.has("switch") && valueJson.has("bgThreshold")) {
                            int switchV = valueJson.getInt("switch");
                            if (switchV == 0) {
                                mAudioModeSwitch = false;
                            } else {
                                mAudioModeSwitch = true;
                            }
                            mAudioModeNeedTime = valueJson.getInt("bgThreshold");
                        }

                        // 如果不允许则将mAudioModeSwitch置为false
                        if (!checkBackList(valueJson)) {
                            mAudioModeSwitch = false;
                        }

                        Log.i(TAG, "mAudioModeSwitch: " + mAudioModeSwitch + "  bgThreshold: " + mAudioModeNeedTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }

        });

        mAudioConfigRequested = true;
    }

    // 黑名单条目只被读取，目前不会拦截任何机型
    private static boolean checkBackList (JSONObject valueJson) {
        // Each entry is read with getString, so a non-string entry throws and is caught here
        // without changing the result.
        if (valueJson.has("blackList")) {
            try {
                JSONArray blackList = valueJson.getJSONArray("blackList");
                if (blackList.length() > 0) {
                    for (int i = 0; i < blackList.length(); i++) {
                        blackList.getString(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true; 
    }

    /**
     * Returns null until a reply with a non-empty preConnect array has been parsed; the lock makes
     * the caller wait for any parse in progress.
     */
    public static PullStreamConfig getPullStreamConfig () {
        synchronized (pullConfigObj) {
            return mPullStreamConfig;
        }
    }

    public static boolean getAudioModeSwitch () {
        // Volatile reads, so values written by the callback thread are seen without a lock.
        return mAudioModeSwitch;
    }
    public static int getAudioModeNeedTime () {
        return mAudioModeNeedTime;
    }
}
