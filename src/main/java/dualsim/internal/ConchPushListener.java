/*
 * Handles cloud pushes, acts only on command 6050, and stores its first three string values as
 * longs in SolutionPrefs under CONCH_TIME_A, B and C. A handled push is acknowledged to
 * IConchManager with 1 on success or 2 when fewer than three values arrive. Other commands are
 * only logged and never acknowledged.
 */
package dualsim.internal;

import android.text.TextUtils;

import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.IConchManager;
import tmsdk.common.gourd.vine.cirrus.IConchPushListener;

@SdkMark(code = 58)
public class ConchPushListener implements IConchPushListener {
	private static volatile ConchPushListener instance = null;

	public IConchManager conchManager;

	static {
		SdkLoadIndicator_58.trigger();
	}

	private ConchPushListener() {
		conchManager = GourdEnv.getInstance().getService(IConchManager.class);
	}

	/**
	 * The volatile field lets double-checked creation publish a fully built listener.
	 */
	public static ConchPushListener getInstance() {
		if (instance == null) {
			synchronized (ConchPushListener.class) {
				if (instance == null) {
					instance = new ConchPushListener();
				}
			}
		}
		return instance;
	}

	public void onRecvPush(long pushSeqId,
						   long originalSeqId,
						   int cmdId, int pushCmdId, List<String> outFlows) {
		try {
			if (cmdId != 6050) {
				Logger.debug("adpater_conch", "other cmdIds: " + cmdId);
				return;
			}

			// A null or short list is acknowledged as a failure without writing any preference.
			if (outFlows == null || outFlows.size() < 3) {
				conchManager.reportConchResult(pushSeqId,
						originalSeqId, cmdId, pushCmdId, 3, 2);
				return;
			}

			Logger.debug("adpater_conch", "cloud params: " + outFlows);

			String overTargetTime = outFlows.get(0);
			String hasReportSlotTime = outFlows.get(1);
			String needReportTime = outFlows.get(2);

			// An empty entry is skipped, keeping the stored time. A non-numeric entry makes
			// parseLong throw; the outer catch logs it, later values are not stored and no success
			// is sent. Example: ["100", "", "x"] stores A=100, skips B, then fails on C.
			if (!TextUtils.isEmpty(overTargetTime)) {
				SolutionPrefs prefs = SolutionPrefs.getInstance();
				long time = Long.parseLong(overTargetTime);
				// Only the put is guarded, so a failed write is ignored and the remaining values
				// are still processed.
				try {
					prefs.getPreferences().putLong(ConfigKeys.NumericKeys.CONCH_TIME_A, time);
				} catch (Throwable localThrowable) {
				}
			}
			if (!TextUtils.isEmpty(hasReportSlotTime)) {
				SolutionPrefs prefs = SolutionPrefs.getInstance();
				long time = Long.parseLong(hasReportSlotTime);
				try {
					prefs.getPreferences().putLong(ConfigKeys.NumericKeys.CONCH_TIME_B, time);
				} catch (Throwable localThrowable) {
				}
			}
			if (!TextUtils.isEmpty(needReportTime)) {
				SolutionPrefs prefs = SolutionPrefs.getInstance();
				long time = Long.parseLong(needReportTime);
				try {
					prefs.getPreferences().putLong(ConfigKeys.NumericKeys.CONCH_TIME_C, time);
				} catch (Throwable localThrowable) {
				}
			}

			// Reached only when every non-empty value parsed as a long.
			conchManager.reportConchResult(pushSeqId,
					originalSeqId, cmdId, pushCmdId, 3, 1);
		} catch (Throwable e) {
			Logger.debug("adpater_conch", e);
		}
	}
}
