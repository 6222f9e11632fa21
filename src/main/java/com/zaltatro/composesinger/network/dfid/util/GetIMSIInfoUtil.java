/*
 * Builds IMSIInfo snapshots of SIM subscriber IDs and mobile data state, and keeps a derived SIM
 * count and dual-SIM flag for later readers. getDualTelphoneInfos always goes through setupData,
 * which delegates to ImsiIdentifyManager.realTimeIdentifyImsi. getSingleTelphoneInfo takes that
 * path only when the dual-SIM adapter is ready; otherwise it fills slot 0 from ImsiIdentifyUtils
 * or from TelephonyManager directly. Both builders run under mLock and store their result in
 * mImsiInfo, which getIMSIInfo returns without rebuilding; resetData clears only the count and
 * flag.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.PermissionsUtils;
import com.zaltatro.datacollect.log.DataCollectLogger;

public class GetIMSIInfoUtil {

    /**
     * Holds 0 after resetData or before any setupData call, otherwise 1 for single-SIM or 2 for
     * dual-SIM as written by setIsDoubleSim.
     */
    private int mIsDoubleSim;
    private int mSimCount;
    private final Object mLock = new Object();
    private static final String DEFAULT_IMSI = "000000000000000";
    private Context mContext;
    private IMSIInfo mImsiInfo;
    private static volatile GetIMSIInfoUtil instance = null;

    public static GetIMSIInfoUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (GetIMSIInfoUtil.class) {
                if (instance == null) {
                    instance = new GetIMSIInfoUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so instances besides the getInstance one can exist, each with its
     * own cached state.
     */
    public GetIMSIInfoUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public IMSIInfo getDualTelphoneInfos() {
        synchronized (mLock) {
            mImsiInfo = setupData();
            return mImsiInfo;
        }
    }

    public IMSIInfo getSingleTelphoneInfo() {
        synchronized (mLock) {
            IMSIInfo imsiInfo;
            // Without the phone-state permission, the else branch below returns an all-empty,
            // single-SIM record.
            if (PermissionsUtils.hasReadPhoneStatePermission()) {
                // Only this branch goes through setupData and so updates the SIM count and dual
                // flag; the fallback branches below leave those fields untouched.
                if (ImsiIdentifyManager.getInstance(mContext).isInitAdapterSuc()) {
                    imsiInfo = setupData();
                } else {
                    imsiInfo = new IMSIInfo();
                    ImsiIdentifyUtils.ImsiIdentifyResult singleSimReplaceIMSI;
                    singleSimReplaceIMSI = ImsiIdentifyUtils.getSingleSimReplaceIMSI();
                    if (singleSimReplaceIMSI != null) {
                        // Preference order is: slot 1 when both its IMSI and data status are
                        // non-empty, else slot 0 when its IMSI is non-empty, else slot 1 by IMSI
                        // alone. For example, imsi_1 set with an empty dataStatus_1 and imsi_0 set
                        // picks slot 0. The chosen values always land in the slot-0 fields, and if
                        // no IMSI is set the record stays empty but is still returned.
                        if (!TextUtils.isEmpty(singleSimReplaceIMSI.imsi_1) && !TextUtils.isEmpty(singleSimReplaceIMSI.dataStatus_1)) {
                            imsiInfo.setImsi0(singleSimReplaceIMSI.imsi_1);
                            imsiInfo.setDataState_0(singleSimReplaceIMSI.dataStatus_1);
                        } else if (!TextUtils.isEmpty(singleSimReplaceIMSI.imsi_0)) {
                            imsiInfo.setImsi0(singleSimReplaceIMSI.imsi_0);
                            imsiInfo.setDataState_0(singleSimReplaceIMSI.dataStatus_0);
                        } else if (!TextUtils.isEmpty(singleSimReplaceIMSI.imsi_1)) {
                            imsiInfo.setImsi0(singleSimReplaceIMSI.imsi_1);
                            imsiInfo.setDataState_0(singleSimReplaceIMSI.dataStatus_1);
                        }
                        // Returning here skips the TelephonyManager fallback whenever
                        // ImsiIdentifyUtils returned any result, even one carrying no IMSI.
                        mImsiInfo = imsiInfo;
                        if (DataCollectLogger.isDebug()) {
                            DataCollectLogger.info("zzm-log", "单卡 mImsiInfo:" + mImsiInfo + " result:" + singleSimReplaceIMSI.toString());
                        }
                        return imsiInfo;
                    }

                    // getIMSI yields "" rather than null when the SIM is not ready or access is
                    // denied.
                    String imsi = getIMSI();
                    String dataState = "";
                    try {
                        TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            // The data state is stored as its integer in text form, for example
                            // "2" for TelephonyManager.DATA_CONNECTED.
                            dataState = "" + tm.getDataState();
                        }
                    } catch (SecurityException e) {
                        DataCollectLogger.error("GetIMSIInfoUtil", e.getLocalizedMessage());
                    } catch (Throwable throwable) {
                    }

                    imsiInfo.setImsi0(imsi);
                    imsiInfo.setDataState_0(dataState);
                }
            } else {
                imsiInfo = new IMSIInfo();
                imsiInfo.setImsi0("");
                imsiInfo.setDataState_0("");
                imsiInfo.setImsi1("");
                imsiInfo.setDataState_1("");
                imsiInfo.setDoubleSim(false);
            }

            mImsiInfo = imsiInfo;
            return mImsiInfo;
        }
    }

    private IMSIInfo setupData() {
        // realTimeIdentifyImsi takes ImsiIdentifyManager's own lock; a null result is replaced by
        // an empty IMSIInfo, which counts as zero SIMs and not dual.
        IMSIInfo imsiInfo = ImsiIdentifyManager.getInstance(mContext).realTimeIdentifyImsi();
        if (imsiInfo == null) {
            imsiInfo = new IMSIInfo();
        }

        // Counts slots holding a valid IMSI: imsi0 valid and imsi1 "" gives 1. The dual flag is
        // taken from the record itself, not from this count.
        int simCount = 0;
        if (isValidImsi(imsiInfo.getImsi_0())) {
            simCount++;
        }

        if (isValidImsi(imsiInfo.getImsi_1())) {
            simCount++;
        }

        setSimCount(simCount);
        setIsDoubleSim(imsiInfo.isDoubleSim());
        return imsiInfo;
    }

    /**
     * Rejects null, empty and the all-zero string held in DEFAULT_IMSI.
     */
    private boolean isValidImsi(String imsi) {
        return !TextUtils.isEmpty(imsi) && !"000000000000000".equals(imsi);
    }

    public int getIsDoubleSim() {
        return this.mIsDoubleSim;
    }

    public void setIsDoubleSim(boolean isDoubleSim) {
        this.mIsDoubleSim = isDoubleSim ? 2 : 1;
    }

    public int getSimCount() {
        return this.mSimCount;
    }

    public void setSimCount(int simCount) {
        this.mSimCount = simCount;
    }

    public IMSIInfo getIMSIInfo() {
        return this.mImsiInfo;
    }

    public void resetData() {
        this.mIsDoubleSim = 0;
        this.mSimCount = 0;
    }

    /**
     * Static and independent of any instance: reads the subscriber ID through the app context only
     * when the SIM state is READY. It returns "" when the SIM is not ready, when the manager or ID
     * is null, or on SecurityException.
     */
    public static String getIMSI() {
        String result = "";
        try {
            TelephonyManager telManager = (TelephonyManager)ComposeSingerApp.Companion.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                boolean isSIMCardAvailable = telManager.getSimState() == TelephonyManager.SIM_STATE_READY;
                if (isSIMCardAvailable) {
                    String imsi = telManager.getSubscriberId();
                    if (imsi != null) {
                        result = imsi;
                    }
                }
            }
        } catch (SecurityException e) {
            DataCollectLogger.error("GetIMSIInfoUtil", e.getLocalizedMessage());
        }
        return result;
    }
}
