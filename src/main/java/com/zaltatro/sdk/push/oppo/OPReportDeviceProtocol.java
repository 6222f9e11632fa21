/*
 * Builds the JSON request body that the AbsReportDeviceProtocol base sends to report a HeyTap
 * registration id, combining device, app version, channel and Android id from the agent runtime
 * with the user id and token.
 */
package com.zaltatro.sdk.push.oppo;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.util.InternalUtils;
import com.zaltatro.sdk.push.helper.AbsReportDeviceProtocol;

import org.json.JSONObject;

public class OPReportDeviceProtocol extends AbsReportDeviceProtocol {

    public OPReportDeviceProtocol(String apiKey, String apiSec) {
        super(apiKey, apiSec);
    }

    @Override
    public String buildBody(String token, long kugouId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("device", KGPushAgent.get().runtime().getDeviceId());
            obj.put("uid", kugouId);
            obj.put("registration_id", token);
            obj.put("version", KGPushAgent.get().runtime().getVersion());
            obj.put("channel", KGPushAgent.get().runtime().getChannel());
            obj.put("android_id", KGPushAgent.get().runtime().getAndroidId());
            // Sent as 1 when the app's notifications are enabled, otherwise 0.
            obj.put("switch", InternalUtils.isNotificationEnabled(KGPushAgent.get().getApplication()) ? 1 : 0);
            return obj.toString();
        } catch (Exception e) {
            // Any exception while reading runtime values or filling the object yields null instead
            // of a partial body.
            return null;
        }
    }
}
