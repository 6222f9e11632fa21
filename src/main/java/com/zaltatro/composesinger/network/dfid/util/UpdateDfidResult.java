/*
 * Deserialised reply whose fields match the JSON names; ints left unset read as 0, so a missing
 * scheme reads as 0, which counts as "not 1".
 */
package com.zaltatro.composesinger.network.dfid.util;

import com.zaltatro.composesinger.vo.BaseEntity;

/**
 * The server's answer to a device fingerprint report: status 1 and error_code 0 on success, with
 * the device finger id and the scheme of the next report.
 */
public class UpdateDfidResult implements BaseEntity {
    private int status;
    private int error_code;
    private Data data;

    public int getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    /**
     * Null when the reply has no data object, in which case neither dfid nor scheme is available.
     */
    public Data getData() {
        return data;
    }

    public static class Data implements BaseEntity {
        private String dfid;
        /** 1: send the full fingerprint next time; otherwise the small one. */
        private int scheme;

        public String getDfid() {
            return dfid;
        }

        public int getScheme() {
            return scheme;
        }
    }
}
