// Stands in for tmsdk.common.gourd.vine.IAdapterCenter of the Tencent KingCard SDK (not served).
package tmsdk.common.gourd.vine;

public interface IAdapterCenter {
    Object getAdapterResult(int adapterId, Object... args);

    void setRoachImpl(IAdapterCenter impl);
}
