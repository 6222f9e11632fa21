// Stands in for tmsdk.common.gourd.vine.ISharkQueue of the Tencent KingCard SDK (not served): requests to the
// vendor's servers.
package tmsdk.common.gourd.vine;

import tmsdk.common.gourd.vine.cirrus.ISharkCallBack;

public interface ISharkQueue {
    void sendShark(int cmdId, byte[] body, ISharkCallBack callBack);
}
