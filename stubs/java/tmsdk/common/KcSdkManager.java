// Stands in for tmsdk.common.KcSdkManager of the Tencent KingCard SDK (not served). The dual-SIM facts and the carrier
// order check come from the SDK's own dualsim.internal part; the order check is an entitlement check, and the vendor's
// server it asks is stood in by GourdEnv, whose requests end in an error code: the card is never ordered here.
package tmsdk.common;

import android.content.Context;

import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.ISimInterface;
import dualsim.internal.KingCardManager;
import dualsim.internal.ServiceLocator;
import dualsim.internal.SimAdapter;
import tmsdk.common.gourd.GourdEnv;

public class KcSdkManager {
    private static final KcSdkManager instance = new KcSdkManager();

    private boolean logEnable;
    private ILogPrint logPrint;

    public static KcSdkManager getInstance() {
        return instance;
    }

    public boolean init(Context context) {
        GourdEnv.getInstance().setHostContext(context.getApplicationContext());
        log("init");
        KingCardManager.getInstance().registerReceivers(true);
        KingCardManager.getInstance().notifyCheck("INIT", true, null);
        return true;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setLogPrint(ILogPrint print) {
        logPrint = print;
        ServiceLocator.register(ILogPrint.class, new ILogPrint() {
            @Override
            public void print(String message) {
                log(message);
            }
        });
    }

    private void log(String message) {
        if (logEnable && logPrint != null) {
            logPrint.print(message);
        }
    }

    /** The SDK's own dual-SIM part, dualsim.internal, answers for the slots. */
    public ISimInterface getDualSimManager(final Context context) {
        return SimAdapter.getInstance();
    }

    /** The SDK's own order check, dualsim.internal's KingCardManager, answers for the card. */
    public IKingCardInterface getKingCardManager(final Context context) {
        return KingCardManager.getInstance();
    }
}
