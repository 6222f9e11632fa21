/*
 * Callback for one login result: status code, openId, token, appId and a source tag.
 */
package com.zaltatro.composesinger.network.authenticate.openplatform;

public interface AuthCallback {

    void onAuthResult(int code, String openId, String token, String appId, String from);

}
