/*
 * Process-wide coordinator that assembles the current SIM picture (subscriber IDs per slot, which
 * slot carries mobile data, and whether two SIMs are present) and notifies one listener when
 * SIM-state or connectivity broadcasts arrive. realTimeIdentifyImsi tries the dual-SIM SDK through
 * getSdkInfo, then ImsiIdentifyUtils, then GetIMSIInfo. It returns an all-empty record when the
 * phone-state permission is missing. identifyImsi caches one result, and resetImsiInfo clears it,
 * retries SDK init and posts a delayed main-thread message to the listener. init(listener) sets up
 * the handler and receiver that destroy tears down.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.PermissionsUtils;
import com.zaltatro.datacollect.log.DataCollectLogger;

import dualsim.common.ISimInterface;
import dualsim.common.OrderCheckResult;

import java.lang.ref.WeakReference;

import tmsdk.common.KcSdkManager;

public class ImsiIdentifyManager {

    private Context mContext;
    private IMSIInfo mImsiInfo;
    /**
     * Weakly held, so registering does not keep the listener alive; once it is collected,
     * notifications are silently dropped.
     */
    private WeakReference<ImsiChangeListen> mImsiChangeListen;
    private Handler mHandler;

    private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    private static final String DEFAULT_IMSI = "000000000000000";

    private static volatile ImsiIdentifyManager instance = null;

    private final Object mLock = new Object();

    /**
     * Non-null exactly while the receiver is registered, so repeated register or unregister calls
     * do nothing.
     */
    private SimBroadcastReceiver mSimBroadcastReceiver = null;
    private GetIMSIInfo mGetIMSIInfo;
    private DualSimInfoManager mDualSimInfoManager;

    public static ImsiIdentifyManager getInstance(Context context) {
        if (instance == null) {
            // Shares the GetIMSIInfo.class monitor with DualSimInfoManager.getInstance.
            synchronized (GetIMSIInfo.class) {
                if (instance == null) {
                    instance = new ImsiIdentifyManager(context);
                }
            }
        }
        return instance;
    }

    private ImsiIdentifyManager(Context context) {
        mContext = context.getApplicationContext();
        mGetIMSIInfo = new GetIMSIInfo(context);
        // Creating this manager also creates the DualSimInfoManager singleton, whose constructor
        // starts SDK init when permission is granted.
        mDualSimInfoManager = DualSimInfoManager.getInstance(context);
    }

    private boolean isValidImsi(String imsi) {
        return !TextUtils.isEmpty(imsi) && !"000000000000000".equals(imsi);
    }

    private IMSIInfo getSdkInfo() {
        IMSIInfo imsiInfo;
        // The SDK path is skipped on Android 10 (Q) and above and while the adapter is not ready,
        // so realTimeIdentifyImsi falls through to ImsiIdentifyUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        if (!isInitAdapterSuc()) {
            return null;
        }

        ISimInterface manager = KcSdkManager.getInstance().getDualSimManager(ComposeSingerApp.Companion.getContext());
        try {
            imsiInfo = new IMSIInfo();
            String imsi0 = manager.getSlotIMSI(0, mContext);
            boolean isDualSim = manager.isDualSimCards();
            // Slot 1 is queried only when the SDK reports two cards; otherwise imsi1 stays null
            // and is stored as "" below.
            String imsi1 = null;
            if (isDualSim) {
                imsi1 = manager.getSlotIMSI(1, mContext.getApplicationContext());
            }

            imsiInfo.setImsi0(isValidImsi(imsi0) ? imsi0 : "");
            imsiInfo.setImsi1(isValidImsi(imsi1) ? imsi1 : "");
            int activeId = manager.getActiveDataTrafficSimSlot(mContext.getApplicationContext());
            // Mobile data counts as active only when a network is available and it is not Wi-Fi.
            // With cellular up and activeId 1, slot 1 gets DATA_CONNECTED as text; on Wi-Fi both
            // data states stay null.
            boolean isNetworkAvailable = KingcardNetworkUtil.isNetworkAvailable(mContext.getApplicationContext()) && !KingcardNetworkUtil.isWifi(mContext.getApplicationContext());
            if (isNetworkAvailable && activeId == 0) {
                imsiInfo.setDataState_0(String.valueOf(TelephonyManager.DATA_CONNECTED));
            } else if (isNetworkAvailable && activeId == 1) {
                imsiInfo.setDataState_1(String.valueOf(TelephonyManager.DATA_CONNECTED));
            }
            imsiInfo.setDoubleSim(isDualSim);
            if (DataCollectLogger.isDebug()) {
                DataCollectLogger.info("ImsiIdentifyManager", "zzm-log-imsi imsi0:" + imsi0 + " imsi1:" + imsi1 + " activeId:" + activeId + " isDual:" + isDualSim);
            }
        } catch (Exception e) {
            imsiInfo = null;
        }

        // Mirrors the valid-ID count and dual flag into this manager's GetIMSIInfo instance, using
        // the same rule as isValidImsi.
        if (imsiInfo != null) {
            int simCount = 0;
            if (isValidImsi(imsiInfo.getImsi_0())) {
                simCount++;
            }
            if (isValidImsi(imsiInfo.getImsi_1())) {
                simCount++;
            }
            mGetIMSIInfo.setSimCount(simCount);
            mGetIMSIInfo.setIsDoubleSim(imsiInfo.isDoubleSim());
        }

        return imsiInfo;
    }

    /**
     * 双卡适配器是否初始化成功
     */
    public boolean isInitAdapterSuc() {
        return mDualSimInfoManager.isInitAdapterSuc();
    }

    public IMSIInfo identifyImsi() {
        // Returns the cached record, building it once through realTimeIdentifyImsi under the class
        // monitor that resetImsiInfo also takes; it stays until a reset clears it.
        if (mImsiInfo == null) {
            synchronized (ImsiIdentifyManager.class) {
                if (mImsiInfo == null) {
                    mImsiInfo = realTimeIdentifyImsi();
                }
                if (DataCollectLogger.isDebug()) {
                    if (mImsiInfo != null) {
                        DataCollectLogger.debug("ImsiIdentifyManager", "获取的卡信息：" + mImsiInfo.toString());
                    }
                }
            }
        }
        return mImsiInfo;
    }

    /**
     * 实时获取当前imsi信息
     */
    public IMSIInfo realTimeIdentifyImsi() {
        synchronized (mLock) {
            IMSIInfo imsiInfo;
            // Each real-time read first gives the SDK another chance to initialize, so the source
            // used can change between calls.
            mDualSimInfoManager.retryInit();
            //区分是否有读取手机状态权限
            if (PermissionsUtils.hasReadPhoneStatePermission()) {
                imsiInfo = getSdkInfo();
                if (imsiInfo == null) {
                    // This second source is used when the SDK path was skipped or threw.
                    ImsiIdentifyUtils.ImsiIdentifyResult r = ImsiIdentifyUtils.getImsiIdentifyResult(mContext);
                    if (r != null) {
                        imsiInfo = new IMSIInfo();
                        imsiInfo.setImsi0(r.imsi_0);
                        imsiInfo.setDataState_0(r.dataStatus_0);
                        imsiInfo.setImsi1(r.imsi_1);
                        imsiInfo.setDataState_1(r.dataStatus_1);

                        // Dual only when both IDs are non-empty and differ; the same ID reported
                        // for both slots counts as single.
                        if (!TextUtils.isEmpty(r.imsi_0) && !TextUtils.isEmpty(r.imsi_1) && !r.imsi_0.equals(r.imsi_1)) {
                            imsiInfo.setDoubleSim(true);
                        } else {
                            imsiInfo.setDoubleSim(false);
                        }
                    } else {
                        // Last source: getDualTelphoneInfos is called for its effect on the
                        // GetIMSIInfo instance, whose getters then supply every field.
                        GetIMSIInfo getIMSIInfo = mGetIMSIInfo;
                        getIMSIInfo.getDualTelphoneInfos();
                        imsiInfo = new IMSIInfo();
                        imsiInfo.setImsi0(getIMSIInfo.getImsi_0());
                        imsiInfo.setDataState_0(getIMSIInfo.getDataState_0());
                        imsiInfo.setImsi1(getIMSIInfo.getImsi_1());
                        imsiInfo.setDataState_1(getIMSIInfo.getDataState_1());
                        imsiInfo.setDoubleSim(getIMSIInfo.isDoubleSim());
                    }
                }

                if (DataCollectLogger.isDebug()) {
                    DataCollectLogger.debug("ImsiIdentifyManager", "获取的卡信息：" + imsiInfo.toString());
                }
            } else {
                // With no permission no source is consulted, and an all-empty, single-SIM record
                // is returned.
                imsiInfo = new IMSIInfo();
                imsiInfo.setImsi0("");
                imsiInfo.setDataState_0("");
                imsiInfo.setImsi1("");
                imsiInfo.setDataState_1("");
                imsiInfo.setDoubleSim(false);
            }
            return imsiInfo;
        }

    }

    /**
     * Replaces any earlier listener and handler; the receiver is registered only if it is not
     * already registered.
     */
    public void init(ImsiChangeListen imsiChangeListen) {
        mImsiChangeListen = new WeakReference<>(imsiChangeListen);

        // The handler runs on the main looper, so imsiChange is delivered on the main thread with
        // the trigger constant taken from arg1.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mImsiChangeListen != null) {
                    ImsiChangeListen imsiChangeListen = mImsiChangeListen.get();
                    if (imsiChangeListen != null) {
                        imsiChangeListen.imsiChange(msg.arg1);
                    }
                }
            }
        };
        registerReceiver();
    }

    /**
     * Does nothing; the listener, handler and receiver are set up only by init(listener).
     */
    public void init() {
    }

    public void destroy() {
        unregisterReceiver();
        // mHandler is dereferenced here, so destroy requires init(listener) to have run first.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    private void registerReceiver() {
        if (mSimBroadcastReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(ACTION_SIM_STATE_CHANGED);
            SimBroadcastReceiver receiver = new SimBroadcastReceiver();
            // Registered on the application context, so it stays active until unregisterReceiver
            // runs, independent of any Activity.
            mContext.registerReceiver(receiver, filter);
            mSimBroadcastReceiver = receiver;
        }
    }

    private void unregisterReceiver() {
        if (mSimBroadcastReceiver != null) {
            mContext.unregisterReceiver(mSimBroadcastReceiver);
            mSimBroadcastReceiver = null;
        }
    }

    private void simStatuChange() {
        // A SIM change also calls GetIMSIInfo.initTypeSharedPreferences before the cache is reset.
        mGetIMSIInfo.initTypeSharedPreferences();
        resetImsiInfo(ImsiChangeListen.IMSI_CHANGE);
    }

    private void connectivityChange() {
        resetImsiInfo(ImsiChangeListen.NET_CHANGE);
    }

    void resetImsiInfo(int changeFrom) {
        synchronized (ImsiIdentifyManager.class) {
            // With nothing cached there is nothing to invalidate and no notification is sent, so a
            // broadcast before the first identifyImsi call is ignored.
            if (mImsiInfo == null) {
                return;
            }
            mImsiInfo = null;
            mDualSimInfoManager.retryInit();
            if (mHandler != null) {
                // Every reset posts with what set to NET_CHANGE and removes any pending one first,
                // so if another reset lands within the 500 ms delay only the latest trigger in
                // arg1 reaches the listener.
                mHandler.removeMessages(ImsiChangeListen.NET_CHANGE);
                Message message = mHandler.obtainMessage();
                message.what = ImsiChangeListen.NET_CHANGE;
                message.arg1 = changeFrom;
                mHandler.sendMessageDelayed(message, 500);
            }

        }
    }

    /**
     * Clears GetIMSIInfoUtil's count and flag and DualSimInfoManager's cached OrderCheckResult,
     * but leaves this manager's cached mImsiInfo in place.
     */
    public static void networkChangedCleanCache() {
        GetIMSIInfoUtil.getInstance(ComposeSingerApp.Companion.getContext()).resetData();
        DualSimInfoManager.getInstance(ComposeSingerApp.Companion.getContext()).networkChangedCleanCache();
    }

    /**
     * 获取王卡订购检查结果
     */
    public OrderCheckResult getOrderCheckResult() {
        return DualSimInfoManager.getInstance(ComposeSingerApp.Companion.getContext()).getOrderCheckResult();
    }

    /**
     * Static, so it holds no manager reference; each broadcast looks up the singleton and routes
     * SIM-state and connectivity actions to their reset paths.
     */
    private static class SimBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SIM_STATE_CHANGED.equals(intent.getAction())) {
                ImsiIdentifyManager.getInstance(context).simStatuChange();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ImsiIdentifyManager.getInstance(context).connectivityChange();
            }
        }
    }
}
