/*
 * Mutable set of credentials and switches that KGPushAgent reads when it picks push wrappers.
 * Instances come only from the nested Builder, because the constructor is private. Each Builder
 * method writes straight into one shared target and returns the builder, and build returns that
 * same object. A setter called after build therefore still changes the config already handed out.
 */
package com.zaltatro.sdk.external.base.push.agent;

public class KGPushConfig {

    public String KUGOU_APP_ID;
    public String KUGOU_APP_KEY;

    public String KUGOU_API_KEY_OPPO;
    public String KUGOU_SECRET_KEY_OPPO;

    public String KUGOU_API_KEY_VIVO;
    public String KUGOU_SECRET_KEY_VIVO;

    public String KUGOU_API_KEY_HW;
    public String KUGOU_SECRET_KEY_HW;

    public String KUGOU_API_KEY_MI;
    public String KUGOU_SECRET_KEY_MI;

    /**
     * No Builder method sets these two, so they can only be assigned on the built object.
     * KGPushAgent uses them only when both are non-empty.
     */
    public String MI_ALIAS_PUSH_KEY;
    public String MI_ALIAS_PUSH_KEY_TEST;

    /**
     * Defaults to true, so KGPushAgent installs the WebSocket wrapper unless needKgPush(false) was
     * called.
     */
    public boolean isNeedKGPush = true;

    private KGPushConfig() {

    }

    public static class Builder {
        private KGPushConfig target = new KGPushConfig();

        public Builder kugou(String appId, String appKey){
            target.KUGOU_APP_ID = appId;
            target.KUGOU_APP_KEY = appKey;
            return this;
        }

        public Builder oppo(String apiKey, String secretKey){
            target.KUGOU_API_KEY_OPPO = apiKey;
            target.KUGOU_SECRET_KEY_OPPO = secretKey;
            return this;
        }

        public Builder vivo(String apiKey, String secretKey){
            target.KUGOU_API_KEY_VIVO = apiKey;
            target.KUGOU_SECRET_KEY_VIVO = secretKey;
            return this;
        }

        public Builder hw(String apiKey, String secretKey){
            target.KUGOU_API_KEY_HW = apiKey;
            target.KUGOU_SECRET_KEY_HW = secretKey;
            return this;
        }

        public Builder mi(String apiKey, String secretKey){
            target.KUGOU_API_KEY_MI = apiKey;
            target.KUGOU_SECRET_KEY_MI = secretKey;
            return this;
        }

        /**
         * The one-argument overloads set only the API key and leave the matching secret as it was,
         * which is null unless set earlier.
         */
        public Builder oppo(String apiKey){
            target.KUGOU_API_KEY_OPPO = apiKey;
            return this;
        }

        public Builder vivo(String apiKey){
            target.KUGOU_API_KEY_VIVO = apiKey;
            return this;
        }

        public Builder hw(String apiKey){
            target.KUGOU_API_KEY_HW = apiKey;
            return this;
        }

        public Builder mi(String apiKey){
            target.KUGOU_API_KEY_MI = apiKey;
            return this;
        }


        public Builder needKgPush(boolean isNeedKGPush){
            target.isNeedKGPush = isNeedKGPush;
                    return this;
        }

        public KGPushConfig build(){
            return target;
        }

    }

}
