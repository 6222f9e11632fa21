package dualsim.internal;

import android.os.Bundle;

import dualsim.common.OrderCheckResult;
import sdk.SdkMark;

/**
 * Hands results sent out by the main process (event 17 state change, 18 network result) to the
 * listeners of this process.
 */
@SdkMark(code = 58)
public final class BridgeProvider implements EventDispatcher.Receiver {

    @Override
    public void onEvent(int event, Bundle data) {
        OrderCheckResult result = data == null ? null : (OrderCheckResult) data.getParcelable("state");
        if (result == null) {
            return;
        }
        if (event == 17) {
            KingCardManager.getInstance().notifyListeners(result, false);
        } else if (event == 18) {
            KingCardManager.getInstance().notifyNetworkListeners(result, false);
        }
    }
}
