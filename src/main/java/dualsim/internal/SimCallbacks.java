/*
 * Groups callback interfaces that each evaluate a Bundle and return a CallResult of a single type:
 * Boolean, Integer, a list of ints, String or ITelephony. Every one except BoolCallback also takes
 * a context. Three take an int index as well, placed first except in TelephonyCallback, where it
 * follows the context.
 */
package dualsim.internal;

import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface SimCallbacks {

    @SdkMark(code = 58)
    public interface BoolCallback {
        CallResult<Boolean> execute(Bundle bundle);
    }

    @SdkMark(code = 58)
    public interface IntCallback {
        CallResult<Integer> execute(Context context, Bundle bundle);
    }

    @SdkMark(code = 58)
    public interface SlotIntCallback {
        CallResult<Integer> execute(int sub, Context context, Bundle bundle);
    }

    @SdkMark(code = 58)
    public interface SlotListCallback {
        CallResult<ArrayList<Integer>> execute(Context context, Bundle bundle);
    }

    @SdkMark(code = 58)
    public interface StringCallback {
        CallResult<String> execute(int sub, Context context, Bundle bundle);
    }

    @SdkMark(code = 58)
    public interface TelephonyCallback {
        CallResult<ITelephony> execute(Context context, int simId, Bundle bundle);
    }
}
