/*
 * String helper whose check trims first, so whitespace-only text counts as empty.
 */
package dualsim.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class TextChecks {

    /** True for null, "" and blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
