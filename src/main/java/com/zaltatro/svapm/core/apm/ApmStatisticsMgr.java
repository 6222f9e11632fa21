/*
 * Keeps one in-progress measurement bean per APM data key, fills it with timestamps, success state
 * and extra key-value pairs as callers report them, and sends finished beans as statistics events.
 * Beans live in mParamMap keyed by ApmData.getBeanDefaultKey. Methods that open or annotate a
 * measurement create the bean on demand, while end-style calls only touch a bean that already
 * exists, so start or another creating call must come first. onPushApmStatic is the exit path: it
 * removes the bean, applies sampling and sends the built parameter map. Performance events go
 * through a lazily started background thread; network quality events are sent on the caller's
 * thread.
 */
package com.zaltatro.svapm.core.apm;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.zaltatro.svapm.common.base.SVApmAppController;
import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.common.utils.MD5Utils;
import com.zaltatro.svapm.common.utils.SystemUtils;
import com.zaltatro.svapm.core.common.global.GlobalUser;
import com.zaltatro.svapm.core.common.utils.NetworkUtils;
import com.zaltatro.svapm.core.statistics.StatisticsServiceUtil;
import com.zaltatro.svapm.core.statistics.cscc.entity.CsccEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApmStatisticsMgr implements IApmStatisticsMgr {


    private static final String TAG = ApmStatisticsMgr.class.getSimpleName();
    private static final String LOG_TAG = "vz-" + TAG;
    /**
     * Guards only the first creation of the singleton.
     */
    private static final Object mLock = new Object();
    private static ApmStatisticsMgr mInstance;
    /**
     * Sampling result rolled once when the singleton is built, then shared by every later
     * no-argument check for the life of the process.
     */
    private static boolean isPickedUp = false;
    public HashMap<String, String> mStabParams;//持续附加的参数,比如docid
    protected HandlerThread mWorker;
    /**
     * Open measurements keyed by their default key; a bean leaves it when removeStatisticBean or
     * onPushApmStatic removes it.
     */
    private final HashMap<String, ApmData.FxApmBean> mParamMap = new HashMap<String, ApmData.FxApmBean>();
    private Handler mHandler; //用于性能打点发送统计

    static ApmStatisticsMgr getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (null == mInstance) {
                    mInstance = new ApmStatisticsMgr();
                }
            }
        }
        return mInstance;
    }

    protected ApmStatisticsMgr() {
        // The configured percent is made non-negative and capped at 100, so for example -30
        // becomes 30 and 150 becomes 100, which ApmUtils.isPicked then treats as always picked.
        float pickPer = Math.min(Math.abs(ApmConfig.SAMPLE_PRECENT), 100f);
        FxLog.e(LOG_TAG, "picked percent : " + pickPer);
        ApmStatisticsMgr.isPickedUp = ApmUtils.isPicked(pickPer);
        FxLog.e(LOG_TAG, "isPickedUp : " + isPickedUp());
    }

    public static boolean isPickedUp() {
        if (ApmUtils.isGrayPackage()) {
            return true;
        }
        return ApmStatisticsMgr.isPickedUp;
    }

    /**
     * Unlike the no-argument form, this rolls afresh on every call, with the given percent on a 0
     * to 100 scale.
     */
    public static boolean isPickedUp(float pickPercent) {
        if (ApmUtils.isGrayPackage()) {
            return true;
        }

        return ApmUtils.isPicked(pickPercent);
    }

    /**
     * Network quality events carry their own sampling decision instead of using the process-wide
     * flag.
     */
    private static boolean isPickUp(NetQualityEntity entity) {
        if (ApmUtils.isGrayPackage()) {
            return true;
        }

        return entity.isPickUp();
    }

    /**
     * Creates the bean if the key has none; re-putting an existing bean leaves the map unchanged.
     * An empty key gives null, which every caller reports with a log line and otherwise ignores.
     */
    synchronized ApmData.FxApmBean putInParamsMap(ApmData apmData) {
        String defaultKey = ApmData.getBeanDefaultKey(apmData);
        if (!TextUtils.isEmpty(defaultKey)) {
            ApmData.FxApmBean paramsBean = mParamMap.get(defaultKey);
            if (paramsBean == null) {
                paramsBean = ApmData.newApmBean(apmData, defaultKey);
            }
            mParamMap.put(defaultKey, paramsBean);
            return paramsBean;
        }
        return null;
    }

    /**
     * Lookup only: never creates a bean, so end-style calls on an unknown key do nothing but log.
     */
    ApmData.FxApmBean getInParamsMap(ApmData apmData) {
        String defaultKey = ApmData.getBeanDefaultKey(apmData);
        if (!TextUtils.isEmpty(defaultKey)) {
            return mParamMap.get(defaultKey);
        }
        return null;
    }

    @Override
    public synchronized void start(ApmData apmData, long startTime) {
        ApmData.FxApmBean paramsBean = putInParamsMap(apmData);
        if (paramsBean != null) {
            // reset is called before onStart every time start runs, including on a bean that
            // already exists. startRequest does not call reset, so it can follow start on the same
            // bean without clearing it.
            paramsBean.reset();
            paramsBean.onStart(startTime);
        } else {
            FxLog.e(LOG_TAG, "onStart failed");
        }
    }

    @Override
    public synchronized void end(ApmData apmData, long endTime) {
        ApmData.FxApmBean paramsBean = getInParamsMap(apmData);
        if (paramsBean != null) {
            paramsBean.onEnd(endTime);
        } else {
            FxLog.e(LOG_TAG, "onEnd failed");
        }
    }

    @Override
    public synchronized void startRequest(ApmData apmData, long startTime) {
        ApmData.FxApmBean paramsBean = putInParamsMap(apmData);
        if (paramsBean != null) {

            paramsBean.onStartRequest(startTime);
        } else {
            FxLog.e(LOG_TAG, "onStartRequest failed");
        }

    }

    @Override
    public synchronized void endRequest(ApmData apmData, long endTime) {
        ApmData.FxApmBean paramsBean = getInParamsMap(apmData);
        if (paramsBean != null) {
            paramsBean.onEndRequest(endTime);
        } else {
            FxLog.e(LOG_TAG, "onEndRequest failed");
        }
    }

    @Override
    public synchronized void endLoadViews(ApmData apmData, long endTime) {
        ApmData.FxApmBean paramsBean = getInParamsMap(apmData);
        if (paramsBean != null) {
            paramsBean.onEndLoadViews(endTime);
        } else {
            FxLog.e(LOG_TAG, "onEndLoadViews failed");
        }
    }

    /**
     * True only while a bean exists for the key, whether or not it has started.
     */
    @Override
    public boolean isInQueue(ApmData apmData) {
        return getInParamsMap(apmData) != null;
    }

    @Override
    public boolean isStart(ApmData apmData) {
        ApmData.FxApmBean paramsBean = getInParamsMap(apmData);
        if (paramsBean != null) {
            return paramsBean.isStart();
        }
        return false;
    }

    @Override
    public boolean isRequestStart(ApmData apmData) {
        ApmData.FxApmBean paramsBean = getInParamsMap(apmData);
        if (paramsBean != null) {
            return paramsBean.isRequestStart();
        }
        return false;
    }

    @Override
    public void updateNoNeedDelayTime(ApmData apmData) {
        ApmData.FxApmBean paramsBean = getInParamsMap(apmData);
        if (paramsBean != null) {
            // Clearing this flag makes createParams leave out the delay field when the bean is
            // sent.
            paramsBean.mNeedStaticDelayTime = false;
        }
    }

    @Override
    public synchronized void successed(ApmData apmData, boolean isSuccessed) {
        ApmData.FxApmBean paramsBean = putInParamsMap(apmData);
        if (paramsBean != null) {
            // Stored as 1 or 0; it is sent as the state field and is part of the Kgsign input.
            paramsBean.mParamState = isSuccessed ? 1 : 0;
        } else {
            FxLog.e(LOG_TAG, "successed failed");
        }
    }

    @Override
    public long getStartTime(ApmData apmData) {
        String defaultKey = ApmData.getBeanDefaultKey(apmData);
        if (!TextUtils.isEmpty(defaultKey)) {
            ApmData.FxApmBean paramsBean = mParamMap.get(defaultKey);
            if (paramsBean != null) {
                return paramsBean.getStartTime();
            }
        }
        // -2 means no bean, the same value as ApmMgrDelegate.CURRENT_TIME.
        return -2L;
    }

    @Override
    public void putStabParams(String k, String v) {
        // Created on first use. These pairs are added to every APM report after the bean's own
        // fields, so a key used here overrides the same key from the bean.
        if (mStabParams == null) {
            mStabParams = new HashMap<String, String>();
        }
        mStabParams.put(k, v);
    }


    @Override
    public synchronized void addKeyValue(ApmData apmData, String k, String v) {
        // An empty key or a null value is rejected; an empty-string value is accepted. A repeated
        // key overwrites the earlier value.
        if (!TextUtils.isEmpty(k) && v != null) {
            ApmData.FxApmBean paramsBean = putInParamsMap(apmData);
            if (paramsBean != null) {
                if (paramsBean.mExternalParams == null) {
                    paramsBean.mExternalParams = new HashMap<String, String>();
                }
                paramsBean.mExternalParams.put(k, v);
            } else {
                FxLog.e(LOG_TAG, "onAddKeyValue failed2 key " + k + ",value " + v);
            }

        } else {
            FxLog.e(LOG_TAG, "onAddKeyValue failed1 key " + k + ",value " + v);
        }

    }

    @Override
    public synchronized void putExternalParams(ApmData apmData, Bundle b) {
        if (b != null && b.size() > 0) {
            ApmData.FxApmBean paramsBean = putInParamsMap(apmData);
            if (paramsBean != null) {
                if (paramsBean.mExternalParams == null) {
                    paramsBean.mExternalParams = new HashMap<String, String>();
                }

                for (String k : b.keySet()) {
                    // getString yields null for a value that is not a String, so only string
                    // entries are copied; every key is still logged.
                    String v = b.getString(k);
                    if (v != null) {
                        paramsBean.mExternalParams.put(k, v);
                    }
                    FxLog.i(LOG_TAG, "onPutExternalParams key " + k + ", value " + v);
                }
            } else {
                FxLog.e(LOG_TAG, "onAddKeyValue failed");
            }
        } else {
            FxLog.e(LOG_TAG, "onPutExternalParams failed b " + b);
        }

    }

    /**
     * Creates the bean if missing before asking it to check and send.
     */
    @Override
    public synchronized void checkStaticOverAndSend(ApmData apmData) {
        ApmData.FxApmBean paramsBean = putInParamsMap(apmData);
        if (paramsBean != null) {
            paramsBean.checkStaticOverAndSend();
        } else {
            FxLog.e(LOG_TAG, "SVApmStatistics checkStaticOverAndSend failed");
        }

    }

    @Override
    public synchronized void removeStatisticBean(ApmData apmData) {
        String defaultKey = ApmData.getBeanDefaultKey(apmData);
        if (!TextUtils.isEmpty(defaultKey)) {
            // The bean is dropped without being sent.
            ApmData.FxApmBean bean = mParamMap.remove(defaultKey);
        }
    }


    public void printLog() {
        Iterator<Map.Entry<String, ApmData.FxApmBean>> iterator = mParamMap.entrySet().iterator();
        FxLog.i(LOG_TAG, "ApmStatisticsMgr: \n");
        while (iterator.hasNext()) {
            Map.Entry<String, ApmData.FxApmBean> entry = iterator.next();
            FxLog.i(LOG_TAG, entry.getKey() + " " + entry.getValue() + "\n");
        }
    }

    @Override
    public void onPushPerformanceStatic(final int type, final boolean isLocal) {

        // Performance events use the process-wide sampling flag and are skipped entirely when it
        // is false.
        if (!isPickedUp()) {
            return;
        }

        if (getWorkLooper() == null) {
            return;
        }

        // The handler is built once on the worker looper and posts each event to that background
        // thread, so parameter building and sending happen off the caller's thread.
        if (mHandler == null) {
            mHandler = new Handler(getWorkLooper());
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FxLog.i(LOG_TAG, "*********performance begin************");
                HashMap<String, Object> hash = createPerformmanceParams(SVApmAppController.getApplication(), type, isLocal);
                FxLog.i(LOG_TAG, "发送性能统计id:" + type + "-> " + hash.toString());
                StatisticsServiceUtil.sendWithCscc(new CsccEntity(13, null, hash, true, 1), false);
                FxLog.i(LOG_TAG, "**********performance end***********");
            }
        });
    }

    @Override
    public void onPushNetworkQualityStatistics(NetQualityEntity entity) {
        if(!isPickUp(entity)){
            return;
        }

        FxLog.d(LOG_TAG, "NetworkQualityStatistics params=" + entity.toDataMap());
        // Sent directly on the calling thread, unlike performance events.
        StatisticsServiceUtil.sendWithCscc(new CsccEntity(14, null, entity.toDataMap(), true, 1), false);
    }

    /**
     * Exit path for a finished bean. The parameter must be an ApmData.FxApmBean, or the cast
     * throws ClassCastException.
     */
    static void onPushApmStatic(BaseApmBean callBackBean) {
        FxLog.e(LOG_TAG, "*********begin************");
        ApmData.FxApmBean bean = (ApmData.FxApmBean) callBackBean;
        // Removed before sampling, so a bean that sampling discards is still gone from the map.
        getInstance().mParamMap.remove(bean.getMapKey());
        // A non-negative per-bean percent rolls a fresh sample; for example 0 always discards and
        // 100 always sends. A negative percent falls back to the process-wide flag.
        if (bean.mPickupPercent >= 0) {
            if (!isPickedUp(bean.mPickupPercent)) {
                FxLog.e(LOG_TAG, "SVApmStatistics onPushApmStatic 丢弃: " + callBackBean.toString());
                return;
            }
        } else {
            if (!ApmStatisticsMgr.isPickedUp()) {
                return;
            }
        }

        HashMap<String, Object> hash = createParams(SVApmAppController.getApplication(), bean);

        if (getInstance().mStabParams != null) {
            hash.putAll(getInstance().mStabParams);
        }
        CsccEntity entity = new CsccEntity(10, null, hash, true, 1);
        FxLog.d(LOG_TAG, "SVApmStatistics onPushApmStatic 发送统计: " + callBackBean.toString());
        StatisticsServiceUtil.sendWithCscc(entity, false);
        FxLog.e(LOG_TAG, "**********end***********");
    }

    /**
     * APM统计参数
     */
    private static HashMap<String, Object> createParams(Context context, ApmData.FxApmBean fxApmBean) {
        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("net", NetworkUtils.getNetworkType4BI(context) + "");
        hash.put("sdk", Build.VERSION.SDK_INT + "");
        hash.put("sys", ApmUtils.encode(SystemUtils.getSysVersion()));

        String version = SVApmAppController.getVersionCode() + "";
        hash.put("ver", version);
        hash.put("os", "1005");
        hash.put("mod", ApmUtils.encode(Build.MODEL));
        hash.put("imei", SVApmAppController.getIMEI());
        hash.put("uuid", SVApmAppController.getUUID());
        hash.put("uid", GlobalUser.getUserId());

        hash.put("channelid", SVApmAppController.getChannelId());
        hash.put("gitversion", SVApmAppController.getGitVersion());
        String md5 = MD5Utils.getMd5("YOUR_SIGN_SALT");
        hash.put("md5", md5);
        // The signature is the MD5 of type, state, version and md5 joined as text with no
        // separators. For example, type 5, state 1 and version 120 give the input "51120" followed
        // by the md5 value.
        String sign = MD5Utils.getMd5(fxApmBean.mParamType + "" + fxApmBean.mParamState + version + md5);
        hash.put("Kgsign", sign);

        hash.put("type", fxApmBean.mParamType + "");
        hash.put("state", fxApmBean.mParamState + "");
        if (BaseApmBean.isValidValue(fxApmBean.mParamDateTime)) {
            hash.put("datetime", String.valueOf(fxApmBean.mParamDateTime));
        }

        // Load time and delay are sent only when the bean asks for them and
        // BaseApmBean.isValidValue accepts the value.
        if (fxApmBean.mNeedStaticLoadTime && BaseApmBean.isValidValue(fxApmBean.mParamLoadTime)) {
            hash.put("loadtime", String.valueOf(fxApmBean.mParamLoadTime));
        }

        if (fxApmBean.mNeedStaticDelayTime && BaseApmBean.isValidValue(fxApmBean.mParamDelayTime)) {
            hash.put("delay", String.valueOf(fxApmBean.mParamDelayTime));
        }

        // External pairs are added last, so they override any standard field of the same name.
        if (fxApmBean.mExternalParams != null) {
            hash.putAll(fxApmBean.mExternalParams);
        }

        return hash;
    }

    /**
     * 创建性能打点 内容
     */
    private static HashMap<String, Object> createPerformmanceParams(Context context, int type, boolean isLocal) {

        HashMap<String, Object> hash = new HashMap<String, Object>();
        // type is stored as an Integer here, while createParams turns type and state into strings.
        hash.put("type", type);
        hash.put("uid", GlobalUser.getUserId());
        hash.put("os", "1005");
        hash.put("ver", "" + SVApmAppController.getVersionCode());
        hash.put("mod", ApmUtils.encode(Build.MODEL));

        return hash;
    }

    /**
     * Starts the background HandlerThread on first use; getLooper waits until that thread has
     * prepared its looper.
     */
    public Looper getWorkLooper() {
        if (mWorker == null) {
            mWorker = new HandlerThread(ApmStatisticsMgr.class.getName(), Process.THREAD_PRIORITY_BACKGROUND);
            mWorker.start();
        }
        return mWorker.getLooper();
    }
}
