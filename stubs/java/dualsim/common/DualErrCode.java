// Stands in for dualsim.common.DualErrCode of the Tencent KingCard SDK (not served); its table of code names is not
// known here, so a code prints as its number.
package dualsim.common;

public final class DualErrCode {
    public static String printCodeName(int code) {
        return String.valueOf(code);
    }
}
