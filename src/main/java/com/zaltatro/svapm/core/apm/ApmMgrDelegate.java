/*
 * Public singleton front end to the APM statistics manager: each IApmStatisticsMgr call is
 * forwarded to the ApmStatisticsMgr instance captured at construction. The only work it adds is in
 * the five timing methods. They turn the CURRENT_TIME marker into the current
 * SystemClock.elapsedRealtime() reading before forwarding, so callers with no timestamp of their
 * own can pass -2 instead of reading the clock.
 */
package com.zaltatro.svapm.core.apm;

import android.os.Bundle;
import android.os.SystemClock;

public class ApmMgrDelegate implements  IApmStatisticsMgr{

    /**
     * Set once in the private constructor and never replaced, so all calls reach the same manager.
     */
    private IApmStatisticsMgr mMgr;

    /**
     * http请求结果内容错误的统一常量
     */
    public static class ErrorCode {
        /**
         * 错误内容，业务相关
         */
        public static final int CONTENT_ERROR = 1;
        /**
         * 网络请求错误
         */
        public static final int HTTP_ERROR = 2;
        /**
         * 解码错误，服务端返回空，或者其它策略反馈码
         */
        public static final int DECODE_ERROR = 3;
        /**
         * 播放器相关错误
         */
        public static final int PLAY_ERROR = 4;
        /**
         *  网络请求成功，结果为空
         */
        public static final int NET_SUCCEED_NONE_DATA = 5;
        /**
         * 网络请求成功，结果为可以作为缓存
         */
        public static final int NET_SUCCEED_USABLE_DATA = 6;
        /**
         * 网络请求成功，结果超时
         */
        public static final int NET_TIME_OUT = 7;
        /**
         * 其它网络异常，HTTPS请求错误，抛出异常
         */
        public static final int OTHER_FAIL = 8;
    }

    /**
     * Marker timestamp. elapsedRealtime counts from boot and is never negative, so -2 cannot clash
     * with a real reading. ApmStatisticsMgr.getStartTime also returns -2 for an unknown bean, so
     * feeding that result back into a timing call records the current time.
     */
    public static final int CURRENT_TIME = -2;

    private static volatile ApmMgrDelegate mInstance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two racing threads from each
     * creating one.
     */
    public static ApmMgrDelegate getInstance() {
        if (mInstance == null) {
            synchronized (ApmMgrDelegate.class) {
                if (mInstance == null) {
                    mInstance = new ApmMgrDelegate();
                }
            }
        }
        return mInstance;
    }

    private ApmMgrDelegate() {
        mMgr = ApmStatisticsMgr.getInstance();
    }

    @Override
    public void start(ApmData apmData, long timestamp) {
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so start and end
        // readings give durations unaffected by wall-clock changes.
        if (CURRENT_TIME == timestamp) {
            timestamp = SystemClock.elapsedRealtime();
        }
        mMgr.start(apmData, timestamp);
    }

    @Override
    public void end(ApmData apmData, long timestamp) {
        if (CURRENT_TIME == timestamp) {
            timestamp = SystemClock.elapsedRealtime();
        }
        mMgr.end(apmData, timestamp);
    }

    @Override
    public void startRequest(ApmData apmData, long timestamp) {
        if (CURRENT_TIME == timestamp) {
            timestamp = SystemClock.elapsedRealtime();
        }
        mMgr.startRequest(apmData, timestamp);
    }

    @Override
    public void endRequest(ApmData apmData, long timestamp) {
        if (CURRENT_TIME == timestamp) {
            timestamp = SystemClock.elapsedRealtime();
        }
        mMgr.endRequest(apmData, timestamp);
    }

    @Override
    public void endLoadViews(ApmData apmData, long timestamp) {
        if (CURRENT_TIME == timestamp) {
            timestamp = SystemClock.elapsedRealtime();
        }
        mMgr.endLoadViews(apmData, timestamp);
    }

    @Override
    public boolean isInQueue(ApmData apmData) {
        return mMgr.isInQueue(apmData);
    }

    @Override
    public boolean isStart(ApmData apmData) {
        return mMgr.isStart(apmData);
    }

    @Override
    public boolean isRequestStart(ApmData apmData) {
        return mMgr.isRequestStart(apmData);
    }

    @Override
    public void addKeyValue(ApmData apmData, String k, String v) {
        mMgr.addKeyValue(apmData, k, v);
    }

    @Override
    public void checkStaticOverAndSend(ApmData apmData) {
         mMgr.checkStaticOverAndSend(apmData);
    }

    @Override
    public void removeStatisticBean(ApmData apmData) {
         mMgr.removeStatisticBean(apmData);
    }

    @Override
    public void putExternalParams(ApmData apmData, Bundle b) {
         mMgr.putExternalParams(apmData, b);
    }

    @Override
    public void successed(ApmData apmData, boolean isSuccess) {
         mMgr.successed(apmData, isSuccess);
    }

    @Override
    public long getStartTime(ApmData apmData) {
        return mMgr.getStartTime(apmData);
    }

    @Override
    public void putStabParams(String k, String v) {
            mMgr.putStabParams(k, v);
    }

    @Override
    public void onPushPerformanceStatic(int type, boolean isWholeSong) {
         mMgr.onPushPerformanceStatic(type, isWholeSong);
    }

    @Override
    public void updateNoNeedDelayTime(ApmData apmData) {
        mMgr.updateNoNeedDelayTime(apmData);
    }

    @Override
    public void onPushNetworkQualityStatistics(com.zaltatro.svapm.core.apm.NetQualityEntity entity) {
         mMgr.onPushNetworkQualityStatistics(entity);
    }
}
