/*
 * Times one tracked operation: onStart stores a start timestamp, and later calls turn timestamps
 * into millisecond intervals for the whole span, for view loading and for a network request, each
 * held at the sentinel -2 until it is measured. Request timing runs from its own start, which
 * onStartRequest accepts only after onStart. When mAutoSendStatic is on, every successful end call
 * asks checkStaticOver to hand the bean to ApmStatisticsMgr, and it does so only once each
 * interval flagged as needed is filled; with it off, checkStaticOverAndSend does the same on
 * demand. reset clears the measurements and timestamps but keeps the type and the flags.
 */
package com.zaltatro.svapm.core.apm;

import android.os.SystemClock;

import com.zaltatro.svapm.common.utils.FxLog;

import java.util.HashMap;

abstract public class BaseApmBean {

  private static final String LOG_TAG = "vz-" + "ApmBean";

	/**
	 * -2, the same value as INVALID, marks "not started"; onEnd, onEndLoadViews and onStartRequest
	 * refuse to measure while it holds, and reset puts it back.
	 */
	private long mStartTime = -2;
	private long mStartRequestTime = -2;

	public static final int INVALID = -2;

	public int mParamType = INVALID;
	public long mParamDateTime = INVALID;
	public long mParamLoadTime = INVALID;
	public long mParamDelayTime = INVALID;
	
	public HashMap<String, String> mExternalParams;

	public int mParamState = 1;

	/**
	 * These two flags make checkStaticOver hold back the push until the delay or the load
	 * interval, respectively, is no longer -2.
	 */
	public boolean mNeedStaticDelayTime = false;
	public boolean mNeedStaticLoadTime = false;
	public boolean mAutoSendStatic = true;
	
	public float mPickupPercent = -1.0f;

	abstract protected String getCurrentBeanName();
	
	public void reset() {
		mParamDateTime = -2;
		mParamLoadTime = -2;
		mParamDelayTime = -2;
		mParamState = 1;
		mExternalParams = null;
		mStartTime = -2;
		mStartRequestTime = -2;
	}

	public void onStart(long currentTime) {
	    FxLog.i(LOG_TAG, mParamType + " onStart currentTime" + currentTime);
		mStartTime = currentTime;
	}

	public void onEnd(long currentTime) {
	    FxLog.i(LOG_TAG, mParamType + " onEnd currentTime" + currentTime);
		if (mStartTime != -2) {
			// Example: onStart(1000) then onEnd(1350) gives mParamDateTime 350.
			mParamDateTime = currentTime - mStartTime;
			if (mAutoSendStatic) {
				checkStaticOver(true);
			}
		} else {
		  FxLog.e(LOG_TAG, mParamType + " onEnd failed because startime " + mStartTime + " which:" + getCurrentBeanName());
		}

	}

	public void onEndLoadViews(long currentTime) {
	    FxLog.i(LOG_TAG, mParamType + " onEndLoadViews currentTime" + currentTime);
		if (mStartTime != -2) {
			mParamLoadTime = currentTime - mStartTime;
			if (mAutoSendStatic) {
				checkStaticOver(true);
			}
		} else {
			FxLog.e(LOG_TAG, mParamType + " onEndLoadViews failed because startime " + mStartTime);
		}
	}

	public void onStartRequest(long currentTime) {
	    FxLog.i(LOG_TAG, mParamType + " onStartRequest currentTime" + currentTime);
		if (mStartTime != -2) {
			mStartRequestTime = currentTime;
		} else {
			FxLog.e(LOG_TAG, mParamType + " onStartRequest failed because startime " + mStartTime);
		}
	}

	public void onEndRequest(long currentTime) {
	    FxLog.i(LOG_TAG, mParamType + " onEndRequest currentTime" + currentTime);
		if (mStartRequestTime != -2) {
			// Measured from the request start, not from mStartTime: request start 1200 and end
			// 1500 give a delay of 300.
			mParamDelayTime = currentTime - mStartRequestTime;
			if (mAutoSendStatic) {
				checkStaticOver(true);
			}
		} else {
			FxLog.e(LOG_TAG, mParamType + " onEndRequest failed because mStartRequestTime " + mStartRequestTime);
		}
	}

	private boolean checkStaticOver(boolean autoSend) {
		// Returning false leaves the bean unpushed; a later end call that fills the missing
		// interval runs the check again.
		if (mNeedStaticDelayTime && mParamDelayTime == -2) {
			return false;
		}

		if (mNeedStaticLoadTime && mParamLoadTime == -2) {
			return false;
		}

		ApmStatisticsMgr.onPushApmStatic(this);
		return true;
	}
	
	public boolean checkStaticOverAndSend() {
		if (mAutoSendStatic) {
			FxLog.e(LOG_TAG, "checkStaticOverAndSend failed because has setted autoSendStatic true");
			return false;
		}
		if (mStartTime != -2) {
			// Measures up to now, so the difference means something only if onStart received a
			// SystemClock.elapsedRealtime value; without a start the date time keeps its previous
			// value.
			mParamDateTime = SystemClock.elapsedRealtime() - mStartTime;
		}
		return checkStaticOver(true);
	}
	
	public long getStartTime() {
		return mStartTime;
	}
	
	public boolean isStart() {
		return mStartTime != -2;
	}
	
	public boolean isRequestStart() {
		return mStartRequestTime != -2;
	}

	// ms
	public long getDateTimeByMs() {
		return mParamDateTime;
	}

	// ms
	public long getLoadTimeByMs() {
		return  mParamLoadTime;
	}
	
	//ms
	public long getDelayTimeByMs() {
		return  mParamDelayTime;
	}

	@Override
	public String toString() {
		return "type:" + mParamType + " [" + mParamDateTime + "," + mParamDelayTime + "," + mParamLoadTime + "] state " + mParamState + ", mExternalParams " + mExternalParams + ";\t " + mStartTime + ", " + mStartRequestTime +", mPickupPercent" + mPickupPercent;
	}
	
	public static boolean isValidValue(long value) {
		return value != INVALID;
	}
}
