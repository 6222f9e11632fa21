/*
 * Six public switches, each with a setter returning this so calls chain:
 * config.enableIMEI(false).enableMAC(false) turns two off and leaves the other four on.
 */
package com.ixtatix.star.p;

/**
 * Which device identifiers the SDK may collect into its token; all on until switched off.
 */
public class DefaultConfig {
    /**
     * SdkInstances.buildToken reads this switch before adding androidId to its token.
     */
    public boolean androidId = true;
    public boolean imei = true;
    public boolean imsi = true;
    public boolean oaid = true;
    public boolean mac = true;
    public boolean cid = true;

    public DefaultConfig enableAndroidId(boolean enable) {
        androidId = enable;
        return this;
    }

    public DefaultConfig enableIMEI(boolean enable) {
        imei = enable;
        return this;
    }

    public DefaultConfig enableIMSI(boolean enable) {
        imsi = enable;
        return this;
    }

    public DefaultConfig enableOAID(boolean enable) {
        oaid = enable;
        return this;
    }

    public DefaultConfig enableMAC(boolean enable) {
        mac = enable;
        return this;
    }

    public DefaultConfig enableCid(boolean enable) {
        cid = enable;
        return this;
    }
}
