/*
 * Obtains the device's q16 and q36 identifiers from a remote proxy, keeps them in memory and in
 * shared preferences, and reports them through a callback. requestQimei runs on a pool thread.
 * Each attempt initialises the star SDK and stops if the stored pair is still valid; otherwise it
 * sends the SDK token in a synchronous request and parses the nested JSON reply. A rejected reply
 * returns the server's timestamp, which the next attempt sends back, giving at most four attempts.
 * The getters read memory first and fall back to preferences, so the values survive restarts.
 */
package com.zaltatro.composesinger.qimei;

import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.common.player.utils.KGThreadPool;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.datacollect.crash.HttpRequester;
import com.ixtatix.star.sdk.IOstarSDK;
import com.ixtatix.star.sdk.OstarSDK;

import org.json.JSONObject;

public class QimeiModel {

    /**
     * A single requester is reused for every attempt, and each request is switched to synchronous
     * mode before it is sent.
     */
    HttpRequester crashReporter;
    /**
     * These are in-memory copies of the identifiers; while they are empty, the getters read
     * preferences instead.
     */
    String q16 = "";
    String q36 = "";

    public QimeiModel() {
        crashReporter = new HttpRequester(ComposeSingerApp.Companion.getInstance());
    }

    public void requestQimei(QimeiCallback callback) {
        KGLog.d("BeaconModel", "begin:QimeiModel");
        KGThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                KGLog.d("BeaconModel", "updateQ36ByNet: " + "first");
                // The first attempt uses the current time in seconds. A positive return means the
                // server rejected the call and supplied its own timestamp. A return of 0 means
                // success, a still-valid stored pair or a caught exception, and it ends the task.
                long timestamp = fetchQimeiFromNetwork(callback, System.currentTimeMillis() / 1000);
                if (timestamp > 0) {
                    // Up to three retries follow, each passing the timestamp from the previous
                    // reply. A zero return stops early; after a third rejected retry the task
                    // simply ends without calling back.
                    for (int i = 0; i < 3; i++) {
                        KGLog.d("BeaconModel", "updateQ36ByNet: " + i);
                        timestamp = fetchQimeiFromNetwork(callback, timestamp);
                        if (timestamp == 0) {
                            return;
                        }
                    }
                }
            }
        });

    }

    private long fetchQimeiFromNetwork(QimeiCallback callback, long timestamp) {

        try {
            IOstarSDK ostarSDK = OstarSDK.getInstance("YOUR_OSTAR_APP_KEY");
            ostarSDK.setLogAble(true)
                    .init(ComposeSingerApp.Companion.getInstance());
            // A stored pair that the SDK still accepts ends the attempt with 0 and no callback, so
            // the callback fires only after a fresh fetch succeeds.
            if (isLocalValid(ostarSDK)) {
                return 0;
            }
            // The channel read from the package falls back to "0" when none is found.
            String channelId = WalleChannelReader.getChannel(ComposeSingerApp.Companion.getInstance(), "0");
            boolean sdk1Success = ostarSDK.setChannelID(channelId)
                    .setAppVersion(SystemUtil.getVersionName(ComposeSingerApp.Companion.getInstance()))
                    .init(ComposeSingerApp.Companion.getInstance());
            // Collection of Android ID, IMEI, IMSI, OAID, MAC and Cid is switched off before the
            // token is read.
            ostarSDK.getStrategy()
                    .enableAndroidId(false)
                    .enableIMEI(false)
                    .enableIMSI(false)
                    .enableOAID(false)
                    .enableMAC(false)
                    .enableCid(false);
            KGLog.d("BeaconModel", "sdk1Success:" + sdk1Success);
            KGLog.d("BeaconModel", "version:" + ostarSDK.getSdkVersion());
            String tokenPublic = OstarSDK.getInstance("YOUR_OSTAR_APP_KEY").getToken();
            KGLog.d("BeaconModel", "token:" + tokenPublic);

            crashReporter.setSynchronous(true);
            QimeiResponse qimeiResponse = new QimeiResponse();
            // execute fills the response object, so its result is read right after this
            // synchronous call.
            crashReporter.execute(new QimeiRequest(tokenPublic,timestamp), qimeiResponse);
            String qimeiResult = qimeiResponse.getQimeiResult();
            JSONObject jsonObject = new JSONObject(qimeiResult);
            // optInt gives 0 when code is missing, so a reply without a code is handled as
            // success.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                String dataStr = jsonObject.optString("data");
                //去掉转义用的反斜杠
                dataStr = dataStr.replace("\\","");
                // The data field is a JSON string whose inner object sits under another data key;
                // for example, {"code":0,"data":"{\"data\":{\"q16\":\"a\",\"q36\":\"b\"}}"} yields
                // q16 a and q36 b.
                JSONObject dataJsonObject = new JSONObject(dataStr);
                // A missing inner data object makes optJSONObject return null; the resulting
                // exception is caught below and the attempt returns 0.
                String q16 = dataJsonObject.optJSONObject("data").optString("q16");
                saveQ16(q16);
                String q36 = dataJsonObject.optJSONObject("data")
                        .optString("q36");
                saveQ36(q36);
                if (callback != null) {
                    callback.onResult(q16, q36);
                }
            }else{
                // A nonzero code returns the server's timestamp; optLong gives 0 if it is absent,
                // which ends the retries.
                return jsonObject.optLong("timestamp");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    //判断本地是否有效
    private boolean isLocalValid(IOstarSDK ostarSDK) {
        String local_q16 = getQ16();
        String local_q36 = getQ36();
        // Both values must be non-empty before the SDK is asked to validate them.
        if (local_q16.length() == 0 || local_q36.length() == 0) {
            return false;
        }
        KGLog.d("BeaconModel", "QimeiModel local q16:" + local_q16);
        KGLog.d("BeaconModel", "QimeiModel local q36:" + local_q36);
        boolean isLocalValid = ostarSDK.isOstarValid(local_q16, local_q36);
        KGLog.d("BeaconModel", "QimeiModel isLocalValid:" + isLocalValid);
        return isLocalValid;
    }

    //q16使用持久化缓存
    private void saveQ16(String q16) {
        KGLog.d("BeaconModel", "saveQ16:" + q16);
        // The memory copy is updated together with preferences, so later getter calls return the
        // new value without a preference read.
        this.q16 = q16;
        AppPrefsBase.INSTANCE.putSharedString("QIMEI_Q16_KEY", q16);
    }

    //q36使用持久化缓存
    private void saveQ36(String q36) {
        KGLog.d("BeaconModel", "saveQ36:" + q36);
        this.q36 = q36;
        AppPrefsBase.INSTANCE.putSharedString("QIMEI_Q36_KEY", q36);
    }

    public String getQ16() {
        // Preferences are read only while the field is empty; if the stored value is also empty,
        // the field stays empty and the next call reads preferences again.
        if (TextUtils.isEmpty(q16)) {
            q16 = AppPrefsBase.INSTANCE.getSharedString("QIMEI_Q16_KEY", "");
        }
        return q16;
    }

    public String getQ36() {
        if (TextUtils.isEmpty(q36)) {
            q36 = AppPrefsBase.INSTANCE.getSharedString("QIMEI_Q36_KEY", "");
        }
        return q36;
    }

    /**
     * This callback is called from the worker thread that runs requestQimei's task, with the
     * freshly fetched pair.
     */
    public interface QimeiCallback {
        void onResult(String qimei16, String qimei36);
    }
}
