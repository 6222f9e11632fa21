/*
 * Routes each received push to the one listener registered for its command id, kept in a
 * concurrent map so subscribing and delivery can run on different threads.
 */
package dualsim.internal;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.SdkMark;

import tmsdk.common.gourd.vine.cirrus.IConchPushListener;

/**
 * Cloud pushes ("conch") by command: each goes to the listener subscribed to its command.
 */
@SdkMark(code = 58)
public final class SubscriptionService implements IConchPushListener {
    private final Map<Integer, IConchPushListener> listeners = new ConcurrentHashMap<>();

    /**
     * A later subscription for the same command replaces the earlier listener; a null listener is
     * rejected by the map with NullPointerException.
     */
    public void subscribe(List<Integer> cmdIds, IConchPushListener listener) {
        for (Integer cmdId : cmdIds) {
            listeners.put(cmdId, listener);
        }
    }

    @Override
    public void onRecvPush(long pushSeqId, long originalSeqId, int cmdId, int pushCmdId, List<String> outFlows) {
        IConchPushListener listener = listeners.get(cmdId);
        // Pushes for commands nobody subscribed to are dropped silently.
        if (listener != null) {
            listener.onRecvPush(pushSeqId, originalSeqId, cmdId, pushCmdId, outFlows);
        }
    }
}
