/*
 * Reacts to a cloud push about the card's order state: the stored state is wiped, a fresh check is
 * asked for with a reason built from the command id, and the push is reported back to the host's
 * conch service as handled.
 */
package dualsim.internal;

import java.util.List;

import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.IConchManager;
import tmsdk.common.gourd.vine.cirrus.IConchPushListener;

/**
 * A cloud push about the card's order state: the cached state is dropped, a new check follows and
 * the push is reported as handled.
 */
@SdkMark(code = 58)
public final class ListCallback implements IConchPushListener {

    @Override
    public void onRecvPush(long pushSeqId, long originalSeqId, int cmdId, int pushCmdId, List<String> outFlows) {
        // The state is wiped before the check is asked for, so StateCache.getCached returns null
        // until a new state is saved.
        StateCache.getInstance();
        StateCache.clear();
        KingCardManager.getInstance().notifyCheck("CONCH_" + cmdId, false, null);
        IConchManager conchManager = GourdEnv.getInstance().getService(IConchManager.class);
        if (conchManager != null) {
            conchManager.reportConchResult(pushSeqId, originalSeqId, cmdId, pushCmdId, 3, 1);
        }
    }
}
