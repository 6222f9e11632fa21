// Stands in for dualsim.common.OrderCheckResult of the Tencent KingCard SDK (not served).
package dualsim.common;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCheckResult implements Parcelable {
    public int kingcard;
    public int product;
    public int operator;
    public String phoneNum;
    public String activationUrl;
    public String stateTag;

    public static final Creator<OrderCheckResult> CREATOR = new Creator<OrderCheckResult>() {
        @Override
        public OrderCheckResult createFromParcel(Parcel in) {
            OrderCheckResult result = new OrderCheckResult();
            result.kingcard = in.readInt();
            result.product = in.readInt();
            result.operator = in.readInt();
            result.phoneNum = in.readString();
            result.activationUrl = in.readString();
            result.stateTag = in.readString();
            return result;
        }

        @Override
        public OrderCheckResult[] newArray(int size) {
            return new OrderCheckResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(kingcard);
        out.writeInt(product);
        out.writeInt(operator);
        out.writeString(phoneNum);
        out.writeString(activationUrl);
        out.writeString(stateTag);
    }

    @Override
    public String toString() {
        return "OrderCheckResult{kingcard=" + kingcard + ", product=" + product + ", operator=" + operator + ", phoneNum='"
                + phoneNum + "', activationUrl='" + activationUrl + "', stateTag='" + stateTag + "'}";
    }
}
