/*
 * Sends one POST that registers this device's information with the risk endpoint and stores the
 * identifier the server returns. requestUpdateDeviceFinger puts the caller's etcData in a JSON
 * body and adds fixed client values, the cached user id, part, the key bytes and the current dfid
 * as query parameters signed against that body. It runs the call synchronously and passes the
 * response text through j.v with the same key. It parses the output as UpdateDfidResult and, on
 * success, saves dfid and scheme to AppPrefsBase under UpdateDeviceIdModel's keys. It returns that
 * scheme, or -1.
 */
package com.zaltatro.composesinger.network.dfid;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.player.kugouplayer.j;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.constant.Constant;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.dfid.util.UpdateDfidResult;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.JsonUtils;
import com.zaltatro.composesinger.utils.SystemUtil;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.Map;

// 工具类，请求服务器接口，上报用户设备etc相关信息
class UpdateDeviceFingerProtocol {

    public final static String MODULE_NAME = "UpdateDeviceFingerProtocol";

    /**
     * Fetched from ApiClient on the first call and reused by every later call.
     */
    private static okhttp3.OkHttpClient okHttpClient;

    /**
     * Blocks on network I/O and is called from UpdateDeviceIdModel's worker thread; an IOException
     * from execute propagates, while any failure after a response arrives is caught and leaves -1.
     */
    public static int requestUpdateDeviceFinger(final byte[] decodeKey, final String etcData, int part,
            String dfid ) throws IOException {
        if (com.zaltatro.datacollect.log.DataCollectLogger.isLogEnabled()) {
            com.zaltatro.datacollect.log.DataCollectLogger.log(MODULE_NAME, "requestUpdateDeviceFinger");
        }

        // With no cached user the userid parameter is sent as an empty string.
        final UserInfo userInfo = UserInfo.getUserInfoFromCache();
        okhttp3.MediaType type = MediaType.get("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(type, etcData);
        // clienttime is in whole seconds, e.g. 1700000000123 ms becomes 1700000000; p carries
        // decodeKey as a string built with the platform default charset.
        com.zaltatro.composesinger.utils.ParamGenerator paramGenerator =
                com.zaltatro.composesinger.utils.ParamGenerator.getGenerator()
                        .append("appid", String.valueOf(3305))
                        .append("platid", String.valueOf(1))
                        .append("clientver", String.valueOf(34600))
                        .append("clienttime", String.valueOf(System.currentTimeMillis() / 1000))
                        .append("mid", SystemUtil.getMid(ComposeSingerApp.Companion.getContext()))
                        .append("userid", userInfo != null ? userInfo.getUserId() : "")
                        .append("part", String.valueOf(part))
                        .append("p", new String(decodeKey));

        // A missing dfid is sent as "-", the same placeholder getDefaultDfid uses.
        if(!TextUtils.isEmpty(dfid)){
            paramGenerator.append("dfid", dfid);
        }else{
            paramGenerator.append("dfid", "-");
        }

        // The body text is handed to the signer along with the parameters.
        Map<String, String> params = paramGenerator.toMapSignParams(etcData);

        Uri.Builder builder = Uri.parse(Constant.host("https://api.example/") + "risk/v2/r_register_dev").buildUpon();


        Uri uri;
        for (String key : params.keySet()) {
            // Null values become empty query values instead of being dropped, so the sent key set
            // matches the signed map.
            if (params.get(key) == null) {
                builder.appendQueryParameter(key, "");
            } else {
                builder.appendQueryParameter(key, params.get(key));
            }
        }
        uri = builder.build();

        Request.Builder requestBuilder = new Request.Builder()
                .url(uri.toString())
                .post(body);

        // 开始请求
        if(okHttpClient == null){
            okHttpClient = com.zaltatro.composesinger.network.ApiClient.Companion.getHttpClient();
        }

        okhttp3.Response res = okHttpClient.newCall(requestBuilder.build()).execute();


        // 获取返回参数
        okhttp3.ResponseBody responseBody = res.body();
        int result = -1;
        if (responseBody != null && res.isSuccessful()) {
            // 拿返回参数解密
            try {
                // decodeKey is the same key sent as p; a null output keeps result at -1.
                byte[] decryptData = j.v(decodeKey, responseBody.string());
                // 解析
                if (decryptData != null) {
                    UpdateDfidResult bean = JsonUtils.fromJson(new String(decryptData), UpdateDfidResult.class);
                    // Accepted only when status is 1, error_code is 0 and a non-empty dfid is
                    // present; otherwise nothing is stored.
                    if (bean != null && bean.getStatus() == 1 && bean.getError_code() == 0 && bean.getData()!=null && !TextUtils.isEmpty(bean.getData().getDfid())) {
                        // Despite its name, this key holds the dfid itself, which getDfid in
                        // UpdateDeviceIdModel reads back.
                        AppPrefsBase.INSTANCE.putSharedString(UpdateDeviceIdModel.key_device_finger_id_date, bean.getData().getDfid());
                        AppPrefsBase.INSTANCE.putSharedInt(UpdateDeviceIdModel.key_device_finger_id_scheme, bean.getData().getScheme());
                        result = bean.getData().getScheme();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
