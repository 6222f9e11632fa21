/*
 * Builds the JSON request body that AbsReportDeviceProtocol sends when HWPushWrapper reports its
 * HMS token together with device, app and user details.
 */
package com.zaltatro.sdk.push.huawei;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.util.InternalUtils;
import com.zaltatro.sdk.push.helper.AbsReportDeviceProtocol;

import org.json.JSONObject;

/**
 * 上报设备信息
 */
public class HWReportDeviceProtocol extends AbsReportDeviceProtocol {

    public HWReportDeviceProtocol(String apiKey, String secretKey) {
        super(apiKey, secretKey);
    }

    @Override
    public String buildBody(String hwToken, long kugouId) {
        // uid is the user id the wrapper passes, and it is 0 after logout or release. Any
        // exception while building the body makes the method return null instead of a body.
        try {
            JSONObject obj = new JSONObject();
            obj.put("device", KGPushAgent.get().runtime().getDeviceId());
            obj.put("uid", kugouId);
            obj.put("hw_token", hwToken);
            obj.put("version", KGPushAgent.get().runtime().getVersion());
            obj.put("channel", KGPushAgent.get().runtime().getChannel());
            obj.put("android_id", KGPushAgent.get().runtime().getAndroidId());
            // Sends 1 when the app's notifications are enabled and 0 when they are not.
            obj.put("switch", InternalUtils.isNotificationEnabled(KGPushAgent.get().getApplication())? 1 : 0);
            return obj.toString();
        } catch (Exception ignored) {
        }
        return null;
    }

}
