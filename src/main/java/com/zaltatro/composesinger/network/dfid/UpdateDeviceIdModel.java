/*
 * Registers the device fingerprint in the background and exposes the stored dfid. init starts a
 * thread that calls updateDeviceFinger with the saved scheme, or 1 if none is saved. If the server
 * answers scheme 1, it calls it once more. Each attempt builds a full or small device bean, passes
 * its JSON through j.u and hands the result's fields to UpdateDeviceFingerProtocol, which persists
 * the new dfid and scheme.
 */
package com.zaltatro.composesinger.network.dfid;

import android.text.TextUtils;

import com.zaltatro.common.player.kugouplayer.j;
import com.zaltatro.composesinger.network.dfid.util.AesEncryptionUtil;
import com.zaltatro.composesinger.network.dfid.util.DeviceFingerModel;
import com.zaltatro.composesinger.network.dfid.util.SmallDeviceFingerModel;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.JsonUtils;

public class UpdateDeviceIdModel {
    private static final String TAG = "UpdateDeviceIdModel";
    /**
     * Set for the length of an attempt and cleared in finally; a thread started while it is set
     * returns without requesting.
     */
    private static boolean hasRequestUpdateDfid = false;
    public final static String key_device_finger_id_date = "compose_singer_device_dfid_id_date";
    public final static String key_device_finger_id_scheme = "compose_singer_device_dfid_id_scheme";

    public static void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hasRequestUpdateDfid)
                    return;
                // On first launch nothing is saved, so scheme 1 selects the full bean.
                int scheme = updateDeviceFinger(AppPrefsBase.INSTANCE.getSharedInt(key_device_finger_id_scheme, 1));
                if (scheme == 1) {// 如果还是返回1，重新上报一次
                    updateDeviceFinger(scheme);
                }
            }

            private int updateDeviceFinger(int scheme) {
                hasRequestUpdateDfid = true;
                int result = -1;
                try {
                    String dfid = getDfid();
                    int part = 1;
                    final j.A en;
                    // 构造协议实体
                    if (TextUtils.isEmpty(dfid) || scheme == 1) {
                        en = j.u(JsonUtils.toJson(DeviceFingerModel.init().getDeviceFingerBean()).getBytes());
                    } else {
                        en = j.u(com.zaltatro.composesinger.utils.JsonUtils.toJson(SmallDeviceFingerModel.init().getDeviceFingerBean()).getBytes());
                    }
                    // 进行协议交互
                    if (en == null) {
                        return -1;
                    }
                    // en.a, read as text, goes through hex2byte and Base64.encode to form the
                    // body, and en.r becomes the key; part is always 1 here.
                    result = UpdateDeviceFingerProtocol.requestUpdateDeviceFinger(en.r, com.zaltatro.composesinger.network.dfid.util.Base64.encode(AesEncryptionUtil.hex2byte(new String(en.a))), part, dfid);
                } catch (Exception |Error e) {
                } finally {
                    // Runs even when the request throws, so a later init can try again.
                    hasRequestUpdateDfid = false;
                }
                return result;
            }
        }).start();

    }


    private static String getDfid() {
        return AppPrefsBase.INSTANCE.getSharedString(key_device_finger_id_date, "");
    }

    /**
     * Returns "-" when no dfid has been saved yet.
     */
    public static String getDefaultDfid() {
        String dfid = getDfid();

        if (TextUtils.isEmpty(dfid))
            dfid = "-";

        return dfid;
    }

}
