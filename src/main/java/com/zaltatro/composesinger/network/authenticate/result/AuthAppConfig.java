/*
 * App type and app id, both starting as empty strings; the fields are package-private, so
 * same-package code can read them directly.
 */
package com.zaltatro.composesinger.network.authenticate.result;

public class AuthAppConfig {

    /**
     * 应用类型
     */
    String appType = "";

    /**
     * 应用id
     */
    String appId = "";

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
