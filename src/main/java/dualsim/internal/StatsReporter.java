/*
 * Forwards statistics to the host's action report service as strings; reportAction sends the error
 * code as decimal text under the given emid.
 */
package dualsim.internal;

import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.IActionReportService;

/**
 * Statistics the web pages send (by emid), through the host's action report service.
 */
@SdkMark(code = 58)
public final class StatsReporter {

    public void reportString(int emid, String values) {
        GourdEnv.getInstance().getService(IActionReportService.class).rtStrData(emid, values);
    }

    public void reportAction(int emid, int errCode) {
        GourdEnv.getInstance().getService(IActionReportService.class).rtStrData(emid, String.valueOf(errCode));
    }
}
