/*
 * Plain holder mapping each value name to its typed ProtoValue.
 */
package dualsim.internal;

import java.util.HashMap;

import sdk.SdkMark;

/** A solution's values by name. */
@SdkMark(code = 58)
public final class ProtoTable {
    public HashMap<String, ProtoValue> values;
}
