/*
 * Process-wide SdkInfo that forwards to whatever SdkInfo is registered under "SdkInfo", returning
 * a null context or an empty version when none is. The single instance is created by
 * double-checked locking on a volatile field.
 */
package com.ixtatix.star.n;

import android.content.Context;

import com.ixtatix.star.m.DependencyRegistry;
import com.ixtatix.star.shellapi.IDependency;

public class SdkInfoImpl implements SdkInfo {

    public static volatile SdkInfoImpl instance = null;

    public SdkInfo sdkInfo;

    public static SdkInfoImpl getInstance() {
        if (instance == null) {
            synchronized (SdkInfoImpl.class) {
                if (instance == null) {
                    instance = new SdkInfoImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public synchronized Context getContext() {
        if (getSdkInfo() == null) {
            return null;
        }
        return getSdkInfo().getContext();
    }

    @Override
    public String getSdkVersion() {
        if (getSdkInfo() == null) {
            return "";
        }
        return getSdkInfo().getSdkVersion();
    }

    /**
     * Looks the registration up on every call rather than reusing the sdkInfo field, so a later
     * registration or replacement takes effect; the field changes only on a hit.
     */
    public final SdkInfo getSdkInfo() {
        IDependency info = DependencyRegistry
                .getInstance()
                .get("SdkInfo");
        if (info instanceof SdkInfo) {
            return sdkInfo = (SdkInfo) info;
        }
        return null;
    }

}
