/*
 * Reports a device to the push server by POSTing the body from the subclass's buildBody, signed by
 * one of two schemes. request picks the scheme from secretKey. With a secret, requestV1 signs the
 * timestamp, apikey and body into an MD5 digest; without one, requestV2 lets PushSdkParamGenerator
 * add user fields and a common signature. Both pass the request to syncPost, which runs it on the
 * agent's IO thread and reports the result only through the HttpCallback.
 */
package com.zaltatro.sdk.push.helper;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.util.PushSdkParamGenerator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 汇总token接口
 */
public abstract class AbsReportDeviceProtocol {
    private final static String TAG = "ReportDevice";

    private String apiKey;
    private String secretKey;

    /**
     * Both values are stored as given; an empty or null secret selects the V2 path in request.
     */
    public AbsReportDeviceProtocol(String key, String secret) {
        this.apiKey = key;
        this.secretKey = secret;
    }


    public void request(String pkg, long buildNumber, HttpCallback callback) {
        // TextUtils.isEmpty treats null and "" alike, so both go to requestV2.
        if (TextUtils.isEmpty(secretKey)) {
            requestV2(pkg, buildNumber, callback);
        } else {
            requestV1(pkg, buildNumber, callback);
        }
    }

    private void requestV1(String pkg, long buildNumber, HttpCallback callback) {

        // Hashtable rejects null values, so apiKey must be non-null here or put throws
        // NullPointerException.
        Hashtable<String, Object> urlParams = new Hashtable<String, Object>();
        // The timestamp is in whole seconds, e.g. 12345678 ms becomes "12345".
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        urlParams.put("_t", t);
        urlParams.put("apikey", apiKey);

        String buildBody = buildBody(pkg, buildNumber);
        // The signature is computed before the URL is built; the URL carries sign, and also apikey
        // and _t as plain query values.
        String sign = token(secretKey, urlParams, buildBody);
        String url = host("https://push.mobile.zaltatro.com/") + "v1/report/device?sign=" + sign + "&apikey=" + apiKey + "&_t=" + System.currentTimeMillis() / 1000;
        syncPost(url, null, buildBody, callback);
    }


    private void requestV2(final String pkg, final long buildNumber, HttpCallback callback) {
        String buildBody = buildBody(pkg, buildNumber);
        PushSdkParamGenerator generator = PushSdkParamGenerator.getGenerator();
        // userid is always appended; token is appended only when it is non-empty, so otherwise the
        // query has no token at all.
        generator.append("userid", KGPushAgent.get().runtime().getKuGouId());
        if (!TextUtils.isEmpty(KGPushAgent.get().runtime().getKuGouToken())) {
            generator.append("token", KGPushAgent.get().runtime().getKuGouToken());
        }
        generator.append("platform_id", apiKey);
        // Called last, after every parameter is appended, and given the body so the signature step
        // can include it.
        generator.appendCommonSignature(buildBody);
        Map<String, String> urlParams = generator.toMapParams();

        String upUrl = host("https://gateway.zaltatro.com/") + "push.mobile/v1/report/device_v2";
        // only parameter names are logged, the values include the user token
        Log.d(TAG, "url " + upUrl + " apiKey " + apiKey + " urlParams " + Arrays.toString(urlParams.keySet().toArray()) + " buildBody " + buildBody);
        syncPost(upUrl, urlParams, buildBody, callback);
    }


    /** The given host, or the one server of the app's setting (system property composesinger.server). */
    private static String host(String url) {
        return System.getProperty("composesinger.server", url);
    }

    abstract public String buildBody(String pkg, long buildNumber);


    /**
     * 添加token
     */
    private String token(String secretKey, Map<String, Object> urlParams, String body) {
        // Builds the digest input from the sorted key-value pairs, then the secret, then the body
        // if it is non-empty. E.g. {_t=100, apikey=k}, secret s and body b give "_t100apikeyksb",
        // whose MD5 is returned as lowercase hex.
        StringBuilder builder = new StringBuilder();
        joinKeyValues(builder, urlParams);
        builder.append(secretKey);
        if (!TextUtils.isEmpty(body)) {
            builder.append(body);
        }
        String md5ofStr = getMD5ofStr(builder.toString(), "UTF-8");
        return md5ofStr.toLowerCase(Locale.US);
    }

    private void joinKeyValues(StringBuilder builder, Map<String, Object> urlParams) {
        List<String> keys = new ArrayList<>(urlParams.keySet());
        // Sorting fixes the order regardless of Hashtable iteration, so the same parameters always
        // give the same string; '_' sorts before lowercase letters, so _t comes before apikey.
        Collections.sort(keys);
        for (String key : keys) {
            builder.append(key).append(urlParams.get(key));
        }
    }

    /**
     * 生成md5校验码
     *
     * @param str 待校验的字符串
     */
    private String getMD5ofStr(String str, String charecter) {
        MessageDigest md5 = null;
        String resMd5 = "";
        // Any failure, such as an unknown charset name, is printed and leaves resMd5 as "", so the
        // caller gets an empty string, not an exception.
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] byteArray = str.getBytes(charecter);
            byte[] md5Bytes = md5.digest(byteArray);
            resMd5 = byteToString(md5Bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resMd5;
    }

    /**
     * Gives two lowercase hex digits per byte, 32 characters for a 16-byte MD5 digest.
     */
    private String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }

    private String byteToArrayString(byte bByte) {
        // Java bytes are signed; adding 256 maps -1 to 255, which splits into 15 and 15 and gives
        // "ff", while 26 splits into 1 and 10 and gives "1a".
        int iRet = bByte;
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return strDigits[iD1] + strDigits[iD2];
    }

    private static final String[] strDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};


    private void syncPost(final String path, final Map<String, String> param, final String postBody, final HttpCallback callback) {
        // Returns at once; the request, the response parsing and the callback all run later on the
        // agent's IO thread, so callbacks arrive off the caller's thread.
        KGPushAgent.get().runtime().postTaskToIOThread(new Runnable() {
            @Override
            public void run() {
                try {

                    URL url;
                    // A null map sends the path unchanged; requestV1 passes null because its query
                    // is already in the path.
                    if (param == null) {
                        url = new URL(path);
                    } else {
                        StringBuilder urlParams = new StringBuilder();
                        for (Map.Entry<String, String> entry : param.entrySet()) {
                            // Values are URL-encoded so reserved characters such as '&' or '=' in a
                            // value stay within the parameter.
                            urlParams.append(entry.getKey()).append("=")
                                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                        }
                        // Drops the trailing '&' left by the loop, e.g. "a=1&b=2&" becomes
                        // "a=1&b=2"; an empty map adds no '?' at all.
                        if (urlParams.length() > 0) {
                            urlParams.deleteCharAt(urlParams.lastIndexOf("&"));
                        }
                        url = new URL(path + (urlParams.length() > 0 ? ("?" + urlParams.toString()) : ""));
                    }
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.connect();
                    OutputStream outputStream = connection.getOutputStream();
                    PrintWriter printWriter = new PrintWriter(outputStream);
                    printWriter.print(postBody);
                    printWriter.flush();
                    printWriter.close();
                    outputStream.close();
                    int statusCode = connection.getResponseCode();
                    // Only a 2xx response is read. The body is collected as bytes in 1024-byte
                    // chunks and decoded as UTF-8 once, so multi-byte characters split across
                    // chunks stay intact.
                    if (statusCode >= 200 && statusCode < 300) {
                        InputStream in = connection.getInputStream();
                        byte b[] = new byte[1024];
                        StringBuilder builder = new StringBuilder();
                        int len;
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        while ((len = in.read(b)) != -1) {
                            bytes.write(b, 0, len);
                        }
                        builder.append(new String(bytes.toByteArray(), Charset.forName("utf-8")));
                        in.close();
                        JSONObject jsonObject = new JSONObject(builder.toString());
                        // Success needs the JSON field status to equal 1; a missing field reads as
                        // -1, so a 2xx reply without it goes to onFail with the HTTP code.
                        int status = jsonObject.optInt("status", -1);
                        if (status == 1) {
                            InternalLogUtil.d(TAG, "syncPost success!" + builder.toString());
                            if (callback != null) {
                                callback.onSuccess(builder.toString());
                            }
                        } else {
                            InternalLogUtil.d(TAG, "server error!" + builder.toString());
                            if (callback != null) {
                                callback.onFail(statusCode, "server error");
                            }
                        }
                    } else {
                        InternalLogUtil.d(TAG, "http error!");
                        if (callback != null) {
                            callback.onFail(statusCode, "http error");
                        }
                    }
                    connection.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                    InternalLogUtil.d(TAG, "exception error!" + e.getMessage());
                    if (callback != null) {
                        callback.onFail(-1, e.getMessage());
                    }
                }
            }
        });
    }

}
