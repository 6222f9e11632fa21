/*
 * Callback attached to batched report uploads by FlushTask; it keeps the ReportBatcher that built
 * it and ignores every upload result.
 */
package dualsim.internal;

import sdk.SdkMark;

import tmsdk.common.gourd.vine.cirrus.ISharkCallBack;

@SdkMark(code = 58)
final class BatchCallback implements ISharkCallBack {
	BatchCallback(ReportBatcher reportbatcher) {
		batcher = reportbatcher;
	}

	public final void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, byte body[]) {
	}

	final ReportBatcher batcher;
}
