package dualsim.internal;

import android.os.Bundle;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/** A yes/no the cloud solution states for this phone model (its "result" value). */
@SdkMark(code = 58)
public final class FlagQuery extends ResultHolder<SimCallbacks.BoolCallback> implements SimCallbacks.BoolCallback {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final CallResult<Boolean> execute(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("result")) {
            return new CallResult<>(-1, Boolean.FALSE);
        }
        return new CallResult<>(0, bundle.getBoolean("result"));
    }
}
