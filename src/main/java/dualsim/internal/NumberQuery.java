/*
 * Wraps TextQuery.read as an integer result for the slot-callback scheme, with code 0 on success
 * and -2 on any failure.
 */
package dualsim.internal;

import android.content.Context;
import android.os.Bundle;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/** Reads a number for a code (a permission state) the way the cloud solution says. */
@SdkMark(code = 58)
public final class NumberQuery extends ResultHolder<SimCallbacks.SlotIntCallback> implements SimCallbacks.SlotIntCallback {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final CallResult<Integer> execute(int type, Context context, Bundle bundle) {
        try {
            // The text is parsed as a decimal int; a null result becomes "null" and fails to
            // parse, so it lands in the -2 branch, as does any non-numeric text.
            return new CallResult<>(0, Integer.valueOf(String.valueOf(TextQuery.read(type, context, bundle))));
        } catch (Throwable e) {
            return new CallResult<>(-2, null);
        }
    }
}
