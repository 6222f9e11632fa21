/*
 * Collects the subscriber identity (IMSI) and mobile-data state for up to two SIM slots, using
 * whichever of many vendor-specific telephony lookups works on the device. Results go into shared
 * fields: imsi_0 and dataState_0 for slot 0, imsi_1 and dataState_1 for slot 1, plus the
 * isDoubleSim flag and the name of the lookup Type that worked (mType). getDualTelphoneInfos is
 * the entry point. With no known Type it probes slot 1 and then slot 0 through getTelphoneInfo;
 * with a known Type it goes straight to that Type's reader through getTelephoneInfo(Type). Each
 * reader overwrites the flag as it runs, so the value seen afterwards comes from the last reader,
 * and getSimCount reports how many IMSIs ended up non-empty.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltatro.composesinger.utils.PermissionsUtils;
import com.zaltatro.datacollect.log.DataCollectLogger;

import java.lang.reflect.Method;

/**
 * Holds state that changes from call to call and has no locking, so one instance should be driven
 * from one thread at a time; callers read the results through the getters after
 * getDualTelphoneInfos returns.
 */
class GetIMSIInfo {

    private static final String TAG = "GetIMSIInfo";
    /**
     * Enum name of the reader that last succeeded, as stored by setTypeSharedPreferences; null or
     * "" means unknown, which sends getDualTelphoneInfos down the probing path.
     */
    private String mType;
    private Context mContext;
    /**
     * Encoded as 0 after initTypeSharedPreferences, 1 for single and 2 for dual through
     * setIsDoubleSim; kept apart from the isDoubleSim boolean that the readers write.
     */
    private int mIsDoubleSim;
    /**
     * Number of slots whose IMSI is non-empty, from 0 to 2, set at the end of
     * getDualTelphoneInfos.
     */
    private int mSimCount;
    /**
     * Rewritten by almost every reader: true once a lookup completes, false on an exception or
     * when slot 1 gives null or repeats slot 0; getTelphoneInfo also reads it to decide when to
     * stop trying readers.
     */
    private boolean isDoubleSim = false;
    /**
     * For all four slot fields, null means a lookup returned nothing, while "" comes from a
     * missing phone-state permission or a caught failure in getSingleTelphoneInfo; callers must
     * handle both.
     */
    private String imsi_0;
    private String dataState_0;
    private String imsi_1;
    private String dataState_1;

    /**
     * Keeps the application context rather than the caller's, so holding this object for a long
     * time does not keep an Activity alive.
     */
    public GetIMSIInfo(Context context) {
        this.mContext = context.getApplicationContext();
    }


    /**
     * Each constant's toString() is the string stored in mType and matched again in
     * getDualTelphoneInfos and getImsi0Sim, so renaming a constant stops an already stored name
     * from matching.
     */
    public static enum Type {normal, mtk, qrd, qrd_msm, leadcore, sc, sp, samsung, samsung_gt, samsung_mrvl, samsung_note, coolpad7260, htc328, huawei8520, xt800, xt882, xt928, a278t, letv_vivi_21, phone_sdk_5_1, qrd_msim}

    /**
     * 单卡
     */
    public void getSingleTelphoneInfo() {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
            if (PermissionsUtils.hasReadPhoneStatePermission()) {
                imsi_0 = mTelephonyManager.getSubscriberId();
                // getDataState() returns an int, turned into text by concatenation, so for example
                // 2 becomes "2".
                dataState_0 = mTelephonyManager.getDataState() + "";
            } else {
                imsi_0 = "";
                dataState_0 = "";
            }
        } catch (Throwable e) {
            imsi_0 = "";
            dataState_0 = "";
        }
    }


    /**
     * 双卡 三星mrvl比较特殊需要特殊判断
     */
    public void getDualTelphoneInfos() {
        // TextUtils.isEmpty treats both null and "" as "no Type known yet", which selects the
        // probing branch.
        if (TextUtils.isEmpty(getTypeSharedPreferences())) {
            // Slot 1 is probed first; whether it yields an IMSI decides whether the device is then
            // handled as single-SIM or dual-SIM.
            getTelphoneInfo(1);
            // Clears whatever the slot-1 probe left in the flag, so that the slot-0 lookups below
            // or the IMSI comparison further down decide it.
            setDoubleSim(false);
            if (DataCollectLogger.isDebugEnabled()) {
                DataCollectLogger.log(TAG, "获取imsi1卡" + ",imsi_1:" + imsi_1 + "type:" + getTypeSharedPreferences());
            }
            // Only an actual null counts as no second card here; "" caused by missing permission
            // takes the dual-SIM branch instead.
            if (imsi_1 == null) {
                getSingleTelphoneInfo();
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, "是单卡" + ":imsi_0:" + imsi_0);
                }
                // Here both null and "" trigger the retry. The retry first runs the model-based
                // lookup for slot 0 and then, if imsi_0 is still null, the reader for any Type
                // that the probes stored.
                if (TextUtils.isEmpty(imsi_0)) {
                    getTelphoneInfo(0);
                    getImsi0Sim();
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "初步当单卡处理发现imsi_0还是为null,那么当双卡手机处理:" + imsi_0);
                    }
                }
            } else {

                // Slot 1 already has a value, so slot 0 is read next, allowing the two IMSIs to be
                // compared below.
                getTelphoneInfo(0);
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, "获取imsi0卡1" + ",imsi_0:" + imsi_0 + "type:" + getTypeSharedPreferences());
                }
                getImsi0Sim();

                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, "获取imsi0卡2" + ",imsi_0:" + imsi_0 + "type:" + getTypeSharedPreferences());
                }

                // TextUtils.equals also treats two nulls as equal. The same IMSI reported for both
                // slots means one card seen twice, so the device counts as single-SIM; otherwise
                // the flag is forced true.
                if (TextUtils.equals(imsi_1, imsi_0)) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "是单卡" + ",卡1和卡2获取到的imsi号相同:" + "imsi_0:" + imsi_0 + "imsi_1:" + imsi_1);
                    }
                } else {
                    setDoubleSim(true);
                }
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, "imsi_0:" + imsi_0 + "imsi_1:" + imsi_1 + "isDoubleSim:" + isDoubleSim);
                }
            }
        }
        else {

            // Linear match of the stored string against each enum name. If no constant matches, no
            // reader runs and the slot fields keep whatever values they already had.
            for (GetIMSIInfo.Type type : GetIMSIInfo.Type.values()) {
                if (type.toString().equals(getTypeSharedPreferences())) {
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "已知机型：" + "type:" + type.toString());
                    }
                    getTelephoneInfo(type);
                    break;
                }
            }
            // This branch can only clear the flag when both slots report the same IMSI; setting it
            // true is left to the reader that just ran.
            if (!TextUtils.isEmpty(imsi_1)) {
                if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                }
            }

            if (DataCollectLogger.isDebugEnabled()) {
                DataCollectLogger.log(TAG, "记住了" + "type:" + "imsi_0:" + imsi_0 + "imsi_1:" + imsi_1 + "isDoubleSim:" + isDoubleSim);
            }
        }

        // Counts each slot with a non-empty IMSI. For example, imsi_0 "A" and imsi_1 "" give 1;
        // both null give 0; two different or even identical non-empty values give 2.
        int simCount = 0;
        if (!TextUtils.isEmpty(imsi_1)) {
            simCount += 1;
        }
        if (!TextUtils.isEmpty(imsi_0)) {
            simCount += 1;
        }
        setSimCount(simCount);
    }

    /**
     * Acts only when imsi_0 is exactly null, not "". It runs the stored Type's reader, which reads
     * both slots, so imsi_1 and dataState_1 can be overwritten as well.
     */
    public void getImsi0Sim() {
        if (imsi_0 == null) {
            for (GetIMSIInfo.Type type : GetIMSIInfo.Type.values()) {
                if (type.toString().equals(getTypeSharedPreferences())) {
                    getTelephoneInfo(type);
                    break;
                }
            }
        }

        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "getImsi0Sim()" + ":" + imsi_0);
        }
    }

    /**
     * Encodes true as 2 and false as 1 in mIsDoubleSim; this does not change the isDoubleSim
     * boolean.
     */
    public void setIsDoubleSim(boolean isDoubleSim) {
        this.mIsDoubleSim = isDoubleSim ? 2 : 1;
    }

    public int getIsDoubleSim() {
        return mIsDoubleSim;
    }

    public void setSimCount(int count) {
        this.mSimCount = count;
    }

    public int getSimCount() {
        return mSimCount;
    }

    /**
     * Stores only the enum name; getTypeSharedPreferences returns exactly that string, or null
     * before any set or init.
     */
    public void setTypeSharedPreferences(GetIMSIInfo.Type type) {
        mType = type.toString();
    }

    public String getTypeSharedPreferences() {
        return mType;
    }

    /**
     * Resets the cached Type to "", so the next getDualTelphoneInfos probes again; the IMSI,
     * data-state and isDoubleSim fields are left as they are.
     */
    public void initTypeSharedPreferences() {
        mIsDoubleSim = 0;
        mSimCount = 0;
        mType = "";
    }

    /**
     * Every Type has a case here. Multi-slot readers run slot 0 before slot 1 because the slot-1
     * pass compares imsi_1 with the imsi_0 just read. Constants that share hardware handling map
     * onto one reader: sc onto sp, xt882 and xt928 onto xt800, and huawei8520 onto the qrd_msm
     * reader.
     */
    private void getTelephoneInfo(Type type) {
        switch (type) {
            case normal:
                getSingleTelphoneInfo();
                break;
            case letv_vivi_21:
                getLetvOrVivi21TelphoneInfo(0);
                getLetvOrVivi21TelphoneInfo(1);
                break;
            case phone_sdk_5_1:
                getPhoneSdk5_1TelphoneInfo(0);
                getPhoneSdk5_1TelphoneInfo(1);
                break;
            case mtk:
                getMtkTelphoneInfo(0);
                getMtkTelphoneInfo(1);
                break;
            case qrd:
                getQrdTelphoneInfo(0);
                getQrdTelphoneInfo(1);
                break;
            case qrd_msm:
                getQrdMsmTelphoneInfo(0);
                getQrdMsmTelphoneInfo(1);
                break;
            case leadcore:
                getLeadcoreTelphoneInfo(0);
                getLeadcoreTelphoneInfo(1);
                break;
            case sc:
            case sp:
                getDefoultTelphoneInfo(0, Type.sp);
                getDefoultTelphoneInfo(1, Type.sp);
                break;
            case samsung:
                getDefoultTelphoneInfo(0, Type.samsung);
                getDefoultTelphoneInfo(1, Type.samsung);
                break;
            case samsung_gt:
                getDefoultTelphoneInfo(0, Type.samsung_gt);
                getDefoultTelphoneInfo(1, Type.samsung_gt);
                break;
            case samsung_mrvl:
                getSamsungMrvlTelphoneInfo(0);
                getSamsungMrvlTelphoneInfo(1);
                break;
            case samsung_note:
                getDefoultTelphoneInfo(0, Type.samsung_note);
                getDefoultTelphoneInfo(1, Type.samsung_note);
                break;
            case coolpad7260:
                getCoolpad7260TelphoneInfo(0);
                getCoolpad7260TelphoneInfo(1);
                break;
            case huawei8520:
                getQrdMsmTelphoneInfo(0);
                getQrdMsmTelphoneInfo(1);
                break;
            case htc328:
                getHTC328TelphoneInfo(0);
                getHTC328TelphoneInfo(1);
                break;
            case xt800:
            case xt882:
            case xt928:
                getDefoultTelphoneInfo(0, Type.xt800);
                getDefoultTelphoneInfo(1, Type.xt800);
                break;
            case a278t:
                getA278TTelphoneInfo(0);
                getA278TTelphoneInfo(1);
                break;
            case qrd_msim:
                getQrdMsimTelphoneInfo(0);
                getQrdMsimTelphoneInfo(1);
                break;
        }

    }

    /**
     * Fills one slot: it picks a reader from the build model (or from the API level) and then, if
     * that slot's IMSI is still null, tries a fixed list of generic readers.
     */
    public void getTelphoneInfo(int slotNum) {
        String model = android.os.Build.MODEL; // 获取手机型号
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "mobile type: " + model);
        }
        // These two models are always handled as single-SIM with Type normal, and the method
        // returns before the fallback loop.
        if (model.contains("HTC M9pw") || model.contains("HTC M9pt")) {
            getSingleTelphoneInfo();
            setDoubleSim(false);
            setTypeSharedPreferences(Type.normal);
            return;
        }
        // On API 22 and above the subscription-based reader is used, and none of the model checks
        // below run; they apply only to older releases.
        if (Build.VERSION.SDK_INT >= 22) {
            this.getPhoneSdk5_1TelphoneInfo(slotNum);
        } else if (model.contains("xt800") || model.contains("xt882") || model.contains("xt928")) {
            getDefoultTelphoneInfo(slotNum, Type.xt800);
        } else if (model.contains("7260")) {
            getCoolpad7260TelphoneInfo(slotNum);
        } else if (model.contains("328")) {
            getHTC328TelphoneInfo(slotNum);
        } else if (model.contains("s8520")) {
            getQrdMsmTelphoneInfo(slotNum);
        } else if (model.equals("Lenovo A278t")) {
            getA278TTelphoneInfo(slotNum);
        } else if (model.contains("GT")) {
            getDefoultTelphoneInfo(slotNum, Type.samsung_gt);
            // If the samsung_gt read did not leave the flag true, the same slot is read again with
            // the samsung_mrvl method names.
            if (!isDoubleSim) {
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, "!isDoubleSim:");
                }
                getSamsungMrvlTelphoneInfo(slotNum);
            }
        } else if (model.contains("note")) {
            getDefoultTelphoneInfo(slotNum, Type.samsung_note);
        } else if (model.contains("samsung")) {
            getDefoultTelphoneInfo(slotNum, Type.samsung);
        } else if (model.contains("vivo") || model.contains("X800+")) {
            getLetvOrVivi21TelphoneInfo(slotNum);
        }

        // The fallback runs only when the target slot's IMSI is exactly null. It tries up to seven
        // readers in the order listed.
        if (slotNum == 0 ? imsi_0 == null : imsi_1 == null) {
            for (int i = 0; i < 7; i++) {
                switch (i) {
                    case 0:
                        getPhoneSdk5_1TelphoneInfo(slotNum);
                        break;
                    case 1:
                        getLetvOrVivi21TelphoneInfo(slotNum);
                        break;
                    case 2:
                        getQrdMsimTelphoneInfo(slotNum);
                        break;
                    case 3:
                        getQrdMsmTelphoneInfo(slotNum);
                        break;
                    case 4:
                        getMtkTelphoneInfo(slotNum);
                        break;
                    case 5:
                        getQrdTelphoneInfo(slotNum);
                        break;
                    case 6:
                        getDefoultTelphoneInfo(slotNum, Type.sp);
                        break;
                }
                // The loop stops on the flag rather than on the IMSI. A reader that throws sets
                // the flag false and the next one is tried. On API levels below 22, case 0 returns
                // without touching the flag, so the loop continues or stops depending on the
                // flag's existing value.
                if (isDoubleSim) {
                    break;
                }
            }
        }
    }

    /**
     * Serves the sp, samsung, samsung_gt, samsung_note and xt800 Types through public
     * TelephonyManager calls, and gets the manager instance from the service name that
     * getTelephonyManager maps for that Type and slot.
     */
    private void getDefoultTelphoneInfo(int slotNum, Type type) {
        TelephonyManager mTelephonyManager = getTelephonyManager(mContext, type, slotNum);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, ">>>>>>>>>>>>>:" + type);
        }
        try {
            if (slotNum == 0) {
                // Without permission both values become "". In that case a slot-1 read compares ""
                // with imsi_0 and, when imsi_0 is also "", marks the device single-SIM.
                if (PermissionsUtils.hasReadPhoneStatePermission()) {
                    dataState_0 = mTelephonyManager.getDataState() + "";
                    imsi_0 = mTelephonyManager.getSubscriberId();
                } else {
                    dataState_0 = "";
                    imsi_0 = "";
                }

                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, "dataState_0" + dataState_0 + "imsi_0" + imsi_0);
                }
            } else {
                if (PermissionsUtils.hasReadPhoneStatePermission()) {
                    dataState_1 = mTelephonyManager.getDataState() + "";
                    imsi_1 = mTelephonyManager.getSubscriberId();
                } else {
                    dataState_1 = "";
                    imsi_1 = "";
                }

                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, "dataState_1" + dataState_1 + "imsi_1" + imsi_1);
                }
                // For slot 1, null or a value equal to slot 0 marks the device single-SIM and
                // returns before the Type is stored, so a failed second slot never caches this
                // Type.
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    return;
                }
            }
            // Reached for any slot-0 read without an exception, and for a slot-1 read that found a
            // distinct IMSI; either case caches this reader's Type.
            setDoubleSim(true);
            setTypeSharedPreferences(type);
        } catch (Exception e) {
            setDoubleSim(false);
            return;
        }
    }

    /**
     * Calls hidden per-slot methods with the slot index as an int argument. getOperatorBySlot
     * reports failures as null instead of throwing, so a slot-0 pass reaches the success path even
     * when both values are null.
     */
    private void getMtkTelphoneInfo(int slotNum) {
        TelephonyManager manager = getTelephonyManager(mContext, Type.mtk, slotNum);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, ">>>>>>>>>>>>>:" + Type.mtk);
        }
        try {
            if (slotNum == 0) {
                dataState_0 = getOperatorBySlot(manager, "getDataStateGemini", slotNum);
                imsi_0 = getOperatorBySlot(manager, "getSubscriberIdGemini", slotNum);
            } else {
                dataState_1 = getOperatorBySlot(manager, "getDataStateGemini", slotNum);
                imsi_1 = getOperatorBySlot(manager, "getSubscriberIdGemini", slotNum);
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    return;
                }
            }
            setDoubleSim(true);
            setTypeSharedPreferences(Type.mtk);
        } catch (Exception e) {
            setDoubleSim(false);
        }
    }

    /**
     * Same pattern as the mtk reader but with the plain method names; if an exception escapes, the
     * MSimTelephonyManager route in getQrdTelphoneInfo2 is tried for the same slot.
     */
    private void getQrdTelphoneInfo(int slotNum) {
        TelephonyManager manager = getTelephonyManager(mContext, Type.qrd, slotNum);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "" + Type.qrd);
        }
        try {
            if (slotNum == 0) {
                dataState_0 = getOperatorBySlot(manager, "getDataState", slotNum);
                imsi_0 = getOperatorBySlot(manager, "getSubscriberId", slotNum);
            } else {
                dataState_1 = getOperatorBySlot(manager, "getDataState", slotNum);
                imsi_1 = getOperatorBySlot(manager, "getSubscriberId", slotNum);
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    return;
                }
            }
            setTypeSharedPreferences(Type.qrd);
            setDoubleSim(true);
        } catch (Exception e) {
            setDoubleSim(false);
            getQrdTelphoneInfo2(slotNum);
        }
    }

    /**
     * Looks up the multi-SIM manager class and the "phone_msim" service by name. Any failure,
     * including a missing class, a missing method or a non-String return value failing the cast,
     * ends in the catch with the flag false. Unlike the other readers, slot 1 is not compared with
     * slot 0 here: any completed call sets the flag true.
     */
    private void getQrdTelphoneInfo2(int slotNum) {
        Class cls;
        Object msimTm;
        Method mDataState;
        Method mSubscriberId;
        try {
            cls = Class.forName("android.telephony.MSimTelephonyManager");
            msimTm = mContext.getSystemService("phone_msim");
            mDataState = cls.getMethod("getDataState", Integer.TYPE);
            mSubscriberId = cls.getMethod("getSubscriberId", Integer.TYPE);
            if (slotNum == 0) {
                dataState_0 = (String) mDataState.invoke(msimTm, slotNum);
                imsi_0 = (String) mSubscriberId.invoke(msimTm, slotNum);
            } else {
                dataState_1 = (String) mDataState.invoke(msimTm, slotNum);
                imsi_1 = (String) mSubscriberId.invoke(msimTm, slotNum);
            }
            setTypeSharedPreferences(Type.qrd);
            setDoubleSim(true);
        } catch (Exception e) {
            setDoubleSim(false);
        }

    }


    private void getA278TTelphoneInfo(int slotNum) {
        try {
            Class phone_factory = Class.forName("com.android.internal.telephony.PhoneFactory");
            // getServiceName is static, so the receiver given to invoke is ignored; the name it
            // returns for ("phone", slot) is then passed to getSystemService to get that slot's
            // manager.
            Method getServiceName = phone_factory.getMethod("getServiceName", new Class[]{String.class, int.class});

            // 调用静态方法
            String servicePhone = (String) getServiceName.invoke(phone_factory, new Object[]{
                    "phone", slotNum
            });
            TelephonyManager tm1 = (TelephonyManager) mContext.getSystemService(servicePhone);
            if (slotNum == 0) {
                dataState_0 = tm1.getDataState() + "";
                imsi_0 = tm1.getSubscriberId();
            } else {
                dataState_1 = tm1.getDataState() + "";
                imsi_1 = tm1.getSubscriberId();
                // One combined test: no second IMSI or a repeat of slot 0 means single-SIM, and
                // the Type is not stored.
                if (imsi_1 ==null||imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getA278TTelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                }
            }
            setTypeSharedPreferences(Type.a278t);
            setDoubleSim(true);
        }catch (Exception e){
            setDoubleSim(false);
        }
    }

    /**
     * Below API 22 it returns without touching any field or the flag. Otherwise it maps the slot
     * to a subscription id through SubscriptionManager.getSubId and queries TelephonyManager by
     * that id.
     */
    private void getPhoneSdk5_1TelphoneInfo(int slotNum) {

        if (Build.VERSION.SDK_INT < 22) {
            return;
        }

        int subId[];
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "" + Type.phone_sdk_5_1);
        }

        try {
            Class cls = Class.forName("android.telephony.SubscriptionManager");
            Method declaredMethod = cls.getDeclaredMethod("getSubId", int.class);
            declaredMethod.setAccessible(true);
            // Only the first entry of the returned array is used; a null or empty array throws
            // inside the try and ends with the flag false.
            subId = (int[]) declaredMethod.invoke(null, slotNum);
            if (slotNum == 0) {
                if (PermissionsUtils.hasReadPhoneStatePermission()) {
                    imsi_0 = getOperatorBySlot(manager, "getSubscriberId", subId[0]);
                    dataState_0 = getOperatorBySlot(manager, "getDataState", subId[0]);
                    // If the per-subscription data state is empty, the state is taken from the
                    // no-argument getDataState, but only when this slot's subscription is the
                    // default data subscription. Otherwise dataState stays empty.
                    if (TextUtils.isEmpty(dataState_0)) {
                        Method method;
                        // The default-data-subscription getter has a different name from API 24
                        // (N) onwards, so the name is chosen by release.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            method = cls.getDeclaredMethod("getDefaultDataSubscriptionId");
                        } else {
                            method = cls.getDeclaredMethod("getDefaultDataSubId");
                        }
                        method.setAccessible(true);
                        int dataSubId_q = (int) method.invoke(null);
                        if (dataSubId_q == subId[0]) {
                            Method subscriberMethod = TelephonyManager.class.getDeclaredMethod("getDataState");
                            dataState_0 = String.valueOf(subscriberMethod.invoke(manager));
                        }
                    }
                } else {
                    imsi_0 = "";
                    dataState_0 = "";
                }
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, Type.phone_sdk_5_1 + ",imsi_0=" + imsi_0 + ",dataState_0=" + dataState_0);
                }
            } else {
                if (PermissionsUtils.hasReadPhoneStatePermission()) {
                    imsi_1 = getOperatorBySlot(manager, "getSubscriberId", subId[0]);
                    dataState_1 = getOperatorBySlot(manager, "getDataState", subId[0]);

                    if (TextUtils.isEmpty(dataState_1)) {
                        Method method;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            method = cls.getDeclaredMethod("getDefaultDataSubscriptionId");
                        } else {
                            method = cls.getDeclaredMethod("getDefaultDataSubId");
                        }
                        method.setAccessible(true);
                        int dataSubId_q = (int) method.invoke(null);
                        if (dataSubId_q == subId[0]) {
                            Method subscriberMethod = TelephonyManager.class.getDeclaredMethod("getDataState");
                            dataState_1 = String.valueOf(subscriberMethod.invoke(manager));
                        }
                    }

                } else {
                    imsi_1 = "";
                    dataState_1 = "";
                }
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, Type.phone_sdk_5_1 + ",imsi_1=" + imsi_1 + ",dataState_1=" + dataState_1);
                }
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    return;
                }
                // Only a slot-1 read with a distinct IMSI stores this Type; a slot-0 read sets the
                // flag without caching anything.
                setTypeSharedPreferences(Type.phone_sdk_5_1);
            }
            setDoubleSim(true);
        } catch (Exception e) {
            setDoubleSim(false);
        }
    }

    /**
     * Same flow as the API-22 reader, but it expects getSubId to return long[] and uses the long
     * overload of getOperatorBySlot. On a platform returning int[], the cast throws and the catch
     * sets the flag false.
     */
    private void getLetvOrVivi21TelphoneInfo(int slotNum) {
        long subId[];
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "" + Type.letv_vivi_21);
        }

        try {
            Class cls = Class.forName("android.telephony.SubscriptionManager");
            Method declaredMethod = cls.getDeclaredMethod("getSubId", int.class);
            declaredMethod.setAccessible(true);
            subId = (long[]) declaredMethod.invoke(null, slotNum);

            if (slotNum == 0) {
                if (PermissionsUtils.hasReadPhoneStatePermission()) {
                    imsi_0 = getOperatorBySlot(manager, "getSubscriberId", subId[0]);

                    Method method = cls.getDeclaredMethod("getDefaultDataSubId");
                    method.setAccessible(true);
                    long dataSubId_q = (long) method.invoke(null);
                    // The data state is recorded only for the slot that holds the default data
                    // subscription; the other slot's state is set to null.
                    if (dataSubId_q == subId[0]) {
                        Method subscriberMethod = TelephonyManager.class.getDeclaredMethod("getDataState");
                        dataState_0 = String.valueOf(subscriberMethod.invoke(manager));
                    } else {
                        dataState_0 = null;
                    }

                } else {
                    imsi_0 = "";
                    dataState_0 = "";
                }

                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, Type.letv_vivi_21 + ", imsi_0=" + imsi_0 + ",dataState_0=" + dataState_0);
                }
            } else {
                if (PermissionsUtils.hasReadPhoneStatePermission()) {
                    imsi_1 = getOperatorBySlot(manager, "getSubscriberId", subId[0]);

                    Method method = cls.getDeclaredMethod("getDefaultDataSubId");
                    method.setAccessible(true);
                    long dataSubId_q = (long) method.invoke(null);
                    if (dataSubId_q == subId[0]) {
                        Method subscriberMethod = TelephonyManager.class.getDeclaredMethod("getDataState");
                        dataState_1 = String.valueOf(subscriberMethod.invoke(manager));
                    } else {
                        dataState_1 = null;
                    }

                } else {
                    imsi_1 = "";
                    dataState_1 = "";
                }
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, Type.letv_vivi_21 + ",imsi_1=" + imsi_1 + ",dataState_1=" + dataState_1);
                }
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    return;
                }
                setTypeSharedPreferences(Type.letv_vivi_21);
            }
            setDoubleSim(true);
        } catch (Exception e) {
            setDoubleSim(false);
        }
    }

    /**
     * Talks to the "phone_msim" service object through its own class's methods. If that service is
     * absent, the getClass call fails inside the try and the flag ends false.
     */
    private void getQrdMsimTelphoneInfo(int slotNum) {
        Object msimTm = mContext.getSystemService("phone_msim");
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "" + Type.qrd_msim);
        }
        int dataSubScription;
        try {

            if (slotNum == 0) {
                Class<?> msimTm_cls = msimTm.getClass();
                Method getPreferredDataSubscription = msimTm_cls.getDeclaredMethod("getPreferredDataSubscription");

                dataSubScription = (int) getPreferredDataSubscription.invoke(msimTm);
                // getPreferredDataSubscription is compared with the slot number (0 or 1); only the
                // preferred slot gets a data state, and the other is set to null.
                if (dataSubScription == 0) {
                    Method getDataState = msimTm_cls.getDeclaredMethod("getDataState");
                    dataState_0 = String.valueOf(getDataState.invoke(msimTm));
                } else {
                    dataState_0 = null;
                }
                imsi_0 = getOperatorBySlot(msimTm, "getSubscriberId", slotNum);
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, Type.qrd_msim + ",imsi_0=" + imsi_0 + ",dataState_0=" + dataState_0);
                }
            } else {
                Class<?> msimTm_cls = msimTm.getClass();
                Method getPreferredDataSubscription = msimTm_cls.getDeclaredMethod("getPreferredDataSubscription");

                dataSubScription = (int) getPreferredDataSubscription.invoke(msimTm);
                if (dataSubScription == 1) {
                    Method getDataState = msimTm_cls.getDeclaredMethod("getDataState");
                    dataState_1 = String.valueOf(getDataState.invoke(msimTm));
                } else {
                    dataState_1 = null;
                }
                imsi_1 = getOperatorBySlot(msimTm, "getSubscriberId", slotNum);
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, Type.qrd_msim + ",imsi_1=" + imsi_1 + ",dataState_1=" + dataState_1);
                }
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    return;
                }
                setTypeSharedPreferences(Type.qrd_msim);
            }
            setDoubleSim(true);
        } catch (Exception e) {
            setDoubleSim(false);
        }
    }

    /**
     * Also used for huawei8520 and for models containing "s8520". It passes the slot index
     * straight to int-parameter getDataState and getSubscriberId on the default "phone" manager.
     */
    private void getQrdMsmTelphoneInfo(int slotNum) {
        TelephonyManager manager = getTelephonyManager(mContext, Type.qrd_msm, slotNum);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "" + Type.qrd_msm);
        }
        try {
            if (slotNum == 0) {
                dataState_0 = getOperatorBySlot(manager, "getDataState", slotNum);
                imsi_0 = getOperatorBySlot(manager, "getSubscriberId", slotNum);
            } else {
                dataState_1 = getOperatorBySlot(manager, "getDataState", slotNum);
                imsi_1 = getOperatorBySlot(manager, "getSubscriberId", slotNum);
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getQrdMsmTelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getQrdMsmTelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                }
                setTypeSharedPreferences(Type.qrd_msm);
            }
            setDoubleSim(true);
        } catch (Exception e) {
            setDoubleSim(false);
        }
    }

    /**
     * Same reading and comparison pattern as the qrd_msm reader, using the "Ds"-suffixed method
     * names; a slot-0 read also caches samsung_mrvl.
     */
    private void getSamsungMrvlTelphoneInfo(int slotNum) {
        TelephonyManager manager = getTelephonyManager(mContext, Type.samsung_mrvl, slotNum);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "" + Type.samsung_mrvl);
        }
        try {
            if (slotNum == 0) {
                dataState_0 = getOperatorBySlot(manager, "getDataStateDs", slotNum);
                imsi_0 = getOperatorBySlot(manager, "getSubscriberIdDs", slotNum);
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, "getSamsungMrvlTelphoneInfo dataState_0" + dataState_0 + "imsi_0" + imsi_0);
                }
            } else {
                dataState_1 = getOperatorBySlot(manager, "getDataStateDs", slotNum);
                imsi_1 = getOperatorBySlot(manager, "getSubscriberIdDs", slotNum);
                if (DataCollectLogger.isDebugEnabled()) {
                    DataCollectLogger.log(TAG, "getSamsungMrvlTelphoneInfo dataState_1" + dataState_1 + "imsi_1" + imsi_1);
                }
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getSamsungMrvlTelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getSamsungMrvlTelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                }
            }
            setTypeSharedPreferences(Type.samsung_mrvl);
            setDoubleSim(true);
        } catch (Exception e) {
            setDoubleSim(false);
        }
    }

    /**
     * Same pattern with the "MSMS"-suffixed method names; both slots cache leadcore on success.
     */
    private void getLeadcoreTelphoneInfo(int slotNum) {
        TelephonyManager manager = getTelephonyManager(mContext, Type.leadcore, slotNum);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "" + Type.leadcore);
        }
        try {
            if (slotNum == 0) {
                dataState_0 = getOperatorBySlot(manager, "getDataStateMSMS", slotNum);
                imsi_0 = getOperatorBySlot(manager, "getSubscriberIdMSMS", slotNum);
            } else {
                dataState_1 = getOperatorBySlot(manager, "getDataStateMSMS", slotNum);
                imsi_1 = getOperatorBySlot(manager, "getSubscriberIdMSMS", slotNum);
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getLeadcoreTelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getLeadcoreTelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                }
            }
            setDoubleSim(true);
            setTypeSharedPreferences(Type.leadcore);
        } catch (Exception e) {
            setDoubleSim(false);
        }
    }

    /**
     * Same pattern with the "getDual"-prefixed method names.
     */
    private void getCoolpad7260TelphoneInfo(int slotNum) {
        TelephonyManager manager = getTelephonyManager(mContext, Type.coolpad7260, slotNum);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "" + Type.coolpad7260);
        }
        try {
            if (slotNum == 0) {
                dataState_0 = getOperatorBySlot(manager, "getDualDataState", slotNum);
                imsi_0 = getOperatorBySlot(manager, "getDualSubscriberId", slotNum);
            } else {
                dataState_1 = getOperatorBySlot(manager, "getDualDataState", slotNum);
                imsi_1 = getOperatorBySlot(manager, "getDualSubscriberId", slotNum);
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getCoolpad7260TelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getCoolpad7260TelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                }
            }
            setTypeSharedPreferences(Type.coolpad7260);
            setDoubleSim(true);
        } catch (Exception e) {
            setDoubleSim(false);
        }
    }

    /**
     * Same pattern with the "Ext"-suffixed method names; it is reached for any model containing
     * "328" on releases before API 22.
     */
    private void getHTC328TelphoneInfo(int slotNum) {
        TelephonyManager manager = getTelephonyManager(mContext, Type.htc328, slotNum);
        if (DataCollectLogger.isDebugEnabled()) {
            DataCollectLogger.log(TAG, "" + Type.htc328);
        }
        try {
            if (slotNum == 0) {
                dataState_0 = getOperatorBySlot(manager, "getDataStateExt", slotNum);
                imsi_0 = getOperatorBySlot(manager, "getSubscriberIdExt", slotNum);
            } else {
                dataState_1 = getOperatorBySlot(manager, "getDataStateExt", slotNum);
                imsi_1 = getOperatorBySlot(manager, "getSubscriberIdExt", slotNum);
                if (imsi_1 == null) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getHTC328TelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                } else if (imsi_1.equals(imsi_0)) {
                    setDoubleSim(false);
                    if (DataCollectLogger.isDebugEnabled()) {
                        DataCollectLogger.log(TAG, "getHTC328TelphoneInfo imsi_1 == null||imsi_1.equals(imsi_0)");
                    }
                    return;
                }
            }
            setTypeSharedPreferences(Type.htc328);
            setDoubleSim(true);
        } catch (Exception e) {
            setDoubleSim(false);
        }
    }

    /**
     * Finds the named method by an exact long parameter type, invokes it with slotID and returns
     * its toString() (for example Integer 2 gives "2"). Any Exception during lookup or invoke is
     * swallowed and gives null, so callers see failure only as a null value.
     */
    private static String getOperatorBySlot(Object telephonyObj, String predictedMethodName, long slotID) throws Exception {
        String inumeric = null;
        try {
            if (DataCollectLogger.isDebugEnabled()) {
                DataCollectLogger.log(TAG, telephonyObj.getClass().getName());
            }

            Method getSimID = ReflectionUtils.getDeclaredMethod(telephonyObj, predictedMethodName, long.class);
            getSimID.setAccessible(true);
            Object ob_phone = getSimID.invoke(telephonyObj, slotID);

            if (ob_phone != null) {
                inumeric = ob_phone.toString();
            }
        } catch (Exception e) {
        }
        return inumeric;
    }

    /**
     * Overload for methods taking an int. Java chooses it when the caller passes an int, and it
     * must match the target method's parameter type, because reflection looks the method up by
     * exact signature.
     */
    private static String getOperatorBySlot(Object telephonyObj, String predictedMethodName, int slotID) throws Exception {
        String inumeric = null;
        try {
            if (DataCollectLogger.isDebugEnabled()) {
                DataCollectLogger.log(TAG, telephonyObj.getClass().getName());
            }

            Method getSimID = ReflectionUtils.getDeclaredMethod(telephonyObj, predictedMethodName, int.class);
            getSimID.setAccessible(true);
            Object ob_phone = getSimID.invoke(telephonyObj, slotID);

            if (ob_phone != null) {
                inumeric = ob_phone.toString();
            }
        } catch (Exception e) {
        }
        return inumeric;
    }

    /**
     * Maps a reader Type and slot to a system service name and casts the result. getSystemService
     * returns null for names it does not know, and a null here makes the calling reader fail
     * inside its try.
     */
    public TelephonyManager getTelephonyManager(Context context, Type type, int slot) {
        TelephonyManager tmg;
        switch (type) {
            case qrd:
                // Tries the multi-SIM service name first and falls back to the default "phone"
                // service when that gives null.
                tmg = (TelephonyManager) context.getSystemService(" phone_msim");
                if (tmg == null) {
                    tmg = (TelephonyManager) context.getSystemService("phone");
                }
                return tmg;
            case sp:
                // Slot 0 prefers "phone" and falls back to "phone0"; slot 1 uses "phone1"; any
                // other slot gets null.
                if (slot == 0) {
                    tmg = (TelephonyManager) context.getSystemService("phone");
                    if (tmg == null) {
                        tmg = (TelephonyManager) context.getSystemService("phone0");
                    }
                    return tmg;
                } else if (slot == 1) {
                    return (TelephonyManager) context.getSystemService("phone1");
                } else {
                    return null;
                }
            case samsung_note:
                // Slot 0 uses "phone" and slot 1 uses "phone1", and a null result falls back to
                // "phone2"; any other slot asks for the empty name.
                String serviceNote = "";
                if (slot == 0) {
                    serviceNote = "phone";
                } else if (slot == 1) {
                    serviceNote = "phone1";
                }
                tmg = (TelephonyManager) context.getSystemService(serviceNote);
                if (tmg == null) {
                    tmg = (TelephonyManager) context.getSystemService("phone2");
                }
                return tmg;
            case sc:
                String serviceSc = "";
                if (slot == 0) {
                    serviceSc = "phone";
                } else if (slot == 1) {
                    serviceSc = "phone1";
                }
                return (TelephonyManager) context.getSystemService(serviceSc);
            case samsung_gt:
                // This branch maps slot 0 to "phone1" (falling back to "phone0") and slot 1 to
                // "phone2", which differs from the other Samsung Types.
                if (slot == 0) {
                    tmg = (TelephonyManager) context.getSystemService("phone1");
                    if (tmg == null) {
                        tmg = (TelephonyManager) context.getSystemService("phone0");
                    }
                    return tmg;
                } else if (slot == 1) {
                    return (TelephonyManager) context.getSystemService("phone2");
                }
                return null;
            case samsung:
                String serviceSa = "";
                if (slot == 0) {
                    serviceSa = "phone";
                } else if (slot == 1) {
                    serviceSa = "phone2";
                }
                return (TelephonyManager) context.getSystemService(serviceSa);
            // These Types select the slot through the method arguments instead, so they all share
            // the default "phone" service.
            case mtk:
            case qrd_msm:
            case leadcore:
            case samsung_mrvl:
            case coolpad7260:
            case huawei8520:
            case htc328:
                return (TelephonyManager) context.getSystemService("phone");
            case xt882:
            case xt800:
            case xt928:
                String serviceXt = "";
                if (slot == 0) {
                    serviceXt = "phone";
                } else if (slot == 1) {
                    serviceXt = "phone2";
                }
                return (TelephonyManager) context.getSystemService(serviceXt);
        }
        // Types without a case (normal, a278t, letv_vivi_21, phone_sdk_5_1, qrd_msim) get the
        // default "phone" service.
        return (TelephonyManager) context.getSystemService("phone");
    }

    /**
     * Reflects whichever reader or decision in getDualTelphoneInfos last wrote the flag.
     */
    public boolean isDoubleSim() {
        return isDoubleSim;
    }

    public void setDoubleSim(boolean isDoubleSim) {
        this.isDoubleSim = isDoubleSim;
    }

    /**
     * May return null, "" or the identity string, depending on which lookup path ran.
     */
    public String getImsi_0() {
        return imsi_0;
    }

    public void setImsi_0(String imsi_0) {
        this.imsi_0 = imsi_0;
    }

    public String getImsi_1() {
        return imsi_1;
    }

    public void setImsi_1(String imsi_1) {
        this.imsi_1 = imsi_1;
    }

    /**
     * Holds the text form of a data-state int, "" when permission was missing, or null when this
     * slot was not the data slot or the lookup failed.
     */
    public String getDataState_0() {
        return dataState_0;
    }

    public void setDataState_0(String dataState_0) {
        this.dataState_0 = dataState_0;
    }

    public String getDataState_1() {
        return dataState_1;
    }

    public void setDataState_1(String dataState_1) {
        this.dataState_1 = dataState_1;
    }

}
