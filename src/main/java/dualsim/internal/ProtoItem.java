/*
 * Plain holder for one solution entry; data() hands out the field's own array, not a copy.
 */
package dualsim.internal;

import sdk.SdkMark;

/** One solution: which adapter, slot and rule it is for, and its table of values (data). */
@SdkMark(code = 58)
public final class ProtoItem {
    public int adapterId;
    public int slotId;
    public int ruleId;
    public int solutionId;
    public byte[] data;

    public final byte[] data() {
        return data;
    }
}
