// Stands in for tmsdk.common.gourd.vine.cirrus.ISharkCallBack of the Tencent KingCard SDK (not served).
package tmsdk.common.gourd.vine.cirrus;

public interface ISharkCallBack {
    void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, byte[] body);
}
