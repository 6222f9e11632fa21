/*
 * Answers dual-SIM questions per slot. Each question first asks DualSimManager whether a cloud
 * solution is stored under that question's code; if one is, DualSimManager gives the answer,
 * otherwise SubscriptionManager and TelephonyManager do. Platform lookups that lack permission
 * yield false, null or -1 instead of throwing.
 */
package dualsim.internal;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

import dualsim.common.ISimInterface;
import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;

/**
 * The dual-SIM facts per slot: from the cloud solution through DualSimManager where one is
 * stored for the query, otherwise from the system's subscriptions.
 */
@SdkMark(code = 58)
public final class SimAdapter implements ISimInterface {
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile SimAdapter instance;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public static SimAdapter getInstance() {
        if (instance == null) {
            synchronized (SimAdapter.class) {
                if (instance == null) {
                    instance = new SimAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public final boolean isDualSimAdapter() {
        if (DualSimManager.isFeatureAvailable()) {
            return true;
        }
        Context context = GourdEnv.getInstance().getHostContext();
        // Counts supported slots rather than inserted cards, so a dual-slot phone with one card
        // still answers true.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneCount() > 1;
    }

    @Override
    public final boolean isDualSimCards() {
        if (DualSimManager.getCloudBundle(1001) != null) {
            return DualSimManager.getInstance().isDualSim();
        }
        try {
            List<SubscriptionInfo> list = subscriptions(GourdEnv.getInstance().getHostContext()).getActiveSubscriptionInfoList();
            // More than one active subscription means two cards are in use; a null list counts as
            // none.
            return list != null && list.size() > 1;
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public final String getSlotIMSI(int slot, Context context) {
        // Slot 0 uses code 1006, slot 1 uses 1007 and any other slot 1008; for example, slot 2
        // checks 1008.
        if (DualSimManager.getCloudBundle(slot == 0 ? 1006 : slot == 1 ? 1007 : 1008) != null) {
            return DualSimManager.getInstance().getImsi(slot, context);
        }
        try {
            SubscriptionInfo info = subscriptions(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
            // An empty slot has no subscription info, so it yields null.
            if (info == null) {
                return null;
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The subscriber id is read from a TelephonyManager bound to this slot's subscription,
            // not the default one.
            return telephony.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** -1 when no SIM carries data. */
    @Override
    public final int getActiveDataTrafficSimSlot(Context context) {
        if (DualSimManager.getCloudBundle(1022) != null) {
            return DualSimManager.getInstance().getActiveSim(context);
        }
        try {
            SubscriptionInfo info = subscriptions(context).getActiveSubscriptionInfo(SubscriptionManager.getDefaultDataSubscriptionId());
            // An invalid default data subscription gives no info, and so -1.
            return info == null ? -1 : info.getSimSlotIndex();
        } catch (SecurityException e) {
            return -1;
        }
    }

    private static SubscriptionManager subscriptions(Context context) {
        return (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }
}
