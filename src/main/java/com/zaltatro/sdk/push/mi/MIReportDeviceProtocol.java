/*
 * Builds the JSON request body that AbsReportDeviceProtocol sends when MIPushWrapper reports its
 * MiPush reg id together with device, app and user details.
 */
package com.zaltatro.sdk.push.mi;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.util.BuildPropertiesUtil;
import com.zaltatro.sdk.external.base.push.service.util.InternalUtils;
import com.zaltatro.sdk.push.helper.AbsReportDeviceProtocol;

import org.json.JSONObject;

/**
 * 上报设备信息
 */
public class MIReportDeviceProtocol extends AbsReportDeviceProtocol {

    public MIReportDeviceProtocol(String apiKey, String secretKey) {
        super(apiKey, secretKey);
    }

    @Override
    public String buildBody(String xmRegId, long kugouId) {
        // uid is 0 when the wrapper reports the logged-out state. Any exception while building the
        // body makes the method return null.
        try {
            JSONObject obj = new JSONObject();
            obj.put("device", KGPushAgent.get().runtime().getDeviceId());
            obj.put("uid", kugouId);
            obj.put("xm_regid", xmRegId);
            obj.put("version", KGPushAgent.get().runtime().getVersion());
            obj.put("channel", KGPushAgent.get().runtime().getChannel());
            obj.put("android_id", KGPushAgent.get().runtime().getAndroidId());
            // Sends 1 when the app's notifications are enabled and 0 when they are not.
            obj.put("switch", InternalUtils.isNotificationEnabled(KGPushAgent.get().getApplication()) ? 1 : 0);
            // Sends 0 on MIUI and 1 on any other system.
            obj.put("plat_other", BuildPropertiesUtil.isMIUI() ? 0 : 1);
            return obj.toString();
        } catch (Exception ignored) {
        }
        return null;
    }

}
