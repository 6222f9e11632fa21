/*
 * Builds the JSON request body the AbsReportDeviceProtocol base sends to report a vivo
 * registration id. It carries the same device and app fields as the HeyTap body, but names the
 * token vivo_regid and adds a constant vivo_ver of 1.
 */
package com.zaltatro.sdk.push.vivo;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.util.InternalUtils;
import com.zaltatro.sdk.push.helper.AbsReportDeviceProtocol;

import org.json.JSONObject;

public class VVReportDeviceProtocol extends AbsReportDeviceProtocol {

    public VVReportDeviceProtocol(String apiKey, String apiSec) {
        super(apiKey, apiSec);
    }

    @Override
    public String buildBody(String token, long kugouId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("device", KGPushAgent.get().runtime().getDeviceId());
            obj.put("uid", kugouId);
            obj.put("vivo_regid", token);
            obj.put("version", KGPushAgent.get().runtime().getVersion());
            obj.put("channel", KGPushAgent.get().runtime().getChannel());
            obj.put("android_id", KGPushAgent.get().runtime().getAndroidId());
            // Sent as 1 when the app's notifications are enabled, otherwise 0.
            obj.put("switch", InternalUtils.isNotificationEnabled(KGPushAgent.get().getApplication()) ? 1 : 0);
            obj.put("vivo_ver", 1);
            return obj.toString();
        } catch (Exception e) {
            // Any exception while reading runtime values or filling the object yields null instead
            // of a partial body.
            return null;
        }
    }
}
