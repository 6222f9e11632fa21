/*
 * Singleton that collects deduplicated action records for later upload. add appends a RecordInfo
 * with count 1, the current time in seconds and the single value. It does so only while enabled is
 * true, and only the first time an action id and value pair is seen.
 */
package dualsim.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class ReportBatcher {

	private static volatile ReportBatcher instance;

	/**
	 * Starts false, so add drops every record until something sets it to true.
	 */
	boolean                      enabled   = false;

	final List<RecordInfo>      pending   = new ArrayList<RecordInfo>();

	/**
	 * The key joins the id and value with no separator, so 1 with "23" and 12 with "3" both give
	 * "123", and the second is treated as already seen.
	 */
	final Set<String>            seen      = new HashSet<String>();

	int                    intervalMs = 5000;

	Random random = new Random();

	static {
		SdkLoadIndicator_58.trigger();
	}

	private ReportBatcher() {

	}

	public static ReportBatcher getInstance() {
		if (instance == null) {
			synchronized (ReportBatcher.class) {
				if (instance == null) {
					instance = new ReportBatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * Synchronized so the seen check and the pending append happen as one step across threads.
	 */
	public final synchronized void add(int actionId, String value) {
		if (enabled) {
			if (seen.add(actionId + value)) {
				RecordInfo recordinfo = new RecordInfo();
				recordinfo.actionId = actionId;
				// Seconds since the epoch, cast to int.
				recordinfo.timestamp = (int) (System.currentTimeMillis() / 1000L);
				recordinfo.count = 1;
				recordinfo.values = new ArrayList<String>();
				recordinfo.values.add(value);
				pending.add(recordinfo);
			}
		}
	}

}
