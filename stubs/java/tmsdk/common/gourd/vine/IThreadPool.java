// Stands in for tmsdk.common.gourd.vine.IThreadPool of the Tencent KingCard SDK (not served).
package tmsdk.common.gourd.vine;

public interface IThreadPool {
    void addTask(Runnable task);
}
