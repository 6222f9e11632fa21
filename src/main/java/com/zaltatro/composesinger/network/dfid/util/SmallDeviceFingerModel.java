/*
 * A lazy singleton from init() that builds one DeviceFingerBean and keeps it for the life of the
 * process. The bean takes the stored id from the prefs; the device id, Wi-Fi MAC and emulator
 * check from DeviceFingerModel; and the build and language facts from android.os.Build and Locale.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.os.Build;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.vo.BaseEntity;

import java.util.Locale;

/**
 * The small device fingerprint, sent once the server knows the device (a dfid is stored and the
 * scheme is not 1): the identifiers and build facts only, no sensor sampling, so it does not block.
 */
public class SmallDeviceFingerModel {

    /**
     * volatile lets the double-checked lock in init() publish a fully built instance to other
     * threads.
     */
    private static volatile SmallDeviceFingerModel instance = null;

    private DeviceFingerBean mDeviceFingerBean;

    public static SmallDeviceFingerModel init() {
        if (instance == null) {
            synchronized (SmallDeviceFingerModel.class) {
                if (instance == null) {
                    instance = new SmallDeviceFingerModel();
                }
            }
        }
        return instance;
    }

    private SmallDeviceFingerModel() {
    }

    /**
     * Built once and cached, like the full model's bean.
     */
    public DeviceFingerBean getDeviceFingerBean() {
        // Once built, the same bean comes back even if the prefs, the network or the locale have
        // changed since.
        if (mDeviceFingerBean != null) {
            return mDeviceFingerBean;
        }
        mDeviceFingerBean = new DeviceFingerBean();
        // Read with "" as the default, so uuid is empty until some other code stores that key.
        mDeviceFingerBean.uuid = AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id", "");
        mDeviceFingerBean.settingsSerial = DeviceFingerModel.getDeviceId(ComposeSingerApp.Companion.getContext());
        mDeviceFingerBean.mac = DeviceFingerModel.getWifiMacAddr(ComposeSingerApp.Companion.getContext());
        mDeviceFingerBean.emulator = DeviceFingerModel.isEmulator(ComposeSingerApp.Companion.getContext());
        mDeviceFingerBean.release = Build.VERSION.RELEASE;
        mDeviceFingerBean.sdkInt = Build.VERSION.SDK_INT;
        mDeviceFingerBean.brand = Build.BRAND;
        mDeviceFingerBean.buildModel = Build.MODEL;
        mDeviceFingerBean.manufacturer = Build.MANUFACTURER;
        mDeviceFingerBean.fingerPrint = Build.FINGERPRINT;
        mDeviceFingerBean.language = Locale.getDefault().getLanguage();
        return mDeviceFingerBean;
    }

    /**
     * Only uuid is public; the other fields are package-private and are set only from inside this
     * package.
     */
    public static class DeviceFingerBean implements BaseEntity {
        public String uuid;
        String settingsSerial;
        String mac;
        boolean emulator;
        String release;
        int sdkInt;
        String brand;
        String buildModel;
        String manufacturer;
        String fingerPrint;
        String language;
    }
}
