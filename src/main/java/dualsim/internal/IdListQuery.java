package dualsim.internal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/** The slots (0 and 1) that answer the cloud solution's read. */
@SdkMark(code = 58)
public final class IdListQuery extends ResultHolder<SimCallbacks.SlotListCallback> implements SimCallbacks.SlotListCallback {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final CallResult<ArrayList<Integer>> execute(Context context, Bundle bundle) {
        ArrayList<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot <= 1; slot++) {
            try {
                Object value = TextQuery.read(slot, context, bundle);
                if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
                    slots.add(slot);
                }
            } catch (Throwable e) {
            }
        }
        return new CallResult<>(0, slots);
    }
}
