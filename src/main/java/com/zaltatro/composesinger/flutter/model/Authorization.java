/*
 * Read-only model of the upload auth reply: only getters, so values come from deserialising JSON
 * whose keys match the field names, such as error_code.
 */
package com.zaltatro.composesinger.flutter.model;

/**
 * 上传配置：v1/upload/auth 的结果，data.authorization 是上传文件时带的凭证
 */
public class Authorization {
    private int status;
    private int error_code;
    /**
     * Null when the reply has no data object, so a caller must check it before reading the
     * credential, bucket or expire.
     */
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
        private String authorization;
        private String bucket;
        private long expire;

        public String getAuthorization() {
            return authorization;
        }

        public String getBucket() {
            return bucket;
        }

        public long getExpire() {
            return expire;
        }
    }
}
