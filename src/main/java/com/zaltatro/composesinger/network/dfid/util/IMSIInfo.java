/*
 * Mutable value holder for two SIM slots: a subscriber ID and a mobile data state as strings for
 * slot 0 and slot 1, plus a dual-SIM flag and a traffic phone number. Setters do no validation, so
 * fields may be null, empty or whatever text a producer wrote; the dual flag defaults to false.
 */
package com.zaltatro.composesinger.network.dfid.util;

public class IMSIInfo {
    private String imsi0;
    private String imsi1;
    private String dataState_0;
    private String dataState_1;
    private boolean isDoubleSim = false;
    /**
     * This field is not included in toString.
     */
    private String currentTrafficPhoneNum;

    public String getCurrentTrafficPhoneNum() {
        return currentTrafficPhoneNum;
    }

    public void setCurrentTrafficPhoneNum(String currentTrafficPhoneNum) {
        this.currentTrafficPhoneNum = currentTrafficPhoneNum;
    }

    public String getImsi_0() {
        return imsi0;
    }

    public void setImsi0(String imsi0) {
        this.imsi0 = imsi0;
    }

    public String getImsi_1() {
        return imsi1;
    }

    public void setImsi1(String imsi1) {
        this.imsi1 = imsi1;
    }

    public String getDataState_0() {
        return dataState_0;
    }

    public void setDataState_0(String dataState_0) {
        this.dataState_0 = dataState_0;
    }

    public String getDataState_1() {
        return dataState_1;
    }

    public void setDataState_1(String dataState_1) {
        this.dataState_1 = dataState_1;
    }

    public boolean isDoubleSim() {
        return isDoubleSim;
    }

    public void setDoubleSim(boolean doubleSim) {
        isDoubleSim = doubleSim;
    }

    @Override
    public String toString() {
        // Prints the four slot fields and the dual flag, so the output contains the raw subscriber
        // IDs that were stored.
        return "IMSIInfo{" +
                "imsi0='" + imsi0 + '\'' +
                ", imsi1='" + imsi1 + '\'' +
                ", dataState_0='" + dataState_0 + '\'' +
                ", dataState_1='" + dataState_1 + '\'' +
                ", isDoubleSim=" + isDoubleSim +
                '}';
    }
}
