package dualsim.internal;

import sdk.SdkMark;

/**
 * One carrier-card order check: what was asked (IMSI or phone number), when, and the vendor's
 * answer. errorCode 0 means the vendor answered.
 */
@SdkMark(code = 58)
public final class ActivationState {
    public int errorCode;
    public boolean isKingCard;
    public String phoneNumber;
    public String imsi;
    /** 1 asks by IMSI, 2 by phone number. */
    public int requestParamType;
    public String requestParamValue;
    public int checkType;
    public long checkTime;
    public UnicomResult unicomResult;
    public PhoneResult phoneResult;

    /** The carrier's product answer. */
    @SdkMark(code = 58)
    public static final class UnicomResult {
        public int ret;
        public int product;
        public String stateTag;
        public String activationUrl;
    }

    /** How the phone number was found. */
    @SdkMark(code = 58)
    public static final class PhoneResult {
        public int errorCode;
        public int source;
        public int subErrCode;
        public String ip;
        public int networkCode;
        public String imsi;
    }
}
