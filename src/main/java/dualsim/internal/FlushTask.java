/*
 * Runnable that copies a batch of RecordInfo objects into a PayloadList and uploads it on command
 * 3651, with a BatchCallback tied to the batcher. An empty batch or a missing queue sends nothing.
 * Any error, including a ClassCastException from an element that is not a RecordInfo, is
 * swallowed.
 */
package dualsim.internal;

import java.util.ArrayList;
import java.util.Iterator;

import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.ISharkQueue;

@SdkMark(code = 58)
final class FlushTask implements Runnable {
	final ReportBatcher batcher;
	final ArrayList            records;

	FlushTask(ReportBatcher batcher, ArrayList records) {
		this.batcher = batcher;
		this.records = records;
	}

	public final void run() {
		try {
			PayloadList payload = new PayloadList();
			payload.items = new ArrayList<RecordInfo>();
			for(Iterator iterator = records.iterator(); iterator.hasNext();) {
				RecordInfo recordinfo = (RecordInfo)iterator.next();
				payload.items.add(recordinfo);
			}

			if (payload.items.size() > 0) {
				ISharkQueue sharkQueue = GourdEnv.getInstance().getService(ISharkQueue.class);
				if (sharkQueue == null) {
					return;
				}
				sharkQueue.sendShark(3651, ProtoCodec.encode(payload),
						new BatchCallback(batcher));
			}
		} catch(Throwable ignored) {}
	}
}
