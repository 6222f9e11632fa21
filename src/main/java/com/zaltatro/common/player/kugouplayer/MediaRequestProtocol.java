/*
 * Declares a URL request method and a callback that reports a key on success, or an error code and
 * message on failure.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

public class MediaRequestProtocol {
    public MediaRequestProtocol(Context context) {
    }

    public interface MediaRequestCallback {
        void onSuccess(String key);
        void onFail(int errorCode,String errorMsg);
    }

    public void request(final String url, final MediaRequestCallback acb) {
    }
}
