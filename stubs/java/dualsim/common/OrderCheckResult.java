// Stands in for dualsim.common.OrderCheckResult of the Tencent KingCard SDK (not served).
package dualsim.common;

public class OrderCheckResult {
    public int kingcard;
    public int product;
    public int operator;
    public String phoneNum;
    public String activationUrl;
    public String stateTag;

    @Override
    public String toString() {
        return "OrderCheckResult{kingcard=" + kingcard + ", product=" + product + ", operator=" + operator + ", phoneNum='"
                + phoneNum + "', activationUrl='" + activationUrl + "', stateTag='" + stateTag + "'}";
    }
}
