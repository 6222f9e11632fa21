/*
 * Plain holder whose map keys each field by its integer position.
 */
package dualsim.internal;

import java.util.HashMap;

import sdk.SdkMark;

/** One reported result, its fields by position. */
@SdkMark(code = 58)
public final class SchemeEntry {
    public HashMap<Integer, String> params;
}
