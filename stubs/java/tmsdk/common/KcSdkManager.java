// Stands in for tmsdk.common.KcSdkManager of the Tencent KingCard SDK (not served). The carrier order check is an
// entitlement check: its stand-in always answers that the card is not ordered, and ordering pages are not offered.
// The dual-SIM facts come from the SDK's own dualsim.internal part.
package tmsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.UUID;

import dualsim.common.IKcActivationInterface;
import dualsim.common.IKcActivationViewer;
import dualsim.common.IKcApplyInterface;
import dualsim.common.IKcApplyViewer;
import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.ISimInterface;
import dualsim.common.OrderCheckResult;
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
        return true;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setLogPrint(ILogPrint print) {
        logPrint = print;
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

    public IKingCardInterface getKingCardManager(final Context context) {
        return new IKingCardInterface() {
            @Override
            public IKcActivationInterface generateActivationInterface(Context ctx) {
                return null;
            }

            @Override
            public IKcActivationViewer generateActivationView(Context ctx) {
                return null;
            }

            @Override
            public IKcApplyInterface generateApplyInterface(Context ctx) {
                return null;
            }

            @Override
            public IKcApplyViewer generateApplyViewer(Context ctx) {
                return null;
            }

            @Override
            public String getGuid() {
                SharedPreferences prefs = context.getSharedPreferences("kc_sdk", Context.MODE_PRIVATE);
                String guid = prefs.getString("guid", null);
                if (guid == null) {
                    guid = UUID.randomUUID().toString();
                    prefs.edit().putString("guid", guid).apply();
                }
                return guid;
            }

            /** Checked, and not a King Card: kingcard is -1. */
            @Override
            public OrderCheckResult getResult() {
                OrderCheckResult result = new OrderCheckResult();
                result.kingcard = -1;
                return result;
            }

            @Override
            public void registerOnChangeListener(OnChangeListener listener) {
                if (listener != null) {
                    log("order check: not ordered");
                    listener.onChanged(getResult());
                    listener.onNetworkChanged(getResult());
                }
            }

            @Override
            public void registerShellOnChangeListener(Handler.Callback callback) {
                if (callback != null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "{\"kingcard\":-1}";
                    callback.handleMessage(message);
                }
            }

            @Override
            public void unRegisterOnChangeListener(OnChangeListener listener) {
            }

            @Override
            public void unRegisterShellOnChangeListener(Handler.Callback callback) {
            }
        };
    }
}
