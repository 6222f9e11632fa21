package dualsim.internal;

import sdk.SdkMark;

/**
 * Order-check codes and the phone number as the results show it.
 */
@SdkMark(code = 58)
public final class ErrorCodes {

    public static boolean isSuccess(int errorCode) {
        return errorCode == 0;
    }

    /** 13812345678 becomes 138****5678. */
    public static String maskPhoneNumber(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The number without a +86 or 86 country prefix. */
    public static String decodePhone(String phone) {
        if (phone.startsWith("+86")) {
            return phone.substring(3);
        }
        return phone.length() == 13 && phone.startsWith("86") ? phone.substring(2) : phone;
    }
}
