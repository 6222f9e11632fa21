/*
 * Runs a cloud-described lookup for one SIM slot: execute calls read, which picks a table query or
 * a reflective call from the bundle's keys, then execute folds the outcome into a result code and
 * a string.
 */
package dualsim.internal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Reads a slot's text (an IMSI) the way the cloud solution in the bundle says.
 */
@SdkMark(code = 58)
public final class TextQuery extends ResultHolder<SimCallbacks.StringCallback> implements SimCallbacks.StringCallback {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final CallResult<String> execute(int slot, Context context, Bundle bundle) {
        try {
            Object value = read(slot, context, bundle);
            // Code 0 carries the text, and -1 means nothing or empty text came back; a value of ""
            // gives -1, while Integer 0 gives code 0 with "0".
            return value == null || TextUtils.isEmpty(String.valueOf(value))
                    ? new CallResult<String>(-1, null) : new CallResult<>(0, String.valueOf(value));
        } catch (Throwable e) {
            // Catching Throwable turns every failure, Errors included, into code -2 instead of
            // letting it propagate.
            return new CallResult<>(-2, null);
        }
    }

    /**
     * A solution names either a SIM-info table (its db keys) or an object (its nic keys) whose
     * method_name is called, with the slot as the one argument when with_slot is set.
     */
    static Object read(int slot, Context context, Bundle bundle) throws Exception {
        // The int solution id becomes a string so the key-name tables can be looked up; the
        // presence of the first db key chooses the table path over reflection.
        String solution = String.valueOf(bundle.getInt("solution_id"));
        String[] db = SimInfoQuery.DbKeys.keysFor(solution);
        if (bundle.containsKey(db[0])) {
            // The bundle keys are taken in the order 0, 1, 2, 4, with entry 3 read as an int last.
            return SimInfoQuery.queryColumn(context, slot, bundle.getString(db[0]), bundle.getString(db[1]),
                    bundle.getString(db[2]), bundle.getString(db[4]), bundle.getInt(db[3]));
        }
        String[] nic = ReflectUtil.nicKeys(solution);
        // A missing first nic key makes the case -1.
        Object target = ReflectUtil.invokeByCase(bundle.getInt(nic[0], -1), bundle.getString(nic[1]), bundle.getString(nic[2]), context, slot);
        Object[] args = bundle.getBoolean("with_slot") ? new Object[]{slot} : null;
        return ReflectUtil.invokeMethodMaybeDeclared(bundle.getBoolean("is_declared"), target, bundle.getString("method_name"), args);
    }
}
