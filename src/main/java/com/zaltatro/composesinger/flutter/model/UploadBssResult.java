/*
 * Read-only reply of a file upload, with the same status and error_code envelope as
 * CommonBaseResult but a fixed data type.
 */
package com.zaltatro.composesinger.flutter.model;

import com.google.gson.annotations.SerializedName;

/**
 * 上传文件的结果 {status, error_code, data}，data.x-bss-filename 是上传后文件在 bss 上的名字
 */
public class UploadBssResult {
    private int status;
    private int error_code;
    private Data data;

    public int getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The JSON key holds hyphens, which no Java field name can, so Gson maps it through this
         * annotation.
         */
        @SerializedName("x-bss-filename")
        private String xbssfilename;

        public String getXbssfilename() {
            return xbssfilename;
        }
    }
}
