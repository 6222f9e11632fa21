/*
 * Lazily creates one process-wide wrapper around KcSdkManager that initializes the SDK once the
 * phone-state permission is granted, registers itself for change callbacks and caches the last
 * OrderCheckResult delivered through onNetworkChanged. The constructor starts init immediately,
 * and retryInit can start it again later. The isIniting flag, checked and set under mLock, stops a
 * second SDK init from starting while one is pending. Callers read readiness through
 * isInitAdapterSuc and the cached result through getOrderCheckResult, and networkChangedCleanCache
 * drops that cache.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.content.Context;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.PermissionsUtils;
import com.zaltatro.datacollect.log.DataCollectLogger;

import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.OrderCheckResult;

import tmsdk.common.KcSdkManager;

class DualSimInfoManager implements IKingCardInterface.OnChangeListener {

    private boolean isInitSuc = false;
    private static volatile DualSimInfoManager instance = null;
    private Context mContext;
    private OrderCheckResult mOrderCheckResult;
    private final Object mLock = new Object();
    private boolean isIniting = false;

    public static DualSimInfoManager getInstance(Context context) {
        if (instance == null) {
            // The lock is GetIMSIInfo.class, the same monitor ImsiIdentifyManager.getInstance
            // uses, so creation of the two singletons is serialized against each other.
            synchronized (GetIMSIInfo.class) {
                if (instance == null) {
                    instance = new DualSimInfoManager(context);
                }
            }
        }
        return instance;
    }

    private DualSimInfoManager(Context context) {
        // Only the application context is kept, so the singleton does not retain an Activity
        // passed in by a caller.
        mContext = context.getApplicationContext();
        init();
    }

    private void init() {
        // SDK logging is enabled and routed to DataCollectLogger under the "sim_info" tag only
        // while isDebug() is true; doInit runs either way.
        if (DataCollectLogger.isDebug()) {
            KcSdkManager.getInstance().setLogEnable(true);
            KcSdkManager.getInstance().setLogPrint(new ILogPrint() {
                @Override
                public void print(final String s) {
                    if (DataCollectLogger.isDebug()) {
                        DataCollectLogger.info("sim_info", "KcSdkManager:" + s);
                    }
                }
            });
        }
        doInit();
    }

    boolean isInitAdapterSuc() {
        // True only when SDK init has reported success and the SDK's dual-SIM manager says this
        // device is adapted; while init is still pending this returns false.
        final boolean b = isInitSuc && KcSdkManager.getInstance().getDualSimManager(ComposeSingerApp.Companion.getContext()).isDualSimAdapter();
        return b;
    }

    private void doInit() {
        // Without the permission nothing starts and isIniting stays false, so a later retryInit
        // can try again once the permission is granted.
        if (!PermissionsUtils.hasReadPhoneStatePermission()) {
            return;
        }
        synchronized (mLock) {
            // A call arriving while an init is pending or after success returns here, so at most
            // one init runs at a time.
            if (isInitSuc || isIniting) {
                if (DataCollectLogger.isDebug()) {
                    DataCollectLogger.debug("DualSimInfoManager", "isInitSuc:" + isInitSuc + "isIniting:" + isIniting);
                }
                return;
            }
            isIniting = true;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is registered only after a successful init; isIniting is then
                // cleared under mLock, so after a failed init the next doInit can start another
                // attempt.
                isInitSuc = KcSdkManager.getInstance().init(mContext);
                if (isInitSuc) {
                    KcSdkManager.getInstance().getKingCardManager(ComposeSingerApp.Companion.getContext()).registerOnChangeListener(DualSimInfoManager.this);
                }
                synchronized (mLock) {
                    if (DataCollectLogger.isDebug()) {
                        DataCollectLogger.debug("DualSimInfoManager", "reset isInitSuc:" + isInitSuc);
                    }
                    isIniting = false;
                }
            }
        });
    }

    void retryInit() {
        if (!KingcardNetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        // Retries only when a network is available and init has not succeeded; init also
        // re-applies the debug logging setup before calling doInit.
        if (!isInitSuc && !isInitAdapterSuc()) {
            init();
        }
    }

    @Override
    public void onNetworkChanged(final OrderCheckResult orderCheckResult) {
        if (DataCollectLogger.isDebug()) {
            DataCollectLogger.info("zzm-log-imsi", "fetchPhone:" + ((orderCheckResult != null) ? orderCheckResult.toString() : "null"));
        }
        // Stores the latest result, which may be null, until networkChangedCleanCache clears it or
        // the SDK calls back again.
        mOrderCheckResult = orderCheckResult;
    }

    @Override
    public void onChanged(final OrderCheckResult orderCheckResult) {

    }

    public void networkChangedCleanCache() {
        mOrderCheckResult = null;
    }

    public OrderCheckResult getOrderCheckResult() {
        return mOrderCheckResult;
    }
}
