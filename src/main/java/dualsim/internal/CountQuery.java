package dualsim.internal;

import android.content.Context;
import android.os.Bundle;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/** Reads a count (of SIM cards) the way the cloud solution says. */
@SdkMark(code = 58)
public final class CountQuery extends ResultHolder<SimCallbacks.IntCallback> implements SimCallbacks.IntCallback {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final CallResult<Integer> execute(Context context, Bundle bundle) {
        try {
            return new CallResult<>(0, Integer.valueOf(String.valueOf(TextQuery.read(-1, context, bundle))));
        } catch (Throwable e) {
            return new CallResult<>(-2, 0);
        }
    }
}
