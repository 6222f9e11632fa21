// Stands in for tmsdk.common.gourd.vine.cirrus.IConchPushListener of the Tencent KingCard SDK (not served).
package tmsdk.common.gourd.vine.cirrus;

import java.util.List;

public interface IConchPushListener {
    void onRecvPush(long pushSeqId, long originalSeqId, int cmdId, int pushCmdId, List<String> outFlows);
}
