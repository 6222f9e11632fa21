/*
 * Callback for event-report uploads that only logs the network and data return codes; the response
 * body is ignored.
 */
package dualsim.internal;

import sdk.SdkMark;

import tmsdk.common.gourd.vine.cirrus.ISharkCallBack;

@SdkMark(code = 58)
final class ReportCallback implements ISharkCallBack {

    public final void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, byte[] resp) {
        String sb = "report shark onFinish, retCode:[" + retCode + "],dataRetcode:[" + dataRetCode + "]";

        Logger.warn("DualSimDataReport", sb);
    }
}
