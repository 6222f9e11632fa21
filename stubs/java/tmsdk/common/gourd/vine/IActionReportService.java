// Stands in for tmsdk.common.gourd.vine.IActionReportService of the Tencent KingCard SDK (not served).
package tmsdk.common.gourd.vine;

public interface IActionReportService {
    void rtStrData(int actionId, String data);
}
