package dualsim.internal;

import sdk.SdkMark;

/**
 * A query's answer: code 0 means success, and value holds what was read.
 */
@SdkMark(code = 58)
public final class CallResult<T> {
    public final int code;
    public final T value;

    public CallResult(int code, T value) {
        this.code = code;
        this.value = value;
    }

    public final int code() {
        return code;
    }
}
