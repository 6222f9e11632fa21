/*
 * Plain holder grouping result entries under a single schemeType for one report.
 */
package dualsim.internal;

import java.util.ArrayList;

import sdk.SdkMark;

/** Results of adapter solutions, reported together under one scheme type. */
@SdkMark(code = 58)
public final class SchemeUpload {
    public int schemeType;
    public ArrayList<SchemeEntry> items;
}
