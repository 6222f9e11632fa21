/*
 * Plain public fields with no logic; the two lists hold solution entries for this phone model.
 */
package dualsim.internal;

import java.util.ArrayList;

import sdk.SdkMark;

/** The adapter-info answer: the solutions for this phone model. */
@SdkMark(code = 58)
public final class ProtoConfig {
    public int version;
    public long solutionTimestamp;
    public ArrayList<ProtoItem> solutions;
    public ArrayList<ProtoItem> items;
}
