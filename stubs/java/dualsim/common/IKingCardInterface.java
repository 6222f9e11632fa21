// Stands in for dualsim.common.IKingCardInterface of the Tencent KingCard SDK (not served).
package dualsim.common;

import android.content.Context;
import android.os.Handler;

public interface IKingCardInterface {
    IKcActivationInterface generateActivationInterface(Context context);

    IKcActivationViewer generateActivationView(Context context);

    IKcApplyInterface generateApplyInterface(Context context);

    IKcApplyViewer generateApplyViewer(Context context);

    String getGuid();

    OrderCheckResult getResult();

    void registerOnChangeListener(OnChangeListener listener);

    void registerShellOnChangeListener(Handler.Callback callback);

    void unRegisterOnChangeListener(OnChangeListener listener);

    void unRegisterShellOnChangeListener(Handler.Callback callback);

    interface OnChangeListener {
        void onChanged(OrderCheckResult result);

        void onNetworkChanged(OrderCheckResult result);
    }
}
