/*
 * Exposes the raw response text held by the string response base class, logging it first when
 * debug logging is on.
 */
package com.zaltatro.composesinger.qimei;

import com.zaltatro.common.network.response.StringResponse;
import com.zaltatro.common.player.utils.KGLog;

public class QimeiResponse extends StringResponse<Object> {

    public String getQimeiResult() {
        if (KGLog.DEBUG) {
            KGLog.d("BeaconModel", "get qimeiResult:" + responseString);
        }
        return responseString;
    }

}
