// Stands in for dualsim.common.ILogPrint of the Tencent KingCard SDK (not served).
package dualsim.common;

public interface ILogPrint {
    void print(String message);
}
