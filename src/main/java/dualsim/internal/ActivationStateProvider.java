package dualsim.internal;

import android.os.Bundle;

import sdk.SdkMark;

/**
 * Answers command 17 with the current order-check result under "state".
 */
@SdkMark(code = 58)
public final class ActivationStateProvider implements CommandDispatcher.Handler {

    @Override
    public void handle(int command, Bundle in, Bundle out) {
        out.putParcelable("state", KingCardManager.getInstance().getResult());
    }
}
