// Stands in for com.heytap.mcssdk.callback.PushCallback of OPPO push 2.x (not served).
package com.heytap.mcssdk.callback;

public interface PushCallback {
    /**
     * Only onRegister here; OPPO's interface also declares onUnRegister and status callbacks.
     */
    void onRegister(int responseCode, String registerID);
}
