// Stands in for tmsdk.common.gourd.vine.IConchManager of the Tencent KingCard SDK (not served).
package tmsdk.common.gourd.vine;

public interface IConchManager {
    void reportConchResult(long pushSeqId, long originalSeqId, int cmdId, int pushCmdId, int phase, int result);
}
